/*
 * Rejects any edit that would make a text field's integer value exceed maxValue.
 */
package ui.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxValueInputFilter implements InputFilter {
    public int maxValue;

    public MaxValueInputFilter(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Builds the text as it would read after the edit by splicing the new characters over
            // dest's replaced range. For example, dest "12" with "5" inserted at 2 gives "125",
            // which is rejected when maxValue is 100.
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source.subSequence(start, end).toString());

            if (Integer.parseInt(builder.toString()) <= maxValue) {
                // Returning null accepts the edit unchanged.
                return null;
            }
        } catch (NumberFormatException ignored) {
        }

        // Returning "" drops the edit. This also happens when the result is empty or not a valid
        // int, so deleting every character, or typing a value beyond the int range, is refused.
        return "";
    }
}
