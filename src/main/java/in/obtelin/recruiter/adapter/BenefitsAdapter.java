/*
 * Grid or list of benefit tag strings. In multi-select mode, each row's colors and background
 * follow whether its layout position is in checkedPositions. The caller edits that set and
 * refreshes the adapter.
 */
package in.obtelin.recruiter.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Benefit tags. In multi-select mode the positions in checkedPositions are drawn as selected;
 * the caller keeps that set up to date.
 */
public class BenefitsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Returned as the live set, not a copy, so the caller's changes show on the next bind. A
     * HashSet ignores duplicate positions.
     */
    private final Set<Integer> checkedPositions = new HashSet<>();
    private boolean multiSelect;

    public BenefitsAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public void setMultiSelect(boolean multiSelect) {
        // Does not redraw; rows change only when next bound.
        this.multiSelect = multiSelect;
    }

    public Set<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tag, item);
        // Outside multi-select, color and background are left as the layout sets them.
        if (multiSelect) {
            // Compares the layout position, so the checked set must hold positions as the
            // RecyclerView counts them.
            boolean checked = checkedPositions.contains(helper.getLayoutPosition());
            helper.setTextColor(R.id.tv_tag, ContextCompat.getColor(getContext(), checked ? R.color.color_primary1 : R.color.color_primary2))
                    .setBackgroundResource(R.id.tv_tag, checked ? R.drawable.bg_recommend_tag_selected : R.drawable.bg_recommend_tag_unselected);
        }
    }
}
