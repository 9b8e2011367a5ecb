/*
 * Shows text in which chosen keywords are colored, optionally underlined, and optionally
 * clickable. The builder-style setters only store the text, keywords, listeners, colors and flags.
 * Nothing is drawn until applyHighlights builds the spans and sets the result as the view's text.
 * Keywords, listeners and colors are matched by list position, so entry i of each list applies to
 * keyword i.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.emoji.widget.EmojiTextView;

import in.obtelin.R;

import java.util.ArrayList;

public class MultiHighLightAndClickTextView extends EmojiTextView {
    private String text;
    private ArrayList<String> keywords;
    private ArrayList<OnClickListener> listeners;
    private ArrayList<Integer> colors;
    private boolean underline;
    private boolean caseInsensitive = false;
    /**
     * A shared cursor for successive keyword searches. It carries state between findKeywordIndex
     * calls within one applyHighlights pass and is reset to 0 at the end of that pass.
     */
    private int searchOffset = 0;

    public MultiHighLightAndClickTextView(Context context) {
        super(context);
    }

    /**
     * Searches from the current cursor and then moves the cursor one character past the end of the
     * match. Because of this, keywords must be given in the order they appear in the text. For "a
     * b a" with keywords ["a", "a"], the first match is at 0, the cursor moves to 2, and the
     * second match is at 4.
     */
    private int findKeywordIndex(String sourceText, String keyword) {
        int index = sourceText.indexOf(keyword, searchOffset);
        searchOffset = index + keyword.length() + 1;
        return index;
    }

    public void applyHighlights() {
        // With no keywords, the plain text is set and the movement method is left unchanged.
        if (keywords == null || keywords.size() == 0) {
            super.setText(text);
            return;
        }
        // In case-insensitive mode, matching runs on a lowercased copy, but the spans are placed
        // on the original text, so the displayed casing is kept. The source text must be set
        // before this call whenever keywords are present.
        String tmpText = caseInsensitive ? text.toLowerCase() : text;
        SpannableString spannableString = new SpannableString(text);

        for (int i = 0; i < keywords.size(); i++) {
            String keyword = keywords.get(i);
            int start = findKeywordIndex(tmpText, caseInsensitive ? keyword.toLowerCase() : keyword);
            if (start != -1) {
                // Listener i applies only if the list has at least i + 1 entries. With no
                // listener, the keyword is colored but not clickable.
                View.OnClickListener listener = (listeners != null && listeners.size() >= (i + 1)) ? listeners.get(i) : null;
                if (listener != null) {
                    ListenerClickableSpan listenerClickableSpan = new ListenerClickableSpan(listener,
                            getContext());
                    spannableString.setSpan(listenerClickableSpan, start, start + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // When underlining is off, MyUnderlineSpan is attached instead, and it turns
                // underlining off when the text is drawn.
                if (this.underline) {
                    spannableString.setSpan(new UnderlineSpan(), start, start + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new MyUnderlineSpan(), start, start + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Entries are color resource ids; 0 falls back to the primary color
                int colorRes = (colors != null && colors.size() >= (i + 1)) ? colors.get(i) : 0;
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources()
                                .getColor(colorRes == 0 ? R.color.color_primary1 : colorRes)),
                        start, start + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(spannableString);
        // LinkMovementMethod is what sends taps on ClickableSpan ranges to their onClick, so
        // without it the keyword listeners would never fire.
        setMovementMethod(LinkMovementMethod.getInstance());
        searchOffset = 0;
    }

    public MultiHighLightAndClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiHighLightAndClickTextView setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public MultiHighLightAndClickTextView setCaseInsensitive(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
        return this;
    }

    public MultiHighLightAndClickTextView setSourceText(String text) {
        this.text = text;
        return this;
    }

    public MultiHighLightAndClickTextView setListeners(ArrayList<OnClickListener> listeners) {
        this.listeners = listeners;
        return this;
    }

    public MultiHighLightAndClickTextView setColors(ArrayList<Integer> colors) {
        this.colors = colors;
        return this;
    }

    public MultiHighLightAndClickTextView setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
        return this;
    }

    /**
     * Forwards a tap on its text range to the stored listener, passing along the tapped widget.
     */
    public class ListenerClickableSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        private Context context;

        public ListenerClickableSpan(View.OnClickListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }
    }

    /**
     * An UnderlineSpan whose draw step turns underlining off, so that keyword text shows no
     * underline.
     */
    class MyUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
