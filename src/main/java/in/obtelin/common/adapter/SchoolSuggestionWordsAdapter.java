/*
 * Renders school suggestion rows. Each bound item shows its school name, with every
 * case-insensitive occurrence of the current keyword tinted in the primary color, followed by its
 * region in parentheses. The keyword is adapter-wide state that setKeyword stores and convert
 * reads at bind time, so it applies to rows bound after it is set.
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
import in.obtelin.common.bean.SearchSchool;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolSuggestionWordsAdapter extends BaseQuickAdapter<SearchSchool, BaseViewHolder> {

    private String keyword;

    public SchoolSuggestionWordsAdapter(int layoutResId, @Nullable List<SearchSchool> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchSchool item) {
        if(TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_suggestion_word, item.getSchoolName());
        } else {
            SpannableString spannableString = new SpannableString(item.getSchoolName());
            // 如果keyword包含正则关键字，需要转义
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            // find resumes after the end of the previous match, so matches never overlap: keyword
            // "aa" in the name "aaa" tints only characters 0 to 2.
            while(matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_primary1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            helper.setText(R.id.tv_suggestion_word, spannableString);
        }

        helper.setText(R.id.tv_region,"(" + item.getRegion() + ")");
        // Both branches set visibility because view holders are recycled; without the else, a row
        // reused from one that showed its region would keep the label.
        if(item.isShowRegion()){
            helper.setVisible(R.id.tv_region,true);
        }else{
            helper.setGone(R.id.tv_region,true);
        }

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
