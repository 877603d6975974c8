/*
 * Date helpers of the SDK: formatting and parsing with a pattern, day counts, and the two time
 * checks of the flows (at least 60 s between two starts, code 202; a stored file ticket is kept
 * for a day, inferred from MHB.startProc, which drops older ones).
 */
package com.pelretia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    private static final long INTERVAL = 60 * 1000L;
    private static final long TICKET_KEPT = 24 * 60 * 60 * 1000L;

    public static boolean isIntervalElapsed(long last, long now) {
        return now - last >= INTERVAL;
    }

    /** Whether a ticket made at ticketTime is past its keeping time at now. */
    public static boolean fetchData(long ticketTime, long now) {
        return now - ticketTime > TICKET_KEPT;
    }

    public static String fetchData(Date date, String pattern, String locale) {
        Locale loc = locale == null || locale.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(locale);
        return new SimpleDateFormat(pattern, loc).format(date);
    }

    public static String format(Date date, String pattern, String locale) {
        return fetchData(date, pattern, locale);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String configure(Date date, String pattern) {
        return format(date, pattern);
    }

    public static Date configure(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    public static String convert(String text, String fromPattern, String toPattern) throws ParseException {
        return format(configure(text, fromPattern), toPattern);
    }

    /** Whole days from the second yyyy-MM-dd date to the first. */
    public static long daysBetween(String first, String second) throws ParseException {
        return Math.round((configure(first, "yyyy-MM-dd").getTime() - configure(second, "yyyy-MM-dd").getTime()) / (double) (24 * 60 * 60 * 1000L));
    }
}
