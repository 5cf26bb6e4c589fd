/*
 * Signals that a task or request may not run with a pending admin account. One constructor names
 * the task through its string form, and the other appends caller text to a fixed message.
 */
package com.galrolix.framework.controller;

public class NotWorkOnPendingAdminException extends Exception {

		private static final long serialVersionUID = 1L;

		public NotWorkOnPendingAdminException(Task<?> task) {
			super("Can't execute with a pending admin account: " + task);
		}
		
		public NotWorkOnPendingAdminException(String text) {
			super("Can't execute this request a pending admin account: " + text);
		}
	}
