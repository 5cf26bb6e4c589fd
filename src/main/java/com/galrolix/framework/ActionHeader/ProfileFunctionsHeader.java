/*
 * Shows the functions of a profile in a grid and runs one as a background task when its cell is
 * tapped. The constructor inflates the layout given by getLayoutId(). bind() must supply the
 * fragment before bindProperties(), which uses it for the adapter's activity and image model. When
 * the profile has no functions, the header hides itself and zeroes its spacing.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FunctionProfileAdapter;
import com.galrolix.framework.controller.ExecuteFunctionTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.Profile;

import java.util.List;

/**
 * Class for the Profile Header containing GridView with functions
 * 
 */
public class ProfileFunctionsHeader extends RelativeLayout implements IActionHeader {

	private RelativeLayout rlMain;
	private RelativeLayout mainLayout;
	private GridView gvFunctions;

	private BaseFragment<?> fragment;

	/**
	 * Constructor
	 * @param context
	 */
	public ProfileFunctionsHeader(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * @param context
	 */
	public ProfileFunctionsHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getLayoutId() is called from the constructor, so a subclass override selects the layout.
		// That override runs before the subclass's own fields are initialised.
		mInflater.inflate(getLayoutId(), this, true);

		gvFunctions = (GridView) findViewById(R.id.gvFunctions);
		rlMain = (RelativeLayout)findViewById(R.id.rlMain);
		mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
	}

	/**
	 * Get the layout id
	 * @return
	 */
	public int getLayoutId(){
		return R.layout.profile_functions_header;
	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

	/**
	 * Binds the profile functions in the grid.
	 * @param profile
	 */
	public void bindProperties(final Profile profile) {

		// A null profile leaves the grid unchanged.
		if (profile == null) {
			return;
		}

		List<Function> functions = profile.getProfileFunctions();

		// fragment is dereferenced here, so bind() must come first. The functions list may be null
		// or empty when passed to the adapter.
		final FunctionProfileAdapter adapter = new FunctionProfileAdapter(fragment.getBaseActivity(), functions, fragment.getImageModel());

		gvFunctions.setAdapter(adapter);

		gvFunctions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

				// The function is taken from the adapter at the tapped position, so it matches
				// what the grid displays.
				Function function = adapter.getItem(pos);

				// Each tap starts a new task.
				new ExecuteFunctionTask(fragment.getBaseActivity(), function).execute();

			}
		});

		// if there is no function then remove the header
		if ((functions == null || functions.size() == 0) && rlMain != null) {

			this.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlMain.getLayoutParams();
			params.bottomMargin = 0;
			params.topMargin = 0;
			rlMain.setLayoutParams(params);

			mainLayout.setPadding(mainLayout.getPaddingLeft(), mainLayout.getPaddingTop(), mainLayout.getPaddingRight(), 0);

		}
	}

}
