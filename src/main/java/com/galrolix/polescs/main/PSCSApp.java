/*
 * Configures the application once at startup. onCreate chooses the environment and languages and
 * then lets the base GalrolixApp start. After that it fills the configuration object returned by
 * getConfiguration() with login and social settings, profile form fields, slide-menu sections,
 * per-profile-type display rules, settings and feed style. Every step writes into that one
 * configuration, and the menu sections are added in the order their blocks appear. The custom
 * navigation binding runs last, after every other setting has been written.
 */
package com.galrolix.polescs.main;

import android.os.Bundle;

import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.ActionHeader.ProfileHeaderSimple;
import com.galrolix.framework.adapter.cell.ProfileEventCell;
import com.galrolix.framework.adapter.cell.ProfileFullCell;
import com.galrolix.framework.adapter.cell.ProfileResourceCell;
import com.galrolix.framework.adapter.cell.ProfileSingleCell;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.configuration.MenuItem;
import com.galrolix.framework.configuration.MenuItemUser;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.MenuSectionDynamicProfileList;
import com.galrolix.framework.configuration.MenuSectionRecommend;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.configuration.SettingsConfiguration;
import com.galrolix.framework.configuration.StyleFeedConfiguration;
import com.galrolix.framework.environment.EnvironmentType;
import com.galrolix.framework.fragment.ProfileInfoGroupFragment;
import com.galrolix.framework.fragment.ProfileListEventFragment;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;
import com.galrolix.polescs.ActionHeader.ProfileGroupHeaderCCI;
import com.galrolix.polescs.builder.navigation.NavigationBuilder;
import com.galrolix.polescs.controller.NotificationCenterTaskMyRSE;
import com.galrolix.polescs.fragment.DirectoryFragmentPSCS;
import com.galrolix.polescs.fragment.FeedEventFragmentPSCS;
import com.galrolix.polescs.fragment.FeedGroupFragmentPSCS;
import com.galrolix.polescs.fragment.FeedProfileFragmentPSCS;
import com.galrolix.polescs.fragment.FeedsFragmentDiscussions;
import com.galrolix.polescs.fragment.HomeFragmentPSCS;
import com.galrolix.polescs.fragment.PlaceFragmentPSCS;
import com.galrolix.polescs.fragment.SupportsFragment;
import com.galrolix.polescs.utils.PSCSResources;

import java.util.List;
import java.util.Locale;

/**
 * Application subclass that overrides only onCreate; its public constants hold the keys this
 * configuration uses and can be read by other classes of the app.
 */
public class PSCSApp extends GalrolixApp {

    /**
     * Passed to setApplicationKey right after the base startup has run.
     */
    public static final String APP_KEY = "POLE-SCS";
    /**
     * Used as the parameter of the practical-infos menu section, which opens PlaceFragmentPSCS
     * with this key.
     */
    public static final String PROFILE_KEY_PRACTICAL_INFOS = "POLE_SCS";

    /**
     * Handed to the configuration through setGcmId in onCreate.
     */
    public static final String gcmId = "YOUR_GCM_SENDER_ID";
    public static final String CUSTOM_HOME = "CUSTOM_HOME";
    public static final String CUSTOM_HOME_TITLE = "CUSTOM_HOME_TITLE";
    public static final String NONE_TITLE = "NONE_TITLE";
    public static final String ALL_DISCUSSIONS = "ALL_DISCUSSIONS";
    public static final String POST_TYPE_PRESS = "PRESS";

