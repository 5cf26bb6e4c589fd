/*
 * The base for one quick-access button: a layout with an icon, a score and a title, inflated as
 * either the plain or the rounded variant. Subclasses supply the title, the visibility rule, the
 * analytics event and the click action. bind stores the profile and the bar, then either shows the
 * item and sets its title and click handler, or hides it. The colour setters build state lists so
 * the background and the content change while the item is pressed.
 */
package com.galrolix.framework.component.quickaccess;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.layout.SquareLinearLayout;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.vo.Profile;

import java.util.Locale;

public abstract class QuickItemAccess extends LinearLayout{
	
	/**
	 * Set by bind and null before the first bind; the subclasses' isVisible and onClickAction read
	 * it.
	 */
	protected Profile profile;
	protected QuickAccessBar quickAccessBar;
	protected int backgroundColor, backgroundHighlightedColor, contentColor, contentHighlightedColor;
	/**
	 * Fixed at construction, because it selects which layout is inflated.
	 */
	private boolean isRounded = false;
	
	private LinearLayout ll_main;
	private SquareLinearLayout ll_second_main;
	private ImagePictoView ipv_icon;
	private TextView tv_score;
	private TextView tv_title;
	private boolean hasUpperCaseTitle = true;

	public QuickItemAccess(Context context, boolean isRounded) {
		this(context, null, isRounded);
	}
	
	public QuickItemAccess(Context context){
		this(context, false);
	}
	
	public QuickItemAccess(Context context, AttributeSet attrs, boolean isRounded){
		super(context, attrs);
		// This must be set before inflating, because getLayoutId reads it to choose the layout.
		this.isRounded = isRounded;
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		init();
	}

	/** Retourne l'id de la vue. */
	private int getLayoutId() {
		return !isRounded ? R.layout.quick_item_access : R.layout.quick_item_access_rounded;
	}

	private void init() {
		ll_main = (LinearLayout)findViewById(R.id.ll_main_quick_item_access);
		ll_second_main = (SquareLinearLayout)findViewById(R.id.sll_second_main_quick_item_access);
		ipv_icon = (ImagePictoView)findViewById(R.id.ipv_icon);
		tv_score = (TextView)findViewById(R.id.tv_score);
		tv_title = (TextView)findViewById(R.id.tv_title);
	}
	
	protected abstract String getTitle();
	protected abstract GoogleAnalyticsModel.Event getGAIEvent();
	private GoogleAnalyticsModel.Category getGAIContentClick() { return GoogleAnalyticsModel.Category.PageClick; }
	protected GoogleAnalyticsModel.SocialAction getGAISocialAction() { return GoogleAnalyticsModel.SocialAction.None; }
	protected abstract boolean isVisible();
	
	/** Actions à déclencher au clic de l'item. */
	protected abstract void onClickAction();

	/** Méthode permettant de lier un QuickItemAccess à un profil donné. */
	public void bind(Profile profile, QuickAccessBar quickAccessBar){
		this.profile = profile;
		this.quickAccessBar = quickAccessBar;
		// The profile is stored first so that isVisible judges the new profile.
		if(isVisible()) {
			setVisibility(VISIBLE);
			
			String title = getTitle();
			// A null title leaves the previous text in place.
			if(title != null) {
				if (hasUpperCaseTitle){
					// Uppercasing uses the device's default locale, so the result can differ from
					// one locale to another.
					title = title.toUpperCase(Locale.getDefault());
				}
				tv_title.setText(title);
			}
			
			// This replaces any listener from an earlier bind, so rebinding does not stack click
			// handlers.
			ll_main.setOnClickListener(new OnClickListener() {
				
				/** {@inheritDoc} */
				@Override
				public void onClick(View v) {
					GoogleAnalyticsModel.Event gaiEvent = getGAIEvent();
					// Analytics are sent only when the subclass supplies an event, and the click
					// action runs either way. The context is cast to Activity, so an item that
					// supplies an event must be built with an Activity context.
					if (gaiEvent != null){
						GoogleAnalyticsModel.getInstance().sendAnalyticsEvent((Activity)getContext(), QuickItemAccess.this.profile,
								getGAIContentClick(), gaiEvent, getGAISocialAction());
					}
					onClickAction();
				}
			});
		} else {
			// A GONE item takes no space and no share of the row's weight.
			setVisibility(GONE);
		}
	}

