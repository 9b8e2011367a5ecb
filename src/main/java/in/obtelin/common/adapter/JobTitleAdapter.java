/*
 * Lists job titles from SearchClassificationBean items and colors matches of the search keyword in
 * color_primary1. It can also show a second line with the bean's buildJobClassification.
 */
package in.obtelin.common.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.SearchClassificationBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JobTitleAdapter extends BaseQuickAdapter<SearchClassificationBean, BaseViewHolder> {
    private String keyword;
    /**
     * Fixed at construction; it decides for every row whether tv_extra_content is shown.
     */
    private boolean showExtra;

    public JobTitleAdapter(int layoutResId, @Nullable List<SearchClassificationBean> items, boolean showExtra) {
        super(layoutResId, items);
        this.showExtra = showExtra;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchClassificationBean bean) {
        if (TextUtils.isEmpty(keyword)) {
            baseViewHolder.setText(R.id.tv_content, bean.getDictItemName());
        } else {
            SpannableString spannableString = new SpannableString(bean.getDictItemName());
            // Matching is literal and case-insensitive: keyword dev in DevOps Developer colors
            // characters 0 to 3 and 7 to 10.
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_primary1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            baseViewHolder.setText(R.id.tv_content, spannableString);
        }

        // The extra text is set even when it is hidden. setGone removes the view from the layout
        // instead of leaving blank space.
        baseViewHolder.setText(R.id.tv_extra_content, bean.getBuildJobClassification());
        if (showExtra) {
            baseViewHolder.setVisible(R.id.tv_extra_content, true);
        } else {
            baseViewHolder.setGone(R.id.tv_extra_content, true);
        }
    }

    /**
     * Takes effect on later binds only; it does not notify the adapter.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
