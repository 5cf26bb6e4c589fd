/*
 * Shows the passes of one pass type as a slide page, in one of three layouts: an empty-state
 * panel, a detail view of a single pass with a QR code, or a list for two or more passes. load()
 * fills passROs in one of three ways: from one pass picked by provider and id, from the shared
 * PassManager store, or, for signed-in users, from background tasks started for each matching
 * provider. The task listeners set isLoading and exc and call bind() again, and the empty-state
 * panel reads those two fields. getPass and displayAddTicketDialog fetch one pass by an
 * identifier, add it to the store and refresh the page.
 */
package com.galrolix.framework.component;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.component.scanner.ScannerFragment;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.pass.PassTypeConfiguration;
import com.galrolix.framework.configuration.pass.ProviderConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetPassListTask;
import com.galrolix.framework.controller.GetPassTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.fragment.TicketsFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.galrolix.framework.model.vo.PassManager;
import com.galrolix.framework.service.ro.PassRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.ViewTools;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

public class TicketsListView extends SlidePageView
{
	/**
	 * Passes currently shown, or null until load() or a task listener assigns it; bind() treats
	 * null the same as an empty list.
	 */
	private List<PassRO> passROs;
	private String passType;
	/**
	 * Last list task started. It is kept so the retry link can run it again with
	 * currentTaskListener; when several providers match, only the last task is kept here.
	 */
	private BaseTask<List<PassRO>> currentTask;
	/**
	 * Last single-pass task started, kept for the retry link in the same way as currentTask.
	 */
	private BaseTask<PassRO> currentTaskPass;
	private Task.ITaskListener<List<PassRO>> currentTaskListener;
	private Task.ITaskListener<PassRO> currentTaskListenerPass;
	/**
	 * Set by the task listeners and read by bindNoTicketsView to choose between loading text, an
	 * error with retry, or the default action.
	 */
	private boolean isLoading;
	/**
	 * Last task failure; cleared on start, cancel and success, so an error only shows until the
	 * next task event.
	 */
	private Exception exc;
	protected ListView listviewPasses;
	private PassTypeConfiguration passTypeConfiguration;
	private PassAdapter passAdapter;
	/**
	 * When this is non-empty, load() first tries to show only this pass from the store before
	 * falling back to the pass-type list.
	 */
	private String passId;
	private String passProvider;
	private View viewNoPass;
	private ScrollView scrollviewPass;

	/**
	 * Passes no pass id, so load() skips the single-pass lookup and goes straight to the store or
	 * to the fetch tasks.
	 */
	public TicketsListView(SlidePagerFragment fragment, String passType)
	{
		this(fragment, passType, null, null);
	}

	public TicketsListView(SlidePagerFragment fragment, String passType, String passId, String passProvider)
	{
		super(fragment);
		this.passType = passType;
		this.passId = passId;
		this.passProvider = passProvider;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.tickets_listview;
	}

	@Override
	public void init()
	{
		// Runs once: later calls return early because the list view has already been looked up.
		if (listviewPasses != null)
			return;
		viewNoPass = getView().findViewById(R.id.view_no_pass);
		listviewPasses = (ListView) getView().findViewById(R.id.listview_passes);
		scrollviewPass = (ScrollView) getView().findViewById(R.id.scrollview_pass);
	}

