/*
 * An edit text that tells a listener about every delete press, whether the keyboard sends a DEL
 * key event or asks the input connection to delete text. The view wraps its default input
 * connection and reports the press before passing the call on. The listener runs even when the
 * field is empty, because no text is checked.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class CodeInputEditText extends EditText {
    public CodeInputEditText(Context context) {
        super(context);
    }

    public CodeInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener may be null, and then delete presses are only passed through.
     */
    private DelKeyEventListener delKeyListener;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every input connection created for this view is wrapped, so both delete paths below are
        // always intercepted.
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    public interface DelKeyEventListener {
        void onDelKeyEvent(CodeInputEditText v);
    }

    public void setDelKeyEventListener(DelKeyEventListener listener) {
        this.delKeyListener = listener;
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {
        /**
         * The outer view passed to the listener so it can tell which field was edited.
         */
        CodeInputEditText editText;
        public DelKeyInputConnection(InputConnection target, boolean mutable, CodeInputEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Reports the delete press to the listener directly, so the listener runs before
            // the text is removed.
            if (delKeyListener != null) {
                delKeyListener.onDelKeyEvent(editText);
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only key-down is counted, so one press calls the listener once rather than again on
            // key-up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    if (delKeyListener != null) {
                        delKeyListener.onDelKeyEvent(editText);
                    }

                }
            }
            return super.sendKeyEvent(event);
        }
    }
}
