/*
 * Signals that a task or request may not run for a guest. One constructor names the task through
 * its string form, and the other appends caller text to a fixed message.
 */
package com.galrolix.framework.controller;

public class NotWorkOnGuestException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotWorkOnGuestException(Task<?> task) {
		super("Can't execute on WorkGuest : " + task);
	}
	
	public NotWorkOnGuestException(String text) {
		super("Can't execute this request on WorkGuest : " + text);
	}
}
