/*
 * Static date helpers that format Dates into fixed or caller-given patterns, parse strings back
 * into Dates, and compute offsets and day counts from now. Fixed patterns use shared
 * FastDateFormat instances and Joda formatters built once. Arbitrary patterns go through a cache
 * of FastDateFormat keyed by the pattern string. Parsing and formatting both work in the JVM
 * default time zone, so a round trip through a string keeps the same wall-clock time.
 */
package com.elromex.access.rpc.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtil {
    private static final Logger LOG = LoggerFactory.getLogger(DateUtil.class);

    private static final FastDateFormat INT_DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");
    private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd");
    private static final FastDateFormat FULL_DATE_TIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    private static final DateTimeFormatter INT_DAY_PARSER = DateTimeFormat.forPattern("yyyyMMdd");
    private static final DateTimeFormatter DATE_PARSER = DateTimeFormat.forPattern("yyyy-MM-dd");
    private static final DateTimeFormatter FULL_DATE_TIME_PARSER = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Entries unused for ten minutes are dropped, and the loader rebuilds them on next use.
     */
    private static final LoadingCache<String, FastDateFormat> DATE_FORMAT_CACHE = CacheBuilder.newBuilder().expireAfterAccess(10, TimeUnit.MINUTES)
            .build(new CacheLoader<String, FastDateFormat>() {
                @Override
                public FastDateFormat load(String dateFormat) throws Exception {
                    return FastDateFormat.getInstance(dateFormat);
                }
            });
    public static final String DAY_HOUR_FORMAT = "yyyyMMddHH";
    public static final String MONTH_DAY_FORMAT = "MM月dd日";
    public static final String YEAR_MONTH_DAY_FORMATTER = "yyyy年MM月dd日";
    public static final String MONTH_DAY_SLASH_FORMAT = "MM/dd";
    public static final String YEAR_FORMAT = "yyyy";
    public static final String DAY_HOUR_MIN_FORMATTER = "yyyy年MM月dd日 HH:mm";

    /**
     * 判断日期对应是否是周末
     *
     * @param date
     * @return
     */
    public static boolean checkWeekend(Date date) {
        // A null date counts as not a weekend instead of failing.
        if (date == null) {
            return false;
        }
        // Calendar.getInstance uses the default zone and locale, so the weekday is judged in local
        // time.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    /**
     * Returns number consecutive days starting with mdate itself. For number 3 the list holds
     * mdate, mdate plus one day and mdate plus two days, each with mdate's time of day. A zero or
     * negative number yields an empty list.
     */
    public static List<Date> dateToWeek(Date mdate, int number) {
        List<Date> list = new ArrayList<Date>();
        DateTime time = new DateTime(mdate);
        for (int x = 0; x < number; x++) {
            list.add(time.plusDays(x).toDate());
        }
        return list;
    }

    /**
     * 获取差位天数
     * @param formerDate
     * @param latterDate
     * @return
     */
    public static int daysBetween(Date formerDate, Date latterDate){
        // The millisecond difference is truncated toward zero, so 47 hours gives 1 and a negative
        // gap gives a negative count. Across a clock change, two local midnights two days apart
        // can be 47 hours apart and count as 1.
        long diff = latterDate.getTime() - formerDate.getTime();
        return (int)TimeUnit.MILLISECONDS.toDays(diff);
    }

    /**
     * 获取差位天数
     * @param formerDate 格式为yyyy-MM-dd
     * @param latterDate 格式为yyyy-MM-dd
     * @return
     */
    public static int daysBetween(String formerDate, String latterDate){
        // Both strings must be yyyy-MM-dd, and each parses to local midnight. parseDate throws on
        // anything else.
        return daysBetween(parseDate(formerDate), parseDate(latterDate));
    }

    public static Date beforeDate(int year){
        // Sets hour, minute and second to zero but keeps the milliseconds of the current instant.
        return new DateTime().minusYears(year).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).toDate();
    }

    public static String getLastNHourForString(int hour) {
        return formatDateTime(new DateTime().minusHours(hour).toDate());
    }

    public static String getDateByAfter(int afterNum) {
        return formatDate(new DateTime().plusDays(afterNum).toDate());
    }

    public static String getDateByBefore(int beforeNum) {
        return formatDate(new DateTime().minusDays(beforeNum).toDate());
    }

    public static String getLongDateByAfter(int afterNum) {
        return formatDateTime(new DateTime().plusDays(afterNum).toDate());
    }

    public static String getLongDateByBefore(int beforeNum) {
        return formatDateTime(new DateTime().minusDays(beforeNum).toDate());
    }

    public static Date getDateByBeforeNow(int beforeDays) {
        return new DateTime().minusDays(beforeDays).toDate();
    }

    /**
     * 格式化当前时间
     * @param dateFormat 需要格式化的格式
     * @return
     */
    public static String formatCurrent(String dateFormat) {
        return format(new Date(), dateFormat);
    }

    /**
     * 格式化时间
     * @param date 需要格式化的时间
     * @param dateFormat 需要格式化的格式
     * @return
     */
    public static String format(Date date, String dateFormat) {
        // A null date, a null or empty pattern, or a checked failure from the cache loader all end
        // in null.
        if (date != null && !StringUtils.isEmpty(dateFormat)) {
            try {
                return DATE_FORMAT_CACHE.get(dateFormat).format(date);
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Date parse(String date, String dateFormat) {
        if (StringUtils.isEmpty(date) || StringUtils.isEmpty(dateFormat)) {
            return null;
        }
        try {
            // A Joda formatter is built on each call, so the pattern follows Joda syntax, not
            // FastDateFormat's. Any parse or pattern error is printed and null is returned.
            return DateTimeFormat.forPattern(dateFormat).parseLocalDateTime(date).toDate();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static Date parseIntDay(int day) {
        // The int is turned into its decimal string, which is then read as yyyyMMdd digits.
        return INT_DAY_PARSER.parseLocalDateTime(String.valueOf(day)).toDate();
    }

    public static Date parseIntDay(String day) {
        return INT_DAY_PARSER.parseLocalDateTime(day).toDate();
    }

    /**
     * Parses to a LocalDateTime at midnight, then converts it through the default zone. Malformed
     * input throws.
     */
    public static Date parseDate(String date) {
        return DATE_PARSER.parseLocalDateTime(date).toDate();
    }

    public static Date parseDateTime(String datetime) {
        return FULL_DATE_TIME_PARSER.parseLocalDateTime(datetime).toDate();
    }

    public static Date parseUniversalIntDay(int day) {
        // These Universal variants parse straight to a DateTime in the formatter's zone. That is
        // the default zone, because none is set on these parsers.
        return INT_DAY_PARSER.parseDateTime(String.valueOf(day)).toDate();
    }

    public static Date parseUniversalIntDay(String day) {
        return INT_DAY_PARSER.parseDateTime(day).toDate();
    }

    public static Date parseUniversalDate(String date) {
        return DATE_PARSER.parseDateTime(date).toDate();
    }

    public static Date parseUniversalDateTime(String datetime) {
        return FULL_DATE_TIME_PARSER.parseDateTime(datetime).toDate();
    }

    public static String formatIntDay() {
        return INT_DAY_FORMAT.format(new Date());
    }

    public static String formatIntDay(Date date) {
        return INT_DAY_FORMAT.format(date);
    }

    public static int formatDayAsInt() {
        // An eight-digit yyyyMMdd string always fits in an int.
        return Integer.valueOf(INT_DAY_FORMAT.format(new Date()));
    }

    public static int formatDayAsInt(Date date) {
        return Integer.valueOf(INT_DAY_FORMAT.format(date));
    }

    public static String formatDate() {
        return DAY_FORMAT.format(new Date());
    }

    public static String formatDate(Date date) {
        return DAY_FORMAT.format(date);
    }

    public static String formatDateTime() {
        return FULL_DATE_TIME_FORMAT.format(new Date());
    }

    public static String formatDateTime(Date date) {
        return FULL_DATE_TIME_FORMAT.format(date);
    }

    public static String formatDateTime(long time) {
        // The argument is epoch milliseconds.
        return FULL_DATE_TIME_FORMAT.format(time);
    }

    public static String formatDateTimeAtDayStart() {
        return formatDateTimeAtDayStart(new DateTime());
    }

    public static String formatDateTimeAtDayStart(DateTime dateTime) {
        // withTimeAtStartOfDay gives the first valid instant of the day, which is not midnight
        // where a clock change skips midnight.
        dateTime = dateTime.withTimeAtStartOfDay();
        return formatDateTime(dateTime.toDate());
    }


    public static String formatDateTimeAtDayEnd(DateTime dateTime) {
        // Milliseconds are kept, but the output pattern has none, so the string always ends in
        // 23:59:59.
        dateTime = dateTime.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59);
        return formatDateTime(dateTime.toDate());
    }

    public static String formatDateTimeAtDayStart(Date dateTime) {
        return formatDateTime(new DateTime(dateTime).withTimeAtStartOfDay().toDate());
    }

    public static String formatDateTimeAtDayEnd(Date dateTime) {
        return formatDateTime(new DateTime(dateTime).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate());
    }

    /**
     * Returns the current instant as a new Date on each call.
     */
    public static Date current() {
        return new Date();
    }
}
