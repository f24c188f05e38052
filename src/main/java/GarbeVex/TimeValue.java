package GarbeVex;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.TimeZone;

/** A time of day read from the service (Edm.TimeOfDay / Edm.Time), column type 92. */
public class TimeValue extends Time {

    public TimeValue(LocalTime time) {
        super(Time.valueOf(time).getTime());
    }

    /** Formats with a SimpleDateFormat pattern, in UTC when asked, else in the local zone. */
    public String format(String pattern, boolean utc) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        if (utc) {
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return f.format(this);
    }
}
