/*
 * Turns Unix timestamps in seconds, birth dates and counts into display strings, and parses date
 * text back into timestamps. Timestamps are multiplied by 1000 into milliseconds before Date or
 * Calendar sees them, and the three list formatters return an empty string for 0. The parsers
 * catch ParseException and return 0.
 */
package com.dev.puer.vk_guests.utils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DataUtils {

    /**
     * DecimalFormat's default pattern groups digits in threes, so with a space separator 1234567
     * becomes 1 234 567.
     */
    public static String formatNumber(long number){
        DecimalFormat df = new DecimalFormat();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(' ');
        df.setDecimalFormatSymbols(dfs);
        return df.format(number);
    }

    /**
     * Uses the device locale, so month and day names follow the user's language, unlike the
     * Locale.US formats below.
     */
    public static String parseDate(long seconds, String format){
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static String parseDateForTime(long seconds){
        if(seconds == 0) return "";
        // 259200 seconds is 3 days; a timestamp 300000 seconds old takes the dd.MM.yy form.
        if((System.currentTimeMillis() / 1000) - seconds > 259200){
            return new SimpleDateFormat("dd.MM.yy", Locale.US).format(new Date(seconds * 1000));
        } else {
            Calendar calendar = Calendar.getInstance();
            // Today's day of month is read before the calendar moves to the message time, and only
            // these day numbers are compared, so with today the 1st and the message on the 31st
            // the previous-day test fails and the date form is used.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(seconds * 1000);
            if(day == calendar.get(Calendar.DAY_OF_MONTH)){
                return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(seconds * 1000));
            } else {
                if(day == calendar.get(Calendar.DAY_OF_MONTH) + 1){
                    return "\u0412\u0447\u0435\u0440\u0430";
                } else return new SimpleDateFormat("dd.MM.yy", Locale.US).format(new Date(seconds * 1000));
            }
        }
    }

    /**
     * Returns seconds, or 0 when the text has two characters or fewer or does not match
     * dd.MM.yyyy; a null argument throws at length().
     */
    public static long parseAgeForPr(String birth){
        long timestamp = 0;
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        if(birth.length() > 2) {
            try {
                timestamp = format.parse(birth).getTime();
                timestamp = timestamp / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timestamp;
    }

    public static long parseDateTrapGuest(String date){
        long timestamp = 0;
        DateFormat format = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        try {
            // The pattern only matches once 01 is on the end, and the result is in milliseconds,
            // unlike parseAgeForPr; null turns into the text null01, which fails and gives 0.
            date = date + "01";
            timestamp = format.parse(date).getTime();
        } catch (ParseException e) {
            // unparseable dates yield 0
        }
        return timestamp;
    }

    public static String parseBirth(long birth){
        // 31556926 seconds is about 365.24 days; 789000000 seconds elapsed gives age 25, which
        // takes лет.
        int age = (int) (((System.currentTimeMillis() / 1000) - birth) / 31556926);
        if(age < 100) {
            // Ages 5–20 and 105–120 always take "лет". Otherwise a last digit of 1 takes "год",
            // 2–4 take "года", and 0 or 5–9 take "лет". Examples: 21 gives год, 24 gives года, 11
            // gives лет.
            if (age <5 || age > 20) {
                if (age % 10 == 0 || (age % 10 >= 5 && age % 10 <= 9)) {
                    return age + " лет";
                }
                if (age % 10 == 1) {
                    return age + " год";
                }
                return age + " года";
            }
            return age + " лет";
        } else {
            if(age < 105 || age > 120) {
                if (age % 10 == 0 || (age % 10 >= 5 && age % 10 <= 9)) {
                    return age + " лет";
                }
                if(age % 10 == 1){
                    return age + " год";
                }
                return age + " года";
            }
            return age + " лет";
        }
    }

    public static String parseDateForTimeOnly(long seconds){
        if(seconds == 0) return "";
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(seconds * 1000));
    }

    public static String parseDateForMessages(long seconds){
        if(seconds == 0) return "";
        String text;
        // Same thresholds as parseDateForTime, but a same-day timestamp gives a fixed word instead
        // of the clock time.
        if((System.currentTimeMillis() / 1000) - seconds > 259200){
            text = new SimpleDateFormat("dd.MM.yy", Locale.US).format(new Date(seconds * 1000));
        } else {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(seconds * 1000);
            if(day == calendar.get(Calendar.DAY_OF_MONTH)){
                text = "\u0421\u0435\u0433\u043e\u0434\u043d\u044f";
            } else {
                if(day == calendar.get(Calendar.DAY_OF_MONTH) + 1){
                    text = "\u0412\u0447\u0435\u0440\u0430";
                } else text = new SimpleDateFormat("dd.MM.yy", Locale.US).format(new Date(seconds * 1000));
            }
        }
        return text;
    }

}
