/*
 * Converts between Date, Calendar and text using a few fixed patterns: yyyy-MM-dd and yyyy-MM-dd
 * HH:mm for stored values, a dash-separated timestamp for file names, and locale styles for
 * display. The parsers return null on a mismatch. The toXxxCalendar helpers build on them and fall
 * back to now, and the isXxxOnOrBefore checks fall back to false. The other helpers build dates
 * from fields, shift them with Calendar arithmetic, or test and count days.
 */
package com.b2f.patientsdiary.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static date helpers. Every method works in the device's default time zone and locale as they are
 * at the moment of the call, so formatted text and parsed instants follow the device settings.
 */
public class DateTimeUtils {

    /**
     * Get the current date.
     * @return The current date
     */
    public static Date now(){
        // The result is the current instant. The zone and locale only shape the Calendar, not the
        // Date it returns.
        return Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).getTime();
    }

    /**
     * Format a date using MEDIUM date format and SHORT time format
     * @param date The date that will be formatted
     * @return The formatted date
     */
    public static String formatDateTime(Date date){
        // The output depends on the device locale, so it is for display and not for storage or
        // comparison.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }

    /**
     * Format date with default DateFormat
     * @param date The date that will be formatted
     * @return The formatted date
     */
    public static String formatDate(Date date){
        // This uses the DEFAULT style, the same one parseDate reads, so its output can be parsed
        // back on the same device and locale.
        return DateFormat.getDateInstance().format(date);
    }

    /**
     * Parse a date using the default DateFormat
     * @param string The string that will be parsed
     * @return The date
     */
    public static Date parseDate(String string){
        // This stays null when the text doesn't match; the failure is only printed, so callers
        // must handle a null result.
        Date date = null;
        try {
            // The default style is the locale's medium date form, so the text expected here
            // changes with the device language.
            date = DateFormat.getDateInstance().parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Format a date as a time of day using SHORT time format
     * @param date The date that will be formatted
     * @return The formatted date
     */
    public static String formatTime(Date date){
        // Uses the locale's short style, the one parseTime reads, so the output parses back on the
        // same device. The clock is 12- or 24-hour depending on the locale.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    /**
     * Parse a date as a time of day using SHORT time format
     * @param string The string that will be parsed
     * @return The date
     */
    public static Date parseTime(String string){
        // Stays null on a mismatch, as in parseDate.
        Date date = null;
        try {
            // Only time fields are parsed, so the date part falls on 1 January 1970 in the default
            // zone. A 14:30 input gives 14:30 on that day.
            date = DateFormat.getTimeInstance(DateFormat.SHORT).parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parse a date using the ISO 8601 format
     * @param string The string that will be parsed
     * @return The date
     */
    public static Date parseIsoDate(String string){
        Date date = null;
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state and
        // must not be shared across threads. It is lenient, so a 30th of February rolls into
        // March. The time is local midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing stops at the end of the pattern and ignores any trailing text, so a
            // yyyy-MM-dd HH:mm value also parses here and gives midnight of its day.
            date = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parse a date using the yyyy-MM-dd HH:mm format
     * @param string The string that will be parsed
     * @return The date
     */
    public static Date parseDateMinute(String string){
        Date date = null;
        // Seconds and milliseconds of the result are always zero, so values compare at minute
        // precision.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // This parse is lenient too, so an hour of 24 rolls to 00:00 of the next day. Text
            // carries no zone and is read as local time, and a trailing :45 seconds part is
            // ignored.
            date = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Format a date using the yyyy-MM-dd HH:mm format
     * @param date The date that will be formatted
     * @return The formatted date
     */
    public static String formatDateMinute(Date date){
        // Seconds are cut, not rounded: 08:29:59 gives 08:29, and parseDateMinute on that text
        // gives back 08:29:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Format a date with timestamp format
     * @param date The date that will be formatted
     * @return The formatted date
     */
    public static String formatFileTimestamp(Date date){
        // This pattern has no colons or spaces, so it can go into file names; parseFileTimestamp
        // reads the same pattern back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return format.format(date);
    }

    /**
     * Format a date using the ISO 8601 format
     * @param date The date that will be formatted
     * @return The formatted date
     */
    public static String formatIsoDate(Date date){
        // The day is taken in the default zone, so the same instant can give different days on
        // devices set to different zones.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Format a date with the HH:mm format
     * @param date The date that will be formatted
     * @return The formatted date
     */
    public static String formatHourMinute(Date date){
        // HH is the 24-hour clock in every locale, so 2:05 in the afternoon gives 14:05, unlike
        // formatTime.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Create a calendar and set it to a date
     * @param string The string that will be parsed
     * @return The calendar
     */
    public static Calendar toCalendarDate(String string){
        // This reads the locale's default date style, not ISO text; yyyy-MM-dd text goes through
        // toIsoCalendar instead.
        Date date = DateTimeUtils.parseDate(string);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        // Text that does not parse leaves the calendar at now.
        if (date != null)
            calendar.setTime(date);
        return calendar;
    }

    /**
     * Create a calendar and set it to a date in ISO 8601 format
     * @param string The string that will be parsed
     * @return The calendar
     */
    public static Calendar toIsoCalendar(String string){
        Date date = DateTimeUtils.parseIsoDate(string);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        // Text that does not parse leaves the calendar at now.
        if (date != null)
            calendar.setTime(date);
        return calendar;
    }

    /**
     * Create a calendar and set it to a time of day
     * @param string The string that will be parsed
     * @return The calendar
     */
    public static Calendar toTimeCalendar(String string){
        // A parsed time sits on the epoch day, while the fallback keeps today's date, so only the
        // hour and minute of the result can be relied on.
        Date date = DateTimeUtils.parseTime(string);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        // Text that does not parse leaves the calendar at now.
        if (date != null)
            calendar.setTime(date);
        return calendar;
    }

    /**
     * Create a date
     * @param year Year to be used
     * @param month Month to be used
     * @param day Day of month to be used
     * @return The created date
     */
    public static Date createDate(int year, int month, int day){
        // The Calendar starts at now, so the current time of day is kept. The month is 0-based (0
        // = January), unlike isInMonth. Out-of-range values roll over: month 1 with day 30 becomes
        // a day in March.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    /**
     * Create a time
     * @param hour Hour to be used
     * @param minute Minute to be used
     * @return The created time
     */
    public static Date createTime(int hour, int minute){
        // The date part is today. Seconds and milliseconds of the current moment are kept.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        // The setting is lenient, so hour 24 gives 00 of tomorrow and minute 60 moves to the next
        // hour.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    /**
     * Check if date a is on or before date b
     * @param a Date a
     * @param b Date b
     * @return true if a is on or before b, false otherwise or if either does not parse
     */
    public static boolean isIsoDateOnOrBefore(String a, String b){
        // Both Calendars are built with identical settings, so equals() reduces to the same
        // instant. Two equal day strings both parse to local midnight and compare equal.
        Date dateA = parseIsoDate(a), dateB = parseIsoDate(b);
        // Text that does not parse is not on or before anything.
        if (dateA == null || dateB == null)
            return false;
        Calendar calendarA = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarA.setTime(dateA);

        Calendar calendarB = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarB.setTime(dateB);

        // Example: a one day earlier than b is true through before, and a one day later fails both
        // tests and gives false.
        return calendarA.equals(calendarB) || calendarA.before(calendarB);
    }

    /**
     * True if a is at or before b, both given as yyyy-MM-dd HH:mm. Returns on the first matching
     * comparison, at minute precision.
     */
    public static boolean isDateMinuteOnOrBefore(String a, String b){
        // Both strings hold only minutes, so 08:00 against 08:00 gives true and 08:01 against
        // 08:00 gives false.
        Date dateA = parseDateMinute(a), dateB = parseDateMinute(b);
        // Text that does not parse is not on or before anything.
        if (dateA == null || dateB == null)
            return false;
        Calendar calendarA = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarA.setTime(dateA);

        Calendar calendarB = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarB.setTime(dateB);

        return calendarA.equals(calendarB) || calendarA.before(calendarB);
    }

    /**
     * Check if a date is in a given month and year
     * @param date The date to compare
     * @param month The month to use in the comparison
     * @param year The year to use in the comparison
     * @return true if it is in the given month and year, false otherwise
     */
    public static boolean isInMonth(Date date, int month, int year){
        // month is 1-based here (1 = January), hence the month-1 below. Both bounds keep the time
        // of day of date itself, so only the day, month and year decide the result.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTime(date);

        Calendar calendarFirst = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarFirst.setTime(date);
        // calendarFirst must hold the target month and year before getActualMaximum below runs;
        // that call resolves the fields and gives that month's length, e.g. 29 for February in a
        // leap year.
        calendarFirst.set(Calendar.DAY_OF_MONTH, 1);
        // A month outside 1 to 12 rolls over, so month 13 tests January of year plus one.
        calendarFirst.set(Calendar.MONTH, month-1);
        calendarFirst.set(Calendar.YEAR, year);

        // Example, month 2 in a leap year: the bounds are 1 and 29 February at date's time of day,
        // so a date of 15 March lies after the last bound and gives false.
        Calendar calendarLast = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarLast.setTime(date);
        // Fields set here are resolved when compared, so the result is the last day of the target
        // month at date's time of day.
        calendarLast.set(Calendar.DAY_OF_MONTH, calendarFirst.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendarLast.set(Calendar.MONTH, month-1);
        calendarLast.set(Calendar.YEAR, year);

        // Both bounds are inclusive.
        boolean before = calendar.equals(calendarLast) || calendar.before(calendarLast);
        boolean after = calendar.equals(calendarFirst) || calendar.after(calendarFirst);
        return before && after;
    }

    /**
     * Reads names made by formatFileTimestamp. Returns null when the text doesn't match.
     */
    public static Date parseFileTimestamp(String string){
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        try {
            // Trailing text after the seconds is ignored, so a name that adds a file extension
            // after the timestamp still parses.
            date = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns a new Date and leaves the argument unchanged. A negative count moves back, and the
     * wall-clock time is kept in the default zone.
     */
    public static Date addYears(Date date, int years) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTime(date);
        // Calendar.add clamps the day when it doesn't exist: 29 February plus one year gives 28
        // February.
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    /**
     * Each count may be zero or negative. A zero add leaves that field unchanged.
     */
    public static Date addFields(Date date, int yearsToAdd, int monthsToAdd, int daysToAdd, int hoursToAdd, int minutesToAdd, int secondsToAdd) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTime(date);
        // Fields are added from largest to smallest and each step clamps the day, so order changes
        // results. 31 January plus one month plus one day gives 1 March in a non-leap year.
        // Calendar.HOUR shifts by whole hours here, like HOUR_OF_DAY.
        calendar.add(Calendar.YEAR, yearsToAdd);
        calendar.add(Calendar.MONTH, monthsToAdd);
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);
        // Hours carry into the day: 23:00 plus 2 hours gives 01:00 the next day.
        calendar.add(Calendar.HOUR, hoursToAdd);
        calendar.add(Calendar.MINUTE, minutesToAdd);
        calendar.add(Calendar.SECOND, secondsToAdd);
        return calendar.getTime();
    }

    /**
     * Counts days inclusive of both ends. Equal dates give 1, greater exactly one day later gives
     * 2, 23 hours later gives 1, and a lower date after greater gives 0. The loop runs once per
     * day counted.
     */
    public static long daysBetween(Date lowerDate, Date greaterDate){
        // The time of day takes part. Lower at 18:00 and greater at 09:00 the next day count 1,
        // even though they fall on two calendar days.
        Calendar calendarLower = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarLower.setTime(lowerDate);

        Calendar calendarGreater = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarGreater.setTime(greaterDate);

        long count = 0;
        while (calendarLower.before(calendarGreater) || calendarLower.equals(calendarGreater)){
            // Adding a calendar day keeps the local wall-clock time across daylight-saving changes
            // rather than adding 24 hours.
            calendarLower.add(Calendar.DAY_OF_MONTH, 1);
            count++;
        }
        return count;
    }

}