    @Override
    public void onCreate() {
        // The environment and available locales are set before super.onCreate(), so they are
        // already in place when the base class starts; French is listed before English.
        setEnvironment(EnvironmentType.AMAZON);
        setAvailableLocales(Locale.FRENCH, Locale.ENGLISH);

        super.onCreate();

        // The application key and all getConfiguration() calls come after the base startup, never
        // before it.
        setApplicationKey(APP_KEY);

        getConfiguration().setGcmId(gcmId);
        getConfiguration().setChatEnabled(false);
        // HomeFragmentPSCS is both the first fragment shown and the target of the news menu
        // section further down.
        getConfiguration().setFirstFragment(HomeFragmentPSCS.class);

        getConfiguration().setGalleryFolderName(Resources.StringResources.APPLICATION_NAME);

        getConfiguration().setNeedZone(false);
        getConfiguration().setSlideMenuSearchEnabled(true);

        // LOGIN //////////////////////////////////
        getConfiguration().setSlideMenuEnabled(true);
        // Guests are allowed and logged in automatically, while a mail address stays required.
        // Because guest mode is on, the user and group profile types below exclude discussion
        // posts for guests.
        getConfiguration().getLoginConfiguration().setAllowGuestMode(true);
        getConfiguration().getLoginConfiguration().setAutoLoginGuest(true);
        getConfiguration().getLoginConfiguration().setMailRequired(true);

        // LINKEDIN //////////////////////////////////
        getConfiguration().getLinkedinConfiguration().setOrderNum(0);
        // The three networks get order numbers 0, 1 and 2 in the order LinkedIn, Twitter,
        // Facebook, and each has both sharing and connection enabled.
        getConfiguration().getLinkedinConfiguration().setShareEnabled(true);
        getConfiguration().getLinkedinConfiguration().setConnectEnabled(true);
        getConfiguration().getLinkedinConfiguration().setKeyAPI("YOUR_LINKEDIN_API_KEY");
        getConfiguration().getLinkedinConfiguration().setKeySecret("YOUR_LINKEDIN_SECRET_KEY");

        // TWITTER //////////////////////////////////
        getConfiguration().getTwitterConfiguration().setOrderNum(1);
        getConfiguration().getTwitterConfiguration().setShareEnabled(true);
        getConfiguration().getTwitterConfiguration().setConnectEnabled(true);
        // Twitter and Facebook credentials come from getter methods, whereas the LinkedIn keys are
        // written as literals above.
        getConfiguration().getTwitterConfiguration().setConsumerKey(getTwitterConsumerKey());
        getConfiguration().getTwitterConfiguration().setConsumerSecret(getTwitterConsumerSecret());

        // FACEBOOK //////////////////////////////////
        getConfiguration().getFacebookConfiguration().setOrderNum(2);
        getConfiguration().getFacebookConfiguration().setShareEnabled(true);
        getConfiguration().getFacebookConfiguration().setConnectEnabled(true);
        getConfiguration().getFacebookConfiguration().setFacebookId(getFacebookAppID());

        // TALK //////////////////////////////////
        getConfiguration().setTalkShowAddButton(true);
        getConfiguration().setTalkAddListType(Configuration.TalkAddListType.Friends);

        // The notification center task is registered as a class, not as an instance.
        getConfiguration().getNavigationConfiguration().setNotificationCenterTask(NotificationCenterTaskMyRSE.class);

        // Informations saisies dans le profil //////////////////////////////////
        // Mes informations
        InformationsContentConfiguration informationsConfigurationMyInformations = new InformationsContentConfiguration();
        // The 'myinformations' and 'subscription' forms are built with the same five field calls.
        // First and last name pass true for both flags, and title, phone and biography pass true
        // then false. Editing one form leaves the other unchanged, so keep them in step if they
        // should match.
        informationsConfigurationMyInformations.setFirstname(true, true, Resources.StringResources.FIRSTNAME);
        informationsConfigurationMyInformations.setLastname(true, true, Resources.StringResources.LASTNAME);
        informationsConfigurationMyInformations.setName(true, false, Resources.StringResources.TITLE);
        informationsConfigurationMyInformations.setPhone(true, false, Resources.StringResources.PHONE_NUMBER);
        informationsConfigurationMyInformations.setDescription(true, false, Resources.StringResources.BIOGRAPHY);
        getConfiguration().addInformationsContentConfiguration("myinformations", informationsConfigurationMyInformations);

        // Inscription
        InformationsContentConfiguration informationsConfigurationSubscription = new InformationsContentConfiguration();
        informationsConfigurationSubscription.setFirstname(true, true, Resources.StringResources.FIRSTNAME);
        informationsConfigurationSubscription.setLastname(true, true, Resources.StringResources.LASTNAME);
        informationsConfigurationSubscription.setName(true, false, Resources.StringResources.TITLE);
        informationsConfigurationSubscription.setPhone(true, false, Resources.StringResources.PHONE_NUMBER);
        informationsConfigurationSubscription.setDescription(true, false, Resources.StringResources.BIOGRAPHY);
        getConfiguration().addInformationsContentConfiguration("subscription", informationsConfigurationSubscription);

        // ACTION HEADER //////////////////////////////////
        getConfiguration().getActionHeaderView().addActionHeader(ActionHeaderView.Type.TALK_PROFILE, ProfileHeaderSimple.class);

        // SLIDE MENU //////////////////////////////////
        {
            // The first section has no title and no picto. Its item list is filled through
            // getItems() with one MenuItemUser that opens FeedProfileFragmentPSCS for MY_SELF, and
            // only then is the section added.
            MenuSectionDynamicProfileList section = new MenuSectionDynamicProfileList(null, true, null);
            List<MenuItem> items = section.getItems();
            items.add(new MenuItemUser(false, FeedProfileFragmentPSCS.class, MY_SELF, true));

            getConfiguration().addMenuSection(section);
        }

        {
            // The news section opens HomeFragmentPSCS with no parameter; this constructor form
            // takes two trailing booleans where the neighbouring sections pass one.
            MenuSection section = new MenuSection(Resources.StringResources.NEWS, false, true, new PictoConfiguration(
                    PictoCollection.HORIZONTAL_BARS), HomeFragmentPSCS.class, null, true, true);

            getConfiguration().addMenuSection(section);
        }

        {
            // Opens the event list with the parameter built by
            // ProfileListEventFragment.createParameter for PROFILE_TYPE_EVENT and true.
            MenuSection section = new MenuSection(Resources.StringResources.EVENTS, false, true, new PictoConfiguration(
                    PictoCollection.EVENT), ProfileListEventFragment.class, ProfileListEventFragment.createParameter(
                    PROFILE_TYPE_EVENT, true), true);

            getConfiguration().addMenuSection(section);
        }

        {
            MenuSection section = new MenuSection(PSCSResources.StringResources.DIRECTORY, false, true, new PictoConfiguration(
                    PictoCollection.BUILDING), DirectoryFragmentPSCS.class, null, true);

            getConfiguration().addMenuSection(section);
        }

        {
            MenuSection section = new MenuSection(PSCSResources.StringResources.PRACTICAL_INFOS, false, true, new PictoConfiguration(
                    PictoCollection.EXCLAMATION_CIRCLE), PlaceFragmentPSCS.class, PROFILE_KEY_PRACTICAL_INFOS, true);
            // The analytics view name is set explicitly instead of being left to the section
            // title.
            section.setAnalyticsViewName("Practical infos");

            getConfiguration().addMenuSection(section);
        }

        {
            MenuSection section = new MenuSection(PSCSResources.StringResources.SUPPORTS, false, true, new PictoConfiguration(
                    PictoCollection.DOUBLE_RING), SupportsFragment.class, null, true);

            getConfiguration().addMenuSection(section);
        }

        {
            // The discussions section lists PROFILE_LIST_GROUPS through FeedsFragmentDiscussions.
            // It gets a second picto for its list through setPictoConfigurationList, plus an
            // analytics view name.
            MenuSectionDynamicProfileList section = new MenuSectionDynamicProfileList(
                    Resources.StringResources.DISCUSSIONS, false, false, new PictoConfiguration(
                            PictoCollection.MY_FRIENDS), FeedsFragmentDiscussions.class, null, true, true,
                    PROFILE_LIST_GROUPS, true);
            section.setPictoConfigurationList(new PictoConfiguration(PictoCollection.HORIZONTAL_BARS_ALIGN_LEFT));
            section.setAnalyticsViewName("Discussions");

            getConfiguration().addMenuSection(section);
        }

        {
            // The recommend section receives its clickable flag and share picto through setters
            // rather than through its constructor.
            MenuSectionRecommend section = new MenuSectionRecommend(Resources.StringResources.RECOMMEND_APP, true, true);
            section.setClickable(true);
            section.setPictoConfiguration(new PictoConfiguration(PictoCollection.SHARE));

            getConfiguration().addMenuSection(section);
        }

        {
            // A second events section. Unlike the one above, it gives its picto the
            // PICTO_MENU_COLOR and builds its parameter with
            // ProfileListFragment.createParameter(PROFILE_TYPE_EVENT).
            MenuSection section = new MenuSection(Resources.StringResources.EVENTS, false, true,
                    new PictoConfiguration(PictoCollection.EVENT, Resources.ColorResources.PICTO_MENU_COLOR),
                    ProfileListEventFragment.class, ProfileListFragment.createParameter(PROFILE_TYPE_EVENT), true);

            getConfiguration().addMenuSection(section);
        }

        // PROFILE MANAGEMENT
        // User
        ProfileTypeConfiguration profileManagementConfigurationUser = new ProfileTypeConfiguration(
                ProfileFullCell.class, FeedProfileFragmentPSCS.class, null, null, null, true, false, false, false,
                true, false, true, false, false, true, false, new PictoConfiguration(PictoCollection.USER_DEFAULT,
                        null, Resources.ColorResources.GRAY, true), false, POST_TYPE_STATUS);
        // Each profile type gets one ProfileTypeConfiguration registered under its PROFILE_TYPE_
        // key. The user type passes ProfileFullCell, FeedProfileFragmentPSCS, a gray USER_DEFAULT
        // picto and POST_TYPE_STATUS, and adds one untitled section of full cells.
        profileManagementConfigurationUser.addSection(new ProfileTypeSection(null, ProfileFullCell.class, true));
        // User and place profiles are both marked not subscribable.
        profileManagementConfigurationUser.setSubscribable(false);
        profileManagementConfigurationUser.setExcludedPostKeysOnGuest(GalrolixApp.POST_TYPE_DISCUSSION);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_USER, profileManagementConfigurationUser);

