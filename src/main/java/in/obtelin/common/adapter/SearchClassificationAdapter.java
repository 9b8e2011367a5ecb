/*
 * Binds classification search results, highlighting the keyword in each name and showing the
 * item's job classification beside it. A click on a row's container turns the item into a DictBean
 * carrying its code, name and classification. That DictBean goes to the owning
 * ClassificationActivity together with the item's index in the list.
 */
package in.obtelin.common.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.activity.ClassificationActivity;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.SearchClassificationBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchClassificationAdapter extends BaseQuickAdapter<SearchClassificationBean, BaseViewHolder> {

    private String keyword;
    /**
     * Held for the adapter's lifetime to receive row selections; it is the same object passed in
     * as the context.
     */
    private ClassificationActivity activity;

    public SearchClassificationAdapter(ClassificationActivity context, int layoutResId, @Nullable List<SearchClassificationBean> data) {
        super(layoutResId, data);
        activity = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchClassificationBean bean) {
        if(TextUtils.isEmpty(keyword)) {
            holder.setText(R.id.tv_content, bean.getDictItemName());
        } else {
            SpannableString spannableString = new SpannableString(bean.getDictItemName());
            // 如果keyword包含正则关键字，需要转义
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            while(matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_primary1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.setText(R.id.tv_content, spannableString);
        }

        holder.setText(R.id.tv_extra_content, bean.getBuildJobClassification());
        // The listener is set on every bind and replaces the previous one, so a recycled holder
        // always reports the bean it currently shows.
        holder.getView(R.id.cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DictBean dictBean = new DictBean(bean.getDictItemCode(), bean.getDictItemName());
                dictBean.setDictItemCode(bean.getDictItemCode());
                dictBean.setJoinItemName(bean.getBuildJobClassification());
                // Skips the callback once the activity is finishing, so a late click does not act
                // on a closing screen.
                if (!activity.isFinishing()) {
                    // getItemPosition looks the bean up in the adapter's data when the click
                    // happens, so the index reflects the list at that moment rather than at bind
                    // time.
                    activity.onItemSelected(dictBean, true, getItemPosition(bean));
                }
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
