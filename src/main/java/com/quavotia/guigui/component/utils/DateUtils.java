package com.quavotia.guigui.component.utils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.quavotia.guigui.time.TimeManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * 获取当前时间戳（毫秒）
     *
     * @return 当前时间戳
     */
    public static long getServerTimeMillis() {
        // Server-adjusted time. The relative formatters use it as now while reading calendar
        // fields in the device zone.
        return TimeManager.getInstance().getCurrentTime();
    }

    /**
     * 判断两个时间戳是否在本地时区内属于同一天。
     *
     * @param t1 时间戳1（毫秒）
     * @param t2 时间戳2（毫秒）
     * @return true 表示属于同一天，false表示非同一天
     */
    public static boolean isSameDayMillis(long t1, long t2) {
        return isSameDayInZone(t1, t2, TimeZone.getDefault());
    }

    /**
     * 将时间戳格式化为“小时:分钟”格式。
     *
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的字符串，如 "09:15"
     */
    public static String formatHourMinute(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return formatter.format(new Date(timestamp));
    }

    /**
     * 判断两个 Calendar 是否代表同一天的日期部分（年月日一致）。
     *
     * @param cal1 第一个日期
     * @param cal2 第二个日期
     * @return 如果两个日期的年月日一致则返回 true，否则返回 false
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Each calendar's fields are read in its own time zone.
        boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean sameMonth = cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean sameDay = cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        return sameYear && sameMonth && sameDay;
    }

    /**
     * 判断两个 Calendar 是否在同一年。
     *
     * @param calendar1 第一个 Calendar 实例
     * @param calendar2 第二个 Calendar 实例
     * @return 如果两个 Calendar 在同一年则返回 true，否则返回 false
     */
    public static boolean isSameYear(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    /**
     * 判断 calendar 是否是 utcTimestamp 所在日期的前一天。
     *
     * @param calendar     要判断的日期
     * @param utcTimestamp 参照日期
     * @return 如果 calendar 是参照日期的前一天则返回 true，否则返回 false
     */
    public static boolean isYesterday(Calendar calendar, Calendar utcTimestamp) {
        // The copy uses the default zone, whatever zone calendar carries.
        Calendar nextDay = Calendar.getInstance();
        nextDay.setTimeInMillis(calendar.getTimeInMillis());
        // add rolls months and years over, so the last day of a year plus one is the first day of
        // the next.
        nextDay.add(Calendar.DAY_OF_MONTH, +1); // 加一天得到明天

        return isSameDay(nextDay, utcTimestamp);
    }

    /**
     * 将时间戳格式化为指定格式的时间字符串。
     *
     * @param timestamp 毫秒级时间戳
     * @param format    目标格式，如 HH:mm、MM-dd HH:mm 等
     * @return 格式化后的时间字符串
     */
    public static String formatTime(long timestamp, String format) {
        // A fresh formatter per call; SimpleDateFormat is not thread-safe and must not be shared
        // statically.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    /**
     * 判断 calendar 是否是 utcTimestamp 所在日期的前两天。
     *
     * @param calendar     要判断的日期
     * @param utcTimestamp 参照日期
     * @return 如果 calendar 是参照日期的前两天则返回 true，否则返回 false
     */
    public static boolean isDayBeforeYesterday(Calendar calendar, Calendar utcTimestamp) {
        Calendar twoDaysLater = Calendar.getInstance();
        twoDaysLater.setTimeInMillis(calendar.getTimeInMillis());
        twoDaysLater.add(Calendar.DAY_OF_MONTH, +2); // 加两天

        return isSameDay(twoDaysLater, utcTimestamp);
    }

    /**
     * 将时间戳格式化为相对时间描述。
     *
     * @param timestamp 消息时间戳
     * @return 格式化后的相对时间字符串
     */
    @CheckResult
    public static String formatRelativeTime(long timestamp) {
        // 获取当前时间
        long currentTime = getServerTimeMillis();
        // 计算时间差
        long timeDiff = currentTime - timestamp;

        // 小于等于1分钟
        if (timeDiff <= 60 * 1000) {
            // Also covers future timestamps, where the difference is negative.
            return "刚刚";
        }

        // 小于1小时
        if (timeDiff < 60 * 60 * 1000) {
            // Rounds down: 90 s gives "1分钟前", and 59 min 59 s gives "59分钟前".
            long minutes = timeDiff / (60 * 1000);
            return minutes + "分钟前";
        }

        // 超过1小时，格式化为具体时间
        Calendar messageCalendar = Calendar.getInstance();
        // Checked from newest to oldest. The same-year check must stay after the day checks or it
        // would catch them.
        messageCalendar.setTimeInMillis(timestamp);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(getServerTimeMillis());

        // 今天
        if (isSameDay(messageCalendar, todayCalendar)) {
            return formatTime(timestamp, "H:mm");
        }

        // 昨天
        if (isYesterday(messageCalendar, todayCalendar)) {
            return formatTime(timestamp, "昨天 H:mm");
        }

        // 前天
        if (isDayBeforeYesterday(messageCalendar, todayCalendar)) {
            return formatTime(timestamp, "前天 H:mm");
        }

        // 如果是同一年
        if (isSameYear(messageCalendar, todayCalendar)) {
            return formatTime(timestamp, "M月dd日 H:mm");
        }

        // 不是同一年
        return formatTime(timestamp, "yyyy年M月dd日");
    }

    /**
     * 将时间戳格式化为相对日期描述。
     *
     * @param timestamp 消息时间戳
     * @return 格式化后的相对日期字符串
     */
    @CheckResult
    public static String formatRelativeDate(long timestamp) {
        // 获取消息的日历实例
        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(timestamp);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(getServerTimeMillis());

        // 今天
        if (isSameDay(messageCalendar, todayCalendar)) {
            // E is the weekday name in the default locale.
            return formatTime(timestamp, "今天，E");
        }

        // 昨天
        if (isYesterday(messageCalendar, todayCalendar)) {
            return formatTime(timestamp, "昨天，E");
        }

        // 前天
        if (isDayBeforeYesterday(messageCalendar, todayCalendar)) {
            return formatTime(timestamp, "前天，E");
        }

        // 如果是同一年
        if (isSameYear(messageCalendar, todayCalendar)) {
            return formatTime(timestamp, "M月dd日，E");
        }

        // 不是同一年
        return formatTime(timestamp, "yyyy年M月dd日，E");
    }

    /**
     * 获取指定时间戳的当天起始时间（00:00:00.000）。
     *
     * @param timeInMillis 给定时间戳（毫秒）
     * @return 当天起始时间的 Calendar 实例
     */
    @NonNull
    private static Calendar startOfDay(long timeInMillis) {
        // Uses the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 获取给定时间戳所在天的起始时间（00:00:00.000）。
     *
     * @param timeInMillis 时间戳(毫秒)
     * @return 包含当天起始时间的 Date 对象
     */
    public static Date getStartOfDay(long timeInMillis) {
        return startOfDay(timeInMillis).getTime();
    }

    /**
     * 判断两个时间戳是否在给定时区内属于同一天。
     *
     * @param t1     时间戳1（毫秒）
     * @param t2     时间戳2（毫秒）
     * @param zoneId 要判断的时区
     * @return true 表示属于同一天，false表示非同一天
     */
    public static boolean isSameDayInZone(long t1, long t2, TimeZone zoneId) {
        // Both calendars use the given zone, so the same pair of instants can fall on one day in
        // one zone and on two days in another.
        Calendar cal1 = Calendar.getInstance(zoneId);
        cal1.setTimeInMillis(t1);

        Calendar cal2 = Calendar.getInstance(zoneId);
        cal2.setTimeInMillis(t2);

        return isSameDay(cal1, cal2);
    }

    /**
     * 计算两个时间戳之间相差的天数。
     *
     * @param startMillis 开始时间的时间戳（毫秒）
     * @param endMillis   结束时间的时间戳（毫秒）
     * @return 两个时间戳之间相差的天数
     */
    public static int daysBetween(long startMillis, long endMillis) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startMillis);

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endMillis);

        // Counts calendar-day boundaries, not 24-hour spans: 23:59 to 00:01 of the next day is 1.
        int startDay = startCal.get(Calendar.DAY_OF_YEAR);
        int endDay = endCal.get(Calendar.DAY_OF_YEAR);

        int startYear = startCal.get(Calendar.YEAR);
        int endYear = endCal.get(Calendar.YEAR);

        if (startYear != endYear) {
            // 跨年计算
            int daysOfYears = 0;
            for (int year = startYear; year < endYear; year++) {
                // Gregorian leap rule.
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    daysOfYears += 366;
                } else {
                    daysOfYears += 365;
                }
            }
            // Example: day 365 of a 365-day year to day 1 of the next gives 365 + (1 - 365) = 1.
            return daysOfYears + (endDay - startDay);
        } else {
            // 同一年
            return endDay - startDay;
        }
    }
}
