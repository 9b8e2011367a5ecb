/*
 * Renders index labels from CityBean titles. A selected bean gets a white background and
 * color_primary1 text; the others get a transparent background and color_primary2 text.
 */
package in.obtelin.common.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.CityBean;

import java.util.List;

public class CityIndexAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    public CityIndexAdapter(int layoutResId, @Nullable List<CityBean> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CityBean cityBean) {
        baseViewHolder.setText(R.id.tv_index, cityBean.getTitle());
        // Both branches set background and text color, so a recycled label never keeps the other
        // state. Selection is read from the bean, not kept by this adapter.
        if (cityBean.isSelected()) {
            baseViewHolder.setBackgroundColor(R.id.tv_index, ContextCompat.getColor(getContext(), R.color.white));
            baseViewHolder.setTextColor(R.id.tv_index, ContextCompat.getColor(getContext(), R.color.color_primary1));
        } else {
            baseViewHolder.setBackgroundColor(R.id.tv_index, ContextCompat.getColor(getContext(), R.color.colorTransparent));
            baseViewHolder.setTextColor(R.id.tv_index, ContextCompat.getColor(getContext(), R.color.color_primary2));
        }
    }
}
