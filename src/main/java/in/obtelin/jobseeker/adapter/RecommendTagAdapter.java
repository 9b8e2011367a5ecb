/*
 * Shows selectable recommendation tags. A selected tag gets the primary1 colour and the selected
 * background; an unselected one gets primary2 and the unselected background.
 */
package in.obtelin.jobseeker.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.jobseeker.bean.RecommendTagInfo;

import java.util.List;

public class RecommendTagAdapter extends BaseQuickAdapter<RecommendTagInfo, BaseViewHolder> {

    @Override
    protected void convert(final BaseViewHolder helper, RecommendTagInfo item) {
        // Both branches set colour and background because reused holders would otherwise keep the
        // previous tag's appearance.
        if (item.isSelected()) {
            helper.setTextColor(R.id.tv_tag, ContextCompat.getColor(getContext(), R.color.color_primary1))
                    .setBackgroundResource(R.id.tv_tag, R.drawable.bg_recommend_tag_selected);
        } else {
            helper.setTextColor(R.id.tv_tag, ContextCompat.getColor(getContext(), R.color.color_primary2))
                    .setBackgroundResource(R.id.tv_tag, R.drawable.bg_recommend_tag_unselected);
        }
        helper.setText(R.id.tv_tag, item.getTag());
    }

    public RecommendTagAdapter(int layoutResId, @Nullable List<RecommendTagInfo> data) {
        super(layoutResId, data);
    }
}
