/*
 * Keeps one binding to RadioService. The first getInstance call creates the instance, builds the
 * intent and binds with BIND_AUTO_CREATE, so the service is started if it is not running. Binding
 * completes asynchronously, and the AIDL proxy is null until onServiceConnected runs.
 */
package com.galrolix.framework.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.galrolix.framework.service.RadioService;
import com.galrolix.framework.service.RadioService_Connection;
import com.galrolix.framework.utils.Util;

public class RadioModel {
	
	private static RadioModel 							_instance;
	
	private RadioService_Connection 					mConnectionInterfaceServiceRadio;
	private boolean 									mServiceRadioBound	= false;
	private Intent 										radioIntent;
	
	public RadioService_Connection getmConnectionInterfaceServiceRadio() {
		// Reads from the singleton rather than this. Callers receive null before the connection is
		// made or after it is lost.
		return _instance.mConnectionInterfaceServiceRadio;
	}



	/**
	 * ServiceConnection du Service RadioService
	 */
	private ServiceConnection							mServiceRadioConnection	= new ServiceConnection() {
																					public void onServiceConnected(ComponentName className, IBinder service) {
																						_instance.mConnectionInterfaceServiceRadio = RadioService_Connection.Stub
																								.asInterface(service);
																						_instance.mServiceRadioBound = true;

																						try {
																							// Both calls run once right after connecting, and
																							// their results are discarded. A RemoteException is
																							// only printed.
																							_instance.mConnectionInterfaceServiceRadio.isPlaying();
																							_instance.mConnectionInterfaceServiceRadio.isLoading();
																						} catch (RemoteException e) {
																							e.printStackTrace();
																						}
																					}

																					public void onServiceDisconnected(ComponentName className) {
																						// The proxy and the bound flag are cleared together,
																						// so callers see null after the service is lost.
																						_instance.mServiceRadioBound = false;
																						_instance.mConnectionInterfaceServiceRadio = null;
																					}
																				};


	
	public static synchronized RadioModel getInstance() {
		if (_instance == null)
		{
			_instance = new RadioModel();
			// _instance is set before bindService, so the callbacks, which read _instance, find it
			// already assigned.
			_instance.radioIntent = new Intent(Util.getAppContext(), RadioService.class);
			Util.getAppContext().bindService(_instance.radioIntent, _instance.mServiceRadioConnection,	Context.BIND_AUTO_CREATE);
		}

		return _instance;
	}


	

}
