/*
 * Decides how the user gets a session. Built with an AuthenticateType, it runs that social-network
 * login. Otherwise, depending on LoginModel state and the given flags, it picks automatic guest
 * login, the login screen, the main menu, a pending-admin notice or a connect/continue dialog.
 * Progress, success and errors go to the AuthenticateTaskListener passed to execute, which is kept
 * in a field so the asynchronous callbacks can reach it. Reaching the main menu synchronizes
 * profile lists and runs StartMenuTask, and the dialog handle is static, so all instances share
 * it.
 */
package com.galrolix.framework.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.controller.GetFacebookServiceDataTask.GetFacebookServiceDataTaskListener;
import com.galrolix.framework.controller.GetLinkedinServiceDataTask.GetLinkedinServiceDataTaskListener;
import com.galrolix.framework.controller.GetTwitterServiceDataTask.GetTwitterServiceDataTaskListener;
import com.galrolix.framework.controller.Task.ITaskListener;
import com.galrolix.framework.fragment.SubscriptionOne;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.service.ro.AccountRO.AccountStatusRO;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.utils.WelcomeScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Intermediate task to make unauthenticated user to use the app
 * 
 * There's a lot of different behaviors :
 * 
 * # user runs the app for the first time
 * => No authenticate -> choice between guest mode and authenticate mode
 * 
 * # user restarts the app
 * => No authenticate -> choice between guest mode and authenticate mode
 * 
 * # user login
 * => authenticated -> main menu
 *
 */
public class AuthenticateTask {

	/*
	 * Attributes
	 */
	private boolean wantNoGuestSession;
	/**
	 * When false, launchDialog skips the dialog and goes straight to the connect choice.
	 */
	private boolean showMustBeConnectedDialog;
	/**
	 * When true, launchMainMenu runs StartMenuTask(context, true) alone. When false, it runs
	 * SynchronizeProfileListsTask first, then StartMenuTask(context, false), then the welcome
	 * dialog.
	 */
	private boolean launchSynchronizationInStartMenuTask;
	private BaseActivity context;
	/**
	 * Static, so one dialog is shared by all instances; launchDialog creates a new one only when
	 * none is showing, which keeps repeated calls from stacking dialogs.
	 */
	private static AlertDialog dialogSubscribe;
	/**
	 * Position of each choice in the dialog list, compared with the clicked position in
	 * executeDialogChoice; -1 matches no position. launchDialog sets connect to 0 and continue to
	 * 1.
	 */
	private int launchConnect = -1;
	private int launchSubscribe = -1;
	private int launchContinue = -1;
	private int launchFacebook = -1;
	private int launchTwitter = -1;
	private int launchGoogleplus = -1;
	private int launchLinkedin = -1;
	
	private AuthenticateTaskListener taskListener;
	private AuthenticateType authenticateType;
	/**
	 * Gates the pending-admin notice; true unless changed through the setter.
	 */
	private boolean showInfoDialogPendingAdmin = true;

	/**
	 * Type of social network
	 *
	 */
	public enum AuthenticateType {	
		FACEBOOK, 

		TWITTER,
		
		GOOGLEPLUS,
		
		LINKEDIN
	}

	/**
	 * Listener
	 *
	 */
	public interface AuthenticateTaskListener {
		
		void onError(Exception e);
		
		void onStart();
		
		void onSuccess();
		
		void onProgress(String message);
	}

	/*
	 * Constructors
	 */
	public AuthenticateTask(AuthenticateType authenticateType, BaseActivity context) {
		this.authenticateType = authenticateType;
		this.context = context;
	}
	
	/**
	 * Session-check mode: authenticateType stays null, so execute runs the LoginModel checks.
	 */
	public AuthenticateTask(boolean wantNoGuestSession, boolean showMustBeConnectedDialog, boolean launchSynchronizationInStartMenuTask, BaseActivity context) {
		this.wantNoGuestSession = wantNoGuestSession;
		this.showMustBeConnectedDialog = showMustBeConnectedDialog;
		this.launchSynchronizationInStartMenuTask = launchSynchronizationInStartMenuTask;
		this.context = context;
	}
	

