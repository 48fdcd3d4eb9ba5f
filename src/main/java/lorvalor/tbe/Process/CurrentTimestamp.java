package lorvalor.tbe.Process;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CurrentTimestamp {

    /** The current time as yyyyMMdd_HHmmss, fit for file names and the timestamp columns. */
    public String getTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
