/*
 * Moves input between the hour and minute chip fields of a material time picker as the user types.
 * attachListeners must run before any of this takes effect: the keyboard Next action and a
 * completed two-digit hour switch to minutes, and backspace in an empty minute field switches back
 * to hours. Every switch goes through setSelection, which checks one chip, unchecks the other and
 * writes the choice into model.f. onKey reads model.f to pick which handler sees later keys, and
 * the handlingKey flag stops onKey from acting on nested calls.
 */
package ui.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.ChipTextInputComboView;
import com.google.android.material.timepicker.TimeModel;

import java.util.Calendar;

public class TimeInputListener implements TextView.OnEditorActionListener, View.OnKeyListener {
    public final ChipTextInputComboView hourInput;
    public final ChipTextInputComboView minuteInput;
    public final TimeModel model;
    /**
     * True only while onKey runs a handler; a nested onKey call during that time returns false and
     * does nothing.
     */
    public boolean handlingKey = false;

    public TimeInputListener(
            ChipTextInputComboView hourInput, ChipTextInputComboView minuteInput, TimeModel model) {
        this.hourInput = hourInput;
        this.minuteInput = minuteInput;
        this.model = model;
    }

    public void attachListeners() {
        TextInputLayout hourTextInput = hourInput.e();
        TextInputLayout minuteTextInput = minuteInput.e();
        EditText hourInputEditText = hourTextInput.getEditText();
        EditText minuteInputEditText = minuteTextInput.getEditText();

        // The hour field shows a Next key and the minute field a Done key; IME_FLAG_NO_EXTRACT_UI
        // keeps the keyboard from opening its full-screen editor.
        hourInputEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        minuteInputEditText.setImeOptions(
                EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // Only the hour field gets an editor action listener, so Next there is the only IME action
        // handled; both fields get the key listener.
        hourInputEditText.setOnEditorActionListener(this);
        hourInputEditText.setOnKeyListener(this);
        minuteInputEditText.setOnKeyListener(this);
    }

    /**
     * val is expected to be Calendar.MINUTE or Calendar.HOUR; any other value unchecks both chips.
     */
    public final void setSelection(int val) {
        minuteInput.setChecked(val == Calendar.MINUTE);
        hourInput.setChecked(val == Calendar.HOUR);
        // onKey compares this value with Calendar.MINUTE to choose between the backspace handler
        // and the digit handler.
        model.f = val;
    }

    /**
     * Moves to the minute field when a digit key is released with the cursor at the end of a full
     * two-digit hour field.
     */
    public final boolean handleHourKey(int keyCode, KeyEvent event, EditText hourInputEditText) {
        Editable text = hourInputEditText.getText();
        if (text == null) {
            return false;
        }
        // Example: typing "1" then "4" leaves "14" with the cursor at 2, so releasing the 4 key
        // moves to minutes; with "14" but the cursor at 1, nothing switches.
        boolean lastCharClicked =
                (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                        && event.getAction() == KeyEvent.ACTION_UP
                        && hourInputEditText.getSelectionStart() == 2
                        && text.length() == 2;
        if (lastCharClicked) {
            setSelection(Calendar.MINUTE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handle the cases where the user pressed delete while the minutes field is empty by switching
     * the selection back to the hours field.
     */
    public final boolean handleMinuteBackspace(int keycode, KeyEvent event, EditText minuteInputEditText) {
        // Reacts on key press, before the field handles the key, and only when the minute text is
        // already empty, so the backspace that deletes the last digit does not also jump back to
        // hours.
        boolean backspacePressed = keycode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN;
        if (backspacePressed && TextUtils.isEmpty(minuteInputEditText.getText())) {
            setSelection(Calendar.HOUR);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Next is handled; other actions return false, so their default handling still runs.
        boolean handled = actionId == EditorInfo.IME_ACTION_NEXT;
        if (handled) {
            setSelection(Calendar.MINUTE);
        }
        return handled;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (handlingKey) {
            return false;
        }
        handlingKey = true;
        // The handler is chosen by model.f, not by which field sent the key. v is cast to EditText
        // because attachListeners registers this listener only on EditTexts.
        boolean handled =
                model.f == Calendar.MINUTE ? handleMinuteBackspace(keyCode, event, (EditText) v)
                        : handleHourKey(keyCode, event, (EditText) v);
        // Cleared after the handler returns, so the next key event is processed again.
        handlingKey = false;
        return handled;
    }
}
