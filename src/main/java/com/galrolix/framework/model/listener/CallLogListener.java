package com.galrolix.framework.model.listener;

import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galrolix.framework.utils.Util;

import java.util.Date;

/**
 * Singleton phone-state listener that reports the outcome of a call to the number set through
 * setPhoneListener, using the latest outgoing call-log entry for that number.
 */
public class CallLogListener extends PhoneStateListener{

	private long duration;
	private Date startDate;
	
	private String phoneNumber;
	
	private ICallLogListener listener;
	
	private static CallLogListener _instance = null;
	
	public static CallLogListener getInstance() {
		if (_instance == null)
			_instance = new CallLogListener();

		return _instance;
	}	

	public void setPhoneListener(String phoneNumber, ICallLogListener callListener) {		
		this.phoneNumber = phoneNumber;
		listener = callListener;		
	}
	
	/**
	 * Returns false only when an outgoing call to phoneNumber is logged with zero duration; no
	 * matching entry also returns true, clearing duration and startDate.
	 */
	public boolean checkCallsState() {
			
		Cursor cursor = Util.getAppContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, 
				new String[] { CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls.DATE }, 
				CallLog.Calls.NUMBER + " = ? AND " + CallLog.Calls.TYPE + " = ?", 
				new String[] { phoneNumber, String.valueOf(CallLog.Calls.OUTGOING_TYPE) }, 
				CallLog.Calls.DATE + " DESC");

		// The query sorts by date descending, so the first row is the most recent outgoing call to
		// this number.
		boolean found = cursor.moveToFirst();
		if (found) {
			duration = cursor.getLong(0);
			startDate = new Date(cursor.getLong(2));
		} else {
			duration = 0;
			startDate = null;
		}
		cursor.close();

		if (found && duration == 0)
			return false;
		
		return true;		
    } 
		
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		
		if (listener != null)
			switch (state) {
	        case TelephonyManager.CALL_STATE_RINGING:
		            break;
	        case TelephonyManager.CALL_STATE_OFFHOOK:
	        	listener.callStarted(phoneNumber);
	            break;
	        case TelephonyManager.CALL_STATE_IDLE:
	        	// On IDLE the call log decides between cancelled (zero duration) and ended; no
	        	// event fires unless a listener is set, nor when no matching entry is logged.
	        	if (!checkCallsState()) {
	        		listener.callCancelled(phoneNumber);
	        		break;
	        	}
	        	
	        	if (startDate == null)
	        		break;
	        	
	        	// Duration is narrowed from long to int here.
	        	listener.callEnded(phoneNumber, startDate, (int) duration);
	            break;
	        default:
	            break;
	        }
	}
	
    private CallLogListener() {}	
}