	@Override
	public void load() throws Exception
	{
		// The bind methods read texts, images and click listeners from this configuration, so
		// load() must run before bind().
		passTypeConfiguration =
			GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getPassTypeConfigurations()
				.get(passType);

		// Récupération des données :
		if (!TextUtils.isEmpty(passId))
		{
			PassRO passRO = PassManager.getInstance().getPass(passProvider, passId);
			// A found pass gives a one-element list, so bind() shows the single-pass detail; if it
			// is not found, the code falls through to the pass-type lookup below.
			if (passRO != null)
			{
				passROs = new ArrayList<PassRO>();
				passROs.add(passRO);
			}
		}
		if (passROs == null || passROs.isEmpty())
		{
			// Only signed-in users in list mode fetch from the network; guests and other modes
			// take the last branch and use only the stored passes.
			if (GalrolixApp.getInstance().getConfiguration().getPassConfiguration()
				.getPassTypeConfigurations().get(passType).getTicketTaskMode() == PassTypeConfiguration.GetTicketTaskMode.GET_TICKET_LIST&& !LoginModel.getInstance().isGuest())
			{
				// Stored passes are assigned before any task starts, so a bind() triggered by
				// onStart can already show cached passes.
				passROs = PassManager.getInstance().getPassesList(passType);
				currentTaskListener = new Task.ITaskListener<List<PassRO>>()
				{

					@Override
					public void onStart()
					{
						isLoading = true;
						exc = null;
						bind();

					}

					@Override
					public void onCancel()
					{
						isLoading = false;
						exc = null;
						bind();

					}

					@Override
					public void onSuccess(List<PassRO> result)
					{
						isLoading = false;
						exc = null;
						if (result != null)
						{
							// Each returned pass is merged into the store and the list is read
							// back for this type, so passes from other providers stay; a null
							// result keeps the previous list.
							for (PassRO passRO : result)
							{
								PassManager.getInstance().addPass(passRO);
							}
							passROs = PassManager.getInstance().getPassesList(passType);
						}
						bind();

					}

					@Override
					public void onError(Exception e)
					{
						isLoading = false;
						exc = e;
						bind();

					}
				};
				for (ProviderConfiguration providerConfiguration : GalrolixApp.getInstance().getConfiguration()
					.getPassConfiguration().getProviderConfigurations().values())
				{

					// Provider types are matched to the pass type ignoring case, and one task
					// starts for each match, all sharing one listener. For example, two matching
					// providers give two tasks, and each start or finish rebinds the page.
					if (passType.equalsIgnoreCase(providerConfiguration.getType()))
					{
						// On doit charger pour ce partenaire :
						currentTask = new GetPassListTask(providerConfiguration.getName(), getActivity());
						// The task does not show errors itself; onError stores the exception and
						// the empty-state panel displays its message with a retry link.
						currentTask.setErrorVisible(false);
						currentTask.executeAsync(currentTaskListener);

					}
				}
			} else if (GalrolixApp.getInstance().getConfiguration().getPassConfiguration()
				.getPassTypeConfigurations().get(passType).getTicketTaskMode() == PassTypeConfiguration.GetTicketTaskMode.GET_TICKET_FROM_NICKNAME&& !LoginModel.getInstance().isGuest())
			{
				// Nickname mode: for each matching provider, one pass is fetched using the
				// signed-in account's nickname as its identifier, starting from the stored passes.
				passROs = PassManager.getInstance().getPassesList(passType);
				currentTaskListenerPass = new Task.ITaskListener<PassRO>()
				{

					@Override
					public void onStart()
					{
						isLoading = true;
						exc = null;
						bind();

					}

					@Override
					public void onCancel()
					{
						isLoading = false;
						exc = null;
						bind();

					}

					@Override
					public void onSuccess(PassRO result)
					{
						isLoading = false;
						exc = null;
						if (result != null)
						{

							// The fetched pass joins the store and the list is rebuilt from it,
							// keeping any passes already stored for this type.
							PassManager.getInstance().addPass(result);
							passROs = PassManager.getInstance().getPassesList(passType);
						}
						bind();

					}

					@Override
					public void onError(Exception e)
					{
						isLoading = false;
						exc = e;
						bind();

					}
				};
				for (ProviderConfiguration providerConfiguration : GalrolixApp.getInstance().getConfiguration()
					.getPassConfiguration().getProviderConfigurations().values())
				{

					if (passType.equalsIgnoreCase(providerConfiguration.getType()))
					{
						// On doit charger pour ce partenaire :

							currentTaskPass =
								new GetPassTask(LoginModel.getInstance().getMyAccount().getNickname(), providerConfiguration.getName(), getActivity());

						// As in list mode, failures reach the panel through exc rather than being
						// shown by the task.
						currentTaskPass.setErrorVisible(false);
						currentTaskPass.executeAsync(currentTaskListenerPass);

					}
				}
			} else
				passROs = PassManager.getInstance().getPassesList(passType);
		}
	}

