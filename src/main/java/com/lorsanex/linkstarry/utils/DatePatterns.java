/*
 * Date and time format patterns, with the combined ones built by concatenating the shorter ones.
 */
package com.lorsanex.linkstarry.utils;

/**
 * DatePatterns
 */

public final class DatePatterns {


    public static final String DATE_YMD = "yyyy-MM-dd";
    public static final String DATE_YMD_COMPACT = "yyyyMMdd";

    public static final String TIME_HMS = "HH:mm:ss";
    public static final String TIME_HM = "HH:mm";

    public static final String DATETIME_YMDHMS = DATE_YMD + ' ' + TIME_HMS;
    public static final String DATETIME_COMPACT = DATE_YMD_COMPACT + "HHmmss";
    public static final String DATETIME_YMDHM = DATE_YMD + ' ' + TIME_HM;
    /**
     * Composes to yyyy-MM-dd HH:mm:ss:SSS, so the milliseconds follow a colon rather than a dot.
     */
    public static final String DATETIME_MILLIS = DATETIME_YMDHMS + ':' + "SSS";
}
