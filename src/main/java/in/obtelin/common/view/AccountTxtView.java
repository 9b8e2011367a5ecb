/*
 * An edit text that reformats whatever is typed into groups split by a space after the third and
 * seventh characters, such as "138 1234 5678", and can hand back the input with those spaces
 * removed. Each text change rebuilds the formatted string. The view's text is replaced only when
 * the result differs, and the cursor is moved to make up for separators that were added or
 * removed.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AccountTxtView extends AppCompatEditText {
    private final char SEPARATOR = ' ';

    public AccountTxtView(Context context) {
        super(context);
    }

    /**
     * Returns "" when the field is empty. Otherwise it returns the text with every space removed,
     * so "123 4567 89" gives "123456789".
     */
    public String getPhone() {
        String account = getText().toString();
        if (account == null || account.isEmpty()) {
            return "";
        }
        account = account.replace(String.valueOf(SEPARATOR), "");
        return account;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (text == null || text.length() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            //位置3、8的字符或不为分隔字符的字符进行输出操作
            if (i == 3 || i == 8 || text.charAt(i) != SEPARATOR) {
                sb.append(text.charAt(i));
                // Once the builder reaches 4 or 9 characters and its last one is not a space, a
                // space goes in before that last character. For example, "1234" becomes "123 4".
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != SEPARATOR) {
                    sb.insert(sb.length() - 1, SEPARATOR);
                }
            }
        }
        //若新生成的文本与原文本不同，则修改文本
        if (!sb.toString().equals(text.toString())) {
            // The cursor goes after the changed character by default. The branches below shift it
            // by one when a separator sits at the edit point.
            int index = start + 1;
            //根据分隔符位置，调整光标所在位置
            if (start < sb.length() && sb.charAt(start) == SEPARATOR) {
                // When typing lands on a separator slot, the cursor skips past the space. When
                // deleting there, it steps back over the space.
                if (lengthBefore == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (lengthBefore == 1) {
                    index--;
                }
            }
            // setText runs onTextChanged again. The second pass finds the text already formatted
            // and takes the else branch, so the two calls settle.
            setText(sb.toString());
            setSelection(Math.min(index, sb.length()));
        } else {
            //若新生成的文本与原文本相同且末尾为分隔符，则删除末尾的分隔符
            String inputText = text.subSequence(text.length() - 1, text.length()).toString();
            if (inputText.equals(String.valueOf(SEPARATOR))) {
                // The index equals text.length() - 1, the trailing space. Deleting "123 4" to "123
                // " leaves that space, and this removes it to give "123".
                sb.deleteCharAt(text.subSequence(0, text.length() - 1).length());
                setText(sb.toString());
                setSelection(sb.length());
            }
        }
    }

    public AccountTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
