/*
 * Checks that CLFTimestamper formats Common Log Format timestamps in the default time zone set
 * before it is built, with an English month and an ASCII sign whatever the default locale.
 */
package com.syrerio.xtela.availability.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class CLFTimestamperTest {
  /** 10 October 2000, 13:55:36 UTC. */
  private static final Date DATE = new Date(971186136000L);

  private static CLFTimestamper timestamperIn(String zone) {
    // The default zone is set before construction and restored in the test's finally.
    TimeZone.setDefault(TimeZone.getTimeZone(zone));
    return new CLFTimestamper();
  }

  @Test
  void timestampsCarryTheZoneOffset() {
    TimeZone zone = TimeZone.getDefault();
    Locale locale = Locale.getDefault();
    try {
      // Swedish would give "okt." and a U+2212 minus sign.
      Locale.setDefault(new Locale("sv", "SE"));
      // The UTC time 13:55:36 less seven hours is 06:55:36; plus five and a half hours it is
      // 19:25:36, so a half-hour offset keeps its minutes as +0530.
      assertEquals("10/Oct/2000:06:55:36 -0700", timestamperIn("GMT-07:00").getTimestamp(DATE));
      assertEquals("10/Oct/2000:19:25:36 +0530", timestamperIn("GMT+05:30").getTimestamp(DATE));
      CLFTimestamper east = timestamperIn("GMT+02:00");
      assertEquals("10/Oct/2000:15:55:36 +0200", east.getTimestamp(DATE));
      String now = east.getCurrentTimestamp();
      assertTrue(now.matches("\\d\\d/[A-Z][a-z]{2}/\\d{4}:\\d\\d:\\d\\d:\\d\\d \\+0200"), now);
    } finally {
      TimeZone.setDefault(zone);
      Locale.setDefault(locale);
    }
  }
}
