/*
 * Shows a source string with the first occurrence of a highlight string styled and, optionally,
 * made clickable. Callers chain the setters to set the text, highlight, colour, style, underline,
 * case handling and click listener. They then call applyHighlight, which builds a SpannableString
 * from that state and displays it. Nothing from these setters appears on screen until
 * applyHighlight runs.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import in.obtelin.R;

public class HighLightAndClickTextView extends AppCompatTextView {
    private String text;
    private String highlightText;
    private boolean underlined;
    private boolean ignoreCase = false;
    private int highlightColor;
    private int highlightColorRes;
    private int styleType = 0; //0:normal, 1:bold, 2:light
    private OnClickListener clickListener; //单击事件

    public HighLightAndClickTextView(Context context) {
        super(context);
    }

    public HighLightAndClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without a highlight string the source text is shown plain. Otherwise only the first match
     * gets spans, and when there is no match the text is shown unstyled.
     */
    public void applyHighlight(){
        if(TextUtils.isEmpty(highlightText)){
            super.setText(text);
        }else {
            String newText = text, newHighlightText = highlightText;
            if(ignoreCase){
                // Lowercasing is used only for the search; spans go onto the original text, so its
                // case is kept. With text "Read Terms" and highlight "terms", start is 5 and the
                // spans cover 5 to 10.
                newText = newText.toLowerCase();
                newHighlightText = newHighlightText.toLowerCase();
            }
            int start = newText.indexOf(newHighlightText);
            SpannableString spanText = new SpannableString(text);
            if(start != -1){
                // A click span is added only when a listener is set; without one the highlight is
                // styled text only.
                if(clickListener != null){
                    spanText.setSpan(new HighlightClickSpan(clickListener, getContext()), start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(underlined) {
                    spanText.setSpan(new UnderlineSpan(), start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    // MyUnderlineSpan turns underlining off in the paint, so this branch marks the
                    // highlight without an underline.
                    spanText.setSpan(new MyUnderlineSpan(), start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // An explicit colour wins. A value of 0 counts as unset, so the code falls back to
                // highlightColorRes and then to color_primary1; a colour value of exactly 0
                // therefore cannot be chosen here.
                if(highlightColor != 0)
                    spanText.setSpan(new ForegroundColorSpan(highlightColor), start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    spanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(highlightColorRes == 0 ? R.color.color_primary1 : highlightColorRes)), start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Any styleType other than 1 or 2 leaves the weight and font unchanged.
                switch (styleType){
                    case 1:
                        spanText.setSpan(new StyleSpan(Typeface.BOLD), start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 2:
                        spanText.setSpan(new TypefaceSpan("sans-serif-light"), start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                super.setText(spanText);
                // LinkMovementMethod forwards touches to the ClickableSpan; it is set only when a
                // match was found.
                setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                super.setText(spanText);
            }
        }

    }

    public HighLightAndClickTextView setSourceText(String text){
        if(!TextUtils.isEmpty(text)){
            this.text = text;
        }else{
            // Null or empty input becomes a single space, so once this setter has run,
            // applyHighlight has a non-null string to work with.
            this.text = " ";
        }
        return this;
    }

    public HighLightAndClickTextView setUnderlined(boolean underlined){
        this.underlined = underlined;
        return this;
    }

    public HighLightAndClickTextView setIgnoreCase(boolean ignoreCase){
        this.ignoreCase = ignoreCase;
        return this;
    }

    public HighLightAndClickTextView setHighlightTextColor(int color){
        this.highlightColor = color;
        return this;
    }

    public HighLightAndClickTextView setHighlightColorRes(int highlightColorRes){
        this.highlightColorRes = highlightColorRes;
        return this;
    }

    public HighLightAndClickTextView setHighlightText(String highlight){
        this.highlightText = highlight;
        return this;
    }

    public HighLightAndClickTextView setHighlightClickListener(OnClickListener clickListener){
        this.clickListener = clickListener;
        return this;
    }

    public HighLightAndClickTextView setStyleType(int styleType){
        this.styleType = styleType;
        return this;
    }
    class MyUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }

    public class HighlightClickSpan extends ClickableSpan {
        private final OnClickListener listener;
        private Context context;

        public HighlightClickSpan(OnClickListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // The listener receives the view that was tapped.
            if(listener != null)
                listener.onClick(view);
        }
    }
}
