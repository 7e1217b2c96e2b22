/*
 * Static date helpers: they build Calendar values in the default time zone, format and parse
 * through caller-supplied DateFormat objects, and turn spans of milliseconds into Chinese text.
 * Most operations come as overloads for millis, a Date, and a string with its format. The string
 * overloads go through parseDate or parseMillis, so a bad string reaches the core method as null
 * or -1. The ThreadLocal formats below serve as the format argument, fetched with get() on the
 * calling thread as getDateStringAfterDays does. Relative texts compare against
 * System.currentTimeMillis() read at the moment of the call.
 */
package com.lorsanex.linkstarry.utils;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Date 工具类
 */

public final class DateUtils {

    /**
     * These are fixed-length approximations: a month is 30 days and a year is 365. getRelativeTime
     * relies on them.
     */
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60; // 3600
    public static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * 24; // 86400
    public static final int SECONDS_PER_MONTH = SECONDS_PER_DAY * 30; // 2592000
    public static final int SECONDS_PER_YEAR = SECONDS_PER_DAY * 365; // 31536000

    /**
     * This constructor is public but always throws, so only the static members can be used.
     */
    public DateUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Returns current time in milliseconds.
     *
     * @return long value
     */
    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Returns current time in {@code format} string.
     *
     * @param format format
     * @return string
     */
    public static String nowString(DateFormat format) {
        // Reads the clock once and formats that instant; a null format gives "" by way of
        // formatDate.
        return formatTime(nowMillis(), format);
    }

    /**
     * Returns current date.
     *
     * @return Date
     */
    public static Date now() {
        return new Date();
    }

    /**
     * Returns midnight at the start of aDate's day in the default time zone. For example, 14:30 on
     * the 5th gives 00:00:00.000 on the 5th.
     */
    public static Date getDayStart(Date aDate) {
        // A new Calendar in the default time zone holds aDate, so the result is local midnight,
        // and a null aDate makes setTime throw.
        Calendar c = Calendar.getInstance();
        c.setTime(aDate);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Days are added before the time is cleared, so Calendar handles month and year rollover.
     * Negative days go back.
     */
    public static Date getDayStartOffset(Date aDate, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(aDate);
        // E.g. 30 January with days 2 rolls over to 1 February, which the next lines then set to
        // 00:00.
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance from get(). All
     * these formats use the default locale and time zone.
     */
    public static final ThreadLocal<DateFormat> DATE_FORMAT_YMD = new ThreadLocal<DateFormat>() {
        // Silences the lint warning about SimpleDateFormat without an explicit Locale; the pattern
        // is applied in the default locale.
        @SuppressLint("SimpleDateFormat")
        @Override
        public DateFormat initialValue() {
            // initialValue runs once per thread, on that thread's first get(), and the thread then
            // keeps that instance for as long as it lives.
            return new SimpleDateFormat(DatePatterns.DATE_YMD);
        }
    };

    /**
     * Each field below repeats the same per-thread pattern with its own DatePatterns constant.
     */
    public static final ThreadLocal<DateFormat> DATE_FORMAT_COMPACT = new ThreadLocal<DateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(DatePatterns.DATE_YMD_COMPACT);
        }
    };

