/*
 * Fragment with no layout whose load step sets the static LOGOUT flag, then runs a LogoutTask
 * synchronously in SHOW_LOGIN mode.
 */
package com.galrolix.framework.fragment;

import com.galrolix.framework.controller.LogoutTask;

public class LogoutFragment extends BaseFragment<Void> {
	public static boolean LOGOUT = false;

	@Override
	public void load() throws Exception {
		LOGOUT = true;

		new LogoutTask(LogoutTask.LogoutTaskMode.SHOW_LOGIN).execute();
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void init() {

	}

	@Override
	public void bind() {

	}

}
