/*
 * Operations that a time picker's container provides to show or dismiss it and to switch it to
 * minute input.
 */
package ui.widget;

public interface TimePickerHost {
    public void show();

    public void dismiss();

    public void switchToMinutes();
}