	/*
	 * Methods
	 */
	public synchronized void execute(final AuthenticateTaskListener taskListener) {
		this.taskListener = taskListener;
		
		if (this.taskListener != null)
			this.taskListener.onStart();
		
		// Manage if it's a social network connection
		if (authenticateType != null) {
			switch (authenticateType) {
			case FACEBOOK :
				loginFacebook();
				break;
				
			case TWITTER :
				loginTwitter();
				break;
				
			case GOOGLEPLUS :
				loginGoogleplus();
				break;
			
			case LINKEDIN :
				loginLinkedin();
				break;
			
			default :
				break;
			};
			// Social logins return here and skip the session checks below; their outcome reaches
			// the listener later.
			return;
		}
		
		if (!LoginModel.getInstance().isLogged()) {
			if (GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().isAutoLoginGuest()) {
				Log.d("Galrolix", "No session => Guest login");
				LoginGuestTask loginTask = new LoginGuestTask(context);
				loginTask.setErrorVisible(false); // disable default error dialog handle by ITaskListener onError
				loginTask.executeAsync(new ITaskListener<String>() {
					@Override
					public void onSuccess(final String loginResponse) {
						launchMainMenu();
					}
					
					@Override
					public void onStart() {
						if (taskListener != null)
							taskListener.onProgress(Resources.StringResources.LOGIN_PROGRESS);
					}
					
					@Override
					public void onError(Exception e) {
						// error is reported through the listener
						if (taskListener != null)
							taskListener.onError(e);
					}
					
					@Override
					public void onCancel() {
					}
				});
			} else {
				Log.d("Galrolix", "No session => Login Activity");
				// onSuccess is reported before the login screen opens, so handing over to
				// LoginActivity counts as success for the listener.
				if (taskListener != null)
					taskListener.onSuccess();
				LoginActivity.showActivity(context, true);
			}
			
		} else if (!wantNoGuestSession){
			Log.d("Galrolix", "Session found => Do nothing");
			launchMainMenu();
			
		} else if (wantNoGuestSession && !LoginModel.getInstance().isGuest() && !LoginModel.getInstance().isLoggedWithPendingAdminAccount()) {
			Log.d("Galrolix", "Session authenticated found => Do nothing");
			launchMainMenu();
			
		} else if (LoginModel.getInstance().isLoggedWithPendingAdminAccount()){
			launchInfoDialogForPendingAdminAccount();
			
		} else {
			// Here wantNoGuestSession is true and the session is a guest one.
			launchDialog();
			
		}
	}

