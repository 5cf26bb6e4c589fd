/*
 * Ends a server session for a given id, as a task allowed for guests and without a zone; local
 * login state is not changed here.
 */
package com.galrolix.framework.controller;

import android.text.TextUtils;

import com.galrolix.framework.service.GalrolixService;

public class LogoutServiceTask extends Task<Void> {

	private String sessionId;

	public LogoutServiceTask(String sessionId) {
		setWorkWithoutZone(true);
		setWorkOnGuest(true);
		
		this.sessionId = sessionId;
	}

	@Override
	public Void executeTask() throws Exception {
		
		// A null, empty or whitespace-only id such as "  " skips the call, and any service error
		// is swallowed, so the task always finishes with null.
		if(sessionId!=null && !TextUtils.isEmpty(sessionId.trim())){
			try {
				GalrolixService.logout(sessionId);
			} catch (Exception e) {
				//logout errors are ignored
			}
		}
		return null;
	}
}
