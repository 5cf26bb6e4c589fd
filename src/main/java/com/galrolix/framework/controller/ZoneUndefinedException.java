/*
 * Task.execute throws this when the app needs a zone but LoginModel holds no positive zone id.
 */
package com.galrolix.framework.controller;

public class ZoneUndefinedException extends Exception {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor 
	 *  
	 * @param s the message
	 */
	public ZoneUndefinedException(String s) {
		super("Can't execute without defined zone : " + s);
	}
	
	public ZoneUndefinedException(Task<?> task, Long zoneId) {
		// A null zoneId is printed as null, and the task is added through its toString().
		super("Can't execute on without defined zone (zoneId = " + zoneId + " : " + task);
	}

}
