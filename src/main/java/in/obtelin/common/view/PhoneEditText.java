/*
 * Keeps the field's text formatted as digit groups. After each edit, the watcher strips
 * non-digits, regroups the digits by the current group sizes and writes the result back. Changing
 * the mode swaps the group sizes and resets the text to bare digits, which the watcher then
 * reformats.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Phone number field that shows the digits in space-separated groups: 3-3-4 by default, 5-5 in
 * India mode. Input beyond the last group is dropped; getRealNumber gives the digits alone.
 */
public class PhoneEditText extends AppCompatEditText {
    private int[] groups = {3, 3, 4};
    /**
     * Set while the watcher rewrites the text, because replace fires afterTextChanged again and
     * would otherwise recurse.
     */
    private boolean formatting;

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                formatting = true;
                String formatted = format(getRealNumber());
                // Replaces only when the text differs, so an already formatted value causes no
                // extra edit.
                if (!formatted.contentEquals(s)) s.replace(0, s.length(), formatted);
                formatting = false;
            }
        });
    }

    public void init() {
        setDefaultMode();
    }

    public void setIndiaMode() {
        setGroups(new int[]{5, 5});
    }

    public void setDefaultMode() {
        setGroups(new int[]{3, 3, 4});
    }

    private void setGroups(int[] groups) {
        this.groups = groups;
        setText(getRealNumber());
    }

    public String getRealNumber() {
        return getText() == null ? "" : getText().toString().replaceAll("[^0-9]", "");
    }

    private String format(String digits) {
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int size : groups) {
            if (pos >= digits.length()) break;
            if (pos > 0) sb.append(' ');
            // With 3-3-4, the input 12345 gives "123 45" because Math.min cuts the second group
            // short. The input 12345678901 gives "123 456 7890", since the loop ends after the
            // last group and drops the final digit.
            sb.append(digits, pos, Math.min(pos + size, digits.length()));
            pos += size;
        }
        return sb.toString();
    }
}
