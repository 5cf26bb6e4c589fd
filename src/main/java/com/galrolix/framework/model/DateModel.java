/*
 * Keeps one app-wide offset between the phone clock and a server clock, and turns dates into
 * display strings. synchronizeWithServer stores serverTime minus phoneTime in shared preferences
 * and in the cached dateDiff field; getPhoneDate and getServerDate subtract or add that offset,
 * loading it lazily on first use. The static helpers build relative labels ("moments ago",
 * "yesterday"), event ranges and padded day, month or year fields. Several of them share one
 * static Calendar, setting it to their argument before reading any field. Layouts switch on the
 * default locale's language, with French, Italian and German handled on their own.
 */
package com.galrolix.framework.model;

import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.galrolix.framework.R;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateModel {

    /**
     * Offset in milliseconds, server minus phone. Null means it has not yet been read from
     * preferences in this process, so getDateDiff loads it once and reuses the cached value
     * afterwards.
     */
    private Long dateDiff;

    private static DateModel _instance;
    /**
     * Shared by getHourMinFromDate, getFeedString, getMonthString, getDayString and getYearString.
     * Each of them calls setTime before reading a field, so no value from an earlier call is used.
     */
    private static Calendar calendar = GregorianCalendar.getInstance();

    // constructor //
    private DateModel() {
    }

    /**
     * Lazily creates the single instance; the synchronized modifier keeps two threads from each
     * building one on first access.
     */
    public static synchronized DateModel getInstance() {
        if (_instance == null) {
            _instance = new DateModel();
        }
        return _instance;
    }

    //region date management

    public long getDateDiff() {
        // With no stored value the offset defaults to 0, which makes the phone and server dates
        // equal.
        if (dateDiff == null) {
            SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
            dateDiff = pref.getLong("DateDiff", 0);
        }

        return dateDiff;
    }

    /**
     * Writes the preference first and then updates the cache, so the next getDateDiff call in this
     * process sees the new value without reading preferences again.
     */
    private void setDateDiff(long diff) {

        SharedPreferences pref = GalrolixApp.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();// commit shared preference
        editor.putLong("DateDiff", diff);
        // commit writes to storage synchronously before returning, so the offset survives a
        // restart that follows right after.
        editor.commit();

        dateDiff = diff;
    }

    /**
     * Synchronize the difference between the phone date and the server date
     *
     * @param serverDate the server date
     */
    public void synchronizeWithServer(Date serverDate) {
        // Without a server date the offset is reset to 0 rather than keeping a stale one, so both
        // conversions become identity.
        if (serverDate == null) {
            setDateDiff(0);
        } else {
            Date phoneDate = new Date();
            // Positive when the server is ahead. If the server reads 5000 ms later than the phone,
            // diff is 5000; getServerDate then adds 5000 and getPhoneDate subtracts it.
            long diff = serverDate.getTime() - phoneDate.getTime();
            setDateDiff(diff);
        }
    }

    /**
     * Return the phone date corresponds to the server date given in parameter (server is the reference date)
     *
     * @param serverDate the server date
     * @return the phone date
     */
    public Date getPhoneDate(Date serverDate) {

        if (serverDate == null) {
            return null;
        }

        // The inverse of getServerDate: subtracting the stored offset maps a server instant back
        // onto the phone clock.
        long phoneMillisec = serverDate.getTime() - getDateDiff();

        return new Date(phoneMillisec);
    }

    /**
     * Return the server date corresponds to the phone date given in parameter (server is the reference date)
     *
     * @param phoneDate the phone date
     * @return the server date
     */
    public Date getServerDate(Date phoneDate) {

        if (phoneDate == null) {
            return null;
        }

        // Adds the offset, so with a diff of 5000 a phone time t becomes t + 5000 on the server
        // clock.
        long serverMillisec = phoneDate.getTime() + getDateDiff();

        return new Date(serverMillisec);
    }

    //region String from Date

    public String getStringFromDate(Date date) {

        // Stays null when no branch below matches, which happens when date is a full day (86400 s)
        // or more in the past.
        String dateString = null;

        Date currentDate = new Date();

        // Elapsed whole seconds from date to now; date must not be null. A future date gives a
        // negative value, which the first branch reports as "a moment".
        long diff = (currentDate.getTime() - date.getTime()) / 1000;
        // Buckets: up to 10 s is "moment", under 60 s shows seconds, 60–119 s the singular minute,
        // 120–3599 s plural minutes, 3600–7199 s the singular hour, 7200–86399 s plural hours. For
        // example, 150 s falls in the plural-minutes case and passes 150 / 60 = 2.
        if (diff <= 10) {
            dateString = Util.getAppContext().getString(R.string.date_diff_string_moment);
        } else if (diff < 60) {
            dateString = Util.getAppContext().getString(R.string.date_diff_string_secondes, diff);
        } else if (diff >= 60 && diff < 120) {
            dateString = Util.getAppContext().getString(R.string.date_diff_string_minute, diff / 60);
        } else if (diff >= 120 && diff < 3600) {
            dateString = Util.getAppContext().getString(R.string.date_diff_string_minutes, diff / 60);
        } else if (diff >= 3600 && diff < 7200) {
            dateString = Util.getAppContext().getString(R.string.date_diff_string_hour, diff / 60 / 60);
        } else if (diff >= 7200 && diff < 86400) {
            dateString = Util.getAppContext().getString(R.string.date_diff_string_hours, diff / 60 / 60);
        }
        return dateString;
    }

    /**
     * Within the same day it delegates to getStringFromDate. Otherwise it counts calendar days
     * back from today: 1 gives the one-day label with HH:mm, 2–3 the count with HH:mm, and more
     * than 3 a day-month feed string with the year plus HH:mm. A date on a later day gives a count
     * of 0 or less, and the method then returns null.
     */
    public String getFullStringFromDate(Date date) {

        Date currentDate = new Date();

        if (Util.isSameDay(date, currentDate)) {
            return getStringFromDate(date);
        } else {
            long diff = getDaysBetweenDates(date, currentDate);

            if (diff == 1) {
                String time = getHourMinFromDate(date);
                return Util.getAppContext().getString(R.string.date_diff_string_day_to, time);
            } else if (diff > 1 && diff <= 3) {
                String time = getHourMinFromDate(date);
                return Util.getAppContext().getString(R.string.date_diff_string_days_to, diff, time);
            } else if (diff > 3) {
                String dateS = getFeedString(date, false, true);
                String time = getHourMinFromDate(date);
                return Util.getAppContext().getString(R.string.date_diff_string, dateS, time);
            }
        }
        return null;
    }

    //endregion

    public static String getHourMinFromDate(Date date) {
        // Builds a 24-hour "HH:mm" string by padding single digits by hand, so 9:05 becomes
        // "09:05" whatever the locale.
        calendar.setTime(date);

        String minute;
        String hour;

        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            hour = "0" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        } else {
            hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        }

        if (calendar.get(Calendar.MINUTE) < 10) {
            minute = "0" + String.valueOf(calendar.get(Calendar.MINUTE));
        } else {
            minute = String.valueOf(calendar.get(Calendar.MINUTE));
        }

        return hour + ":" + minute;
    }

    /**
     * Positive when date2 falls on a later local day than date1; the order of the arguments
     * therefore sets the sign.
     */
    public static long getDaysBetweenDates(Date date1, Date date2) {

        long diff = -1;

        if (date1 != null && date2 != null) {
            long msInADay = 1000 * 60 * 60 * 24;
            // Both times are truncated to whole days in the default time zone before subtracting.
            // 23:59 and 00:01 on the next local day count as 1, not 0. The result of -1 for a null
            // argument cannot be told apart from a real one-day-backwards difference.
            TimeZone tz = TimeZone.getDefault();
            long date1InMs = (date1.getTime() + tz.getOffset(date1.getTime())) / msInADay;
            long date2InMs = (date2.getTime() + tz.getOffset(date2.getTime())) / msInADay;

            diff = date2InMs - date1InMs;
        }

        return diff;
    }

    /**
     * Takes Calendar.DAY_OF_WEEK values, where SUNDAY is 1 and SATURDAY is 7. Any other value
     * throws IndexOutOfBoundsException.
     */
    public static String getDayName(int position) {

        switch (position) {
            case Calendar.MONDAY:
                return Resources.StringResources.MONDAY;
            case Calendar.TUESDAY:
                return Resources.StringResources.TUESDAY;
            case Calendar.WEDNESDAY:
                return Resources.StringResources.WEDNESDAY;
            case Calendar.THURSDAY:
                return Resources.StringResources.THURSDAY;
            case Calendar.FRIDAY:
                return Resources.StringResources.FRIDAY;
            case Calendar.SATURDAY:
                return Resources.StringResources.SATURDAY;
            case Calendar.SUNDAY:
                return Resources.StringResources.SUNDAY;
            default:
                throw new IndexOutOfBoundsException("Day index is " + (position) + ", size is 7");
        }
    }

    /**
     * With calendarPos true the input is a zero-based Calendar.MONTH and is shifted up by one.
     * Calendar.MONTH 2 becomes 3 and returns MARCH. An effective value of 0 returns an empty
     * string; values outside 0–12 throw.
     */
    public static String getMonthName(int position, boolean calendarPos) {

        int pos;

        if (calendarPos) {
            pos = position + 1;
        } else {
            pos = position;
        }

        switch (pos) {

            case 0:
                return "";
            case 1:
                return Resources.StringResources.JANUARY;
            case 2:
                return Resources.StringResources.FEBRUARY;
            case 3:
                return Resources.StringResources.MARCH;
            case 4:
                return Resources.StringResources.APRIL;
            case 5:
                return Resources.StringResources.MAY;
            case 6:
                return Resources.StringResources.JUNE;
            case 7:
                return Resources.StringResources.JULY;
            case 8:
                return Resources.StringResources.AUGUST;
            case 9:
                return Resources.StringResources.SEPTEMBER;
            case 10:
                return Resources.StringResources.OCTOBER;
            case 11:
                return Resources.StringResources.NOVEMBER;
            case 12:
                return Resources.StringResources.DECEMBER;
            default:
                throw new IndexOutOfBoundsException("Month index is " + (pos) + ", size is 12");
        }

    }

    /**
     * Produces a zero-padded day and a short month name, e.g. "05" plus the month. The year is
     * appended only when year is true and the date is in a different year from now. When hour is
     * true, HH:mm is appended.
     */
    public static String getFeedString(Date date, boolean hour, boolean year) {

        calendar.setTime(date);

        String day;
        String month;

        if (calendar.get(Calendar.DATE) < 10) {
            day = "0" + String.valueOf(calendar.get(Calendar.DATE));
        } else {
            day = String.valueOf(calendar.get(Calendar.DATE));
        }
        // SimpleDateFormat without a locale argument uses the default locale, so the short month
        // name follows the device language.
        month = new SimpleDateFormat("MMM").format(calendar.getTime());
        String currentYear = new SimpleDateFormat("yyyy").format(calendar.getTime());
        Integer yearInt = Integer.valueOf(currentYear);
        Date dateNow = new Date();

        String dString = day + " " + month;

        if (year && yearInt != null && !Util.isSameYear(date, dateNow)) {
            dString += " " + yearInt;
        }

        if (hour) {
            String time = getHourMinFromDate(date);
            dString += " " + time;
        }

        return dString;
    }

    /**
     * Writes the weekday, an unpadded day of month and the full month name from the lookup tables,
     * in an order that depends on the language.
     */
    public static String getEventFormattedString(Date date) {

        final Date dateNow = new Date(System.currentTimeMillis());
        final Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(dateNow);
        calendarNow.setFirstDayOfWeek(Calendar.MONDAY);

        final Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        calendarDate.setFirstDayOfWeek(Calendar.MONDAY);

        String result;
        Locale locale = Locale.getDefault();
        // French and Italian put the day before the month with spaces ("Day 5 Month"). German adds
        // a comma and a dot ("Day, 5. Month"). Every other language puts the month first ("Day,
        // Month 5").
        if (locale.getLanguage().equals(Locale.FRENCH.getLanguage()) || locale.getLanguage().equals(Locale.ITALIAN.getLanguage())) {
            result = getDayName(calendarDate.get(Calendar.DAY_OF_WEEK)) + " " + calendarDate.get(Calendar.DAY_OF_MONTH) + " " + getMonthName(calendarDate.get(Calendar.MONTH), true);
        } else if (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
            result = getDayName(calendarDate.get(Calendar.DAY_OF_WEEK)) + ", " + calendarDate.get(Calendar.DAY_OF_MONTH) + ". " + getMonthName(calendarDate.get(Calendar.MONTH), true);
        } else {
            result = getDayName(calendarDate.get(Calendar.DAY_OF_WEEK)) + ", " + getMonthName(calendarDate.get(Calendar.MONTH), true) + " " +calendarDate.get(Calendar.DAY_OF_MONTH);
        }
        return result;
    }

    /**
     * Begins with a word for today, tomorrow or yesterday, or with the full event string
     * otherwise. It then adds the year if that differs from the current year, and the time unless
     * hideTime is set.
     */
    public static String getEventComparedDate(Date date, boolean hideTime) {
        final Date dateNow = new Date(System.currentTimeMillis());
        final Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(dateNow);
        calendarNow.setFirstDayOfWeek(Calendar.MONDAY);

        final Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        calendarDate.setFirstDayOfWeek(Calendar.MONDAY);
        Locale locale = Locale.getDefault();
        java.text.DateFormat df = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, locale);
        String dateS = "";
            // Tomorrow and yesterday are found by calling getDaysBetweenDates in both argument
            // orders and checking for exactly 1 day each way.
            if (Util.isSameDay(date, dateNow)) {
                //aujourd'hui
                dateS += Resources.StringResources.TODAY;
            } else if (getDaysBetweenDates(dateNow, date) == 1) {
                //demain

                dateS += Resources.StringResources.TOMORROW;
            } else if (getDaysBetweenDates(date, dateNow) == 1) {
                //hier
                dateS += Resources.StringResources.YESTERDAY;
            } else {
                //date
                String str = getEventFormattedString(date);
                dateS += str;
            }

            // ajout de l'année si besoin:
            if (calendarDate.get(Calendar.YEAR) != calendarNow.get(Calendar.YEAR)) {
                // The year is appended even after the tomorrow or yesterday labels, for example
                // when the dates fall on either side of New Year. French uses a space before it;
                // all other languages use ", ".
                if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
                    dateS += " " + String.valueOf(calendarDate.get(Calendar.YEAR));
                } else {
                    dateS += ", " + String.valueOf(calendarDate.get(Calendar.YEAR));
                }
            }

            // French always gets a 24-hour HH:mm from Android's DateFormat; other languages get
            // the locale's SHORT time style, which may be 12-hour.
            if (!hideTime) {
                // ajout de l'heure:
                if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
                    String hour = (String) DateFormat.format("HH", date);
                    String minute = (String) DateFormat.format("mm", date);
                    dateS += " " + hour + ":" + minute;
                } else {
                    String str = df.format(date);
                    dateS += " " + str;
                }
            }

        return dateS;
    }

    /**
     * A null hideTime counts as false. The end part is appended only when endDate is non-null.
     */
    public static String getEventString(Date startDate, Date endDate, Boolean hideTime) {

        boolean hide = false;

        if (hideTime != null) {
            hide = hideTime;
        }

        String dateS = "";

        // début:
        dateS += getEventComparedDate(startDate, hide);

        // fin:
        if (endDate != null) {
            // For an end on the same day only its time follows the " - ", and this time is added
            // whether or not hide is set. An end on another day repeats the full comparison string
            // built for the start.
            if (Util.isSameDay(startDate, endDate)) {
                final Calendar calendarDate = Calendar.getInstance();
                calendarDate.setTime(endDate);
                calendarDate.setFirstDayOfWeek(Calendar.MONDAY);
                Locale locale = Locale.getDefault();
                java.text.DateFormat df = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, locale);
                if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
                    String hour = (String) DateFormat.format("HH", endDate);
                    String minute = (String) DateFormat.format("mm", endDate);
                    dateS += " - " + hour + ":" + minute;
                } else {
                    String str = df.format(endDate);
                    dateS += " - " + str;
                }

            } else {
                dateS += " - " + getEventComparedDate(endDate, hide);
            }
        }

        return dateS;
    }


    /**
     * Formats the start as an abbreviated weekday, two-digit day and short month in the default
     * locale, followed by the start time unless hide is set. The end is formatted the same way;
     * its time is added whether or not hide is set.
     */
    public static String getEventStringProgrammation(Date startDate,Date endDate,Boolean hideTime){
        boolean hide = false;

        if(hideTime != null){
            hide = hideTime;
        }
        Locale locale = Locale.getDefault();
        String dateS = "";
        java.text.DateFormat df = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, locale);
        // début:
        String dateFormat = "EEE dd MMM";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, locale);

        // partie date début:
        String str = formatter.format(startDate);
        dateS += str;

        if (!hide) {
            // partie heure début:
            if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
                String startHour = (String) DateFormat.format("HH", startDate);
                String startMin = (String) DateFormat.format("mm", startDate);
                str = startHour + ":" + startMin;
                dateS += " " + str;
            } else {
                str = df.format(startDate);
                dateS += " " + str;
            }
        }

        // fin:
        if (endDate != null) {
            // When start and end share a day, only the end time follows " - "; otherwise the end's
            // date and its time are both appended.
            if (Util.isSameDay(startDate, endDate)) {
                // heure fin:
                final Calendar calendarDate = Calendar.getInstance();
                calendarDate.setTime(endDate);
                calendarDate.setFirstDayOfWeek(Calendar.MONDAY);


                if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
                    String hour = (String) DateFormat.format("HH", endDate);
                    String minute = (String) DateFormat.format("mm", endDate);
                    dateS += " - " + hour + ":" + minute;
                } else {
                    str = df.format(endDate);
                    dateS += " - " + str;
                }

            } else {

                // partie date fin:
                str = formatter.format(endDate);
                dateS += " - " + str;

                // partie heure fin:
                if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
                    String hour = (String) DateFormat.format("HH", endDate);
                    String minute = (String) DateFormat.format("mm", endDate);
                    dateS += " " + hour + ":" + minute;
                } else {
                    str = df.format(endDate);
                    dateS += " " + str;
                }
            }
        }
        return dateS;
    }

    /**
     * Full month name in the default locale, read through the shared calendar.
     */
    public static String getMonthString(Date date) {
        calendar.setTime(date);
        Locale locale = Locale.getDefault();
        SimpleDateFormat month = new SimpleDateFormat("MMMM", locale);
        return month.format(calendar.getTime());
    }

    /**
     * Day of month padded to two digits, so the 7th becomes "07".
     */
    public static String getDayString(Date date) {
        calendar.setTime(date);

        if (calendar.get(Calendar.DATE) < 10) {
            return "0" + String.valueOf(calendar.get(Calendar.DATE));
        } else {
            return String.valueOf(calendar.get(Calendar.DATE));
        }
    }

    /**
     * Four-digit year from the shared calendar, without padding or locale formatting.
     */
    public static String getYearString(Date date) {
        calendar.setTime(date);

        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * Parses with Locale.US so that month or day names in the pattern are read as English. On a
     * ParseException the stack trace is printed and null is returned.
     */
    public static Date getDate(String date, String format) {

        Date dateResult;

        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);

        try {
            dateResult = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dateResult = null;
        }

        return dateResult;
    }

    //endregion

    public static Date convertToGmt(Date date) {
        if(date == null){
            return date;
        }
        // Shifts a local wall-clock time back to GMT by removing the raw offset, and the DST
        // saving too when the shifted time is in daylight time. In a zone one hour ahead with a
        // one-hour summer saving, a summer time t becomes t minus 2 hours.
        TimeZone tz = TimeZone.getDefault();
        Date ret = new Date(date.getTime() - tz.getRawOffset());
        if (tz.inDaylightTime(ret)) {
            Date dstDate = new Date(ret.getTime() - tz.getDSTSavings());
            if (tz.inDaylightTime(dstDate)) {
                ret = dstDate;
            }
        }
        return ret;
    }

    /**
     * The mirror of convertToGmt: it adds the raw offset, and adds the DST saving as well only if
     * the time is in daylight time both before and after that extra shift.
     */
    public static Date removeGmt(Date date) {
        if(date == null){
            return date;
        }
        TimeZone tz = TimeZone.getDefault();
        Date ret = new Date(date.getTime() + tz.getRawOffset());
        if (tz.inDaylightTime(ret)) {
            Date dstDate = new Date(ret.getTime() + tz.getDSTSavings());
            if (tz.inDaylightTime(dstDate)) {
                ret = dstDate;
            }
        }
        return ret;
    }

}
