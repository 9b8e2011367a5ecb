/*
 * A text view, created only with XML attributes, that builds its text from two attributes: a bold
 * part followed by a light part. Both parts get the primary colour and a 15sp size converted to
 * pixels. Only the first part also gets a bold style, so the two parts differ only in weight.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.screen.DensityUtils;

import in.obtelin.R;

public class BoldAndLightTextView extends AppCompatTextView {
    public BoldAndLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both attributes must be set, because their lengths are read directly below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.privace_textview_attr);
        String boldText = ta.getString(R.styleable.privace_textview_attr_ptv_boldText);
        String lightText = ta.getString(R.styleable.privace_textview_attr_ptv_lightText);
        ta.recycle();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(boldText);
        builder.append(lightText);
        // The bold spans cover [0, boldLen) and the colour spans cover [boldLen, boldLen +
        // lightLen). For example, "Agree " + "Terms" styles 0 to 6 as bold and 6 to 11 as light.
        super.setText(applyColorSpans(
                applyBoldSpans(
                builder,0, boldText.length()), boldText.length(), boldText.length() + lightText.length() ));
    }

    private SpannableStringBuilder applyBoldSpans(SpannableStringBuilder builder, int start, int end) {
        final int mainColor = getResources().getColor(R.color.color_primary2);
        ForegroundColorSpan mainColorSpan = new ForegroundColorSpan(mainColor);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 15.0F)); // 使用绝对大小（单位为像素）
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        // With inclusive flags, text inserted later at either edge of a span also takes on that
        // span's styling.
        builder.setSpan(mainColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }

    /**
     * Applies the same colour and size as applyBoldSpans but without the bold style.
     */
    private SpannableStringBuilder applyColorSpans(SpannableStringBuilder builder, int start, int end) {
        final int mainColor = getResources().getColor(R.color.color_primary2);
        ForegroundColorSpan mainColorSpan = new ForegroundColorSpan(mainColor);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 15.0F)); // 使用绝对大小（单位为像素）
        builder.setSpan(mainColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }

}
