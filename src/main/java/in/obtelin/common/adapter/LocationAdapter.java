package in.obtelin.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.LocationBean;

public class LocationAdapter extends BaseQuickAdapter<LocationBean, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row shows the tick. Nothing in this class changes it.
     */
    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, LocationBean item) {
        helper.setText(R.id.tv_location_name, item.getName())
                .setText(R.id.tv_address, item.getAddress());

        // Uses the layout position, so a header would shift the ticked row. The else branch clears
        // the icon on recycled rows.
        if (helper.getLayoutPosition() == selectedPosition) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_select_place);
        } else {
            helper.setImageDrawable(R.id.iv_status, null);
        }
    }

    protected LocationAdapter() {
        super(0, null);
    }
}
