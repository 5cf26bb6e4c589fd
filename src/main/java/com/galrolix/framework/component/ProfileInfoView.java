/*
 * Builds the body of a profile screen as a vertical stack of sections, each holding rows such as
 * contact items, dates, buttons, friend and function grids, group controls, track lists,
 * related-profile cells and a rating cell. Callers attach a fragment with bind and a profile with
 * bindProperty first, because most methods read both. They then open a section with
 * addBlocInProfile or one of the section-creating variants and fill it with the addBloc methods.
 * Each row goes into the item layout of the section held in blockCurrent, and oldView records the
 * last row so the next one is preceded by a separator. hasContent, read by checkViewContent,
 * decides whether the whole view is shown, and validBloc counts rows that passed their guards.
 */
package com.galrolix.framework.component;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FriendsProfileAdapter;
import com.galrolix.framework.adapter.FunctionProfileAdapter;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.audio.AudioModel;
import com.galrolix.framework.audio.IPlayerPlugin;
import com.galrolix.framework.audio.TrackListInfo;
import com.galrolix.framework.audio.TracklistActivity;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.controller.ExecuteFunctionTask;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.fragment.ProfileFragment;
import com.galrolix.framework.fragment.ProfileInfoFragment;
import com.galrolix.framework.fragment.ProfileListProfileFragment;
import com.galrolix.framework.fragment.ProfileListSubscribeFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.FriendshipModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Friendship;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.google.android.gms.maps.MapsInitializer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds its build state in fields shared by all add methods, so rows are placed in call order. The
 * current section, the previous row and the content flag decide where each new row goes and
 * whether it gets a separator. Building is meant to run on a single sequence of calls; nothing
 * here synchronises access.
 */
public class ProfileInfoView extends RelativeLayout {

    /**
     * Row kinds for addBlocItemInSection, which picks the pictogram and click behaviour from them,
     * and for doAction, which only acts on PHONE, EMAIL, LOCATION and WEBSITE. TITLE_CENTER and
     * LINK have no case in either switch, so they get the default layout, no pictogram change and
     * no action.
     */
    public enum BlocItemType {
        NONE, PHONE, FAX, EMAIL, WEBSITE, LOCATION, PARENT, CATEGORY, TITLE, TITLE_CENTER, LINK, DATE, COMPANY, ADDRESS;
    }

    /**
     * Set by bindProperty, and replaced after a successful group toggle by the copy reloaded from
     * ProfileModel.
     */
    protected Profile profile;
    /**
     * Container that receives each new section view, in the order sections are opened.
     */
    protected LinearLayout llSectionProfile;
    /**
     * Outer layout; displayLastPost inserts its row here at index 0 when no section item layout
     * can be found.
     */
    protected LinearLayout llProfileInfo;
    /**
     * Last row added to the current section. It is reset to null whenever a section is opened, so
     * the first row of a section gets no separator above it.
     */
    protected View oldView = null;
    /**
     * Section view currently receiving rows. It stays null until a section is opened, and
     * getBlocLayout then falls back to this view's own item layout.
     */
    protected View blockCurrent = null;
    /**
     * Only ever set to true here, so checkViewContent hides the view only when no row has been
     * added since construction.
     */
    protected boolean hasContent = false;
    /**
     * Incremented by add methods once their guard passes, and also when addBlocInProfile shows a
     * title; it is never decremented. addBlocGroup, for example, can raise it by two: once itself
     * and once through the titled section it opens.
     */
    protected int validBloc = 0;
    /**
     * Supplies the activity, inflater and image model. Several methods dereference it while
     * building (grid adapters, the message/album row, cell construction), so bind must come before
     * them.
     */
    protected BaseFragment<?> fragment;
    protected LayoutInflater inflater;
    protected ImageModel imageModel;
    protected TextView tv_title;
    /**
     * Configuration looked up from the profile type. It drives title display, map display, the
     * group check and the section order used by addOtherProfile.
     */
    protected ProfileTypeConfiguration profileTypeConfiguration;
    /**
     * Loaded by addRateProfileCell; its status decides whether the rating cell appears.
     */
    protected Friendship friendship;
    /**
     * Rating bar of the rate cell, kept so updateFriendship can show the saved score on the cell
     * after the dialog closes.
     */
    protected RatingBar ratingBar;

