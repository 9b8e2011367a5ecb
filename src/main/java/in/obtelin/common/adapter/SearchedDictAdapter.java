/*
 * Binds dictionary search results, tinting case-insensitive matches of the stored keyword in each
 * item's name. A constructor flag, fixed for the adapter's life, decides whether every row shows
 * or drops its extra content view.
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
import in.obtelin.common.bean.SearchedDictBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchedDictAdapter extends BaseQuickAdapter<SearchedDictBean, BaseViewHolder> {

    private String keyword;
    /**
     * Set only in the constructor, so switching it needs a new adapter.
     */
    private boolean showExtraContent;
    public SearchedDictAdapter(int layoutResId, @Nullable List<SearchedDictBean> data, boolean showExtraContent) {
        super(layoutResId, data);
        this.showExtraContent = showExtraContent;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchedDictBean item) {
        if(TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_content, item.getDictItemName());
        } else {
            SpannableString spannableString = new SpannableString(item.getDictItemName());
            // 如果keyword包含正则关键字，需要转义
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            // Because the keyword is quoted, "a.b" colors "A.B" in a name but not "axb", where an
            // unquoted dot would match any character.
            Matcher matcher = pattern.matcher(spannableString);
            while(matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_primary1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            helper.setText(R.id.tv_content, spannableString);
        }

        // Visibility is set in both cases because holders are recycled and would otherwise keep
        // the state of an earlier row.
        if(showExtraContent) {
            helper.setVisible(R.id.tv_extra_content, true);
        } else {
            helper.setGone(R.id.tv_extra_content, true);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
