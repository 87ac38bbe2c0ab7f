/*
 * Formats dates as Common Log Format timestamps, such as "10/Oct/2000:13:55:36 -0700", into a
 * caller's StringBuffer or a new String. Every call reuses the formatters the constructor sets up
 * and takes the zone offset from the default Calendar at the given date.
 */
package com.syrerio.xtela.availability.util;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CLFTimestamper
{

    public CLFTimestamper()
    {
        simpleDateFormat.applyPattern("dd/MMM/yyyy:HH:mm:ss");
        numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMinimumIntegerDigits(4);
        numberFormat.setParseIntegerOnly(true);
        numberFormat.setGroupingUsed(false);
        fieldPosition = new FieldPosition(NumberFormat.INTEGER_FIELD);
    }

    public String getCurrentTimestamp()
    {
        StringBuffer buffer = new StringBuffer();
        appendTimestamp(buffer, new Date());
        return buffer.toString();
    }

    public void appendCurrentTimestamp(StringBuffer buffer)
    {
        appendTimestamp(buffer, new Date());
    }

    public String getTimestamp(Date date)
    {
        StringBuffer buffer = new StringBuffer();
        appendTimestamp(buffer, date);
        return buffer.toString();
    }

    public void appendTimestamp(StringBuffer buffer, Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int timezoneOffset;
        //  Convert from milliseconds to minutes, then to hhmm (e.g. +05:30 -> 530).
        timezoneOffset =
          (
            calendar.get(Calendar.ZONE_OFFSET)
            + calendar.get(Calendar.DST_OFFSET)
          ) / (1000 * 60);
        // Minutes become hhmm: 330 minutes gives 330 / 60 * 100 + 330 % 60 = 530, printed "0530";
        // -330 gives -500 + -30 = -530, printed "-0530".
        timezoneOffset = timezoneOffset / 60 * 100 + timezoneOffset % 60;
        simpleDateFormat.format(date, buffer, fieldPosition);
        // Only a positive offset gets an explicit plus sign; zero prints as " 0000".
        if (timezoneOffset > 0)
        {
            buffer.append(" +");
        }
        else
        {
            buffer.append(" ");
        }
        numberFormat.format(timezoneOffset, buffer, fieldPosition);
    }

    /**
     * Field initializers run before the constructor body, so the constructor's applyPattern
     * replaces this empty pattern.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.US);
    private NumberFormat numberFormat;
    private FieldPosition fieldPosition;
}
