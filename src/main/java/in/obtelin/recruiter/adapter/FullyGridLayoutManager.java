/*
 * Measures a RecyclerView's content size from its items so the list can wrap its grid. onMeasure
 * walks every adapter position and has measureItem measure a child and write its width and height
 * into a shared two-slot buffer. It then adds one item size per grid row or column. The computed
 * size is used only for dimensions not given as EXACTLY.
 */
package in.obtelin.recruiter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Buffer of width then height, written by measureItem and read right after each call; if a
     * measure fails it keeps the previous values.
     */
    private int[] measuredSize = new int[2];

    /**
     * measureItem checks positions against the adapter's item count, not against this field.
     */
    final RecyclerView.State state = new RecyclerView.State();

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        //getItemCount() 获取列表项个数
        for (int i = 0, count = getItemCount(); i < count; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            //getOrientation() 获取布局方向水平还是垂直
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                //getSpanCount() 获取列数（即几列/几行）
                if (i % getSpanCount() == 0) {
                    // Horizontal grid: only the first item of each column adds width; with span 3
                    // and 7 items, positions 0, 3 and 6 count, giving three item widths, and the
                    // height is item 0's alone.
                    width = width + measuredSize[0];
                }
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                // Vertical grid: positions 0, 3 and 6 start the rows for span 3 and 7 items, so
                // three item heights are added, and the width is item 0's width alone.
                if (i % getSpanCount() == 0) {
                    height = height + measuredSize[1];
                }
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }
        // Only an EXACTLY spec keeps its given size; AT_MOST and UNSPECIFIED both take the
        // computed value, even past an AT_MOST limit.
        setMeasuredDimension((widthMode != View.MeasureSpec.EXACTLY) ? width : widthSize, (heightMode != View.MeasureSpec.EXACTLY) ? height : heightSize);
    }

    /**
     * 测量其中某项view的宽高
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        // Positions at or past the adapter's item count leave the buffer untouched.
        if (position < getItemCount()) {
            try {
                // the first child is measured for every position
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // Padding is taken out of the child's available space, and margins are added
                    // back to the measured size below.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The measured view goes back to the recycler so layout can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // Any exception is printed and swallowed, leaving the buffer as it was.
                e.printStackTrace();
            }
        }
    }
}
