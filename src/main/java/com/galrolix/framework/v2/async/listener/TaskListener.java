/*
 * Callbacks for Task: subclasses must handle success and error, while the start, progress, stop
 * and cancel hooks default to doing nothing.
 */
package com.galrolix.framework.v2.async.listener;

public abstract class TaskListener<Result> {

	public void onStart() {}; 
	
	public abstract void onError(Exception e);

    public void onProgress(Object object, String identifier) {}

    public abstract void onSuccess(Result result);

	public void onStop() {};

    public void onCancel() {};
}
