/*
 * Base class for screens that share one frame layout, with the subclass's own layout placed into a
 * ViewStub. onCreateView builds that frame and registers the fragment as the host activity's
 * current fragment. onResume drives the work once the activity is attached: it replays any pending
 * result, then calls launch(), which shows a loading message, runs init() and then either binds
 * right away or runs LoadDataFragmentTask. A successful load binds the content and the action
 * headers, and a failed load shows a no-network view. Boolean flags for view creation, view
 * destruction, attachment and refresh decide which of these steps run.
 */
package com.galrolix.framework.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.NoNetworkView;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.CheckLoginXMPPTask;
import com.galrolix.framework.controller.LoadDataFragmentTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fcm.FCMService;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public abstract class BaseFragment<T> extends Fragment {
	public static final String FORCE_PUBLISH = "force_publish";

	/**
	 * These listeners are static, so every instance shares them, and by default they do nothing.
	 */
	public static View.OnClickListener rightButtonAction = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};
	public static View.OnClickListener rightButtonActionTwo = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};

	/**
	 * The base layout's root; addMapViewFix adds its overlay here.
	 */
	protected ViewGroup viewGroup;
	private FrameLayout flMessage;
	private GalrolixTextView tvMessage;
	private RelativeLayout rlViewMessage;
	protected LinearLayout llHeader;
	protected String title;
	/**
	 * When true, launch shows the loading message before it calls init.
	 */
	protected boolean displayLoading = true;
	/**
	 * Set only when the load task succeeds, so a later launch can bind the cached data without
	 * loading again.
	 */
	protected boolean isLoaded = false;
	protected boolean reloadOnResume = false;
	/**
	 * Set once the view is destroyed, so that a load finishing late does not call bind on a view
	 * that is gone.
	 */
	protected boolean onDestroyView = false;
	/**
	 * True from view creation until the next launch; launch only does work while this is set, so
	 * each created view is set up once.
	 */
	protected boolean onCreateView = false;
	/**
	 * Set in onActivityCreated and cleared in onDetach; onResume, launchBind and launchLoad do
	 * nothing while it is false.
	 */
	protected boolean activityAttach = false;
	/**
	 * Set by refreshFragment so the next launch loads again instead of binding cached data;
	 * cleared in launchBind.
	 */
	protected boolean isRefreshing = false;
	/**
	 * The subclass layout inflated from the stub; it stays null when getLayoutId returns 0, and
	 * getView returns it.
	 */
	protected View fragmentView;
	protected ViewStub viewStubFragment;
	private RelativeLayout rlFragmentView;
	/**
	 * Every header added through addHeader, bound in order after bind.
	 */
	protected List<IActionHeader> lActionHeader = new ArrayList<>();

	private String analyticsViewName = null;


	private static final String PARAMETER_KEY = "Parameter";
	private ImageModel imageModel;
	private T parameter;

	public BaseFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getBaseActivity().setCurrentFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (GalrolixApp.getInstance().getConfiguration().isChatEnabled()) {
            new CheckLoginXMPPTask(getBaseActivity()).executeAsync(null);
        }
		View rootView = inflater.inflate(R.layout.base_fragment, container, false);
		rlFragmentView = (RelativeLayout) rootView.findViewById(R.id.rlFragmentView);
		rlViewMessage = (RelativeLayout) rootView.findViewById(R.id.rlViewMessage);
		flMessage = (FrameLayout) rootView.findViewById(R.id.flMessage);
		tvMessage = (GalrolixTextView) flMessage.findViewById(R.id.tvMessage);
		llHeader = (LinearLayout) rootView.findViewById(R.id.llHeader);
		viewStubFragment = (ViewStub) rootView.findViewById(R.id.viewStubFragment);

		// A layout id of 0 means the subclass has no content layout, so the stub is never
		// inflated.
		if (getLayoutId() != 0) {
			viewStubFragment.setLayoutResource(getLayoutId());
			fragmentView = viewStubFragment.inflate();
		}
		// These flags are reset because refreshFragment and back navigation recreate the view on
		// the same instance.
		onCreateView = true;
		onDestroyView = false;
		final BaseActivity baseActivity = getBaseActivity();
		baseActivity.setCurrentFragment(BaseFragment.this);
		// The back button shows unless the host is a MenuActivity.
		baseActivity.setShowBack(!(baseActivity instanceof MenuActivity));
		baseActivity.setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
		viewGroup = (ViewGroup) rootView;

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activityAttach = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The fragment registers as current even when not attached, before the attachment check
		// returns early.
		getBaseActivity().setCurrentFragment(BaseFragment.this);

		if (!activityAttach) {
			return;
		}

		// The stored result is replayed before launch, and the reload check runs after launch, so
		// any reload flag set by the result is honoured only when canBeReload allows it.
		checkOnResult();
		launch(true);

		if (canBeReload()) {
			if (getBaseActivity().isFragmentMustBeReloaded()) {
				refreshFragment();
				getBaseActivity().setFragmentMustBeReloaded(false);
			}
		}
		FCMService.notifyNotificationReaded(getBaseActivity(), getBaseActivity().getIntent());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing only closes the cache; the model is kept so getImageModel can reuse it after a
		// resume.
		if (imageModel != null) {
			imageModel.closeCache();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the activity's reload request so that it does not carry over into a later resume.
		getBaseActivity().setFragmentMustBeReloaded(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		onDestroyView = true;
		if (imageModel != null) {
			// The model is dropped here, so getImageModel builds a new one for the next view.
			imageModel.closeCache();
			imageModel = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageModel != null) {
			imageModel.closeCache();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activityAttach = false;
	}

	public boolean getActivityAttach() {
		return activityAttach;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public boolean isDisplayLoading() {
		return displayLoading;
	}

	public void setDisplayLoading(boolean displayLoading) {
		this.displayLoading = displayLoading;
	}

	public boolean isReloadOnResume() {
		return reloadOnResume;
	}

	public void setReloadOnResume(boolean reloadOnResume) {
		this.reloadOnResume = reloadOnResume;
	}

	public ImageModel getImageModel() {
		if (imageModel == null) {
			imageModel = new ImageModel(getActivity());
		}
		return imageModel;
	}

	/**
	 * Wraps the value in a fresh argument Bundle under one key. A null value leaves the Bundle
	 * empty, so getParameter returns null. An Integer is stored with putLong and reads back as a
	 * Long. Any type other than String, Long, Integer or Bundle throws a RuntimeException.
	 */
	public void setParameterFromObject(Object parameter) {
		Bundle bundle = new Bundle();

		if (parameter != null) {
			if (parameter instanceof String) {
				bundle.putString(PARAMETER_KEY, (String) parameter);
			} else if (parameter instanceof Long) {
				bundle.putLong(PARAMETER_KEY, (Long) parameter);
			} else if (parameter instanceof Integer) {
				bundle.putLong(PARAMETER_KEY, (Integer) parameter);
			} else if (parameter instanceof Bundle) {
				bundle.putBundle(PARAMETER_KEY, (Bundle) parameter);
			} else {
				throw new RuntimeException("Wrong parameter type");
			}
		}
		setArguments(bundle);
	}

	public void setParameter(T parameter) {
		setParameterFromObject(parameter);
	}

	@SuppressWarnings("unchecked")
	public T getParameter() {
		// Read from the arguments once and then cached; the cast is unchecked, so a type mismatch
		// shows up only where the caller uses the value.
		if (parameter == null && getArguments() != null) {
			parameter = (T) getArguments().get(PARAMETER_KEY);
		}
		return parameter;
	}

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	@Override
	public View getView() {
		return fragmentView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Replays a result that the activity stored while this fragment was not showing, passes it
	 * through onActivityResult, marks the fragment for reload and then tells the activity the
	 * result has been used.
	 */
	private void checkOnResult() {
		if (getBaseActivity() != null && getBaseActivity().getFragmentResult() != null) {
			getBaseActivity().setFragmentMustBeReloaded(true);
			BaseActivity.FragmentResult fragmentResult = getBaseActivity().getFragmentResult();
			onActivityResult(fragmentResult.requestCode, fragmentResult.resultCode, fragmentResult.data);
			if (fragmentResult.requestCode == BaseActivity.IMAGE_VIEWER
					&& fragmentResult.resultCode == PhotosViewerActivity.RESULT_MODIFIED) {
				getBaseActivity().setFragmentMustBeReloaded(true);
			}
			getBaseActivity().fragmentResultUse();
		}
	}

	/**
	 * Runs after data is ready: it hides the loading message and binds the content and headers
	 * unless the view was destroyed. It then clears the refresh flag and sends an analytics view
	 * event, except in SlidePagerFragment.
	 */
	private void launchBind() {
		if (!activityAttach) {
			return;
		}

		if (getBaseActivity() != null) {
			hideMessage();
			if (!onDestroyView) {
				bind();
				bindActionHeader();
			}
		}

		isRefreshing = false;
		if (!(this instanceof SlidePagerFragment)) {
			GoogleAnalyticsModel.getInstance().sendAnalyticsView(getActivity(), analyticsViewName);
		}


	}

	public void bindActionHeader() {
		for (IActionHeader actionHeader : lActionHeader) {
			actionHeader.bind(this);
		}
	}

	private void launchLoad(boolean newTask) {
		if (!activityAttach) {
			return;
		}

		// newTask is passed straight to the task. On success the fragment is marked loaded and
		// bound; on error the content is replaced by the no-network view.
		new LoadDataFragmentTask(this, newTask, getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Void result) {
				isLoaded = true;
				launchBind();
			}

			@Override
			public void onError(Exception e) {
				if (getBaseActivity() != null) {
					// The empty message first hides the content stub, and then the no-network view
					// takes the place of the whole fragment area.
					showMessage("");
					displayNoNetworkViewMessage();
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Called on every launch, before load or bind.
	 */
	public abstract void init();

	protected abstract int getLayoutId();

	/**
	 * May throw; a failure goes to the task's onError.
	 */
	public abstract void load() throws Exception;

	public abstract void bind();

	/**
	 * Returns false by default, so onResume ignores the activity's reload request unless a
	 * subclass overrides this.
	 */
	public boolean canBeReload() {
		return false;
	}

	public void displayNoNetworkViewMessage() {
		NoNetworkView viewNoNetwork = new NoNetworkView(this);
		showViewMessage(viewNoNetwork);
	}

	/**
	 * Runs only while onCreateView is set. For example, on the first resume isLoaded is false, so
	 * the data loads. After refreshFragment, isRefreshing is true, so it loads again. When the
	 * view is recreated after back navigation with data loaded, it only binds. Setting
	 * reloadOnResume forces a load every time.
	 */
	protected void launch(boolean newTask) {
		if (onCreateView) {
			if (displayLoading) {
				showLoading();
			}
			init();

			if (!isReloadOnResume() && isLoaded && !isRefreshing) {
				launchBind();
			} else {
				launchLoad(newTask);
			}
			onCreateView = false;
		} else {
			isReloadOnResume();
		}
	}

	public void refreshData() {
	}

	public void refreshItem(Long articleId) {
	}

	/**
	 * Detaching and attaching rebuilds the view, so onCreateView sets its flag again and the
	 * following onResume reloads because isRefreshing is set.
	 */
	public void refreshFragment() {
		if (getBaseActivity() != null) {
			isRefreshing = true;
			getBaseActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
		}
	}

	/**
	 * Header views must implement IActionHeader so they can be bound after each bind; any other
	 * view raises a RuntimeException.
	 */
	protected void addHeader(View header) throws Exception {
		llHeader.addView(header);
		if (!(header instanceof IActionHeader)) {
			throw new RuntimeException("View must implement IActionHeader");
		}
		lActionHeader.add((IActionHeader) header);
	}

	/**
	 * Builds the header class configured for this type through its Context constructor. It returns
	 * null when no class is configured or when building it fails, in which case the exception is
	 * printed.
	 */
	protected View addHeader(ActionHeaderView.Type type) {
		Class<? extends View> classHeader = GalrolixApp.getInstance().getConfiguration().getActionHeaderView().getActionHeader(type);
		if (classHeader != null) {
			try {
				Constructor<? extends View> constructor = classHeader.getDeclaredConstructor(Context.class);
				View view = constructor.newInstance(getBaseActivity());
				addHeader(view);
				return view;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Builds every header class configured for the type. A class that fails to build is skipped,
	 * so the list holds only the headers that were added, and it is empty when none are
	 * configured.
	 */
	protected List<View> addHeaders(ActionHeaderView.Type type) {
		List<View> lViews = new ArrayList<View>();
		List<Class<? extends View>> l = GalrolixApp.getInstance().getConfiguration().getActionHeaderView().getActionHeaders(type);
		if (l != null && !l.isEmpty()) {
			for (Class<? extends View> classHeader : l) {
				try {
					Constructor<? extends View> constructor = classHeader.getDeclaredConstructor(Context.class);
					View view = constructor.newInstance(getBaseActivity());
					addHeader(view);
					lViews.add(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return lViews;
	}

	protected void addHeaderGifResource(int gifResource) {
	}

	public List<IActionHeader> getActionHeaders() {
		return lActionHeader;
	}

	/**
	 * The change is posted to the UI thread, so the caller need not be on it; the message frame
	 * replaces the content stub.
	 */
	public void showMessage(final String message) {
		getBaseActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				flMessage.setVisibility(View.VISIBLE);
				viewStubFragment.setVisibility(View.GONE);
				tvMessage.setText(message);
			}
		});
	}

	public void showDialog(String message) {

		Util.createAlertDialog(getBaseActivity(), message).show();
	}

	public void hideMessage() {
		getBaseActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				flMessage.setVisibility(View.GONE);
				viewStubFragment.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * If the view already has a parent, all of that parent's children are removed. The view then
	 * replaces whatever the message area held, and the whole fragment area is hidden.
	 */
	public void showViewMessage(final View view) {
		getBaseActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rlFragmentView.setVisibility(View.GONE);
				rlViewMessage.setVisibility(View.VISIBLE);
				ViewGroup vg = (ViewGroup) view.getParent();
				if (vg != null) {
					vg.removeAllViews();
				}
				rlViewMessage.removeAllViews();
				rlViewMessage.addView(view);
			}
		});
	}

	/**
	 * Inflated with no parent, so the layout's root parameters are not applied until
	 * showViewMessage adds it.
	 */
	public void showViewMessage(final int layoutId) {
		View v = LayoutInflater.from(getBaseActivity()).inflate(layoutId, null);
		showViewMessage(v);
	}

	public void hideViewMessage() {
		getBaseActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rlFragmentView.setVisibility(View.VISIBLE);
				rlViewMessage.setVisibility(View.GONE);
			}
		});
	}

	public String getAnalyticsViewName() {
		return analyticsViewName;
	}

	/**
	 * Replaces the name unconditionally, whereas setAnalyticsViewName keeps the first value:
	 * calling set("A") and then set("B") leaves "A".
	 */
	public void setAnalyticsViewNameOverride(final String value) {
		this.analyticsViewName = value;
	}

	public void setAnalyticsViewName(final String value) {
		if (this.analyticsViewName == null) {
			this.analyticsViewName = value;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void showLoading() {
		showMessage(Resources.StringResources.LOADING_PROGRESS);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Lays a transparent, full-size FrameLayout over the base root.
	 */
	public void addMapViewFix() {
		View view = new FrameLayout(getActivity());
		view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
}