	/**
	 * Chooses the layout from the list size: null or empty shows the empty panel, one pass shows
	 * the detail view, and two or more show the list. It is called again from every task event.
	 */
	@Override
	public void bind()
	{
		// ui
		if (passROs != null && !passROs.isEmpty())
		{
			if (passROs.size() == 1)
				bindOnlyOneTicketView();
			else
				bindAtLeastTwoTickets();
		} else
		{
			bindNoTicketsView();
		}
		fragment.hidePageMessage(this);
	}

	/**
	 * The secondary text and its action are chosen in priority order: guest prompt, then loading
	 * text, then the last error with retry, then the default scan action.
	 */
	private void bindNoTicketsView()
	{
		viewNoPass.setVisibility(View.VISIBLE);
		scrollviewPass.setVisibility(View.GONE);
		listviewPasses.setVisibility(View.GONE);

		GalrolixTextView textviewNoTicket = (GalrolixTextView) getView().findViewById(R.id.textview_no_ticket);
		textviewNoTicket.setText(passTypeConfiguration.getTitleNoContent());

		Button button = (Button) getView().findViewById(R.id.button_ticketing);
		// The ticketing button is only shown when both its title and its click listener are
		// configured.
		if (passTypeConfiguration.getTitleBtNoContent() != null&& passTypeConfiguration.getOnClickListener() != null)
		{
			button.setText(passTypeConfiguration.getTitleBtNoContent());
			button.setOnClickListener(passTypeConfiguration.getOnClickListener());
			button.setVisibility(View.VISIBLE);
		}
		else
			button.setVisibility(View.GONE);

		ImageView imageviewNoTicket = (ImageView) getView().findViewById(R.id.imageview_no_ticket);
		imageviewNoTicket.setImageDrawable(passTypeConfiguration.getImageNoContent());

		GalrolixTextView textviewGetTicketAction =
			(GalrolixTextView) getView().findViewById(R.id.textview_get_ticket_textAction);
		GalrolixTextView textviewGetTicket = (GalrolixTextView) getView().findViewById(R.id.textview_get_ticket);
		// The guest prompt takes precedence, and its underlined action runs the configured guest
		// handler.
		if(passTypeConfiguration.getTextGuest() != null && LoginModel.getInstance().isGuest())
		{
			textviewGetTicket.setText(passTypeConfiguration.getTextGuest());
			SpannableString spanString = new SpannableString(passTypeConfiguration.getTextConnect());
			spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
			textviewGetTicketAction.setText(spanString);
			textviewGetTicketAction.setOnClickListener(passTypeConfiguration.getGuestAction());

		}
		else if (isLoading)
		{
			// While loading, the action text is cleared but the earlier click listener on it is
			// left in place.
			if (passROs == null || passROs.isEmpty())
			{
				textviewGetTicket.setText(passTypeConfiguration.getTextLoading());
				textviewGetTicketAction.setText(null);
			}
		} else if (exc != null)
		{
			// The error message becomes the panel text, and the underlined retry link reruns
			// whichever stored tasks exist, each with its own listener.
			textviewGetTicket.setText(exc.getMessage());
			SpannableString spanString = new SpannableString(Resources.StringResources.RETRY);
			spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
			textviewGetTicketAction.setText(spanString);
			textviewGetTicketAction.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (currentTask != null)
						currentTask.executeAsync(currentTaskListener);
					if (currentTaskPass != null)
						currentTaskPass.executeAsync(currentTaskListenerPass);
				}
			});
		} else
		{
			// Default state: the optional action text is underlined, and a tap opens a scanner
			// whose decoded text is fetched as a pass identifier.
			textviewGetTicket.setText(passTypeConfiguration.getSubtitleNoContent());
			if (passTypeConfiguration.getSubTitleNoContentAction() != null)
			{
				SpannableString spanString =
					new SpannableString(passTypeConfiguration.getSubTitleNoContentAction());
				spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
				textviewGetTicketAction.setText(spanString);
			} else
				textviewGetTicketAction.setText(null);
			textviewGetTicketAction.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{

					final ScannerFragment fragment = new ScannerFragment();
					fragment.setResultHandler(new ScannerFragment.IScanHandleResult<Result>()
					{
						public void handleResult(Result rawResult)
						{
							// Il faut récupérer un ticket avec ce nickname :
							String nickname = rawResult.getText().toString();
							// The scanner fragment is passed along so that it can be resumed if
							// the fetch fails or is cancelled.
							getPass(nickname, null, null, fragment);
						}
					});
					getActivity().showFragment(fragment, false, true);
				}
			});
		}
	}

	/**
	 * Fetches one pass by identifier from the first provider listed for this pass type. If no
	 * provider is listed, nothing happens and the user gets no feedback.
	 */
	public void getPass(String identifier, final Dialog dialog, final EditText finalEtidentifier,
		final ScannerFragment finalScannerFragment)
	{

		List<String> providers = PassManager.getInstance().getPassProviderForType(passType);
		if (providers.size() > 0)
		{

			GetPassTask getPassTask = new GetPassTask(identifier, providers.get(0), getActivity());
			// Unlike the load() tasks, this task shows its own error, loading and progress UI with
			// the configured progress message.
			getPassTask.setErrorVisible(true);
			getPassTask.setLoadingVisible(true);
			getPassTask.setProgressVisible(true);
			getPassTask.setProgressMessage(Resources.StringResources.GETTING_YOUR_TICKET);

			getPassTask.executeAsync(new Task.ITaskListener<PassRO>()
			{
				@Override
				public void onStart()
				{
				}

				@Override
				public void onSuccess(PassRO result)
				{
					if (result != null)
					{
						PassManager.getInstance().addPass(result);
					}
					// On success the current screen is closed through backFinish() before
					// refreshData() is called.
					getActivity().backFinish();
					refreshData();
				}

				@Override
				public void onError(Exception e)
				{
					// The failure is shown as a centred toast; the text field is then refocused or
					// the scanner resumed so another identifier can be tried.
					Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (finalEtidentifier != null)
						finalEtidentifier.requestFocus();
					if (finalScannerFragment != null)
						finalScannerFragment.onResume();
				}

				@Override
				public void onCancel()
				{
					// Cancelling gives the same way back to input as an error, but without a
					// toast.
					if (finalEtidentifier != null)
						finalEtidentifier.requestFocus();
					if (finalScannerFragment != null)
						finalScannerFragment.onResume();
				}
			});
		}
	}

	/**
	 * Fills the detail view from the only pass. Price and description lines are hidden when empty,
	 * so a price of "12" shows as PRICE + " : 12".
	 */
	private void bindOnlyOneTicketView()
	{
		scrollviewPass.setVisibility(View.VISIBLE);
		listviewPasses.setVisibility(View.GONE);
		viewNoPass.setVisibility(View.GONE);
		final PassRO passRO = passROs.get(0);

		fragment.getImageModel().bind((ImagePictoView) getView().findViewById(R.id.imagepictoview_partner),
			passRO.getProviderImageURL(), null);

		GalrolixTextView textviewName = (GalrolixTextView) getView().findViewById(R.id.textview_name);
		textviewName.setText(passRO.getName());

		GalrolixTextView textviewDate = (GalrolixTextView) getView().findViewById(R.id.textview_date);
		textviewDate.setText(passRO.getValidity());

		if (TextUtils.isEmpty(passRO.getPrice()))
		{
			GalrolixTextView textviewPrice = (GalrolixTextView) getView().findViewById(R.id.textview_price);
			textviewPrice.setVisibility(View.GONE);
		} else
		{
			GalrolixTextView textviewPrice = (GalrolixTextView) getView().findViewById(R.id.textview_price);
			textviewPrice.setText(Resources.StringResources.PRICE + " : " + passRO.getPrice());
			textviewPrice.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(passRO.getDescription()))
		{
			GalrolixTextView textviewDescription =
				(GalrolixTextView) getView().findViewById(R.id.textview_description);
			textviewDescription.setVisibility(View.GONE);
		} else
		{
			GalrolixTextView textviewDescription =
				(GalrolixTextView) getView().findViewById(R.id.textview_description);
			textviewDescription.setText(passRO.getDescription());
			textviewDescription.setVisibility(View.VISIBLE);
		}

		GalrolixTextView textviewCode = (GalrolixTextView) getView().findViewById(R.id.textview_code);
		textviewCode.setText(passRO.getCode());

		// The trash icon removes the pass from the store; only inside a TicketsFragment does it
		// also close the screen.
		getView().findViewById(R.id.ipv_ticket_trash).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PassManager.getInstance().removePass(passRO);
				if (fragment instanceof TicketsFragment)
				{
					getActivity().backFinish();
				}
			}
		});

		// The QR size is 150 dp converted to pixels; at density 2.0 this gives a 300 by 300 px
		// bitmap, which is set only when generation returns one.
		float densityMultiplier = getActivity().getResources().getDisplayMetrics().density;
		int scaledSize = (int) (150 * densityMultiplier);
		Bitmap bitmapQR =
			ViewTools.generateQRBitmapFromData(passRO.getCode(), scaledSize, scaledSize);
		if (bitmapQR != null)
			((ImageView) view.findViewById(R.id.imageview_code)).setImageBitmap(bitmapQR);

		// GoogleAnalytics
		GoogleAnalyticsCustomField customFields =
			new GoogleAnalyticsCustomField(2,
				passRO.getPassId());
		// Logs an open-pass event labelled "provider (passType)" with the pass id attached as a
		// custom field.
		GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(getActivity(),
			GoogleAnalyticsModel.Category.Navigation, GoogleAnalyticsModel.Event.OpenPass, null,
			GoogleAnalyticsModel.SocialAction.None, passRO.getProvider() + " (" + passType + ")",
			(long) 0, customFields);

	}

	/**
	 * A new adapter is built on every bind, so the list always reflects the current passROs.
	 */
	private void bindAtLeastTwoTickets()
	{
		listviewPasses.setVisibility(View.VISIBLE);
		scrollviewPass.setVisibility(View.GONE);
		viewNoPass.setVisibility(View.GONE);
		passAdapter = new PassAdapter(getActivity(), passROs, fragment.getImageModel());
		listviewPasses.setAdapter(passAdapter);
		listviewPasses.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// On affiche la page du ticket
				PassRO item = passROs.get(position);
				// A tap opens the pass in a new TicketsFragment with its id and provider, so that
				// page takes the single-pass path in load().
				BaseActivity.showActivity(getActivity(),
					TicketsFragment
						.createFragment(passType, item.getPassId(), item.getProvider(),
							NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString(),
							TicketsListView.this.fragment.getTitle()));

			}
		});

	}

	/**
	 * Renders list rows with a smaller QR code; unlike the detail view, the price line is always
	 * shown.
	 */
	private class PassAdapter extends GalrolixListAdapter<PassRO>
	{

		public PassAdapter(BaseActivity activity, List<PassRO> rows, ImageModel imageModel)
		{
			super(activity, rows, imageModel);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			PassRO passRO = getItem(position);
			// A recycled row is reused, and its text fields are overwritten for the current pass.
			if (convertView == null)
				convertView =
					LayoutInflater.from(parent.getContext()).inflate(R.layout.pass_listview_item, null);

			GalrolixTextView textviewName = (GalrolixTextView) convertView.findViewById(R.id.textview_pass_name);
			textviewName.setText(passRO.getName());

			GalrolixTextView textviewDate = (GalrolixTextView) convertView.findViewById(R.id.textview_pass_date);
			textviewDate.setText(passRO.getValidity());

			GalrolixTextView textviewPrice =
				(GalrolixTextView) convertView.findViewById(R.id.textview_pass_price);
			textviewPrice.setText(Resources.StringResources.PRICE + " : " + passRO.getPrice());

			if (TextUtils.isEmpty(passRO.getDescription()))
			{
				GalrolixTextView textviewDescription =
					(GalrolixTextView) convertView.findViewById(R.id.textview_pass_description);
				textviewDescription.setVisibility(View.GONE);
			} else
			{
				GalrolixTextView textviewDescription =
					(GalrolixTextView) convertView.findViewById(R.id.textview_pass_description);
				textviewDescription.setText(passRO.getDescription());
				textviewDescription.setVisibility(View.VISIBLE);
			}

			GalrolixTextView textviewCode =
				(GalrolixTextView) convertView.findViewById(R.id.textview_pass_code);
			textviewCode.setText(passRO.getCode());

			float densityMultiplier = TicketsListView.this.getActivity().getResources().getDisplayMetrics().density;
			// The row QR is 100 dp; at density 3.0 this is 300 px square.
			int scaledSize = (int) (100 * densityMultiplier);
			Bitmap bitmapQR =
				ViewTools
					.generateQRBitmapFromData(passRO.getCode(), scaledSize, scaledSize);
			if (bitmapQR != null)
				((ImageView) convertView.findViewById(R.id.imageview_pass_code))
					.setImageBitmap(bitmapQR);

			return convertView;
		}
	}

	@Override
	public void refreshData()
	{

	}

	@Override
	public void refreshItem(Long id)
	{

	}

	@Override
	public void onResume()
	{

	}

	/**
	 * Opens a dialog that fetches one pass by a typed identifier from a fixed provider. The dialog
	 * stays open on errors and closes only after a successful fetch.
	 */
	public void displayAddTicketDialog()
	{
		final Dialog myDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		myDialog.setContentView(R.layout.add_ticket_dialog);
		myDialog.setCanceledOnTouchOutside(true);

		final EditText etIdentifier = (EditText) myDialog.findViewById(R.id.etIdentifier);

		final Button btLogin = (Button) myDialog.findViewById(R.id.btLogin);
		// Clic Button
		btLogin.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				String identifier = etIdentifier.getText().toString().trim();
				// The input is trimmed first, so whitespace-only input also counts as empty and
				// shows a toast without starting a fetch.
				if (identifier.length() == 0)
				{
					Toast toast =
						Toast.makeText(getActivity(), Resources.StringResources.ADD_TICKET_DIALOG_NO_IDENTIFIER_EMPTY, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				GetPassTask getPassTask = new GetPassTask(identifier, "YURPLAN", getActivity());
				// Errors are hidden from the task and shown instead by the toast in onError.
				getPassTask.setErrorVisible(false);
				getPassTask.executeAsync(new Task.ITaskListener<PassRO>()
				{

					@Override
					public void onStart()
					{
						etIdentifier.requestFocus();

					}

					@Override
					public void onSuccess(PassRO result)
					{
						if (result != null)
						{
							PassManager.getInstance().addPass(result);
						}

						// The page is rebound from the store even when the result is null, and
						// then the dialog is closed.
						passROs = PassManager.getInstance().getPassesList(passType);
						bind();
						myDialog.cancel();

					}

					@Override
					public void onError(Exception e)
					{
						Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						etIdentifier.requestFocus();
					}

					@Override
					public void onCancel()
					{
						etIdentifier.requestFocus();
					}
				});

			}
		});

		// Clic sur KEYBOARD
		etIdentifier.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{

				// The keyboard Done action follows the same path as the button and is consumed;
				// other actions return false so the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					btLogin.performClick();
					return true;
				}
				return false;
			}

		});

		myDialog.show();

	}

	@Override
	public void saveState()
	{

	}

	@Override
	public void restoreState()
	{

	}
}
