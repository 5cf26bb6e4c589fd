/*
 * Converts remote notifications into view notifications, copying their fields and turning each
 * date into a display string through DateModel. The lazily created singleton's constructor sets up
 * a static list that the conversion shown does not read.
 */
package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.model.vo.Notification;
import com.galrolix.framework.service.ro.NotificationRO;

import java.util.ArrayList;
import java.util.List;

public class NotificationModel {
	
	private static final String TAG = "NotificationModel";

    private static NotificationModel _instance = null;
    
    private static List<Notification> notifications = null;

    private NotificationModel(){
    	
    	notifications = new ArrayList<Notification>();
        
    }

    public static synchronized NotificationModel getInstance(){
        if (_instance == null){
            _instance = new NotificationModel();
        }
        return _instance;
    }
    
    /**
     * Null input returns null, while an empty list returns an empty list. Output keeps the input
     * order, and each content string is written to the debug log.
     */
    public List<Notification> getNotificationsFromNotificationsRO(List<NotificationRO> notificationROs){
    	
    	if ( notificationROs == null) {
    		Log.d(TAG, "noficationROs null");
    		return null;
		}else {
			Log.d(TAG, "nofication list size : "+notificationROs.size());
		}
    	
    	List<Notification> notificationsList = new ArrayList<Notification>();
    	
    	for (NotificationRO notificationRO : notificationROs){
    		
    		Notification notification = new Notification();
    		
    		Log.d(TAG, "nofication : "+notificationRO.getContent());
    		
    		notification.setAction(notificationRO.getAction()); 
    		notification.setContent(notificationRO.getContent());
    		notification.setNotificationId(notificationRO.getNotificationId());
    		notification.setProfileType(notificationRO.getProfileType());
    		notification.setRead(notificationRO.isRead());
    		notification.setThumbnailUrl(notificationRO.getThumbnailUrl());
    		notification.setType(notificationRO.getType());
			// The date is stored as text produced by DateModel.getFullStringFromDate.
			notification.setDate(DateModel.getInstance().getFullStringFromDate(notificationRO.getDate()));
    		
    		notificationsList.add(notification);
    		
    	}
    	
    	return notificationsList;
    }
    
}
