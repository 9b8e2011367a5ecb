/*
 * Lists a membership plan's benefit names and marks the one whose position equals highlightIndex.
 * highlightMode picks the style: in highlight mode every dot is white and rows differ only in bold
 * text or stroke width; otherwise the marked row gets a green dot and primary colour, and the rest
 * grey dots and secondary colour. The setters only store values, so they must be called before
 * rows are bound.
 */
package in.obtelin.recruiter.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.app.AppController;

import java.util.List;

public class VipBenefitsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private boolean highlightMode;
    private int highlightIndex;

    public VipBenefitsAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.findView(R.id.benefits_name);
        if (highlightMode) {
            // getItemPosition looks the string up by value, so duplicate benefit names all resolve
            // to the first copy's position.
            if (getItemPosition(item) == highlightIndex) {
                helper.setBackgroundResource(R.id.dot, R.drawable.spot_vip_white);
                textView.getPaint().setFakeBoldText(true);
                textView.getPaint().setStrokeWidth(0);
            } else {
                helper.setBackgroundResource(R.id.dot, R.drawable.spot_vip_white);
                textView.getPaint().setFakeBoldText(false);
                textView.getPaint().setStrokeWidth(1);
            }
        } else {
            if (getItemPosition(item) == highlightIndex) {
                helper.setBackgroundResource(R.id.dot, R.drawable.spot_vip_green);
                textView.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary1));
            } else {
                helper.setBackgroundResource(R.id.dot, R.drawable.spot_vip_grey);
                textView.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary1));
            }
        }
        // The text is set after styling, and both branches reset every style they touch, so a
        // recycled row keeps no leftover look.
        helper.setText(R.id.benefits_name, item);
    }

    public void setHighlightMode(boolean highlightMode) {
        this.highlightMode = highlightMode;
    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }
}