        // Group
        ProfileTypeConfiguration profileManagementConfigurationGroup = new ProfileTypeConfiguration(
                ProfileFullCell.class, FeedGroupFragmentPSCS.class, ProfileInfoGroupFragment.class,
                ProfileGroupHeaderCCI.class, null, false, true, false, false, false, false, false, false, true, true,
                false, new PictoConfiguration(PictoCollection.MY_FRIENDS), true, POST_TYPE_DISCUSSION);
        // The group type passes FeedGroupFragmentPSCS, ProfileInfoGroupFragment, the
        // ProfileGroupHeaderCCI header and POST_TYPE_DISCUSSION, and is left out of search.
        profileManagementConfigurationGroup.setSearchEnabled(false);
        profileManagementConfigurationGroup.setExcludedPostKeysOnGuest(GalrolixApp.POST_TYPE_DISCUSSION);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_GROUP, profileManagementConfigurationGroup);

        // Event
        ProfileTypeConfiguration profileManagementConfigurationEvent = new ProfileTypeConfiguration(
                ProfileEventCell.class, FeedEventFragmentPSCS.class, FeedProfileFragmentPSCS.class, null, null, false,
                false, true, false, false, false, false, false, false, true, false, new PictoConfiguration(
                        PictoCollection.EVENT), true, POST_TYPE_DISCUSSION);
        // Event and place profiles both set a map marker picto that matches their list picto; only
        // the event type also sets a marker color, MAIN_COLOR.
        profileManagementConfigurationEvent.setMapMarkerPicto(PictoCollection.EVENT);
        profileManagementConfigurationEvent.setMapMarkerColor(Resources.ColorResources.MAIN_COLOR);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_EVENT, profileManagementConfigurationEvent);

        // Place
        ProfileTypeConfiguration profileManagementConfigurationPlace = new ProfileTypeConfiguration(
                ProfileFullCell.class, PlaceFragmentPSCS.class, null, ProfileHeaderCover.class, null, false, false,
                false, false, false, false, false, false, false, true, true, new PictoConfiguration(
                        PictoCollection.BUILDING), false, POST_TYPE_STATUS);
        profileManagementConfigurationPlace.setMapMarkerPicto(PictoCollection.BUILDING);
        // This section names PROFILE_TYPE_USER, so a place profile shows user profiles as full
        // cells.
        profileManagementConfigurationPlace.addSection(new ProfileTypeSection(null, PROFILE_TYPE_USER,
                ProfileFullCell.class, true));
        profileManagementConfigurationPlace.setSubscribable(false);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_PLACE, profileManagementConfigurationPlace);

        // Category place
        ProfileTypeConfiguration profileManagementConfigurationCategoryPlace = new ProfileTypeConfiguration(
                ProfileSingleCell.class, null, null, null, null, false, false, false, false, false, false, false,
                false, false, false, false, new PictoConfiguration(PictoCollection.GALLERY), false, POST_TYPE_STATUS);
        // The category place type is flagged as a category, passes null for every fragment and
        // header class, and is excluded from search like the group type.
        profileManagementConfigurationCategoryPlace.setCategory(true);
        profileManagementConfigurationCategoryPlace.setSearchEnabled(false);
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_CATEGORY_PLACE,
                profileManagementConfigurationCategoryPlace);

        // Ressources
        ProfileTypeConfiguration profileManagementConfigurationResource = new ProfileTypeConfiguration(
                ProfileResourceCell.class, null, null, null, null, false, false, false, false, false, true, false,
                false, false, false, false, new PictoConfiguration(PictoCollection.DOUBLE_RING), true, POST_TYPE_DISCUSSION);
        // Resources use ProfileResourceCell and the same DOUBLE_RING picto as the supports menu
        // section, with POST_TYPE_DISCUSSION.
        getConfiguration().addProfileTypeConfiguration(PROFILE_TYPE_RESOURCE, profileManagementConfigurationResource);

        // Settings
        SettingsConfiguration settingsConfiguration = new SettingsConfiguration();
        // CGU, the about logo and the about description are all switched off before the settings
        // object is set on the configuration.
        settingsConfiguration.setCGU(false);
        settingsConfiguration.setAboutLogo(false);
        settingsConfiguration.setAboutDescription(false);
        getConfiguration().setSettingsConfiguration(settingsConfiguration);

        // Style
        StyleFeedConfiguration styleFeedConfiguration = new StyleFeedConfiguration();
        // The feed style turns on wide pictures and reverted post images, then is attached to the
        // style configuration as a whole.
        styleFeedConfiguration.setPictureWide(true);
        styleFeedConfiguration.setPostImageRevert(true);

        getConfiguration().getStyleConfiguration().setStyleFeedConfiguration(styleFeedConfiguration);

        // Called last, so the navigation binding runs after every configuration value above has
        // already been written.
        NavigationBuilder.bindCustomNavigation();
    }
}
