/*
 * Shows location beans as rows of name and address, with a tick image on the one row whose
 * position matches the index the adapter keeps; setting that index redraws every row.
 */
package in.obtelin.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.LocationBean;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<LocationBean, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row shows the tick.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Refreshes the whole list so the old tick is cleared and the new one drawn; the index is not
     * range-checked, so one outside the data shows no tick.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationBean item) {
        helper.setText(R.id.tv_location_name, item.getName())
                .setText(R.id.tv_address, item.getAddress());

        if (helper.getLayoutPosition() == selectedPosition) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_select_place);
        } else {
            // Clearing the image is needed because view holders are recycled and may still show a
            // tick from an earlier row.
            helper.setImageDrawable(R.id.iv_status, null);
        }
    }

    public LocationAdapter(int layoutResId, List<LocationBean> data) {
        super(layoutResId, data);
    }
}
