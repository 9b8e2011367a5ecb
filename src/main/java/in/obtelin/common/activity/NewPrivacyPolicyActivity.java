/*
 * Builds the privacy policy screen's styled text from string resources and opens the terms and
 * conditions screen when the conditions block is tapped. onCreate sets the layout and calls
 * initView, which binds the views before setupContent uses them. setupContent concatenates
 * resource strings into three SpannableStringBuilder objects and styles each segment through the
 * apply*Span helpers, using running character offsets so each span covers exactly one appended
 * string. The helpers differ in color resource, size in dp, bold and span flags.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import in.obtelin.R;
import app.common.screen.DensityUtils;
import in.obtelin.app.BaseActivity;

public class NewPrivacyPolicyActivity extends BaseActivity {

    private TextView readCarefullyView;
    private TextView page1View;
    private TextView nineContentView;
    private ConstraintLayout conditionsLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_privacy_policy);
        initView();
    }

    /**
     * The size is passed through DensityUtils.dp2px before it becomes an absolute pixel size.
     */
    private SpannableStringBuilder applyHighlightSpan(SpannableStringBuilder spannableStringBuilder, int start, int end) {
        // The only helper using color_primary1; all the others use color_primary2.
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_primary1));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(this, 15.0F));

        spannableStringBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Plain body style, color_primary2 at 15dp without bold; it returns the same builder it was
     * given.
     */
    private SpannableStringBuilder applySecondarySpan(SpannableStringBuilder spannableStringBuilder, int start, int end) {
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_primary2));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(this, 15.0F));

        spannableStringBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Heading style, 16dp and bold. Its spans are INCLUSIVE_EXCLUSIVE, so text inserted right at
     * the end would not inherit them; setupContent sets spans only after all appends, so the flags
     * only matter for later edits.
     */
    private SpannableStringBuilder applyTitleSpan(SpannableStringBuilder spannableStringBuilder, int start, int end) {
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_primary2));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(this, 16.0F));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        spannableStringBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * Same as applySecondarySpan plus bold; setupContent uses it for the two subtitles.
     */
    private SpannableStringBuilder applyBoldSpan(SpannableStringBuilder spannableStringBuilder, int start, int end) {
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_primary2));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(this, 15.0F));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        spannableStringBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableStringBuilder;
    }


    /**
     * bindViews must come first, since setupContent dereferences every bound view.
     */
    private void initView() {
        bindViews();
        setupContent();
    }

    private void setupContent() {

        // 创建一个SpannableStringBuilder对象
        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        // Title and body are both appended before any span is set, so the offsets below index the
        // final text: a 10-char title and a 40-char body give spans [0,10) and [10,50).
        String title = getString(R.string.privacy_read_policy);
        String text = getString(R.string.privacy_read_policy_content);
        spannableString.append(title);
        spannableString.append(text);


        // 将SpannableStringBuilder设置给TextView
        applyTitleSpan(spannableString, 0, title.length());
        applySecondarySpan(spannableString, title.length(), title.length() + text.length());
        readCarefullyView.setText(spannableString);
        // The total length equals the sum of the two lengths, since nothing else is appended.
        Log.d(NewPrivacyPolicyActivity.class.getName(), "Title length:" + title.length() + "text length :" + text.length() + "total length" + spannableString.length());


        // Five segments run title, subtitle, body, subtitle, body, and each span starts where the
        // previous one ends; with lengths 5, 8, 20, 6 and 30 the spans are [0,5), [5,13), [13,33),
        // [33,39) and [39,69).
        SpannableStringBuilder spannableByPageOne = new SpannableStringBuilder();
        String onetitle = getString(R.string.one_title);
        String twoSubTitle = getString(R.string.one_subtitle_one);
        String twoText = getString(R.string.one_subtitle_one_content);
        String threeSubTitle = getString(R.string.one_subtitle_two);
        String threeText = getString(R.string.one_subtitle_two_content);
        spannableByPageOne.append(onetitle);
        spannableByPageOne.append(twoSubTitle);
        spannableByPageOne.append(twoText);
        spannableByPageOne.append(threeSubTitle);
        spannableByPageOne.append(threeText);

        applyTitleSpan(spannableByPageOne, 0, onetitle.length());

        applyBoldSpan(spannableByPageOne, onetitle.length(), onetitle.length() + twoSubTitle.length());
        applySecondarySpan(spannableByPageOne, onetitle.length() + twoSubTitle.length(), onetitle.length() + twoSubTitle.length() + twoText.length());
        applyBoldSpan(spannableByPageOne,
                onetitle.length() + twoSubTitle.length() + twoText.length(),
                onetitle.length() + twoSubTitle.length() + twoText.length() + threeSubTitle.length());
        applySecondarySpan(spannableByPageOne,
                onetitle.length() + twoSubTitle.length() + twoText.length() + threeSubTitle.length(),
                onetitle.length() + twoSubTitle.length() + twoText.length() + threeSubTitle.length() + threeText.length());

        page1View.setText(spannableByPageOne);


        SpannableStringBuilder spannableByPageNine = new SpannableStringBuilder();
        String pageNineText = getString(R.string.nien_content);
        String pageNineEmail = getString(R.string.email);
        spannableByPageNine.append(pageNineText);
        // This single space gets no span, which is why the email span starts at body length plus
        // 1: with a 50-char body the space sits at index 50 and the email begins at 51.
        spannableByPageNine.append(" ");
        spannableByPageNine.append(pageNineEmail);
        applySecondarySpan(spannableByPageNine, 0, pageNineText.length());
        applyHighlightSpan(spannableByPageNine, pageNineText.length() + 1, pageNineText.length() + pageNineEmail.length() + 1);

        nineContentView.setText(spannableByPageNine);

        // Tapping anywhere in the conditions layout opens TermsAndConditionActivity.
        conditionsLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, TermsAndConditionActivity.class);
            startActivity(intent);
        });
    }

    /**
     * These IDs are looked up in the layout set in onCreate, which must already be in place when
     * this runs.
     */
    private void bindViews() {
        readCarefullyView = findViewById(R.id.tv_read_carefully);
        page1View = findViewById(R.id.tv_page_1);
        nineContentView = findViewById(R.id.nine_content);
        conditionsLayout = findViewById(R.id.cl_conditions);
    }
}
