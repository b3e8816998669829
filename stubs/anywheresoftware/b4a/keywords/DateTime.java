// Stand-in for the B4A runtime: the DateTime keyword (ticks are milliseconds).
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
    public static long getNow() {
        return System.currentTimeMillis();
    }

    /**
     * The pattern is fixed here; the real keyword follows the settable DateTime.DateFormat, whose
     * default is this pattern.
     */
    public static String Date(long ticks) {
        return new SimpleDateFormat("MM/dd/yyyy", anywheresoftware.b4a.BA.cul).format(new Date(ticks));
    }
}