    public static final ThreadLocal<DateFormat> TIME_FORMAT_HMS = new ThreadLocal<DateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(DatePatterns.TIME_HMS);
        }
    };

    public static final ThreadLocal<DateFormat> TIME_FORMAT_HM = new ThreadLocal<DateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(DatePatterns.TIME_HM);
        }
    };

    /**
     * getDateStringAfterDays picks this one when isWithTime is true.
     */
    public static final ThreadLocal<DateFormat> DATETIME_FORMAT = new ThreadLocal<DateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(DatePatterns.DATETIME_YMDHMS);
        }
    };


    public static final ThreadLocal<DateFormat> DATETIME_FORMAT_COMPACT = new ThreadLocal<DateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(DatePatterns.DATETIME_COMPACT);
        }
    };

    public static final ThreadLocal<DateFormat> DATETIME_FORMAT_HM = new ThreadLocal<DateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(DatePatterns.DATETIME_YMDHM);
        }
    };


    public static final ThreadLocal<DateFormat> DATETIME_FORMAT_MILLIS = new ThreadLocal<DateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(DatePatterns.DATETIME_MILLIS);
        }
    };

    /**
     * Returns the start of today in milliseconds.
     *
     * @return long type
     */
    public static long getTodayStartMillis() {
        // getInstance starts at the current instant, so this is getDayStart applied to now.
        // isToday and getFriendlyTime measure their windows from this value.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Returns Calendar.DAY_OF_WEEK: 1 for Sunday through 7 for Saturday.
     */
    public static int getWeekDay(long timeMillis) {
        // The weekday is the one the instant falls on in the default zone, so the same millis can
        // give a different day in another zone.
        return getWeekDay(toDate(timeMillis));
    }

    public static int getWeekDay(String time, DateFormat format) {
        // A string that does not parse gives a null Date, and Calendar.setTime then throws; the
        // other string overloads built on parseDate behave the same way.
        return getWeekDay(parseDate(time, format));
    }

    public static int getWeekDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK);
    }


    public static int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /**
     * Each entry is the day of that month on which the next sign begins, for months 1 to 12.
     */
    public static final int[] CONSTELLATION_END_DAYS = {20, 19, 21, 21, 21, 22,
            23, 23, 23, 24, 23, 22};
    /**
     * Entry i is the sign that begins in month i + 1 on CONSTELLATION_END_DAYS[i], so both arrays
     * must keep twelve aligned entries.
     */
    public static final String[] CONSTELLATION_NAMES = {"水瓶座", "双鱼座", "白羊座",
            "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
            "魔羯座"};

    /**
     * month must be 1 to 12. Before the listed day, the sign is the one that began the previous
     * month, at index (month + 10) % 12. E.g. (1, 10): 10 < 20 gives index 11, 魔羯座; (3, 21) gives
     * index 2, 白羊座.
     */
    public static String getConstellation(int month, int day) {
        // E.g. (12, 22): 22 < 22 is false, giving index 11, 魔羯座; (12, 21) is before the listed
        // day, giving (12 + 10) % 12 = 10, 射手座.
        return CONSTELLATION_NAMES[day
                < CONSTELLATION_END_DAYS[month - 1] ? (month + 10) % 12 : month - 1];
    }

    public static String getConstellation(long timeTimeMillis) {
        return getConstellation(toDate(timeTimeMillis));
    }

    public static String getConstellation(String time, DateFormat format) {
        return getConstellation(parseDate(time, format));
    }

    public static String getConstellation(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH counts from 0, hence the + 1 that getConstellation(int, int) expects.
        return getConstellation(c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * The round trip rejects input that parses but would not be written back the same way.
     * "2020-02-30" parses leniently to March 1 and "2020-2-3" formats as "2020-02-03", so both
     * give false. Parse errors also give false.
     */
    public static boolean isValidDate(String time, DateFormat format) {
        if (StringUtils.isEmpty(time) || format == null) {
            return false;
        }

        try {
            Date d = format.parse(time);
            return time.equals(format.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The window is [today 00:00, +24 h), so a day is taken as exactly 24 hours. An unparseable
     * string arrives here as -1 and is never today.
     */
    public static boolean isToday(long timeMillis) {
        long st = getTodayStartMillis();
        // 86,400,000 fits in an int, so this int product is exact before it is widened and added
        // to st.
        long et = st + 24 * 60 * 60 * 1000;
        return timeMillis >= st && timeMillis < et;
    }

    public static boolean isToday(String time, DateFormat format) {
        return isToday(parseMillis(time, format));
    }

    public static boolean isToday(Date date) {
        return isToday(date.getTime());
    }

    /**
     * Years divisible by 12 map to index 0, 猴. For example, 2020 % 12 = 4 gives 鼠. A negative year
     * gives a negative index and throws.
     */
    public static String getChineseZodiac(int year) {
        return CHINESE_ZODIAC_NAMES[year % 12];
    }

    public static final String[] CHINESE_ZODIAC_NAMES = {"猴", "鸡", "狗", "猪",
            "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊"};

    /**
     * Returns the Chinese zodiac of the year of the given time.
     *
     * @param timeMillis time in milliseconds
     * @return zodiac name
     */
    public static String getChineseZodiac(long timeMillis) {
        return getChineseZodiac(toDate(timeMillis));
    }

    public static String getChineseZodiac(String time, DateFormat format) {
        return getChineseZodiac(parseDate(time, format));
    }

    public static String getChineseZodiac(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The year is the calendar year in the default zone, so the animal changes on 1 January.
        int year = c.get(Calendar.YEAR);
        return getChineseZodiac(year);
    }

    /**
     * Plain long arithmetic with no overflow check.
     */
    public static long multiply(long millis, int count) {
        return millis * count;
    }

    /**
     * m == 0 throws ArithmeticException.
     */
    public static long divideBy(long millis, int m) {
        return millis / m;
    }


    /**
     * add may be negative to go back. Only the date moves; the time of day stays as now.
     * isWithTime picks "yyyy-MM-dd HH:mm:ss" over "yyyy-MM-dd".
     */
    public static String getDateStringAfterDays(int add, boolean isWithTime) {
        Calendar addDate = Calendar.getInstance();

        addDate.setTimeInMillis(System.currentTimeMillis());

        // Calendar.add carries into the month and year, so 5 days after 29 December lands on 3
        // January.
        addDate.add(Calendar.DATE, add);

        if (isWithTime) {
            return formatDate(addDate.getTime(), DateUtils.DATETIME_FORMAT.get());
        } else {
            return formatDate(addDate.getTime(), DateUtils.DATE_FORMAT_YMD.get());
        }
    }

    /**
     * Same stepping as getDateStringAfterDays, returned as a Date that keeps the current time of
     * day.
     */
    public static Date getDateAfterDays(int add) {
        Calendar addDate = Calendar.getInstance();
        addDate.setTimeInMillis(System.currentTimeMillis());
        addDate.add(Calendar.DATE, add);
        return addDate.getTime();
    }

    public static String getDateStringBeforeDays(int before, boolean isWithSeconds) {
        // Negates before and reuses the after-days path, so a negative before moves forward.
        return getDateStringAfterDays(-before, isWithSeconds);
    }

    public static Date getDateBeforeDays(int before) {
        // Negates before, the same way getDateStringBeforeDays does.
        return getDateAfterDays(-before);
    }

    /**
     * Calendar.add clamps the day to the target month's length. For example, 31 January plus one
     * month gives the last day of February.
     */
    public static Date getDateAfterMonths(int add) {
        Calendar addDate = Calendar.getInstance();
        addDate.setTimeInMillis(System.currentTimeMillis());
        addDate.add(Calendar.MONTH, add);
        return addDate.getTime();
    }

    /**
     * Strips every non-digit, so "12.5kg" with suffix "千克" gives "125千克" and the decimal point is
     * lost. Null or empty input gives null. Input with no digits gives just the suffix.
     */
    @Nullable
    public static String digitsWithSuffix(String number,
                                          String suffix) {
        String truncated = null;

        if (!StringUtils.isEmpty(number)) {
            // Every run of non-digits is removed, including signs, separators and spaces, so
            // "-3,000" becomes "3000".
            String truncatedNumber = Pattern.compile("[^\\d]+")
                    .matcher(number).replaceAll("").trim();
            // A null suffix is appended as the text "null", since string concatenation turns null
            // into that word.
            truncated = truncatedNumber + suffix;
        }

        return truncated;
    }

    public static Date getDateBeforeMonths(int before) {
        // Negates before, so the month-end clamping of getDateAfterMonths applies going back too;
        // 31 March minus one month gives the last day of February.
        return getDateAfterMonths(-before);
    }

    /**
     * @param date date, may be null
     * @return time in milliseconds, or -1 if date is null
     */
    public static long getTimeMillis(Date date) {
        if (date != null) {
            return date.getTime();
        }
        // -1 is the same value parseMillis returns on failure, so getTimeSpan treats a null Date
        // and an unparseable string alike.
        return -1;
    }

    /**
     * Returns null when format is null or time does not parse, and the overloads built on it pass
     * that null on.
     */
    public static Date parseDate(String time, DateFormat format) {
        if (format != null) {
            try {
                // parse reads from the start of time and need not use all of it, so trailing text
                // after a complete date can still parse.
                return format.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String formatDate(Date date, DateFormat format) {
        // A null format gives "" rather than throwing, and formatTime, nowString and
        // convertDateFormat pass that on.
        if (format != null) {
            return format.format(date);
        } else {
            return "";
        }
    }

    public static String formatTime(long timeMillis, DateFormat format) {
        return formatDate(new Date(timeMillis), format);
    }

    /**
     * Returns -1 on failure, which cannot be told apart from the real instant one millisecond
     * before the epoch.
     */
    public static long parseMillis(String time, DateFormat format) {
        if (format != null) {
            try {
                // The format's own time zone decides which instant the string names; that is the
                // default zone unless it was changed on the format.
                return format.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * @param birth  出生日期
     * @param format 日期格式
     * @return 年龄
     * @throws IllegalArgumentException 出生日期晚于当前时间
     */
    public static int getAge(String birth, DateFormat format) throws IllegalArgumentException {
        // An unparseable birth reaches getAge(Date) as null, where the first check calls
        // before(null) and throws NullPointerException rather than IllegalArgumentException.
        return getAge(parseDate(birth, format));
    }

    /**
     * Counts full years: one is subtracted unless this year's birthday has been reached. With now
     * 10 May 2024 and birth 11 May 2000, 24 - 1 = 23; on 11 May it is 24. A birth later than now
     * throws.
     */
    public static int getAge(Date birth) throws IllegalArgumentException {
        Calendar now = Calendar.getInstance();

        // 出生日期晚于当前时间，无法计算
        if (now.getTime().before(birth)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);  // 注意此处，月份是从0开始的，返回当前月份-1
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);

        // The current fields must be read before this point, because the same Calendar is reused
        // for the birth date.
        now.setTime(birth);
        int yearBirth = now.get(Calendar.YEAR);
        int monthBirth = now.get(Calendar.MONTH);
        int dayOfMonthBirth = now.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Months and days are compared as plain field numbers. For a birth on 29 February in a
        // non-leap year, 28 February still takes one off (28 < 29), and 1 March counts the year
        // because monthNow is then greater than monthBirth.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }

        return age;
    }


    /**
     * @param inputDate 输入时间
     * @param sdfInput  输入时间类型
     * @param sdfOutput 返回时间类型
     * @return 转换后的时间
     */
    public static String convertDateFormat(String inputDate,
                                           String sdfInput, String sdfOutput) {
        // New formats are built on every call, in the default locale.
        return convertDateFormat(inputDate, new SimpleDateFormat(
                sdfInput), new SimpleDateFormat(sdfOutput));
    }

    /**
     * Empty input or a failed parse gives "".
     */
    public static String convertDateFormat(String inputDate,
                                           DateFormat sdfInput, DateFormat sdfOutput) {
        String outputDate = "";
        if (StringUtils.isEmpty(inputDate)) {
            return outputDate;
        } else {
            Date date = parseDate(inputDate, sdfInput);
            if (date != null) {
                // A null sdfInput makes parseDate return null, which leaves ""; a null sdfOutput
                // gives "" through formatDate.
                outputDate = formatDate(date, sdfOutput);
            }
        }

        return outputDate;
    }

    /**
     * Returns a 1-based month, unlike Calendar.MONTH.
     */
    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * DAY_OF_MONTH is already 1-based, from 1 to 31, unlike MONTH.
     */
    public static int getDayOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns Date object holding the time of the end of the given day.
     *
     * @return A Date object holding the time of the end of the given day
     */
    public static Date getEndOfDay(Date date) {
        // Returns the last millisecond of the day, 23:59:59.999, in the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);

        return c.getTime();
    }


    /**
     * Moves by days before setting 23:59:59.999, as getDayStartOffset does before clearing. Called
     * with the same days, the two bound one whole local day.
     */
    public static Date getEndOfDayOffset(Date aDate, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(aDate);
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);

        return c.getTime();
    }

    /**
     * Returns the time span between two times.
     *
     * @param start       start time is milliseconds
     * @param finish      end time is milliseconds
     * @param maxReserved maximum preservation component number
     * @return String value
     */
    public static String getTimeSpan(long start, long finish, int maxReserved) {
        // The difference is absolute, so argument order does not matter.
        long delta = Math.abs(start - finish);
        // formatDuration returns null for maxReserved of zero or less, so these overloads do too.
        return formatDuration(delta, maxReserved);
    }

    /**
     * Returns the time span between two times.
     *
     * @param start       start time string
     * @param finish      end time string
     * @param format      format
     * @param maxReserved maximum preservation component number
     * @return String value
     */
    public static String getTimeSpan(String start, String finish, DateFormat format,
                                     int maxReserved) {
        // A string that does not parse counts as -1, so the span is measured from one millisecond
        // before the epoch instead of failing.
        long startMillis = parseMillis(start, format);
        long endMillis = parseMillis(finish, format);
        long delta = Math.abs(startMillis - endMillis);
        return formatDuration(delta, maxReserved);
    }

    /**
     * @param start       start date
     * @param finish      end date
     * @param maxReserved maximum preservation component number
     * @return String value
     */
    public static String getTimeSpan(Date start, Date finish, int maxReserved) {
        // A null date counts as -1 through getTimeMillis, with the same effect.
        long startMillis = getTimeMillis(start);
        long endMillis = getTimeMillis(finish);
        long delta = Math.abs(startMillis - endMillis);
        return formatDuration(delta, maxReserved);
    }

    public static String getTimeSpanSince(long timeMillis, int maxReserved) {
        // A past timeMillis and a future one the same distance from now give the same text.
        return getTimeSpan(System.currentTimeMillis(), timeMillis, maxReserved);
    }


    public static String getTimeSpanToNow(String finish, DateFormat format,
                                          int maxReserved) {
        // Now is formatted and reparsed with the same format, so it is truncated to that format's
        // precision. With "yyyy-MM-dd" it becomes today's midnight.
        return getTimeSpan(nowString(format), finish, format, maxReserved);
    }

    public static String getTimeSpanToNow(Date finish, int maxReserved) {
        // Both ends are full-precision instants here, unlike the string overload, which truncates
        // now to its format.
        return getTimeSpan(now(), finish, maxReserved);
    }


    /**
     * Checks run from the smallest gap up. Future times get the full %tc form; under 1 s gives
     * "刚刚", under 1 min seconds, and under 1 h minutes. After that come today or yesterday with
     * HH:mm, else yyyy-MM-dd. For example, 90 s ago gives "1分钟前".
     */
    public static String getFriendlyTime(long timeMillis) {

        StringBuilder builder = new StringBuilder();
        // Positive when timeMillis is in the past; each check below returns as soon as it matches.
        long deltaMillis = System.currentTimeMillis() - timeMillis;

        if (deltaMillis < 0L) {
            // %tc writes the full weekday, date, time and zone in the default locale.
            builder.append(String.format("%tc", timeMillis));
            return builder.toString();
        }

        if (deltaMillis < 1000L) {
            builder.append("刚刚");
            return builder.toString();
        }


        if (deltaMillis < 60 * 1000L) {
            // Integer division truncates: 59,999 ms gives 59秒前, and 1,000 ms gives 1秒前.
            long seconds = deltaMillis / 1000L;
            builder.append(String.format(Locale.getDefault(),
                    "%d秒前", seconds));
            return builder.toString();
        }

        if (deltaMillis < 60 * 60 * 1000L) {
            // E.g. 3,599,999 ms truncates to 59分钟前; from 3,600,000 ms the checks below take over.
            long minutes = deltaMillis / (60 * 1000L);
            builder.append(String.format(Locale.getDefault(), "%d分钟前", minutes));
            return builder.toString();
        }

        // Only reached at one hour or more, so times within the last hour never show as 今天;
        // earlier times today land here.
        long until = getTodayStartMillis();
        if (timeMillis >= until) {
            // %tR is the 24-hour HH:mm time.
            builder.append(String.format("今天%tR", timeMillis));
            return builder.toString();
        }

        // Yesterday's start is taken as exactly 24 h before today's.
        until = until - 24 * 60 * 60 * 1000L;
        if (timeMillis >= until) {
            builder.append(String.format("昨天%tR", timeMillis));
            return builder.toString();
        }

        // %tF is the ISO date, yyyy-MM-dd.
        builder.append(String.format("%tF", timeMillis));
        return builder.toString();
    }


    public static String getFriendlyTime(String time, DateFormat format) {
        // An unparseable string arrives as -1, far in the past, so it ends in the %tF branch.
        return getFriendlyTime(parseMillis(time, format));
    }

    public static String getFriendlyTime(Date date) {
        return getFriendlyTime(date.getTime());
    }

    public static String getRelativeTime(long timeMillis) {
        // 整秒数（整数除法）
        final float modulus = (System.currentTimeMillis() - timeMillis) / 1000L;

        String resultValue;
        // Math.round rounds to nearest, so half a unit already counts as one. 183 days gives
        // "1年前", 15 days "1个月前", 12 hours "1天前" and 30 s "1分钟前". Future times round to 0 or less
        // and end at "刚刚".
        long value = Math.round(modulus / (1 * SECONDS_PER_YEAR));
        if (value > 0) {
            resultValue = value + "年前";
        } else {
            // E.g. 100 days: 8,640,000 / 31,536,000 ≈ 0.27 rounds to 0 years, then 8,640,000 /
            // 2,592,000 ≈ 3.33 gives 3个月前.
            value = Math.round(modulus / (1 * SECONDS_PER_MONTH));
            if (value > 0) {
                resultValue = value + "个月前";
            } else {
                value = Math.round(modulus / (1 * SECONDS_PER_DAY));
                if (value > 0) {
                    resultValue = value + "天前";
                } else {
                    // E.g. 30 minutes: 1,800 / 3,600 = 0.5 rounds up, giving 1小时前 rather than 30
                    // minutes.
                    value = Math.round(modulus / (1 * SECONDS_PER_HOUR));
                    if (value > 0) {
                        resultValue = value + "小时前";
                    } else {
                        value = Math.round(modulus / (1 * SECONDS_PER_MINUTE));
                        if (value > 0) {
                            resultValue = value + "分钟前";
                        } else {
                            resultValue = "刚刚";
                        }
                    }
                }
            }
        }

        return resultValue;
    }

    public static String getRelativeTime(String time, DateFormat format) {
        // An unparseable string arrives as -1, so it reads as decades ago in 年前.
        return getRelativeTime(parseMillis(time, format));
    }

    public static String getRelativeTime(Date date) {
        return getRelativeTime(date.getTime());
    }

    /**
     * Returns the duration format string, ex. 5天11小时5分钟.
     *
     * @param millis           duration time is milliseconds
     * @param maxReserved      maximum preservation component number
     * @return the duration format string
     */
    public static String formatDuration(long millis, int maxReserved) {
        // Returns null for a negative duration or a non-positive maxReserved. maxReserved above 5
        // is capped.
        if (millis < 0 || maxReserved <= 0) {
            return null;
        }

        maxReserved = Math.min(maxReserved, 5);
        // texts[i] names units[i], so the two arrays must stay in the same order.
        String texts[] = {"天", "小时", "分钟", "秒", "毫秒"};
        // Zero uses the smallest kept unit; for example, maxReserved 3 gives "0分钟".
        if (millis == 0) {
            return "0" + texts[maxReserved - 1];
        }

        StringBuilder builder = new StringBuilder();

        // maxReserved counts units from 天 downward, not non-zero components, and zero components
        // are skipped. 90061001 ms with maxReserved 4 gives "1天1小时1分钟1秒", while 500 ms with
        // maxReserved 4 gives "". The largest unit, 86400000, fits in an int.
        int units[] = new int[]{1 * 24 * 60 * 60 * 1000,
                1 * 60 * 60 * 1000, 1 * 60 * 1000, 1 * 1000, 1};
        long total = millis;

        for (int i = 0; i < maxReserved; ++i) {
            int unit = units[i];
            if (total >= unit) {
                // Each unit takes the whole count that fits and passes the rest down. Units beyond
                // maxReserved are dropped, not rounded, so 90,061,001 ms with maxReserved 2 gives
                // 1天1小时.
                long component = total / unit;
                total = total - component * unit;

                builder.append(component).append(texts[i]);
            }
        }

        return builder.toString();
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }
}
