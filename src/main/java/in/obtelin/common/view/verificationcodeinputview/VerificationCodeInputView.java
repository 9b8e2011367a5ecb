/*
 * Numeric edit field capped at six characters by a length filter. A text watcher added in the
 * constructor forwards each edit to the single stored listener, and it also passes the full text
 * whenever the text is exactly six characters long. Setting a new listener replaces the old one.
 * Setting null stops all callbacks.
 */
package in.obtelin.common.view.verificationcodeinputview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for a numeric one-time code of CODE_LENGTH digits. The listener hears of every
 * change, and of the whole code once the last digit is in.
 */
public class VerificationCodeInputView extends AppCompatEditText {
    private static final int CODE_LENGTH = 6;
    private OnInputListener listener;

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter cuts off input past six characters, so the length never goes above
        // CODE_LENGTH, and the equality check below is enough to spot a full code.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, edits are still accepted but nobody is told.
                if (listener == null) return;
                listener.onInputChanged();
                // This fires on every change that leaves six characters, not only the first time.
                // For example, typing over one digit of a full code delivers onComplete again with
                // the new code.
                if (s.length() == CODE_LENGTH) listener.onComplete(s.toString());
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public String getCode() {
        // Returns an empty string rather than null when the editable is missing.
        return getText() == null ? "" : getText().toString();
    }

    public interface OnInputListener {
        void onComplete(String code);

        void onInputChanged();
    }
}
