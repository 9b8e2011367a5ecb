/*
 * Lists phone numbers only, writing each string to the phone view of its row; the row layout is
 * chosen by whoever constructs the adapter.
 */
package in.obtelin.common.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;

import java.util.List;

public class InviteTwoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InviteTwoAdapter(int layoutResId, @Nullable List<String> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String phone) {
        baseViewHolder.setText(R.id.phone, phone);
    }
}
