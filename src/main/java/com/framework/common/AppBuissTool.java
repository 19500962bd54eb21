/*
 * Stateless helpers. They make id strings and format times, both the clock time and time-ago
 * texts, and each call builds its own date format. They also format byte counts and open web
 * pages.
 */
package com.framework.common;

import android.content.Context;
import android.text.TextUtils;

import com.zenvania.live.ui.main.WebActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Business helpers: ids, time texts and sizes. All times are epoch milliseconds.
 */
public class AppBuissTool {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * 86,400,000 ms; long arithmetic, so multiples such as 30 * DAY do not overflow.
     */
    private static final long DAY = 24 * HOUR;

    /**
     * A random id without dashes, used as the String primary key of stored messages and friends.
     */
    public static String getUUID() {
        // 32 hexadecimal characters once the four dashes are removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Chat time: "HH:mm" for today, "MM-dd HH:mm" earlier this year, "yyyy-MM-dd HH:mm" before
     * that. Null gives "".
     */
    public static String longTimeToHourStr(Long time) {
        if (time == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // The year is compared first because DAY_OF_YEAR repeats every year. Example: 31 Dec of
        // last year against 31 Dec of this year would otherwise read as today.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        // A new format each call, since SimpleDateFormat is not thread-safe and none is shared.
        return timeToString(time, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /**
     * Full date and time, "yyyy-MM-dd HH:mm:ss".
     */
    public static String detialTimeToString(long time) {
        return timeToString(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
    }

    /**
     * How long ago the time was: "刚刚", "x分钟前", "x小时前", "x天前", and the date from 30 days on.
     * Times in the future count as "刚刚".
     */
    public static String getDifferentTime(long time) {
        // A future time gives a negative diff, which falls into the first case.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division rounds down. Example: 119 seconds is 119000 / 60000 = 1, giving
            // "1分钟前".
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            // Example: 29.9 days rounds down to "29天前", and from exactly 30 days the plain date is
            // shown.
            return diff / DAY + "天前";
        }
        return timeToString(time, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }

    public static String timeToString(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    /**
     * A readable size: bytes as "B", then "KB", "MB", "GB" with two decimals.
     */
    public static String getFileSize(int size) {
        // Negative sizes also land here and print as bytes.
        if (size < 1024) {
            return size + "B";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 1536 gives 1.5, printed as "1.50KB".
        double value = size / 1024d;
        if (value < 1024) {
            return df.format(value) + "KB";
        }
        value = value / 1024d;
        if (value < 1024) {
            return df.format(value) + "MB";
        }
        // An int tops out just under 2GB, so the largest input prints as "2.00GB".
        return df.format(value / 1024d) + "GB";
    }

    /**
     * Opens the url in the app's web page. An empty url does nothing.
     */
    public static void openWeb(Context context, String url) {
        // A null url is also treated as empty.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebActivity.startWithUrl(context, url);
    }
}
