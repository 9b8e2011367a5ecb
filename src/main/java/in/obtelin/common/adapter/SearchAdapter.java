/*
 * Binds classification search results to rows, showing each item's name with matches of the stored
 * keyword tinted in the primary color, or the plain name when no keyword is set.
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

public class SearchAdapter extends BaseQuickAdapter<SearchClassificationBean, BaseViewHolder> {

    private String keyword;
    public SearchAdapter(int layoutResId, @Nullable List<SearchClassificationBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchClassificationBean item) {
        // TextUtils.isEmpty treats null and "" alike, so a keyword never set or cleared to ""
        // skips matching and shows the plain name.
        if(TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_content, item.getDictItemName());
        } else {
            SpannableString spannableString = new SpannableString(item.getDictItemName());
            // 如果keyword包含正则关键字，需要转义
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            while(matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // A new span object is made for each match; setting one span instance twice on the
                // same text would only move it, leaving earlier matches uncolored.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_primary1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            helper.setText(R.id.tv_content, spannableString);
        }
    }

    /**
     * Only stores the value; rows already on screen change after they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
