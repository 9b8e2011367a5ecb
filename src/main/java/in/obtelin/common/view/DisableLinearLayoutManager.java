package in.obtelin.common.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class DisableLinearLayoutManager extends LinearLayoutManager {
    /**
     * @param context       Current context, will be used to access resources.
     * @param orientation   Layout orientation. Should be {@link #HORIZONTAL} or {@link #VERTICAL}.
     * @param reverseLayout When set to true, layouts from end to start.
     */
    public DisableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Always false, so the attached RecyclerView never scrolls vertically on its own.
        // Horizontal behaviour is left to LinearLayoutManager.
        return false;
    }


}
