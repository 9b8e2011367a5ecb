/*
 * Lists company suggestions by full name. When a search keyword is set, every case-insensitive
 * occurrence of it is colored color_primary3.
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
import in.obtelin.recruiter.bean.SearchCompany;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompanySuggestionWordsAdapter extends BaseQuickAdapter<SearchCompany, BaseViewHolder> {

    private String keyword;

    public CompanySuggestionWordsAdapter(int layoutResId, @Nullable List<SearchCompany> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchCompany searchCompany) {
        if (TextUtils.isEmpty(keyword)) {
            baseViewHolder.setText(R.id.tv_suggestion_word,
                    searchCompany.getFullName());
        } else {
            SpannableString spannableString = new SpannableString(searchCompany.getFullName());
            // Quoting makes the keyword literal, so input such as C++ is not read as a pattern.
            // With keyword tech and the name TechCorp Technologies, the spans cover characters 0
            // to 4 and 9 to 13.
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_primary3)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            baseViewHolder.setText(R.id.tv_suggestion_word, spannableString);
        }
    }

    /**
     * Only stores the keyword; rows use it when they are next bound, for example after the caller
     * refreshes the list.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