	/***********************************************************************************/

	public boolean isRounded() {
		return isRounded;
	}

	public void setBackgroundColors(Integer bg, Integer bgh){
		// A null bg leaves everything unchanged even when bgh is given; a null bgh makes the
		// pressed state look the same as the normal one.
		if(bg == null) return;
		backgroundColor = bg;
		backgroundHighlightedColor = bgh == null ? backgroundColor : bgh;
		StateListDrawable background = generateBackgroundStates();
		// Rounded items draw the oval on the square inner layout and make the outer layout
		// transparent, so only the circle shows.
		if(isRounded) {
			ll_main.setBackgroundColor(Color.TRANSPARENT);
			ll_second_main.setBackground(background);
		} else {
			ll_main.setBackground(background);
		}
	}
	
	protected StateListDrawable generateBackgroundStates(){
		StateListDrawable background = new StateListDrawable();
		if(!isRounded) {
		    // Pressed is listed first so it takes priority over the not-selected entry, because a
		    // state list uses the first entry that matches.
		    background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(backgroundHighlightedColor));
		    background.addState(new int[] {-android.R.attr.state_selected}, new ColorDrawable(backgroundColor));
		} else {
			// Both drawables share one OvalShape but each has its own paint colour.
			OvalShape os = new OvalShape();
			ShapeDrawable drawable1 = new ShapeDrawable(os);
			drawable1.getPaint().setColor(backgroundHighlightedColor);
			ShapeDrawable drawable2 = new ShapeDrawable(os);
			drawable2.getPaint().setColor(backgroundColor);
			background.addState(new int[] {android.R.attr.state_pressed}, drawable1);
			background.addState(new int[] {-android.R.attr.state_selected}, drawable2);
		}
		return background;
	}

	public void setContentColors(Integer c, Integer ch){
		// The same null rules apply as in setBackgroundColors; one state list is shared by the
		// icon, the score and the title.
		if(c == null) return;
		contentColor = c;
		contentHighlightedColor = ch == null? contentColor : ch;
		ColorStateList contentColorStateList = generateContentColorStateList();
		ipv_icon.setPictoTextColor(contentColorStateList);
		tv_score.setTextColor(contentColorStateList);
		tv_title.setTextColor(contentColorStateList);
	}
	
	protected ColorStateList generateContentColorStateList(){
		// The order matches the colours below: pressed maps to the highlighted colour and
		// not-selected maps to the normal colour.
		int[][] states= new int[][] {
			    new int[] { android.R.attr.state_pressed},
			    new int[] {-android.R.attr.state_selected}
			};
		int[] colors = new int[] {
			    contentHighlightedColor,
			    contentColor
			};
		return new ColorStateList(states, colors);
	}

	public void setHeight(int h){
		// ll_main must already have layout params from inflation.
		ll_main.getLayoutParams().height = h;
	}
	
	public void setWidth(int w){
		ll_main.getLayoutParams().width = w;
	}

	public LinearLayout getLl_main() {
		return ll_main;
	}

	public SquareLinearLayout getLl_second_main() {
		return ll_second_main;
	}

	public ImagePictoView getIpv_icon() {
		return ipv_icon;
	}

	public TextView getTv_score() {
		return tv_score;
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public boolean isHasUpperCaseTitle() {
		return hasUpperCaseTitle;
	}

	public void setHasUpperCaseTitle(boolean hasUpperCaseTitle) {
		this.hasUpperCaseTitle = hasUpperCaseTitle;
	}
	
}
