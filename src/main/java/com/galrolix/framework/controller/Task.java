package com.galrolix.framework.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.galrolix.GalrolixClientAuthException;
import com.galrolix.framework.service.galrolix.GalrolixClientException;
import com.galrolix.framework.service.galrolix.GalrolixNetworkException;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Async task for asynchronous background operations.
 *   
 * @param <Result> Return value of the task.   
 */
public abstract class Task<Result>
{
    /**
     * Listener for the task that listen the task events. 
     *
     * @param <Result> Return value of the task.
     */
    public interface ITaskListener<Result>
    {
        /** Callback method for start event. */
        void onStart();

        /**
         * Callback method for success event.
         *  
         * @param result The result of the task.
         */
        void onSuccess(Result result);

        /**
         * Callback method for error event.
         * 
         * @param error The throwed error.
         */
        void onError(Exception error);

        /** Callback method for cancel event. */
        void onCancel();
    }
    
    // Context
    private final Context context;

    // Privates
    private ITaskListener<Result> listener;
    private Handler handler;
    private AsyncTask<Void, String, Result> task;
    private boolean errorVisible;
    private boolean progressVisible;
    private boolean progressCancelable;
    private ProgressDialog progressDialog;
    private boolean workWithoutZone;
    private Result result;
    protected Exception error;
    private String progressMessage;
    private boolean workOnGuest;
    
    public boolean isCancelled() {
        return task != null && task.isCancelled();
    }
    
    public boolean isWorkWithoutZone() {
		return workWithoutZone;
	}

	public void setWorkWithoutZone(boolean workWithoutZone) {
		this.workWithoutZone = workWithoutZone;
	}

	protected Context getContext() {
        return context;
    }

    public void setErrorVisible(boolean errorVisible) {
        this.errorVisible = errorVisible;
    }

