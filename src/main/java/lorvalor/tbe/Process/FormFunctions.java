/*
 * Form helpers: hasValue is true only when each given field holds text other than whitespace,
 * stopping at the first blank one, and is true when given no fields; getCurrentDate formats
 * today's date in the US locale.
 */
package lorvalor.tbe.Process;

import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormFunctions {

    /** True when every field holds text. */
    public boolean hasValue(EditText... fields) {
        for (EditText field : fields) {
            if (field.getText().toString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Today's date, as yyyy-MM-dd. */
    public String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
