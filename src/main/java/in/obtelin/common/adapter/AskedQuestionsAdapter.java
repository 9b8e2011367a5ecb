/*
 * Binds a list of plain strings to rows, writing each string into the item_name view of a row
 * built from the layout id given to the constructor.
 */
package in.obtelin.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;

import java.util.List;

public class AskedQuestionsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AskedQuestionsAdapter(int layoutResId, List<String> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String question) {
        // Runs on every bind, so a reused row is always overwritten with its new string.
        baseViewHolder.setText(R.id.item_name, question);

    }
}
