package com.eldero.android.platform.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换：毫秒转显示文字，微博时间转毫秒。
 */
public class TimeConvertUtil {

    /** 列表与正文的时间，如 2016-03-08 09:30 */
    public static String formatDate1(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** 如 03-08 09:30 */
    public static String formatDate2(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** 订单与历史的时间，可按文字排序，如 2016-03-08 09:30:05 */
    public static String formatDate4(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** 新浪微博 created_at（如 Tue Mar 08 09:30:00 +0800 2016）转毫秒，无法解析时为 0 */
    public static Long formatTime(String createdAt) {
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(createdAt).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
