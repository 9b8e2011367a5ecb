/*
 * Lists major-name suggestions and colors every case-insensitive occurrence of the current keyword
 * inside each name.
 */
package in.obtelin.jobseeker.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.jobseeker.bean.MajorSearchBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MajorSearchAdapter extends BaseQuickAdapter<MajorSearchBean, BaseViewHolder> {

    private String keyword;

    public MajorSearchAdapter(int layoutResId, List<MajorSearchBean> data) {
        super(layoutResId, data);
    }

    /**
     * An empty or null keyword shows the plain name. Otherwise the keyword is quoted so that its
     * characters match literally: keyword "eng" in "Engineering" gives one span over indexes 0 to
     * 3. Case folding is ASCII-only because UNICODE_CASE is not set.
     */
    @Override
    protected void convert(BaseViewHolder helper, MajorSearchBean item) {
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_suggestion_word, item.getDictItemName());
        } else {
            SpannableString spannableString = new SpannableString(item.getDictItemName());
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);

            // Each find resumes after the previous match, so every non-overlapping occurrence gets
            // its own color span.
            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), R.color.color_primary3)),
                        startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            helper.setText(R.id.tv_suggestion_word, spannableString);
        }
    }

    /**
     * The keyword is read each time convert binds a row.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