    public void setProgressCancelable(boolean progressCancelable) {
        this.progressCancelable = progressCancelable;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    public void setProgressMessage(String message) {
        this.progressMessage = message;
    }
    
    public void setWorkOnGuest(boolean workOnGuest) {
        this.workOnGuest = workOnGuest;
    }

    /** Constructor. */
    public Task()
    {
        this(null);
    }

    /**
     * Constructor.
     * 
     * @param context The view context on which we launch the task
     */
    public Task(Context context)
    {
        this.context = context;
        this.errorVisible = true;
        this.progressCancelable = true;
        this.progressVisible = true;
        this.workWithoutZone = false;
        this.progressMessage = Resources.StringResources.LOADING_PROGRESS;
    }

    /** Cancel the execution of the task. */
    public void cancel()
    {
        // Cancel AsyncTask if not null
        if (task != null)
        {
            // Cancel
            task.cancel(true);
        }

        // Call the listener
        if (listener != null)
        {
            // The listener hears onCancel whether or not the AsyncTask was ever created, so
            // cancel() before executeAsync still notifies it.
            listener.onCancel();
        }
    }

    /**
     * Execute method that throw an exception Similar to executeTask but this
     * one can throw a checked exception
     * 
     * @return The return of "executeTask" method.
     * @throws java.lang.Exception A checked exception (unchecked inherits
     *         from this exception)
     */
    public Result execute() throws Exception {
        // Execute the task
    	if ((LoginModel.getInstance().isLoggedWithPendingAdminAccount() && !workOnGuest)) {
			// Pending admin accounts are checked before guests, so a task without workOnGuest is
			// refused with this exception even when the user is also a guest.
			throw new NotWorkOnPendingAdminException(this);
    	} else {
    		if ((LoginModel.getInstance().isGuest() && !workOnGuest)) {
    			throw new NotWorkOnGuestException(this);
    		} else {
    			// A null zone or any zone id of zero or less counts as undefined. The task is
    			// refused only when the configuration needs a zone and this task has not opted out
    			// through setWorkWithoutZone.
    			if ((LoginModel.getInstance().getZoneId() == null || LoginModel.getInstance().getZoneId() <= 0) // No zone defined in Model
	                	&& GalrolixApp.getInstance().getConfiguration().isNeedZone() // Need zone specific
	         			&& !workWithoutZone) { // But not in this case 
	    			throw new ZoneUndefinedException(this, LoginModel.getInstance().getZoneId());
	         	} else {
	        		// Reached only after all three guards pass. Calling execute() directly runs
	        		// the task on the caller's thread with no progress dialog and no listener
	        		// callbacks.
	        		return executeTask();
	         	}
    		}
    	} 
        
    }
    
    /**
     * Execute the task asynchronously.
     *
     * @param listener The listener.
     */
    @SuppressLint("NewApi")
    public void executeAsync(ITaskListener<Result> listener)
    {
        // Save parameters
        this.listener = listener;

        // Init handler
        handler = new Handler(Looper.getMainLooper());

        // Execute the task
        handler.post(new Runnable()
        {
            /**
             * @see java.lang.Runnable#run()
             */
            @Override
            public void run()
            {
                // The AsyncTask is built inside a main-looper post because onPreExecute and
                // onPostExecute must run on the UI thread. Until that post runs, task stays null
                // and isCancelled() returns false.
                task = new AsyncTask<Void, String, Result>()
                {
                    @Override
                    protected Result doInBackground(Void... params)
                    {
                        try
                        {
                            // Execute the task in the background
                            result = Task.this.execute();

                            // Returns the result
                            return result;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // The exception is kept in a field rather than thrown, so fireResult
                            // can route it to onError on the UI thread. A failed run returns null,
                            // and result keeps whatever it last held.
                            error = e;
                            return null;
                        }
                    }

                    @Override
                    protected void onPreExecute()
                    {
                        // This method execute on the UI thread
                        try
                        {
                            fireStart();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onProgressUpdate(String... values)
                    {
                        // This method execute on the UI thread
                        try
                        {
                            if (values != null && values.length > 0)
                            {
                                Task.this.publishProgress(values[0]);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onPostExecute(Result result)
                    {
                        // This method execute on the UI thread
                        try
                        {
                            // fireResult reads the fields result and error, not the parameter
                            // passed in. A subclass that changes those fields in the background
                            // changes the outcome.
                            fireResult();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                };
                
                // Execute the task on a thread pool
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /** This method is called automatically before the beginning of the task. */
    private void fireStart()
    {
        // Execute
        onPreExecute();
        
        // Start
    	if (null != listener)
    	{
    		listener.onStart();
    	}
    }

    /**
     * Call this method during the task to produce progress in the UI thread.
     * 
     * @param message The progress message.
     */
    protected void publishProgress(String message)
    {
        // Progress messages are dropped unless the progress dialog is enabled and executeAsync has
        // created the handler.
        if (progressVisible && null != handler)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (progressDialog != null)
                    {
                        progressDialog.setMessage(message);
                    }
                }
            });
        }
    }

    /** This method is called automatically when an error occurs. */
    private void fireError()
    {
    	// A LogoutServiceTask never reports errors, not even to its listener. This also avoids a
    	// logout failure starting another logout.
    	if (this instanceof LogoutServiceTask) return;
    	
        if (error instanceof GalrolixClientAuthException) {
			// An authentication error clears the zone and logs out, and the listener is still told
			// about the error afterwards.
			onAuthenticationError(error);
		} else if ((error instanceof GalrolixClientException) && (((GalrolixClientException)error).getStatusCode() == Resources.NumberResources.SERVICE_ERROR_CODE)) {
            // A status 500 is replaced by a generic service error message. The listener then never
            // sees the original exception or status code.
            error = new Exception(Resources.StringResources.SERVICE_ERROR);
		}

        // Error
        if (listener != null)
        {
            listener.onError(error);
        }
    }

    /** This method is called automatically after the end of the task. */
    private void fireResult()
    {
        // Execute
        onPostExecute(result);

        // Result
        if (error != null)
        {
            // An error always goes through onError first. onSuccess is called only when no
            // exception was captured, even if the result is null.
            onError(error);
        }
        else if (listener != null)
        {
            listener.onSuccess(result);
        }        
    }

    /**
     * This method execute before the task
     * You have to call super.onPreExecute() in override method
     * This method executes on the UI thread.<br/>
     * Shows a progress dialog by default.
     */
    protected void onPreExecute()
    {
        // The dialog is created in a later handler post, not right away. A very short task may
        // post its dismiss first, and in that case the dialog can stay open.
        handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				// Progress
				if (context != null && progressVisible)
				{
					progressDialog = new ProgressDialog(context);
					progressDialog.setCancelable(progressCancelable);
					if (progressCancelable)
					{
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Resources.StringResources.CANCEL,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// Cancel the task
										cancel();
									}
								});
					}
	
					// Set message progress
	
					progressDialog.setMessage(progressMessage);
					// The context must be an Activity whenever progress is visible, or this cast
					// throws. Nothing is shown while the activity is finishing.
					if (!((Activity)context).isFinishing()) {
						try {
							progressDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
    }

    /**
     * This method execute after the task.
     * You have to call super.onPostExecute(result) in override method
     * This method executes on the UI thread.<br/>
     * Hides the progress dialog by default.
     * 
     * Override this method to create a task specific but don't forget to call to super
     * 
     * @param result Result of the task.
     */
    protected void onPostExecute(Result result)
    {
        handler.post(new Runnable()
        {
            
             @Override
            public void run()
            {
                // Progress
                if (progressDialog != null)
                {
                	try {
                		progressDialog.dismiss();
                	} catch (Exception e) {
                		e.printStackTrace();
                	}
                }
            };
        });
    }

    /**
     * Override this method to add error behavior. This method is called from
     * UI thread
     * 
     * @param e The error.
     */
    protected void onError(Exception e)
    {        
    	// Manage network exception
    	if (e instanceof GalrolixNetworkException) {    		
    		// Display error message
    		if (GalrolixNetworkException.displayError && getContext() != null) {
    			Toast.makeText(getContext(), Resources.StringResources.NETWORK_ERROR, 
    					Toast.LENGTH_SHORT).show();
    			// The network toast is shown once, after which the shared flag is cleared. Any
    			// later network errors skip the toast until other code sets the flag again.
    			GalrolixNetworkException.displayError = false;
    		}    		
    		fireError();
    		return;
    	}
	
		// Error message on screen
		if (errorVisible && context != null && !((Activity)context).isFinishing())
		{
			// With an alert shown, fireError waits until the user presses its button. Without one,
			// it runs at once.
			Util.createAlertDialog(context,
					null, e.getMessage(), 
					false, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Fire error
							fireError();
						}
					}).show();
		}
		else
		{
			// Fire error
			try
			{
				fireError();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
    }
    
    protected void onAuthenticationError(Exception e) { 	
    	try {
			// Remove Zone in LoginModel
			LoginModel.getInstance().removeZoneId();	 
				
			// Logout task with splash screen
	        new LogoutTask(LogoutTask.LogoutTaskMode.SHOW_SPLASH_SCREEN).execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * Override this method to create a specific task
     * This method not executes on the UI thread (from doInBackground)
     * 
     * @return The result of the task.
     * @throws Exception can throw any exception
     */
    public abstract Result executeTask() throws Exception;
}
