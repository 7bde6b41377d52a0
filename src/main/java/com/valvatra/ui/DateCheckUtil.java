/*
 * Tests a date against the current moment, either for the same calendar day through
 * DateUtil.isSameDay or for the same calendar year. Both checks use the device's default time
 * zone.
 */
package com.valvatra.ui;

import java.util.Calendar;
import java.util.Date;

public class DateCheckUtil {

    public static boolean isToday(Date date) {
        return DateUtil.isSameDay(date, new Date());
    }

    public static boolean isThisYear(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Only the year field is compared, so a late-December date stops being "this year" once
        // the clock passes into January.
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }
}
