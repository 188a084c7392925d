/*
 * Converts "yyyy-MM-dd HH:mm:ss" timestamps to and from epoch milliseconds and Chinese-style
 * dates, and turns a comment time into a relative label. Each method builds its own
 * SimpleDateFormat with the default locale and time zone, so no state is shared. Parse failures
 * yield "" or 0 instead of throwing.
 */
package com.dorsarex.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 获取评论时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getEvaTime(String evaTime) {
        String time = "";
        // The literal text "null" is treated like an empty value.
        if (TextUtils.isEmpty(evaTime) || evaTime.equals("null")) {
            return time;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateYMDFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateDFormat = new SimpleDateFormat("dd");
        try {
            Date rightNow = new Date(System.currentTimeMillis());
            Date eva = dateFormat.parse(evaTime);

            long diff = rightNow.getTime() - eva.getTime();

            // Fractional days elapsed. Example: posted yesterday at 23:00, read today at 08:00
            // gives 0.375, and the days of the month differ, so the label is 昨天.
            float diffDay = (float) diff / (1000 * 60 * 60 * 24);
            if (0 < diffDay && diffDay <= 1) {
                if (Integer.parseInt(dateDFormat.format(rightNow)) - Integer.parseInt(dateDFormat.format(eva)) == 0) {
                    time = "今天";
                } else {
                    time = "昨天";
                }
            } else if (diffDay < 0 || diffDay >= 10) {
                time = dateYMDFormat.format(eva);
            } else if (1 < diffDay && diffDay < 2) {
                // Compares the day of the month 24 hours ago with the post's. Example: now is day
                // 12 at 10:00 and the post was day 11 at 08:00, so diff is 1.08 and both days are
                // 11, giving 昨天. A post on day 10 at 23:00 gives 1.46 and 11 ≠ 10, giving 1天前.
                if (Integer.parseInt(dateDFormat.format(new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24))) - Integer.parseInt(dateDFormat.format(eva)) == 0) {
                    time = "昨天";
                } else {
                    time = "1天前";
                }
            } else {
                // Covers 2 up to but not including 10 days, truncated: 3.7 days becomes "3天前".
                time = (int) diffDay + "天前";
            }
        } catch (ParseException ignored) {
        }
        return time;
    }

    /**
     * Same pattern that getEvaTime and getLongTime parse, so this output can be read back by them.
     */
    public static String getCurrentTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date(System.currentTimeMillis());
        return dateFormat.format(currentTime);
    }

    /**
     * 获取当前时间(ISO 8601格式)
     *
     * @return ISO 8601格式的时间字符串，如：2012-10-29T15:58:17+0800
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime2() {
        // Z gives the numeric zone offset, such as +0800.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date currentTime = new Date(System.currentTimeMillis());
        return dateFormat.format(currentTime);
    }

    public static long getLongTime(String time) {
        long milliseconds = 0;
        // Returns 0 for null, empty, "null" or unparseable input; parse failures are printed, not
        // thrown.
        if (time != null && !"".equals(time) && !"null".equals(time)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = dateFormat.parse(time);
                milliseconds = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return milliseconds;

    }

    /**
     * Turns "1994年6月5日" into "1994-06-05"; MM accepts one digit when parsing. It returns "" on
     * empty or unparseable input.
     */
    public static String getFormatDateByStringChinese(String time) {
        if (TextUtils.isEmpty(time)) return "";
        // 1994年6月5日
        String result = "";
        try {
            SimpleDateFormat chineseFormat = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = chineseFormat.parse(time);

            SimpleDateFormat synFormat = new SimpleDateFormat("yyyy-MM-dd");
            result = synFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The reverse direction: "1994-06-05" becomes "1994年06月05日", because formatting pads month and
     * day to two digits.
     */
    public static String getFormatDateForStringChinese(String time) {
        if (TextUtils.isEmpty(time)) return "";
        String result = "";
        try {
            SimpleDateFormat synFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = synFormat.parse(time);

            SimpleDateFormat chineseFormat = new SimpleDateFormat("yyyy年MM月dd日");
            result = chineseFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }


}
