/*
 * Schedules and cancels one wake-up alarm per event profile, and turns its firing into a
 * notification. manageNotification packs the profile id, display name and start time into a
 * broadcast intent aimed back at this class, then either sets the alarm or cancels the matching
 * one. onReceive unpacks those extras and shows a notification that opens SplashScreenActivity.
 * The alarm carries only the extras, so the notification shows the name and start time as they
 * were when the alarm was last set.
 */
package com.galrolix.framework.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.SplashScreenActivity;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.vo.ProfileSummary;

import java.util.Date;

/**
 * Reminds the user of the events he subscribed to: an alarm shows a notification shortly before
 * the event starts. The alarm comes back to this class as a broadcast receiver, which must be
 * declared in the manifest.
 */
public class Reminder extends BroadcastReceiver {

    /** How long before the start the reminder shows. */
    private static final long DELAY_BEFORE_START = 15 * 60 * 1000;
    private static final String EXTRA_PROFILE_ID = "reminderProfileId";
    private static final String EXTRA_NAME = "reminderName";
    private static final String EXTRA_START = "reminderStart";

    private static Reminder instance;

    public static synchronized Reminder getInstance() {
        if (instance == null) {
            instance = new Reminder();
        }
        return instance;
    }

    /**
     * For profile types configured with a reminder: sets the reminder of a subscribed event that
     * has not started yet, and removes it otherwise, or always when cancelOnly is set.
     */
    public void manageNotification(ProfileSummary profile, boolean cancelOnly) {
        if (!Util.getProfileTypeConfiguration(profile.getType()).isWithReminder()) {
            return;
        }
        Context context = Util.getAppContext();
        Date start = profile.getStartDate();
        Intent intent = new Intent(context, Reminder.class);
        intent.putExtra(EXTRA_PROFILE_ID, profile.getProfileId());
        intent.putExtra(EXTRA_NAME, profile.getDisplayName());
        // A missing start date travels as 0. Such a profile can only reach the cancel branch
        // below, so no alarm ever carries that value from here.
        intent.putExtra(EXTRA_START, start != null ? start.getTime() : 0L);
        // One alarm per profile: the same request code finds it again to replace or cancel it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, profile.getProfileId().intValue(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        if (!cancelOnly && profile.isSubscribed() && start != null && start.getTime() > now) {
            // The alarm fires fifteen minutes before the start, or at once when less time is left.
            // A start 10 minutes away gives now; a start 60 minutes away gives an alarm 45 minutes
            // from now.
            alarmManager.set(AlarmManager.RTC_WAKEUP, Math.max(now, start.getTime() - DELAY_BEFORE_START), pendingIntent);
            Util.showToast(Resources.StringResources.REMINDER_MESSAGE);
        } else {
            // PendingIntent matching ignores extras, so this finds the alarm set earlier for the
            // profile through its request code even if the name or start changed since.
            alarmManager.cancel(pendingIntent);
        }
    }

    /** The alarm went off: tells the user which event starts and when. */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The profile id also serves as the notification id, so a second reminder for the same
        // profile replaces the first notification instead of adding one.
        int id = (int) intent.getLongExtra(EXTRA_PROFILE_ID, 0);
        String hour = DateModel.getHourMinFromDate(new Date(intent.getLongExtra(EXTRA_START, 0)));
        Intent open = new Intent(context, SplashScreenActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Util.showNotification(Util.createNotification(open, id, R.drawable.logo_notification_small,
                Resources.StringResources.REMINDER_NOTIFICATION_TITLE,
                intent.getStringExtra(EXTRA_NAME) + " " + Resources.StringResources.REMINDER_NOTIFICATION_TITLE_AT + " " + hour), id);
    }
}