    /**
     * Inflates profile_info_view with attach set to true, so the ids looked up next resolve inside
     * this view. The image model passed here is later handed to the cells built by getViewProfile
     * and to the header rebind in bindGroupPropriety.
     */
    public ProfileInfoView(FragmentActivity baseActivity, ImageModel imageModel) {
        super(baseActivity);
        inflater = LayoutInflater.from(baseActivity);
        inflater.inflate(R.layout.profile_info_view, this, true);

        llSectionProfile = (LinearLayout) findViewById(R.id.llSectionProfile);
        llProfileInfo = (LinearLayout) findViewById(R.id.llProfileInfo);
        this.imageModel = imageModel;
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Must be called before any add method that builds adapters or cells or reads the activity,
     * since those go through this fragment.
     */
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    /**
     * Resolves the type configuration from profile.getType(). It must run before any method that
     * reads profileTypeConfiguration, such as addBlocGroup, addOtherProfile or a LOCATION item.
     */
    public void bindProperty(Profile profile) {
        this.profile = profile;
        profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
    }

    /**
     * Returns the item layout of the current section. With no section open it returns the first
     * view with that id in this view's own hierarchy, which can be null; displayLastPost is the
     * one caller that checks for this.
     */
    public LinearLayout getBlocLayout() {
        LinearLayout llLayout = null;
        if (blockCurrent != null) {
            llLayout = (LinearLayout) blockCurrent.findViewById(R.id.llLayoutItemSection);
        } else {
            llLayout = (LinearLayout) findViewById(R.id.llLayoutItemSection);
        }

        return llLayout;
    }

    /**
     * Should be called after all rows are added, because it only reads the flag once and does not
     * react to later additions.
     */
    public void checkViewContent() {
        if (hasContent) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void checkOldBlocEmpty() {
        // Hides a section that was opened but received no rows, for instance when every add call
        // made for it returned at its guard.
        if (blockCurrent != null && getBlocLayout().getChildCount() == 0) {
            // ok, on va enlever l'entete
            blockCurrent.setVisibility(View.GONE);
        }
    }

    /**
     * Only the section views are removed. blockCurrent, oldView, hasContent and validBloc keep
     * their values.
     */
    public void clearBlocks() {
        if (llSectionProfile != null) {
            llSectionProfile.removeAllViews();
        }
    }

    /**
     * Reads the title flag from the configuration of the bound profile's type, so bindProperty
     * must have run.
     */
    public void addBlocInProfile(String title, boolean showSeparator) {
        addBlocInProfile(title, showSeparator, GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).isDisplayInfoBlocTitle());
    }

    /**
     * Opens a new section and makes it current. The section's own name label is hidden, and the
     * title goes instead to the single tv_title of this view, so each call either replaces or
     * hides that shared title.
     */
    public void addBlocInProfile(String title, boolean showSeparator, boolean displayTitle) {
        // Must run before blockCurrent moves on; afterwards the previous section can no longer be
        // checked for emptiness.
        checkOldBlocEmpty();
        View view = inflater.inflate(R.layout.profile_section, null);
        TextView separatorTitle = (TextView) view.findViewById(R.id.tvNameSection);
        separatorTitle.setVisibility(View.GONE);

        // ajout du titre, si necessaire
        if (displayTitle && !TextUtils.isEmpty(title)) {
            tv_title.setPadding(10, 0, 0, 5);
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
            // A shown title counts toward the valid bloc count even if the section later stays
            // empty.
            validBloc++;
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // ajout de la View bloc contenant
        llSectionProfile.addView(view);

        // Sauvegarde pour les ajout de contenu
        blockCurrent = view;
        // Reset so the first row of the new section starts without a separator.
        oldView = null;
        // Without a separator the item layout loses its background and blends with the screen.
        if (!showSeparator) {
            LinearLayout llLayout = (LinearLayout) blockCurrent.findViewById(R.id.llLayoutItemSection);
            llLayout.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * Adds one row with a message button and an album button. It returns early only when the
     * profile has no talk and there are no images; a row is attached later only if at least one
     * button ends up visible.
     */
    public void addBlocMessageAlbumInSection(int nbImage, Long nbMessage) {
        // si pas de talk et pas d'image, je ne fais rien
        if (profile.getTalkId() == null && nbImage == 0) {
            return;
        }
        LinearLayout layout = getBlocLayout();
        // Uses the fragment's activity inflater rather than the field, so bind must have been
        // called.
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
        final View v = layoutInflater.inflate(R.layout.profile_message_album_section, null);

        // **************** MESSAGES ********************

        Button message = (Button) v.findViewById(R.id.message);
        // When something precedes this block, a separator is added before it.
        if (oldView != null) {
            // The separator is added before the buttons are evaluated, based only on whether a
            // previous row exists.
            addSeparator();
        }
        {
            // talk
            if (profile.getTalkId() != null) {
                message.setVisibility(View.VISIBLE);
                // The label is only set for a non-zero count, for example 1 gives the count plus
                // SINGLE_MESSAGE and 5 gives the count plus MULTI_MESSAGE. A count of zero keeps
                // the button text from the layout.
                if (nbMessage != 0) {
                    if (nbMessage == 1) {
                        message.setText(nbMessage + " " + Resources.StringResources.SINGLE_MESSAGE);
                    } else {
                        message.setText(nbMessage + " " + Resources.StringResources.MULTI_MESSAGE);
                    }
                }
                message.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // FORCE_TALK opens the profile directly on its talk; it passes the updated
                        // timestamp along.
                        new ShowProfileTask(profile.getProfileId(), profile.getUpdated(), fragment.getBaseActivity(), ShowProfileTask.ShowMode.FORCE_TALK).executeAsync(null);
                    }
                });
            } else {
                message.setVisibility(View.GONE);
            }
        }

        // On the signed-in user's own profile the message button is hidden, compared by long value
        // so two distinct Long objects with the same id still match.
        if (LoginModel.getInstance().getMyProfile() != null) {
            if ((profile.getProfileId().longValue() == LoginModel.getInstance().getMyProfile().getProfileId().longValue())) {
                message.setVisibility(View.GONE);
            }
        }

        // **************** IMAGE ********************
        Button images = (Button) v.findViewById(R.id.images);
        // The images button is only shown for a non-zero count; it uses SINGLE_IMAGE for exactly
        // one and MULTI_IMAGES otherwise.
        if (nbImage == 0) {
            images.setVisibility(View.GONE);
        } else {

            if (nbImage == 1) {
                images.setText(nbImage + " " + Resources.StringResources.SINGLE_IMAGE);
            } else {
                images.setText(nbImage + " " + Resources.StringResources.MULTI_IMAGES);
            }

            images.setVisibility(View.VISIBLE);
            images.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the album of this profile in a new fragment pushed onto the activity.
                    AlbumFragment albumFragment = AlbumFragment.createFragment(profile.getProfileId().longValue());
                    fragment.getBaseActivity().showFragment(albumFragment, true, true);
                }
            });
        }

        // The row is attached, marked as previous row and counted only if either button remains
        // visible after the checks above, including the own-profile hiding.
        if (images.getVisibility() == View.VISIBLE || message.getVisibility() == View.VISIBLE) {
            this.oldView = v;
            this.hasContent = true;
            validBloc++;
            layout.addView(v);
        }
    }

    /**
     * Lance l'action associee au type de bloc (appel, e-mail, carte, lien).
     *
     * @param blocItemType Type de bloc
     * @param content      Contenu du bloc
     */
    public void doAction(BlocItemType blocItemType, String content) {
        // Each handled type first sends an analytics click event tied to the profile, then
        // performs the action with the row content.
        switch (blocItemType) {
            case PHONE:
                GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile, GoogleAnalyticsModel.Category.PageClick, GoogleAnalyticsModel.Event.ClickCallWithProfileType, GoogleAnalyticsModel.SocialAction.None);
                Util.makePhoneDial(content);
                break;
            case EMAIL:
                GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile, GoogleAnalyticsModel.Category.PageClick, GoogleAnalyticsModel.Event.ClickEmailWithProfileType, GoogleAnalyticsModel.SocialAction.None);
                Util.sendEmail(content, "", "");
                break;
            case LOCATION:
                GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile, GoogleAnalyticsModel.Category.PageClick, GoogleAnalyticsModel.Event.ClickMapWithProfileType, GoogleAnalyticsModel.SocialAction.None);
                // The map target defaults to the profile's own location and names, but a linked
                // location profile with a location takes precedence. In that case its display name
                // and its location content become the title and details.
                Location lo = profile.getLocation();
                String name = profile.getDisplayName();
                String infos = profile.getProfileName();
                if (profile.getLocationProfile() != null && profile.getLocationProfile().getLocation() != null) {
                    lo = profile.getLocationProfile().getLocation();
                    name = profile.getLocationProfile().getDisplayName();
                    infos = profile.getLocationProfile().getLocation().getContent(true);
                }

                // Nothing opens when neither the profile nor the linked profile has a location.
                if (lo != null) {
                    BaseActivity.showActivity(fragment.getBaseActivity(), GoogleMapFragment.createFragment(lo.getLatitude(), lo.getLongitude(), name, infos));
                }
                break;
            case WEBSITE:
                GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile, GoogleAnalyticsModel.Category.PageClick, GoogleAnalyticsModel.Event.ClickUrlWithProfileType, GoogleAnalyticsModel.SocialAction.None);
                BaseActivity.openLinkInApplication(fragment.getBaseActivity(), content, true);
                break;
            // These types have no action; items of these kinds either keep this no-op or get their
            // click replaced in addBlocItemInSection.
            case NONE:
            case PARENT:
            case CATEGORY:
            case FAX:
            case TITLE:
            case DATE:
            case ADDRESS:
            case COMPANY:
        }
    }

    /**
     * Ajoute un bloc d'information de type contenu simple
     *
     * @param blocItemType Type de bloc
     * @param content      Texte a afficher
     */
    public void addBlocItemInSection(BlocItemType blocItemType, String content) {
        // Shortcut with no title and no pictogram override; the content is shown as HTML.
        addBlocItemInSection(blocItemType, null, content);
    }

    /**
     * The title, when given, is what the row displays; the content is still what doAction uses on
     * tap.
     */
    public void addBlocItemInSection(BlocItemType blocItemType, String title, String content) {
        addBlocItemInSection(blocItemType, title, content, (String) null);
    }

    /**
     * A non-null listener replaces the doAction click of the row.
     */
    public void addBlocItemInSection(BlocItemType blocItemType, String title, String content, View.OnClickListener listener) {
        addBlocItemInSection(blocItemType, title, content, null, listener);
    }

    public void addBlocItemInSection(BlocItemType blocItemType, String title, final String content, String textPicto) {
        addBlocItemInSection(blocItemType, title, content, textPicto, null);
    }

    /**
     * Core row builder that the other overloads delegate to. It chooses the layout, text,
     * pictogram and click behaviour from the type, then records the row as the previous one so the
     * next row gets a separator.
     */
    public void addBlocItemInSection(final BlocItemType blocItemType, String title, final String content, String textPicto, View.OnClickListener listener) {

        // Blank content skips the row, except for LOCATION when a linked location profile exists;
        // then the row text can come from that profile further down.
        if ((content == null || content.trim().equals("")) && !(blocItemType == BlocItemType.LOCATION && profile.getLocationProfile() != null)) {
            return;
        }
        validBloc++;
        LinearLayout layout = getBlocLayout();

        // BlocItemType nécessitant une présentation spécial seront à ajouter au dessus du format
        //de pase est establlie dans la condition suivante.
        int profile_section_item = R.layout.profile_item_section;
        // LOCATION rows use the map layout, which provides the mapViewWrapper looked up in the
        // switch below; every other type shares the plain item layout.
        profile_section_item = (blocItemType == BlocItemType.LOCATION) ? R.layout.profile_item_section_map : profile_section_item;
        View itemView = inflater.inflate(profile_section_item, null);

        // check si nous avons deja des donnees, si oui on ajoute la separation
        if (oldView != null) {
            addSeparator();
        }

        // The row is attached before its content is filled, so a failure while filling still
        // leaves the inflated row in the section.
        layout.addView(itemView);

        // Display interest content
        GalrolixTextView cItem = (GalrolixTextView) itemView.findViewById(R.id.tvContentItemSection);
        // A title takes precedence over the content for display; without one the content is
        // rendered from HTML with underlines removed.
        if (title != null) {
            cItem.setText(title);
        } else {
            cItem.setText(Util.fromHtmlNoUnderline(content));

        }
        // Make contentis linkable
        if (blocItemType == BlocItemType.NONE) {
            // Only NONE rows get link handling, so links inside their HTML content respond to
            // taps.
            cItem.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // ** Set pictogram item and listener **
        ImagePictoView iPict = (ImagePictoView) itemView.findViewById(R.id.ivPictItemSection);
        // Default row click forwards the type and raw content to doAction. Later steps may replace
        // it for some types or when a caller listener is given.
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doAction(blocItemType, content);
            }
        });
        // No-op listener used to neutralise the doAction click on rows that should not react,
        // unless the caller supplied its own listener.
        View.OnClickListener defaultListener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        defaultListener = listener != null ? listener : defaultListener;
        // A caller listener replaces the doAction click, and link handling is removed so taps on
        // the text reach the row listener instead of links.
        if (listener != null) {
            itemView.setOnClickListener(listener);
            cItem.setMovementMethod(null);
        }

        switch (blocItemType) {
            case FAX:
                if (textPicto == null) {
                    iPict.setChar(PictoCollection.FAX);
                }
                // FAX rows show a pictogram but their click is replaced, so without a caller
                // listener tapping them does nothing.
                itemView.setOnClickListener(defaultListener);
                break;
            case LOCATION:
                RelativeLayout mapView = (RelativeLayout) itemView.findViewById(R.id.mapViewWrapper);
                // With map display enabled, the map area opens a map fragment on tap. It uses the
                // linked location profile when that has a location and does nothing when no
                // location is found at all.
                if (profileTypeConfiguration.getDisplayMap()) {
                    mapView.setVisibility(View.VISIBLE);
                    mapView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Location lo = profile.getLocation();
                            String name = profile.getDisplayName();
                            String infos = "";
                            if (profile.getLocationProfile() != null && profile.getLocationProfile().getLocation() != null) {
                                lo = profile.getLocationProfile().getLocation();
                                name = profile.getLocationProfile().getDisplayName();
                                infos = profile.getLocationProfile().getLocation().getContent(true);
                            }
                            if (lo == null) {
                                return;
                            }
                            GoogleMapFragment gmd = GoogleMapFragment.createFragment(lo.getLatitude(), lo.getLongitude(),
                                    name, "");
                            fragment.getBaseActivity().showFragment(gmd, true, true);
                        }
                    });
                } else if (profile.getLocationProfile() != null) {
                    String name = profile.getLocationProfile().getDisplayName();
                    String infos = null;
                    if (profile.getLocationProfile().getLocation() != null) {
                        infos = profile.getLocationProfile().getLocation().getContent(true);
                    }
                    if (name != null) {
                        SpannableString spanneableName = new SpannableString(name);
                        spanneableName.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanneableName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        cItem.setText(spanneableName);
                        if (infos != null) {
                            cItem.append(new SpannableString("\n"));
                            SpannableString spanneableInfos = new SpannableString(infos);
                            spanneableInfos.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanneableInfos.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            cItem.append(spanneableInfos);
                        }
                    }

                }

                // The pictogram is only chosen by type when the caller gave none; the caller's
                // pictogram is applied after the switch.
                if (textPicto == null) {
                    iPict.setChar(PictoCollection.LOCATION);
                }
                break;
            case EMAIL:
                if (textPicto == null) {
                    iPict.setChar(PictoCollection.AROBAS);
                }
                break;
            case NONE:
                if (textPicto == null) {
                    iPict.setVisibility(View.GONE);
                }
                // NONE rows also have their doAction click replaced; their pictogram is hidden
                // unless one was supplied.
                itemView.setOnClickListener(defaultListener);
                break;
            case PHONE:
                if (textPicto == null) {
                    iPict.setChar(PictoCollection.PHONE);
                }
                break;
            case WEBSITE:
                if (textPicto == null) {
                    iPict.setChar(PictoCollection.PLANET);
                }
                break;
            case DATE:
                if (textPicto == null) {
                    iPict.setChar(PictoCollection.PICTO_AGENDA);
                }
                break;
            case PARENT:
                if (textPicto == null) {
                    iPict.setChar(PictoCollection.CATEGORY);
                }
                break;
            case CATEGORY:
                if (textPicto == null) {
                    iPict.setChar(PictoCollection.LINK);
                }
                break;
            case COMPANY:
                if (textPicto == null) {
                    iPict.setChar(PictoCollection.BUILDING);
                }
                break;
            case ADDRESS:
                if (textPicto == null) {
                    iPict.setChar(PictoCollection.PLACE);
                }
                break;
            // TITLE rows do not react to taps unless given a listener, hide the pictogram when
            // none was supplied, and use the main colour; the case then falls through to default.
            case TITLE:
                itemView.setOnClickListener(defaultListener);
                if (textPicto == null) {
                    iPict.setVisibility(View.GONE);
                }
                cItem.setTextColor(Util.getCurrentBaseActivity().getResources().getColor(R.color.main_color));
            default:
                break;
        }
        // An explicit pictogram overrides any chosen above. Because hiding only happens when
        // textPicto is null, NONE and TITLE rows with a supplied pictogram keep it visible.
        if (textPicto != null) {
            iPict.setChar(textPicto);
        }
        oldView = itemView;
        hasContent = true;

    }

    /**
     * Adds one row with a clock pictogram and the formatted event period. It does nothing when the
     * profile has no start date.
     */
    public void addBlocDate() {
        if (profile.getStartDate() == null) {
            return;
        }
        validBloc++;

        LinearLayout layout = getBlocLayout();
        View v = inflater.inflate(R.layout.profile_item_section, null);

        // check si nous avons deja des donnees, si oui on ajoute la separation
        if (oldView != null) {
            addSeparator();
        }

        layout.addView(v);

        // Display interest content
        TextView cItem = (TextView) v.findViewById(R.id.tvContentItemSection);

        ImagePictoView iPict = (ImagePictoView) v.findViewById(R.id.ivPictItemSection);
        iPict.setChar(PictoCollection.CLOCK);

        // End stays null when the profile has none, so getEventString receives only the start date
        // and the full-day flag.
        Date end = null;
        if (profile.getEndDate() != null) {
            end = profile.getEndDate();
        }
        cItem.setText("" + DateModel.getEventString(profile.getStartDate(), end, profile.getFullDay()));

        // The no-op listener makes the row clickable without any action.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        oldView = v;
        hasContent = true;

    }

    /**
     * Adds a button row that dials the given value when tapped, labelled with callLabel. A null or
     * empty value skips the row.
     */
    public void addBlocButtonPhoneCall(final String callValue, String callLabel) {
        if (callValue == null || callValue.length() == 0) {
            return;
        }

        validBloc++;

        LinearLayout layout = getBlocLayout();
        View v = inflater.inflate(R.layout.profile_info_item_button, null);

        // check si nous avons deja des donnees, si oui on ajoute la separation
        if (oldView != null) {
            addSeparator();
        }

        layout.addView(v);

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        // Shares the btMakeCall id with the layout used by addBlocButton.
        Button callButton = (Button) v.findViewById(R.id.btMakeCall);
        callButton.setText(callLabel);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.makePhoneDial(callValue);
            }
        });

        oldView = v;
        hasContent = true;

    }

    /**
     * Adds the description text as a row; blank text skips it. Unlike most rows it gets no
     * separator above it, but it is still recorded as the previous row.
     */
    public void addBlocDescription(String description) {

        if (description == null || description.trim().equals("")) {
            return;
        }
        validBloc++;

        LinearLayout layout = getBlocLayout();
        View v = inflater.inflate(R.layout.profile_item_section_description, null);

        TextView tv_description = (TextView) v.findViewById(R.id.tvDescription);
        tv_description.setText(description);

        layout.addView(v);

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tapping the description opens the profile itself in a ProfileFragment; any
                    // failure is only printed.
                    new ShowProfileTask(profile.getProfileId(), null, profile.getProfileId(), ProfileFragment.class,
                            fragment.getBaseActivity()).execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        oldView = v;
        hasContent = true;

    }

    public void addBlocGroup() {
        addBlocGroup(true);
    }

    /**
     * Adds the group controls (members, notification and subscription) in a new titled section.
     * Only profile types configured as groups get it.
     */
    public void addBlocGroup(boolean isGroupMember) {
        if (!profileTypeConfiguration.isGroup()) {
            return;
        }
        validBloc++;

        // ajout du titre
        addBlocInProfile(Resources.StringResources.PROFILE_GROUP, true, true);

        LinearLayout layout = getBlocLayout();
        final View v = inflater.inflate(R.layout.profile_item_group, null);

        // ajout de la View bloc contenant
        layout.addView(v);
        Button btMembers = (Button) v.findViewById(R.id.btMembers);
        btMembers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ouvre la liste des membres de ce groupe
                fragment.getBaseActivity().showFragment(ProfileListProfileFragment.createFragment(profile.getProfileId()), true, true);
            }
        });

        // Non-members do not see the members entry, its icon or its disclosure arrow; the
        // notification and subscription controls stay visible.
        if (!isGroupMember) {
            // bouton de gestion des membres
            v.findViewById(R.id.btMembers).setVisibility(View.GONE);
            v.findViewById(R.id.ivMembersIcon).setVisibility(View.GONE);
            v.findViewById(R.id.ivMembersDisclosure).setVisibility(View.GONE);
        }

        // value and listener

        final Task.ITaskListener<Void> listener = new Task.ITaskListener<Void>() {

            @Override
            public void onSuccess(Void payload) {
                profile = ProfileModel.getInstance().getProfile(profile.getProfileId());
                bindGroupPropriety(v, this);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(Exception exception) {

            }

            @Override
            public void onStart() {

            }
        };

        // Initial binding of icons, labels and click handlers from the current profile state.
        bindGroupPropriety(v, listener);

        oldView = v;
        hasContent = true;

    }

    /**
     * Adds a grid of at most six friends with a see-all link when there are more. A null or empty
     * list skips the section.
     */
    public void addBlocFriends(final List<ProfileSummary> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        validBloc++;

        // check si nous avons deja des donnees, si oui on ajoute la separation
        if (oldView != null) {
            addSeparator();
        }

        LayoutInflater layoutInflater = getInflater();
        View v = layoutInflater.inflate(R.layout.profile_section_friends, null);

        // ajout de la grid des amis
        GalrolixGridView grid = (GalrolixGridView) v.findViewById(R.id.gvFriends);

        // ajout du texte see-all
        TextView seeAll = (TextView) v.findViewById(R.id.tvSeeAll);

        // The grid and its click handler both use the capped copy, so positions in the grid match
        // positions in smallerList.
        final List<ProfileSummary> smallerList = checkSize(list, seeAll);
        seeAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // See-all opens the list of profiles subscribed to this one with status YES,
                // passing the skill profile type as the type argument.
                ProfileListSubscribeFragment listFragment = ProfileListSubscribeFragment.createFragment(GalrolixApp.PROFILE_TYPE_SKILL,
                        profile.getProfileId(), false, SubscriptionStatus.YES, "subscribers", true);
                fragment.getBaseActivity().showFragment(listFragment, true, true);
            }
        });

        FriendsProfileAdapter adapter = new FriendsProfileAdapter(fragment.getBaseActivity(), smallerList, fragment.getImageModel());

		/*
                 * On décide d'ouvrir une fenetre de profile enfant quand on clique sur un Ami
		 */
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    ProfileSummary prof = smallerList.get(position);
                    // A tapped friend opens in a ProfileInfoFragment, with this profile's id
                    // passed as the third argument; failures are only printed.
                    ShowProfileTask task = new ShowProfileTask(prof.getProfileId(), null, profile.getProfileId(), ProfileInfoFragment.class,
                            fragment.getBaseActivity(), ShowProfileTask.ShowMode.DEFAULT);
                    task.executeAsync(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Looked up after the separator was added, which goes to the same item layout, so the
        // separator ends up above the grid.
        LinearLayout layout = getBlocLayout();
        layout.addView(v);

        oldView = v;
        hasContent = true;

    }

    /*
     * vérifie si la liste contient plus de 6 amis si oui l'entrée "see-all" apparait
     */
    private List<ProfileSummary> checkSize(List<ProfileSummary> list, TextView seeAll) {
        List<ProfileSummary> smallerList = new ArrayList<ProfileSummary>();
        if (list.size() > 6) {
            seeAll.setVisibility(View.VISIBLE);
            smallerList.addAll(list.subList(0, 6));
        } else {
            seeAll.setVisibility(View.GONE);
            smallerList.addAll(list);
        }
        return smallerList;
    }

    public void addSeparator() {
        // Appends a separator to the current item layout without changing oldView; callers decide
        // when it is needed.
        View v = inflater.inflate(R.layout.profile_section_separator, null);
        LinearLayout layout = getBlocLayout();
        layout.addView(v);
    }

    protected void bindGroupPropriety(View v, final Task.ITaskListener<Void> listener) {
        // On a ProfileFragment the header is rebound too, so it reflects the reloaded subscription
        // and notification state.
        if (fragment instanceof ProfileFragment) {
            ((ProfileFragment) fragment).profileHeader.bindProperties(profile, null, false, imageModel);
        }

        // notify
        ImageView notify = (ImageView) v.findViewById(R.id.ivNotify);
        // The check icon mirrors the profile's notification flag.
        setIconCheck(notify, profile.isNotification());
        Button btNotify = (Button) v.findViewById(R.id.btNotify);
        btNotify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v_click) {
                // Keeps the current subscription status and only flips the notification flag.
                new SetFriendshipTask(profile.getProfileId().longValue(), profile.getSubscriptionStatus(), !profile.isNotification(), fragment.getBaseActivity()).executeAsync(listener);
            }
        });

        // abonements
        Button btSubsribe = (Button) v.findViewById(R.id.btSubscribe);
        ImageView ivSubsribe = (ImageView) v.findViewById(R.id.ivSubscribe);
        setGroupAbonnementImage(ivSubsribe, btSubsribe, profile.getSubscriptionStatus());
        btSubsribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v_click) {
                // Any status other than YES, including UNDEFINED, joins with notifications on; YES
                // leaves with notifications off. Both requests report back to the same listener.
                if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    new SetFriendshipTask(profile.getProfileId().longValue(), FriendshipRO.SubscriptionStatusRO.YES, true, fragment.getBaseActivity()).executeAsync(listener);
                } else {
                    new SetFriendshipTask(profile.getProfileId().longValue(), FriendshipRO.SubscriptionStatusRO.NO, false, fragment.getBaseActivity()).executeAsync(listener);
                }

            }
        });
    }

    /**
     * Chooses the checked or unchecked icon from the flag.
     */
    private void setIconCheck(ImageView iv, boolean notification) {
        if (notification) {
            iv.setImageResource(R.drawable.icon_check);
        } else {
            iv.setImageResource(R.drawable.icon_uncheck);
        }

    }

    private void setGroupAbonnementImage(ImageView imageView, TextView textView, SubscriptionStatus status) {
        // UNDEFINED only unchecks the icon and leaves the button text from the layout. YES shows
        // the quit label and NO shows the join label, and any other value changes nothing.
        switch (status) {
            case UNDEFINED:
                setIconCheck(imageView, false);
                break;
            case YES:
                textView.setText(Resources.StringResources.PROFILE_GROUP_QUIT);
                setIconCheck(imageView, true);

                break;
            case NO:
                textView.setText(Resources.StringResources.PROFILE_GROUP_JOIN);
                setIconCheck(imageView, false);

                break;
            default:
                break;
        }

    }

    /**
     * affichage de la section function
     */

    public void addBlocFunction(List<Function> list) {
        // Adds a grid of functions; a null or empty list skips the section. This section does not
        // set oldView, so the next row gets no separator from it.
        if (list == null || list.isEmpty()) {
            return;
        }

        validBloc++;

        // check si nous avons deja des donnees, si oui on ajoute la separation
        if (oldView != null) {
            addSeparator();
        }

        LayoutInflater layoutInflater = getInflater();
        View v = layoutInflater.inflate(R.layout.profile_section_function, null);

        // ajout de la grid des fonctions
        GalrolixGridView grid = (GalrolixGridView) v.findViewById(R.id.gridviewFunctions);

        final FunctionProfileAdapter adapter = new FunctionProfileAdapter(fragment.getBaseActivity(), list, fragment.getImageModel());

        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The tapped item is read back from the adapter and executed through
                // ExecuteFunctionTask.
                Function prof = adapter.getItem(position);
                ExecuteFunctionTask task = new ExecuteFunctionTask(fragment.getBaseActivity(), prof);
                task.execute();

            }
        });

        LinearLayout layout = getBlocLayout();
        layout.addView(v);

        hasContent = true;

    }

    /**
     * Adds the last post as a row when the profile has one; otherwise the inflated row is hidden
     * and never attached. This method leaves validBloc and oldView unchanged.
     */
    public void displayLastPost() {
        LayoutInflater layoutInflate = getInflater();
        View view = layoutInflate.inflate(R.layout.profile_info_lastpost, null);
        TextView lastPostView = (TextView) view.findViewById(R.id.tvLastPost);
        RelativeLayout rlLastPost = (RelativeLayout) view.findViewById(R.id.rlLastPost);
        if (profile.getLastPost() != null) {
            rlLastPost.setVisibility(View.VISIBLE);
            lastPostView.setText(profile.getLastPost());

            rlLastPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tapping the post reopens this profile with the fragment's own class;
                        // failures are only printed.
                        new ShowProfileTask(profile.getProfileId(), null, profile.getProfileId(), fragment.getClass(),
                                fragment.getBaseActivity()).execute();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            LinearLayout layout = getBlocLayout();
            // With no item layout available, the row goes to the top of the outer layout instead.
            if (layout != null) {
                layout.addView(view);
            } else {
                llProfileInfo.addView(view, 0);
            }
            hasContent = true;
        } else {
            rlLastPost.setVisibility(View.GONE);
        }
    }

    /**************************
     * VIEW PROFILE
     ********************************************************/
    public void addOtherProfile(Map<ProfileTypeSection, List<ProfileSummary>> mapList,
                                Class<? extends ProfileBaseCell> cell) {
        // Adds one cell per related profile into the current section, building each cell through
        // getViewProfile with an optional cell class override. A null or empty map skips
        // everything but still counts one valid bloc otherwise.
        if (mapList == null || mapList.isEmpty()) {
            return;
        }

        validBloc++;

        // section name
        for (ProfileTypeSection section : profileTypeConfiguration.getSections()) {
            // Sections are visited in the configuration's order rather than the map's. A section
            // missing from the map is skipped, and map entries for sections not in the
            // configuration are never shown.
            List<ProfileSummary> list = mapList.get(section);
            if (list == null) {
                continue;
            }

            // aioute les others profiles
            View v = blockCurrent != null ? blockCurrent.findViewById(R.id.llLayoutItemSection) : findViewById(R.id.llLayoutItemSection);

            // A separator precedes every item after the first within one section, so three items
            // give two separators; no separator is added between sections.
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    addSeparator();
                }
                ProfileSummary o = list.get(i);
                View viewProfile = getViewProfile(section, o, v, cell);

                // The parent may be either layout type. Items whose cell could not be built are
                // not added and do not set hasContent.
                if (v instanceof LinearLayout) {
                    if (viewProfile != null) {
                        ((LinearLayout) v).addView(viewProfile);
                        hasContent = true;
                    }
                } else if (v instanceof RelativeLayout) {
                    if (viewProfile != null) {
                        ((RelativeLayout) v).addView(viewProfile);
                        hasContent = true;
                    }
                }
            }
        }

    }

    /**
     * Same placement as addOtherProfile for full Profile objects, which are passed where
     * getViewProfile expects a ProfileSummary.
     */
    public void addOtherProfileVO(Map<ProfileTypeSection, List<Profile>> mapList, Class<? extends ProfileBaseCell> cell) {
        if (mapList == null || mapList.isEmpty()) {
            return;
        }

        validBloc++;

        // section name
        for (ProfileTypeSection section : profileTypeConfiguration.getSections()) {
            List<Profile> list = mapList.get(section);
            if (list == null) {
                continue;
            }

            // aioute les others profiles
            View v = blockCurrent != null ? blockCurrent.findViewById(R.id.llLayoutItemSection) : findViewById(R.id.llLayoutItemSection);

            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    addSeparator();
                }
                Profile o = list.get(i);
                View viewProfile = getViewProfile(section, o, v, cell);

                if (v instanceof LinearLayout) {
                    if (viewProfile != null) {
                        ((LinearLayout) v).addView(viewProfile);
                        hasContent = true;
                    }
                } else if (v instanceof RelativeLayout) {
                    if (viewProfile != null) {
                        ((RelativeLayout) v).addView(viewProfile);
                        hasContent = true;
                    }
                }
            }
        }

    }

    /**
     * Always adds a separator, then appends the cell to the current item layout cast to
     * LinearLayout. It leaves oldView and hasContent unchanged.
     */
    public void addCell(View cell) {
        validBloc++;

        View view = null;
        if (blockCurrent != null) {
            view = blockCurrent.findViewById(R.id.llLayoutItemSection);
        } else {
            view = findViewById(R.id.llLayoutItemSection);
        }
        addSeparator();
        ((LinearLayout) view).addView(cell);
    }

    public void addOtherProfile(Map<ProfileTypeSection, List<ProfileSummary>> mapList) {
        addOtherProfile(mapList, null);
    }

    public void addOtherProfileVO(Map<ProfileTypeSection, List<Profile>> mapList) {
        addOtherProfileVO(mapList, null);
    }

    public View getViewProfile(ProfileTypeSection section, ProfileSummary profile, View parentView) {
        return getViewProfile(section, profile, parentView, null);
    }

    /**
     * Builds a cell view for a profile. The class comes from the override when given, otherwise
     * from the section. It returns null when no class is known or construction fails.
     */
    public View getViewProfile(
            ProfileTypeSection section,
            ProfileSummary profile,
            View parentView,
            Class<? extends ProfileBaseCell> cell) {

        View view = null;
        Class<?> cellClass = section.getProfileCell();
        if (cell != null) {
            cellClass = cell;
        }

        if (cellClass == null) {
            return null;
        }
        ProfileBaseCell profileCell = null;
        try {
            // The cell class must declare a constructor taking (BaseActivity, LayoutInflater,
            // ViewGroup, ImageModel, Bundle). Any reflective or constructor exception is printed
            // and turned into a null result.
            Constructor<?> constructor = cellClass.getDeclaredConstructor(BaseActivity.class, LayoutInflater.class, ViewGroup.class, ImageModel.class, Bundle.class);
            profileCell = (ProfileBaseCell) constructor.newInstance(fragment.getBaseActivity(), fragment.getActivity().getLayoutInflater(), parentView, imageModel,
                    new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The cell is bound to the profile before its view is taken, so the returned view already
        // shows that profile.
        profileCell.bind(profile);
        view = profileCell.getCellView();

        return view;

    }

    /**
     * Variant that finds the cell class from the configuration of the given type string, with the
     * same constructor requirement and null on failure.
     */
    public View getViewProfile(String profileTpe, ProfileSummary profile, View parentView) {

        View view = null;

        ProfileTypeConfiguration configuration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profileTpe);
        Class<?> cellClass = configuration.getProfileCell();
        if (cellClass == null) {
            return null;
        }
        ProfileBaseCell profileCell = null;
        try {
            Constructor<?> constructor = cellClass.getDeclaredConstructor(BaseActivity.class, LayoutInflater.class,
                    ViewGroup.class, ImageModel.class, Bundle.class);
            profileCell = (ProfileBaseCell) constructor.newInstance(fragment.getBaseActivity(), fragment.getActivity().getLayoutInflater(), parentView, imageModel,
                    new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        profileCell.bind(profile);
        view = profileCell.getCellView();

        return view;

    }

    /**
     * Number of rows and titles counted so far; it is not reset by clearBlocks.
     */
    public int getValidBlocCount() {
        return validBloc;
    }

    /**
     * Compares the bound profile's type string with the group type constant; the profile must be
     * bound.
     */
    protected boolean isGroup() {
        return profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP);
    }

    protected boolean isEvent() {
        return profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT);
    }

    /**
     * Adds an embedded map for the given profile when it has a location. The maps library is
     * initialised with the current activity first, and the fragment is told to apply its map view
     * fix.
     */
    public void addBlocGoogleMap(Profile profil) {
        if (profil.getLocation() == null) {
            return;
        }
        try {
            MapsInitializer.initialize(Util.getCurrentActivity());
            ProfileItemSectionGoogleMap map = new ProfileItemSectionGoogleMap(getContext(), null, profil);
            if (oldView != null) {
                addSeparator();
            }

            getBlocLayout().addView(map);
            oldView = map;
            hasContent = true;
            fragment.addMapViewFix();
        } catch (Exception ex) {
            // On any failure a LOCATION text row is added instead, built from the bound profile's
            // location rather than the argument.
            addBlocItemInSection(BlocItemType.LOCATION, profile.getLocation().getContent(true));
        }
    }

    public void addBlocButton(String text, OnClickListener listener) {
        addBlocButton(text, R.layout.profile_info_item_button, listener);
    }

    /**
     * The layout must contain a Button with id btMakeCall, which gets the text and listener. Empty
     * text or a layout id of -1 skips the row.
     */
    public void addBlocButton(String text, int viewLayout, OnClickListener listener) {

        if (TextUtils.isEmpty(text) || viewLayout == -1) {
            return;
        }

        validBloc++;

        LinearLayout layout = getBlocLayout();
        View v = inflater.inflate(viewLayout, null);

        // check si nous avons deja des donnees, si oui on ajoute la separation
        if (oldView != null) {
            addSeparator();
        }

        layout.addView(v);

        // The row itself gets a no-op click so only the button reacts.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Button btnButton = (Button) v.findViewById(R.id.btMakeCall);
        btnButton.setText(text);

        btnButton.setOnClickListener(listener);

        oldView = v;
        hasContent = true;

    }

    @Override
    public void addView(View view) {
        if (view == null) {
            return;
        }

        validBloc++;
        getBlocLayout().addView(view);

        oldView = view;
        hasContent = true;
    }

    public void addTitle(String title, boolean main) {
        addTitle(title, main, null);
    }

    /**
     * Adds a title row through addView, so it is counted and becomes the previous row but gets no
     * separator. The main flag uses the secondary main colour on white, and otherColor, when
     * given, overrides the text colour.
     */
    public void addTitle(String title, boolean main, Integer otherColor) {
        LayoutInflater layoutInflater = Util.getCurrentBaseActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.profile_info_item_title, null);

        // This local view shadows the field, so the shared section title is left untouched.
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setText(title);
        if (main) {
            tv_title.setTextColor(Resources.ColorResources.MAIN_COLOR_SECOND);
            tv_title.setBackgroundColor(Color.WHITE);
        }
        if (otherColor != null) {
            tv_title.setTextColor(otherColor.intValue());
        }
        addView(v);
    }

    /**
     * Adds a row with two picto buttons, each with its own icon, label and listener. It is skipped
     * only when both labels are empty, so one button may be shown with an empty label.
     */
    public void addBlocTwoButtons(String button1PictoChar, String button1Text, OnClickListener l1, String button2PictoChar,
                                  String button2Text, OnClickListener l2) {

        if (TextUtils.isEmpty(button1Text) && TextUtils.isEmpty(button2Text)) {
            return;
        }

        validBloc++;

        LinearLayout layout = getBlocLayout();
        View v = inflater.inflate(R.layout.profile_info_item_two_button, null);

        // check si nous avons deja des donnees, si oui on ajoute la separation
        if (oldView != null) {
            addSeparator();
        }

        layout.addView(v);

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        View b1 = v.findViewById(R.id.buttonOne);
        PictoView b1Icon = (PictoView) b1.findViewById(R.id.pvButton);
        b1Icon.setChar(button1PictoChar);
        TextView b1Text = (TextView) b1.findViewById(R.id.tvButton);
        b1Text.setText(button1Text);
        b1.setOnClickListener(l1);

        View b2 = v.findViewById(R.id.buttonTwo);
        PictoView b2Icon = (PictoView) b2.findViewById(R.id.pvButton);
        b2Icon.setChar(button2PictoChar);
        TextView b2Text = (TextView) b2.findViewById(R.id.tvButton);
        b2Text.setText(button2Text);

        b2.setOnClickListener(l2);

        oldView = v;
        hasContent = true;
    }

    /**
     * Adds one row per track list of the profile, each counted and separated from the previous
     * row. The row shows the player logo, font and play label from AudioModel.
     */
    public void addBlockTrackListInfos() {
        if (profile.getTrackListInfos() == null || profile.getTrackListInfos().isEmpty()) {
            return;
        }

        for (final TrackListInfo trackListInfo : profile.getTrackListInfos()) {
            validBloc++;

            LinearLayout layout = getBlocLayout();
            View v = inflater.inflate(R.layout.profile_info_item_track_list, null);

            // check si nous avons deja des donnees, si oui on ajoute la separation
            if (oldView != null) {
                addSeparator();
            }

            layout.addView(v);

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player plugin is resolved only for its label, which goes into the
                    // analytics event sent after the track list activity is opened.
                    IPlayerPlugin plugin = AudioModel.getInstance().getPlayerPlugin(trackListInfo.getPlayerPluginClass());
                    TracklistActivity.showActivity(fragment.getActivity(), trackListInfo.getPlayerPluginClass(), trackListInfo.getType(), trackListInfo.getId());
                    GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(Util.getCurrentBaseActivity(), GoogleAnalyticsModel.Category.Navigation,
                            GoogleAnalyticsModel.Event.OpenMusicFrom, "From Profile " + plugin.getLabel(), null, profile.getDisplayName(), profile.getProfileId());
                }
            });

            ImageView ivTrackList = (ImageView) v.findViewById(R.id.ivTrackList);
            ivTrackList.setImageDrawable(AudioModel.getInstance().getPlayerLogo(trackListInfo.getPlayerPluginClass()));
            GalrolixTextView tvPlay = (GalrolixTextView) v.findViewById(R.id.tvTrackListPlay);
            tvPlay.setTypeface(AudioModel.getInstance().getFont(trackListInfo.getPlayerPluginClass()));
            tvPlay.setText(AudioModel.getInstance().getPlayLabel(trackListInfo));

            oldView = v;
            hasContent = true;
        }

    }

    /**************************
     * VIEW PARTNER
     ********************************************************/
    public void addProfileTypeWithTitle(String sectionName, boolean showSeparator, boolean displayTitle, Map<ProfileTypeSection, List<ProfileSummary>> mapList, ProfileTypeSection section) {
        // Opens a new titled section and fills it with the entries from mapList for the given
        // section whose type contains the section's profile type. The section is attached to the
        // screen only if at least one entry matched.
        checkOldBlocEmpty();
        View view = inflater.inflate(R.layout.profile_section, null);
        TextView separatorTitle = (TextView) view.findViewById(R.id.tvNameSection);
        separatorTitle.setBackgroundColor(Color.TRANSPARENT);
        separatorTitle.setText(sectionName);
        if (!displayTitle) {
            separatorTitle.setVisibility(View.GONE);
        }

        // The section becomes current before it is attached, so separators added by addSeparator
        // below go into it.
        blockCurrent = view;
        oldView = null;

        View v = blockCurrent.findViewById(R.id.llLayoutItemSection);
        // With a separator the item layout gets a white background; without one it is transparent.
        if (!showSeparator) {
            v.setBackgroundColor(Color.TRANSPARENT);
        } else {
            v.setBackgroundColor(Color.WHITE);
        }

        List<ProfileSummary> list = mapList.get(section);
        if (list != null) {

            // aioute les others profiles
            View v2 = blockCurrent != null ? blockCurrent.findViewById(R.id.llLayoutItemSection) : findViewById(R.id.llLayoutItemSection);
            boolean matchSection = true;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    addSeparator();
                }
                ProfileSummary o = list.get(i);
                // Matching uses substring containment on the type string. matchSection flips to
                // false on the first match and then marks the section for attaching.
                if (o.getType().contains(section.getProfileType())) {
                    if (matchSection) {
                        matchSection = false;
                    }
                    // The cell is built with this section's cell class and the new item layout as
                    // parent.
                    View viewProfile = getViewProfile(section, o, v);

                    if (v2 instanceof LinearLayout) {
                        if (viewProfile != null) {
                            ((LinearLayout) v2).addView(viewProfile);
                            hasContent = true;
                        }
                    } else if (v2 instanceof RelativeLayout) {
                        if (viewProfile != null) {
                            ((RelativeLayout) v2).addView(viewProfile);
                            hasContent = true;
                        }
                    }
                }
            }
            // An unmatched section is never attached, although it remains the current block.
            if (!matchSection) {
                llSectionProfile.addView(view);
            }
        }
    }

    /**
     * addProfileWithTitle: Ajoute un profile avec un titre (nom de la relation) et ajoute la section
     * entiere à la vue view.
     *
     * @param sectionName   titre de la section
     * @param showSeparator affiche le fond de la section
     * @param profile       profile a afficher
     */
    public void addProfileWithTitle(String sectionName, boolean showSeparator, Profile profile) {
        // Same as the full overload with the section title shown.
        addProfileWithTitle(sectionName, showSeparator, true, profile);
    }

    /**
     * Opens a new titled section holding a single profile cell, chosen by the profile type string,
     * and always attaches the section. If no cell could be built, the section stays empty.
     */
    public void addProfileWithTitle(String sectionName, boolean showSeparator, boolean displayTitle, Profile profile) {
        checkOldBlocEmpty();
        View view = inflater.inflate(R.layout.profile_section, null);
        TextView separatorTitle = (TextView) view.findViewById(R.id.tvNameSection);
        separatorTitle.setBackgroundColor(Color.TRANSPARENT);
        separatorTitle.setText(sectionName);
        if (!displayTitle) {
            separatorTitle.setVisibility(View.GONE);
        }

        blockCurrent = view;
        oldView = null;

        View v = blockCurrent.findViewById(R.id.llLayoutItemSection);
        if (!showSeparator) {
            v.setBackgroundColor(Color.TRANSPARENT);
        }


        View v2 = blockCurrent != null ? blockCurrent.findViewById(R.id.llLayoutItemSection) : findViewById(R.id.llLayoutItemSection);

        // The cell class comes from the configuration of the profile's type rather than a section.
        View viewProfile = getViewProfile(profile.getType(), profile, v2);

        if (v2 instanceof LinearLayout) {
            if (viewProfile != null) {
                ((LinearLayout) v2).addView(viewProfile);
                hasContent = true;
            }
        } else if (v2 instanceof RelativeLayout) {
            if (viewProfile != null) {
                ((RelativeLayout) v2).addView(viewProfile);
                hasContent = true;
            }
        }
        llSectionProfile.addView(view);

    }

    /**
     * Adds a profile cell to the current item layout, then moves that layout out of its section
     * view and directly under the section container. This can leave an earlier section header
     * empty.
     */
    public void addProfile(final Profile profile) {
        checkOldBlocEmpty();
        View v = blockCurrent != null ? blockCurrent.findViewById(R.id.llLayoutItemSection) : findViewById(R.id.llLayoutItemSection);

        View viewProfile = getViewProfile(profile.getType(), profile, v);

        if (v instanceof LinearLayout) {
            if (viewProfile != null) {
                ((LinearLayout) v).addView(viewProfile);
                hasContent = true;
            }
        } else if (v instanceof RelativeLayout) {
            if (viewProfile != null) {
                ((RelativeLayout) v).addView(viewProfile);
                hasContent = true;
            }
        }

        // Detaching first is needed because a view can have only one parent; any exception while
        // detaching is ignored.
        try {
            if (v.getParent() != null) {
                ViewGroup parent = (ViewGroup) v.getParent();
                parent.removeView(v);
            }
        } catch (Exception ex) {

        }

        llSectionProfile.addView(v);

        // findViewById on a view returns the view itself when its id matches, so getBlocLayout
        // keeps working with this layout as the current block.
        blockCurrent = v;
        oldView = null;
    }

    public void addProfile(ProfileSummary profile) {
        // Loads the full profile from ProfileModel by id before adding it.
        addProfile(ProfileModel.getInstance().getProfile(profile.getProfileId()));
    }

    /**
     * Opens a section with a blank title and transparent background, making it current so later
     * rows land in it as a visual gap.
     */
    public void addTransparentSeparator() {
        checkOldBlocEmpty();
        View view = inflater.inflate(R.layout.profile_section, null);
        TextView separatorTitle = (TextView) view.findViewById(R.id.tvNameSection);
        separatorTitle.setBackgroundColor(Color.TRANSPARENT);
        separatorTitle.setText(" ");
        blockCurrent = view;
        oldView = null;
        View v = blockCurrent.findViewById(R.id.llLayoutItemSection);
        v.setBackgroundColor(Color.TRANSPARENT);
        llSectionProfile.addView(view);

    }

    /**
     * Adds a rating cell only when the friendship for this profile has status YES. Tapping it
     * opens the rating dialog.
     */
    public void addRateProfileCell() {

        // The friendship is looked up by the profile id converted to a string.
        friendship = FriendshipModel.getInstance().getFriendship(String.valueOf(profile.getProfileId()));
        if (friendship.getStatus() == SubscriptionStatus.YES) {
            validBloc++;
            LinearLayout layout = getBlocLayout();
            // Replaces the shared inflater with one from the current base activity, so later rows
            // are also inflated through it.
            inflater = LayoutInflater.from(Util.getCurrentBaseActivity());
            View v = inflater.inflate(R.layout.rate_profile_cell, null);
            ratingBar = (RatingBar) v.findViewById(R.id.rating_bar);
            // Without a saved score the bar keeps its layout default.
            if (profile.getSubscriptionScore() != null) {
                ratingBar.setRating(profile.getSubscriptionScore());

            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRateDialog();

                }
            });

            layout.addView(v);

            oldView = v;
            hasContent = true;
        }

    }

    /**
     * Shows a title-less dialog pre-filled with the saved score and comment. Validating sends both
     * and closes the dialog.
     */
    private void openRateDialog() {
        final Dialog dialog = new Dialog(Util.getCurrentBaseActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog_content);
        final Button validate = (Button) dialog.findViewById(R.id.bt_valid);
        // This local bar belongs to the dialog and shadows the cell's bar field.
        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rating_bar);
        final EditText etCommentProfile = (EditText) dialog.findViewById(R.id.et_comment_profile);
        if (profile.getSubscriptionScore() != null) {
            ratingBar.setRating(profile.getSubscriptionScore());
        }
        if (profile.getSubscriptionComment() != null) {
            etCommentProfile.setText(profile.getSubscriptionComment());
        }

        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float rating is truncated to a whole number, so 3.5 stars are sent as 3.
                final Long score = (long) ratingBar.getRating();
                String comment = etCommentProfile.getText().toString();
                updateFriendship(comment, score);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Saves the comment and score for this profile. On success it updates the cell's rating bar
     * and asks the fragment to refresh; start, cancel and error are ignored.
     */
    private void updateFriendship(String comment, final Long score) {
        new SetFriendshipTask(profile.getProfileId(), comment, score, Util.getCurrentBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Void payload) {
                ratingBar.setRating(score);
                ratingBar.refreshDrawableState();
                fragment.refreshData();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(Exception e) {

            }
        });

    }


}
