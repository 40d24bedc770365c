/*
 * Reformats a phone field as the user types. It strips the separators to count digits and picks a
 * 10- or 11-digit mask. It writes the masked text back and moves the cursor past the inserted
 * separators. Its own setText fires onTextChanged again, and the updating flag makes that second
 * call only record state.
 */
package br.com.quaterix.frota.util.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.HashSet;
import java.util.Set;

public class PhoneMaskWatcher implements TextWatcher {
    protected EditText editText;
    protected Set<String> allowedChars = new HashSet<>();
    /**
     * Set just before setText so the re-entrant callback is ignored; that callback clears it
     * again.
     */
    protected boolean updating;
    /**
     * Digits-only text from the last accepted change, compared with the new digits to tell
     * insertion from deletion.
     */
    protected String previousText = "";

    public PhoneMaskWatcher(EditText editText) {
        this.editText = editText;
        this.addAllowedSeparators();
    }

    private void addAllowedSeparators() {
        allowedChars.add(String.valueOf('('));
        allowedChars.add(String.valueOf(')'));
        allowedChars.add(String.valueOf('-'));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        int cp = start;

        String text = MaskUtils.stripChars(cs.toString(), allowedChars);
        String phoneNumber = "";

        // Skip the change caused by our own setText, or an emptied field
        if (updating || cs.length() == 0) {
            // Recording the stripped text here makes the next comparison start from the masked
            // value just written.
            previousText = text;
            updating = false;
            return;
        }

        if (text.length() > previousText.length()) {
            // More than ten digits switches to the mask with five digits before the hyphen.
            if (text.length() > 10) {
                phoneNumber = MaskUtils.applyMask("(##)#####-####", text);
            } else {
                phoneNumber = MaskUtils.applyMask("(##)####-####", text);
            }

            // Shifts the cursor by the separators the mask added, plus one for the typed
            // character. Typing "1" into an empty field gives "(1" with start 0, so cp = 0 + (2 -
            // 1) + 1 = 2.
            cp += (phoneNumber.length() - cs.length()) + 1;
        } else if (text.length() < previousText.length()) {
            // Is a delete operation
            phoneNumber = MaskUtils.applyMask("(##)####-####", text);

            cp += (phoneNumber.length() - cs.length());
        } else {
            // Is a change operation
            phoneNumber = cs.toString();
        }

        updating = true;
        editText.setText(phoneNumber);
        // The cursor is clamped because masking can make the text shorter than the computed
        // position.
        editText.setSelection(cp > phoneNumber.length() ? phoneNumber.length() : cp);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