	/**
	 * Shows a title-and-message dialog with no buttons, on the UI thread, only while
	 * showInfoDialogPendingAdmin is true. It replaces the shared dialogSubscribe handle, and this
	 * path sends no callback to the listener.
	 */
	private void launchInfoDialogForPendingAdminAccount() {
		if (showInfoDialogPendingAdmin) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(Resources.StringResources.PENDING_ADMIN_POP_UP_TITLE);
					builder.setMessage(Resources.StringResources.PENDING_ADMIN_POP_UP_MESSAGE);
					dialogSubscribe = builder.create();			
					dialogSubscribe.show();
				}
			});
		}
	}

	/**
	 * Launch connect/continue dialog for a NO_GUEST_SESSION
	 */
	private void launchDialog() {
		// Runs on the UI thread because it builds and shows a dialog.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final List<String> menuItems = new ArrayList<String>();
				
				menuItems.add(Resources.StringResources.GUEST_CONNECT);
				launchConnect = 0;
				menuItems.add(Resources.StringResources.GUEST_CONTINUE);
				launchContinue = 1;
				
				// Index 0 is the connect entry, so this opens the login screen directly.
				if (!showMustBeConnectedDialog) {
					// Launch connection menu without dialog
					executeDialogChoice(0);
				} else {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, menuItems.toArray(new String[menuItems.size()]));

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(Resources.StringResources.GUEST_TITLE);
					builder.setAdapter(adapter,	new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {					
							executeDialogChoice(which);
						}
					});
					
					// Consumes the back key so the dialog cannot be closed with it; the user has
					// to pick an entry.
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK)
								return true;
							else 
								return false;
						}
					});
					
					// Avoids opening a second dialog over one that is already showing, including
					// one opened by another instance.
					if (dialogSubscribe == null || !dialogSubscribe.isShowing()) {
						dialogSubscribe = builder.create();
						dialogSubscribe.show();
					}
				}
			}
		});
	}

	/**
	 * Matches the clicked position against the launch indices, and a position matching none does
	 * nothing. Connect opens LoginActivity over the current activity. Continue closes the dialog
	 * and starts a guest login, with no listener, only if there is still no session.
	 */
	private void executeDialogChoice(int which) {
		if (which == launchConnect) { // connect
			LoginActivity.showActivity(Util.getCurrentActivity());

		} else if (which == launchContinue) {// continue
			// dialogSubscribe is set here, because the continue position can only come from a
			// click in the dialog.
			dialogSubscribe.dismiss();
			if (!LoginModel.getInstance().isLogged()) 
				new LoginGuestTask(context).executeAsync(null);

		} else if (which == launchSubscribe) { // subscribe
			SubscriptionOne subscriptionOne = new SubscriptionOne();
			BaseActivity.showActivity(context, subscriptionOne, true, false);
			
		} else if (which == launchFacebook) { // Facebook
			loginFacebook();

		} else if (which == launchTwitter) { // Twitter
			loginTwitter();
			
		} else if (which == launchGoogleplus) { // Google +
			loginGoogleplus();
			
		} else if (which == launchLinkedin) { // LinkedIn
			loginLinkedin();
		}
	}

	/**
	 * Launch login with facebook
	 */
	private void loginFacebook() {
		final ITaskListener<String> loginListener = new ITaskListener<String>() {
			@Override
			public void onSuccess(String result) {
				showConnectedToast();
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onError(Exception e) {
				if (taskListener != null)
					taskListener.onError(e);
			}
			
			@Override
			public void onCancel() {				
			}
		};
		
		GetFacebookServiceDataTask task = new GetFacebookServiceDataTask(context, new GetFacebookServiceDataTaskListener() {
			@Override
			public void onOK(ServiceDataRO serviceDataRO) {
				final LoginSocialNetworkTask t = new LoginSocialNetworkTask(context, LoginSocialNetworkTask.Type.FACEBOOK, serviceDataRO.getToken(), null);
				t.executeAsync(loginListener);
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				if (taskListener != null)
					taskListener.onError(e);
			}
		});
		task.execute();
	}

	/**
	 * Launch login with Google+
	 */
	private void loginGoogleplus() {
	}
	
	/**
	 * Launch login with LinkedIn
	 */
	private void loginLinkedin() {
		final ITaskListener<String> loginListener = new ITaskListener<String>() {
			@Override
			public void onSuccess(String result) {
				showConnectedToast();
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onError(Exception e) {
				if (taskListener != null)
					taskListener.onError(e);
			}
			
			@Override
			public void onCancel() {				
			}
		};
		
		GetLinkedinServiceDataTask task = new GetLinkedinServiceDataTask(context, false, new GetLinkedinServiceDataTaskListener() {
			@Override
			public void onOK(ServiceDataRO serviceDataRO) {
				final LoginSocialNetworkTask t = new LoginSocialNetworkTask(context, LoginSocialNetworkTask.Type.LINKEDIN, serviceDataRO.getToken(), serviceDataRO.getSecret());
				t.executeAsync(loginListener);
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				if (taskListener != null)
					taskListener.onError(e);
			}
		});
		task.execute();
	}
	
	/**
	 * Launch login with Twitter
	 */
	private void loginTwitter() {
		final ITaskListener<String> loginListener = new ITaskListener<String>() {
			@Override
			public void onSuccess(String result) {
				showConnectedToast();
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onError(Exception e) {
				if (taskListener != null)
					taskListener.onError(e);
			}
			
			@Override
			public void onCancel() {				
			}
		};
		
		GetTwitterServiceDataTask task = new GetTwitterServiceDataTask(context, new GetTwitterServiceDataTaskListener() {
			@Override
			public void onOK(ServiceDataRO serviceDataRO) {
				final LoginSocialNetworkTask t = new LoginSocialNetworkTask(context, LoginSocialNetworkTask.Type.TWITTER, serviceDataRO.getToken(), serviceDataRO.getSecret());
				t.executeAsync(loginListener);
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				if (taskListener != null)
					taskListener.onError(e);
			}
		});
		task.execute();
	}
	
	/**
	 * onSuccess is sent before the synchronization and start tasks begin, so a later failure in
	 * them can still reach the listener as onError after onSuccess.
	 */
	private void launchMainMenu() {
		if (taskListener != null)
			taskListener.onSuccess();
		
		Log.d("AuthenticateTask", "launchSynchronizationInStartMenuTask : " + launchSynchronizationInStartMenuTask);
		
		if (launchSynchronizationInStartMenuTask) {
			new StartMenuTask(context, true).executeAsync(new ITaskListener<Void>() {
				@Override
				public void onSuccess(Void result) {
				}
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					if (taskListener != null)
						taskListener.onError(e);
				}
				
				@Override
				public void onCancel() {
				}
			});
		} else {			
			// Synchronizes profile lists first, reporting WORKING_PROGRESS on start, then starts
			// the menu and opens the welcome dialog only if both tasks succeed.
			new SynchronizeProfileListsTask(true, context).executeAsync(new ITaskListener<Void>() {
				@Override
				public void onSuccess(Void result) {
					// TODO: should be in the StartMenuTask
					new StartMenuTask(context, false).executeAsync(new ITaskListener<Void>() {
						@Override
						public void onSuccess(Void result) {
							WelcomeScreenManager.getInstance().openWelcomeDialog();
						}
						
						@Override
						public void onStart() {
						}
						
						@Override
						public void onError(Exception e) {
							e.printStackTrace();
							if (taskListener != null)
								taskListener.onError(e);
						}

						@Override
						public void onCancel() {
						}
					});
				}

				@Override
				public void onStart() {
					if (taskListener != null)
						taskListener.onProgress(Resources.StringResources.WORKING_PROGRESS);
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					
					// Go on anyway if profile lists were synchronized before
					if (ProfileListModel.getInstance().getLastSynchronizeProfileListsDate() == null) {
						if (taskListener != null)
							taskListener.onError(e);
					} else {
						new StartMenuTask(context, false).executeAsync(new ITaskListener<Void>() {
							@Override
							public void onSuccess(Void result) {
							}
							@Override
							public void onStart(){
							}
							@Override
							public void onError(Exception e) {
								e.printStackTrace();
								if (taskListener != null)
									taskListener.onError(e);
							}
							@Override
							public void onCancel() {
							}
						});
					}
				}

				@Override
				public void onCancel() {
					
				}
			});
		}
	}

	/**
	 * Show a Toast for connected
	 */
	private void showConnectedToast() {
		// The analytics login id and the toast are only for an ACTIVATED account, but onSuccess is
		// sent in every case.
		if (LoginModel.getInstance().getStatus() != null && LoginModel.getInstance().getStatus() == AccountStatusRO.ACTIVATED) {
			GoogleAnalyticsModel.getInstance().sendAnalyticsLoginId(context, LoginModel.getInstance().getProfileId());
			Toast.makeText(context, Resources.StringResources.LOGIN_SOCIALNETWORK_SUCCESS, Toast.LENGTH_LONG).show();
		}
		if (taskListener != null)
			taskListener.onSuccess();
	}

	public boolean isShowInfoDialogPendingAdmin() {
		return showInfoDialogPendingAdmin;
	}
	
	public void setShowInfoDialogPendingAdmin(boolean showInfoDialogPendingAdmin) {
		this.showInfoDialogPendingAdmin = showInfoDialogPendingAdmin;
	}
}
