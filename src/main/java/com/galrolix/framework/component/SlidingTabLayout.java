/*
 * Builds a horizontal tab bar that follows a ViewPager. init must run first: it stores the
 * optional colors and creates the SlidingTabStrip, which is placed in a HorizontalScrollView in
 * SCROLL mode and hidden in GONE mode. setViewPager then installs InternalViewPagerListener and
 * calls populateTabStrip, which creates one tab per adapter page and picks how each tab is built
 * from the page element type. Pager scroll events move the strip indicator, mark the matching tab
 * selected, scroll the bar and are passed on to any listener set through setOnPageChangeListener.
 * Tab clicks turn the clicked child's index back into a pager page.
 */
package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fcm.FCMService;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.utils.ViewTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(androidx.viewpager.widget.ViewPager)} providing it the ViewPager this layout is being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)}. The
 * alternative is via the {@link ITabColorizer} interface which provides you complete control over
 * which color is used for any individual position.
 * <p>
 * The views used as tabs can be customized by calling {@link #setCustomTabView(int, int)},
 * providing the layout ID of your custom layout.
 */
public class SlidingTabLayout extends LinearLayout {

    /**
     * Line limit for the title views of default and badge tabs. It is read only while tabs are
     * built, so set it before setViewPager.
     */
    private int maxLinesAllowed;

    /**
     * Created only by init in SCROLL mode and null otherwise. scrollToTab therefore checks the
     * mode before using it.
     */
    private HorizontalScrollView scrollView;
    private final static String TAG = "SlidingTabLayout";

    /**
     * FIXED gives every tab weight 1 and attaches the strip directly to this layout. SCROLL puts
     * the strip inside a horizontal scroll view. GONE hides the strip and never attaches it.
     */
    public enum SlidingTabLayoutMode {

        FIXED,
        SCROLL,
        GONE
    }

    /**
     * Converted to pixels once in init. At density 2 this gives mTitleOffset = 48px.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    /**
     * Horizontal padding on each side of a tab. FIXED tabs get the smaller value because they
     * already share the width equally.
     */
    private static final int TAB_VIEW_SCROLL_PADDING_WIDTH_DIPS = 10;
    private static final int TAB_VIEW_FIXED_PADDING_WIDTH_DIPS = 2;


    /**
     * Top and bottom padding of a tab. At density 3 this is 42px.
     */
    private static final int TAB_VIEW_PADDING_HEIGHT_DIPS = 14;

    private static final int TAB_VIEW_PICTO_SIZE_SP = 22;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    private static final int TAB_VIEW_DATE_DAY_SIZE_SP = 22;
    private static final int TAB_VIEW_DATE_MONTH_SIZE_SP = 12;

    /**
     * Pixel gap kept to the left of the selected tab when the bar scrolls. It stays 0 until init
     * runs.
     */
    private int mTitleOffset;

    /**
     * Zero means no custom layout, so populateTabStrip builds each tab from its page element type.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    private ViewPager mViewPager;
    /**
     * The caller's listener. setViewPager gives the pager its own listener, so caller events only
     * arrive when InternalViewPagerListener passes them on.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    private SlidingTabStrip mTabStrip;

    /**
     * Null until init. Every mode check compares with ==, so before init no mode branch matches.
     */
    private SlidingTabLayoutMode slidingTabLayoutMode;

    /**
     * Optional override of the normal text color. When null, createDefaultTabView and the other
     * builders use the Resources default.
     */
    private Integer textColor;

    private Integer textColorSelected;

    /**
     * When non-null, init paints the whole bar with it.
     */
    private Integer backgroundColor;

    /**
     * Stored by init. No builder shown here reads it.
     */
    private Integer textColorHighlighted;


    /**
     * When non-null, tabs draw it as their background in the selected state (pressed state for
     * date tabs).
     */
    private Integer backgroundColorHighlighted;

    private Integer indicatorColor;

    /**
     * Minimum tab width in dp, applied only in SCROLL mode. Null leaves tab widths alone.
     */
    private Integer minScrollTabWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only sets the orientation. The strip does not exist until init, so init must be called
     * before any method that reaches mTabStrip.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);

    }

    /**
     * Same as the full init with every color null, so all colors fall back to defaults.
     */
    public void init(SlidingTabLayoutMode mode) {
        init(mode, null, null, null, null, null, null);
    }


    public void init(SlidingTabLayoutMode slidingTabLayoutMode, Integer backgroundColor, Integer backgroundColorHighlighted,
                     Integer textColor, Integer textColorHighlighted, Integer textColorSelected, Integer indicatorColor) {
        this.slidingTabLayoutMode = slidingTabLayoutMode;
        this.textColor = textColor;
        this.textColorHighlighted = textColorHighlighted;

        this.backgroundColor = backgroundColor;
        this.backgroundColorHighlighted = backgroundColorHighlighted;

        this.textColorSelected = textColorSelected;

        this.indicatorColor = indicatorColor;

        // In SCROLL mode the scroll view becomes this layout's only child, and the strip goes
        // inside it below.
        if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.SCROLL) {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);

            // Make the tab strip fill the visible width.
            scrollView.setFillViewport(true);
            addView(scrollView);
        }


        // Pixels per dp, used to turn TITLE_OFFSET_DIPS into pixels.
        final float density = getResources().getDisplayMetrics().density;

        mTitleOffset = (int) (TITLE_OFFSET_DIPS * density);

        mTabStrip = new SlidingTabStrip(getContext());


        if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.SCROLL) {


            // With fillViewport on, the strip stretches to at least the visible width even when
            // the tabs are narrower.
            scrollView.addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        } else if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.GONE) {
            // In GONE mode the strip is hidden. It is not attached here, and populateTabStrip
            // attaches it only in FIXED mode.
            mTabStrip.setVisibility(GONE);
        }


        // Override background color
        if (backgroundColor != null) {
            // Colors the whole bar. Per-tab highlighting comes from backgroundColorHighlighted
            // instead.
            this.setBackgroundColor(backgroundColor);
        }

        // A single color, so the strip uses it for every tab.
        if (indicatorColor != null) {
            setSelectedIndicatorColors(indicatorColor);
        }


    }

    public int getMaxLinesAllowed() {
        return maxLinesAllowed;
    }

    /**
     * The value is applied only when tabs are created, so changing it later has no effect on
     * existing tabs.
     */
    public void setMaxLinesAllowed(int maxLinesAllowed) {
        this.maxLinesAllowed = maxLinesAllowed;
    }


    /**
     * Returns null if init has not been called.
     */
    public SlidingTabLayoutMode getSlidingTabLayoutMode() {
        return slidingTabLayoutMode;
    }


    /**
     * Set the custom {@link ITabColorizer} to be used.
     * <p>
     * If you only require simple customization then you can use
     * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(ITabColorizer tabColorizer) {
        // Passes straight to the strip, so init must have run.
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a
     * circular array. Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the colors to be used for tab dividers. These colors are treated as a circular array.
     * Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only stores the listener. Forwarding happens in InternalViewPagerListener's three
        // callbacks.
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutResId Layout id to be inflated
     * @param textViewId  id of the {@link TextView} in the inflated view
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // A non-zero layout id wins over every page element type. textViewId must resolve to a
        // TextView in that layout, because populateTabStrip casts the result and sets its text.
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(ViewPager viewPager) {

        // Clears the old tabs first so a repeated call does not stack a second set. The null check
        // covers calls made before init.
        if (mTabStrip != null) {
            mTabStrip.removeAllViews();
        }

        mViewPager = viewPager;
        if (viewPager != null) {
            // setOnPageChangeListener holds a single listener, so this replaces whatever the pager
            // had. That is why outside listeners must go through setOnPageChangeListener on this
            // class.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            // Reads the pager's adapter straight away, so the adapter must be set before this
            // call.
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setCustomTabView(int, int)}.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    protected TextView createDefaultTabView(Context context) {
        // The inflated root is cast to GalrolixTextView, so the sliding_tab_title layout's root
        // must be that type.
        GalrolixTextView textView = (GalrolixTextView) LayoutInflater.from(context).inflate(R.layout.sliding_tab_title, null);
        textView.setGravity(Gravity.CENTER);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);

        // Uses maxLinesAllowed as it is at the moment this tab is created.
        textView.setMaxLines(maxLinesAllowed);

        // Only the selected state gets a drawable. In any other state no entry matches, so the tab
        // shows no background.
        StateListDrawable drawable = new StateListDrawable();
        if (backgroundColorHighlighted != null)
            drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(backgroundColorHighlighted));


        textView.setBackground(drawable);


        // Resource defaults, replaced below by the colors passed to init when those are non-null.
        int tabDefaultColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_NORMAL;
        int tabTabSelectedColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_SELECTED;
        int textColorNormal = tabDefaultColor;
        int textColorSelected = tabTabSelectedColor;

        if (textColor != null) {
            textColorNormal = textColor;
        }

        if (this.textColorSelected != null) {
            textColorSelected = this.textColorSelected;
        }


        // A ColorStateList uses the first state set that matches. The empty set therefore goes
        // last as the catch-all; placed first, it would also match selected tabs.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected}, // selected
                        new int[]{} // default
                },
                new int[]{
                        textColorSelected,
                        textColorNormal,
                }
        );
        textView.setTextColor(colorStateList);

        textView.setAllCaps(true);

        // At density 2: vertical padding 28px, FIXED horizontal padding 4px, SCROLL horizontal
        // padding 20px.
        int padding = (int) (TAB_VIEW_PADDING_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
        int paddingWidth = 0;
        if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED)
            paddingWidth = (int) (TAB_VIEW_FIXED_PADDING_WIDTH_DIPS * getResources().getDisplayMetrics().density);
        else
            paddingWidth = (int) (TAB_VIEW_SCROLL_PADDING_WIDTH_DIPS * getResources().getDisplayMetrics().density);

        textView.setPadding(paddingWidth, padding, paddingWidth, padding);
        // Width 0 with weight 1 makes FIXED tabs split the strip width equally. Other modes keep
        // the size given when the view is added.
        if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED)
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return textView;
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    protected LinearLayout createBadgeView(Context context, Typeface typeface, final String tabTitle, int tabsNumber) {


        // Each badge tab gets an equal share of the screen width. For example, 1080px across 4
        // pages gives 270px. tabsNumber comes from adapter.getCount(), which is at least 1 inside
        // populateTabStrip's loop.
        int width = Util.getScreenWidthOnPx(getContext()) / tabsNumber;

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.notification_tab_title_layout, null);
        RelativeLayout relativeLayout = layout.findViewById(R.id.rl_tab_title);
        final GalrolixTextView tv_title = layout.findViewById(R.id.tv_tab_title);
        final GalrolixTextView tv_badge = layout.findViewById(R.id.tv_badge_notification);


        // Hands the badge TextView to the current activity so the activity can refresh it. The
        // count is pushed now only for a logged-in user.
        BaseActivity baseActivity = Util.getCurrentBaseActivity();

        baseActivity.setBadgeTabView(tv_badge);

        if (LoginModel.getInstance().isLogged())
            baseActivity.updateBadgeTabView(Util.getNotificationCount());


        tv_title.setGravity(Gravity.CENTER);

        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);

        tv_title.setMaxLines(maxLinesAllowed);

        // Same selected-only background and text color rules as createDefaultTabView.
        StateListDrawable drawable = new StateListDrawable();
        if (backgroundColorHighlighted != null)
            drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(backgroundColorHighlighted));


        tv_title.setBackground(drawable);


        int tabDefaultColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_NORMAL;
        int tabTabSelectedColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_SELECTED;
        int textColorNormal = tabDefaultColor;
        int textColorSelected = tabTabSelectedColor;

        if (textColor != null) {
            textColorNormal = textColor;
        }

        if (this.textColorSelected != null) {
            textColorSelected = this.textColorSelected;
        }


        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected}, // selected
                        new int[]{} // default
                },
                new int[]{
                        textColorSelected,
                        textColorNormal,
                }
        );
        tv_title.setTextColor(colorStateList);

        tv_title.setAllCaps(true);

        // Replaces the text size set earlier, because the title is drawn in the pictogram typeface
        // passed in.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_PICTO_SIZE_SP);
        tv_title.setTypeface(typeface);
        tv_title.setText(tabTitle);

        int padding = (int) (TAB_VIEW_PADDING_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
        int paddingWidth = 0;
        if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED)
            paddingWidth = (int) (TAB_VIEW_FIXED_PADDING_WIDTH_DIPS * getResources().getDisplayMetrics().density);
        else
            paddingWidth = (int) (TAB_VIEW_SCROLL_PADDING_WIDTH_DIPS * getResources().getDisplayMetrics().density);

        tv_title.setPadding(paddingWidth, padding, paddingWidth, padding);


        // The inner RelativeLayout gets the width share computed above and a fixed height of 57dp
        // converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) Util.convertDpToPixel(57));


        relativeLayout.setLayoutParams(params);

        // The outer layout takes an equal weighted share of the strip, as FIXED default tabs do.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

        layout.setLayoutParams(linearLayoutParams);

        // Finds this view's index among the strip's children. It then calls
        // FCMService.updateNotificationCount, switches the pager to that page and hides the badge.
        // A view not found in the strip does nothing.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    if (v == mTabStrip.getChildAt(i)) {


                        FCMService.updateNotificationCount(null, true);

                        mViewPager.setCurrentItem(i);
                        tv_badge.setVisibility(GONE);
                        return;
                    }
                }
            }
        });


        return layout;
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    protected View createDateTabView(Context context, String date) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        GalrolixTextView textViewDay = new GalrolixTextView(context);
        textViewDay.setGravity(Gravity.CENTER);
        textViewDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_DATE_DAY_SIZE_SP);
        textViewDay.setTypeface(textViewDay.getTypeface(), Typeface.BOLD);
        textViewDay.setMaxLines(1);

        layout.addView(textViewDay);

        GalrolixTextView textViewMonth = new GalrolixTextView(context);
        textViewMonth.setGravity(Gravity.CENTER);
        textViewMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_DATE_MONTH_SIZE_SP);
        textViewMonth.setTypeface(textViewMonth.getTypeface(), Typeface.NORMAL);
        textViewMonth.setMaxLines(1);

        layout.addView(textViewMonth);

        StateListDrawable drawable = new StateListDrawable();
        // Unlike the other builders, this tab highlights on the pressed state, so the background
        // shows only while it is touched.
        if (backgroundColorHighlighted != null)
            drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(backgroundColorHighlighted));


        layout.setBackground(drawable);


        int tabDefaultColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_NORMAL;
        int tabTabSelectedColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_SELECTED;
        int textColorNormal = tabDefaultColor;
        int textColorSelected = tabTabSelectedColor;

        if (textColor != null) {
            textColorNormal = textColor;
        }

        if (this.textColorSelected != null) {
            textColorSelected = this.textColorSelected;
        }


        // Set on both children. onPageScrolled calls setSelected on this outer layout, and a
        // ViewGroup passes the selected state down to its children, so both texts change color
        // together.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected}, // selected
                        new int[]{} // default
                },
                new int[]{
                        textColorSelected, // selected
                        textColorNormal // default
                }
        );
        textViewDay.setTextColor(colorStateList);
        textViewMonth.setTextColor(colorStateList);


        int padding = (int) (TAB_VIEW_PADDING_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
        int paddingWidth = 0;
        if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED)
            paddingWidth = (int) (TAB_VIEW_FIXED_PADDING_WIDTH_DIPS * getResources().getDisplayMetrics().density);
        else
            paddingWidth = (int) (TAB_VIEW_SCROLL_PADDING_WIDTH_DIPS * getResources().getDisplayMetrics().density);

        // Half the usual padding on every side. At density 2 that is 14px top and bottom, and 1px
        // or 10px left and right for FIXED or other modes.
        layout.setPadding(paddingWidth / 2, padding / 2, paddingWidth / 2, padding / 2);
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        // The title is parsed with pattern dd/MM/yyyy and passed through DateModel.removeGmt
        // before formatting.
        Date dateObj = DateModel.removeGmt(DateModel.getDate(date, "dd/MM/yyyy"));

        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        // Both formatters use a zero-offset time zone, so the day and month shown do not depend on
        // the device's zone.
        SimpleTimeZone stz = new SimpleTimeZone(0, "Out Timezone");
        sdf.setTimeZone(stz);
        textViewDay.setText(sdf.format(dateObj));

        sdf = new SimpleDateFormat("MMM");
        sdf.setTimeZone(stz);

        // The month abbreviation follows the default locale and is uppercased.
        textViewMonth.setText(sdf.format(dateObj).toUpperCase());

        return layout;
    }


    /**
     * Draws a border over the bar after the normal drawing. The first three flags turn on only for
     * the sides whose margin is non-zero, and the fourth flag is true only in FIXED mode.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED) {
            // The cast requires the parent to give this view LinearLayout.LayoutParams.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();

            ViewTools.drawingWithBorder(lp.leftMargin != 0, lp.rightMargin != 0, lp.topMargin != 0, true, canvas, Resources.NumberResources.SLIDING_TAB_LAYOUT_BORDER_SIZE, Resources.ColorResources.BORDER_COLOR);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();

            ViewTools.drawingWithBorder(lp.leftMargin != 0, lp.rightMargin != 0, lp.topMargin != 0, false, canvas, Resources.NumberResources.SLIDING_TAB_LAYOUT_BORDER_SIZE, Resources.ColorResources.BORDER_COLOR);
        }
    }

    /**
     * Creates one tab per adapter page and adds it to the strip in page order, so a child's index
     * equals its page index. The click listeners depend on that.
     */
    private void populateTabStrip() {

        // The adapter must be non-null, because getCount is called on it right away.
        PagerAdapter adapter = mViewPager.getAdapter();

        // One listener instance is shared by all tabs. It finds the clicked tab by comparing the
        // view with each strip child.
        final TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;

            // Only a SlidePagerAdapter supplies per-page types. Any other adapter gets plain TITLE
            // tabs.
            SlidePagerFragment.PageElementType pageElementType = SlidePagerFragment.PageElementType.TITLE;
            if (adapter instanceof SlidePagerFragment.SlidePagerAdapter) {
                pageElementType = ((SlidePagerFragment.SlidePagerAdapter) adapter).getPageElementType(i);
            }

            // A custom layout overrides the page type, and its title is set without the padding or
            // formatting of the built-in tabs.
            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip,
                        false);
                TextView tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
                tabTitleView.setText(adapter.getPageTitle(i));

                mTabStrip.addView(tabView);

                tabView.setOnClickListener(tabClickListener);

            } else {

                // A Java switch jumps to the matching case whatever the textual order, so TITLE
                // and any other unlisted type take the default branch. PICTO, PICTO_BADGE, MONTH
                // and DATE use their own cases.
                switch (pageElementType) {
                    case DATE:
                        tabView = createDateTabView(getContext(), adapter.getPageTitle(i).toString());

                        mTabStrip.addView(tabView);

                        tabView.setOnClickListener(tabClickListener);
                        break;
                    default:
                        tabView = createDefaultTabView(getContext());

                        // A null title leaves the tab text empty instead of calling toString on
                        // it.
                        if (adapter.getPageTitle(i) != null) {
                            String title = adapter.getPageTitle(i).toString();
                            // In SCROLL mode the title gets two leading spaces and one trailing
                            // space.
                            if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.SCROLL)
                                title = "  " + adapter.getPageTitle(i).toString() + " ";
                            ((TextView) tabView).setText(title);
                        }

                        mTabStrip.addView(tabView);

                        tabView.setOnClickListener(tabClickListener);
                        break;
                    case PICTO:
                        tabView = createDefaultTabView(getContext());

                        // Loads the configured pictogram font from assets for each PICTO tab. The
                        // page title is the glyph text.
                        Typeface typefont = Typeface.createFromAsset(getContext().getAssets(), GalrolixApp.getInstance().getConfiguration().getDefaultPictoFont());

                        ((TextView) tabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_PICTO_SIZE_SP);
                        ((TextView) tabView).setTypeface(typefont);
                        ((TextView) tabView).setText(adapter.getPageTitle(i).toString());

                        mTabStrip.addView(tabView);

                        tabView.setOnClickListener(tabClickListener);
                        break;
                    // No TabClickListener is attached, because createBadgeView already set its own
                    // click handler.
                    case PICTO_BADGE:

                        // Reuses the typefont variable declared in the PICTO case, since every
                        // case shares one switch scope.
                        typefont = Typeface.createFromAsset(getContext().getAssets(), GalrolixApp.getInstance().getConfiguration().getDefaultPictoFont());

                        tabView = createBadgeView(getContext(), typefont, adapter.getPageTitle(i).toString(), adapter.getCount());

                        mTabStrip.addView(tabView);

                        break;
                    case MONTH:
                        tabView = createDefaultTabView(getContext());


                        // The title is parsed as a date, and the tab shows the full month name in
                        // the default locale, uppercased.
                        if (adapter.getPageTitle(i) != null) {
                            String title = adapter.getPageTitle(i).toString();
                            if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.SCROLL)
                                title = "  " + adapter.getPageTitle(i).toString() + " ";

                            Date dateObj = DateModel.removeGmt(DateModel.getDate(title, "dd/MM/yyyy"));

                            SimpleTimeZone stz = new SimpleTimeZone(0, "Out Timezone");

                            SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
                            sdf.setTimeZone(stz);

                            String month = sdf.format(dateObj).toUpperCase();
                            ((TextView) tabView).setText(month);
                        }

                        mTabStrip.addView(tabView);

                        tabView.setOnClickListener(tabClickListener);
                        break;
                }


                // Converted from dp to pixels. 80dp at density 2 becomes a 160px minimum width.
                if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.SCROLL) {
                    if (minScrollTabWidth != null)
                        tabView.setMinimumWidth((int) Util.convertDpToPixel(minScrollTabWidth));
                }


            }

        } // for i

        // In FIXED mode the strip joins this layout only after its tabs exist. The getParent check
        // stops a second setViewPager call from adding it twice.
        if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED && mTabStrip.getParent() == null) {
            addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }


    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Scrolls to the pager's current page with no partial offset once the view is in a window.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls the bar so the given tab, shifted by positionOffset pixels, sits near the left edge.
     * Indexes outside the strip are ignored.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // For example, tab left 300px, offset 60px and mTitleOffset 48px gives 312.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // The first tab at rest scrolls to its exact left edge, 0. Every other position keeps
            // the title offset gap to its left.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= mTitleOffset;
            }

            // Other modes have no scroll view, so the computed position is discarded.
            if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.SCROLL) {
                scrollView.scrollTo(targetScrollX, 0);
            }
        }
    }

    public void setMinScrollTabWidth(int minScrollTabWidth) {
        this.minScrollTabWidth = minScrollTabWidth;
    }


    /**
     * Jumps without animation. The pager then reports through InternalViewPagerListener, which
     * updates the tabs.
     */
    public void selectItem(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Keeps the strip in step with the pager and passes every event on to the caller's listener
     * afterwards.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state seen. onPageSelected uses it to tell a jump at rest from a drag or
         * settle.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            // Pages without a matching tab are ignored, and so is their forwarding to the caller's
            // listener.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // Passes the fraction toward the next page so the strip can place the indicator
            // between tabs.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            // Selected state drives both each tab's ColorStateList text and its StateListDrawable
            // background. Only the tab at position is selected, even mid-swipe.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }

            View selectedTitle = mTabStrip.getChildAt(position);
            // Turns the swipe fraction into pixels. An offset of 0.5 on a 200px tab gives 100px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;

            scrollToTab(position, extraOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }


        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already moves the strip. Only a change
            // that happens at rest is applied here, with no offset.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }


        }

    }

    /**
     * Clicking a different tab switches pages. Clicking the current tab first scrolls its
     * SlidePageView to the top. If that page does not work for guests and the user is a guest, the
     * click is dropped and the page is not set.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            Log.d(TAG, "Clic on tab");

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    // Reached only when the clicked tab is already the current page.
                    if (mViewPager.getCurrentItem() == i) {
                        if (mViewPager.getAdapter() instanceof SlidePagerFragment.SlidePagerAdapter) {
                            if (((SlidePagerFragment.SlidePagerAdapter) mViewPager.getAdapter()).getPageElement(i).getPageView() instanceof SlidePageView) {

                                if (!((SlidePagerFragment.SlidePagerAdapter) mViewPager.getAdapter()).getPageElement(i).getPageView().isWorkOnGuest() &&
                                        LoginModel.getInstance().isGuest())
                                    return;
                                ((SlidePagerFragment.SlidePagerAdapter) mViewPager.getAdapter()).getPageElement(i).getPageView().scrollToTop();
                            }

                        }

                    }
                    // Runs for any click that was not dropped above. It animates to the tab's
                    // page, and the listener then updates the strip.
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Exposes the strip itself. It is null before init.
     */
    public SlidingTabStrip getmTabStrip() {
        return mTabStrip;
    }
}
