/*
 * Binds each benefit string to the benefits_name text view of the supplied row layout, with no
 * selection or styling logic.
 */
package in.obtelin.recruiter.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;

import java.util.List;

    /**
     *   Facilitates benefit information presentation in the hot job list
     */
    public class HotJobBenefitsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * The list is passed to the base adapter as is; a null list is allowed.
         */
        public HotJobBenefitsAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.benefits_name,item);
        }
    }
