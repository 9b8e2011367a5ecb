/*
 * Lists the areas of a city. The area whose deptId equals selectedDeptId is named in
 * color_primary1 and every other area in color_primary2.
 */
package in.obtelin.common.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.CityBean;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<CityBean.ValueBean, BaseViewHolder> {

    /**
     * Defaults to 0 until set, so any area whose deptId is 0 appears selected at first.
     */
    private int selectedDeptId;

    public CityAdapter(int layoutResId, @Nullable List<CityBean.ValueBean> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CityBean.ValueBean valueBean) {
        baseViewHolder.setText(R.id.tv_city_name, valueBean.getAreaName());
        if (valueBean.getDeptId() == selectedDeptId) {
            baseViewHolder.setTextColor(R.id.tv_city_name, ContextCompat.getColor(getContext(), R.color.color_primary1));
        } else {
            baseViewHolder.setTextColor(R.id.tv_city_name, ContextCompat.getColor(getContext(), R.color.color_primary2));
        }
    }

    /**
     * Rebinds every row, so the previous and the new selection are both repainted.
     */
    public void setSelectedDeptId(int selectedDeptId) {
        this.selectedDeptId = selectedDeptId;
        notifyDataSetChanged();
    }
}
