/*
 * Lays out children left to right and wraps to a new row when the next child would overflow the
 * padded width. Children are 10px apart within a row, and rows are 6px apart. onMeasure rebuilds
 * the list of rows on every pass, and onLayout places those rows from the top down, so each layout
 * uses the most recent measure. In each row, the leftover width is spread over the children by
 * re-measuring them wider, and each child is centered vertically within the row height.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class YhFlowLayout extends ViewGroup {
    /**
     * The rows are filled by onMeasure and read by onLayout, which is the only state shared
     * between the two passes.
     */
    private List<FlowRow> rows = new ArrayList();
    private FlowRow currentRow;
    private int horizontalSpacing = 10;
    private int verticalSpacing = 6;

    public YhFlowLayout(Context context) {
        super(context);
    }

    public YhFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Positions come from this view's own padding, not from the left/top arguments, because
     * children are laid out in this view's coordinates.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = this.getPaddingLeft();
        int rowTop = this.getPaddingTop();

        for(int i = 0; i < this.rows.size(); ++i) {
            FlowRow row = this.rows.get(i);
            row.layoutViews(paddingLeft, rowTop);
            // Each row starts at the previous row's top plus its height plus 6px. For example,
            // with a top padding of 0 and rows 40 and 50 high, the tops are 0 and 46.
            rowTop = (int)((float)rowTop + (row.rowHeight + this.verticalSpacing));
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.rows.clear();
        this.currentRow = null;
        // The width is always the spec's size, whatever its mode, and the rows wrap against that
        // width minus the horizontal padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int availableWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        int childCount = this.getChildCount();

        int rowIndex;
        for(int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            // Gone children are not measured and take no place in a row.
            if (child.getVisibility() != View.GONE) {
                // Each child is measured against this view's specs and padding before any row
                // logic runs, because the rows read the measured sizes.
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                if (this.currentRow == null) {
                    this.currentRow = new FlowRow(availableWidth, this.horizontalSpacing);
                    this.rows.add(this.currentRow);
                    this.currentRow.addView(child);
                } else {
                    // A child that doesn't fit starts a new row, which becomes currentRow for the
                    // children that follow.
                    boolean fits = this.currentRow.fitsInRow(child);
                    if (fits) {
                        this.currentRow.addView(child);
                    } else {
                        this.currentRow = new FlowRow(availableWidth, this.horizontalSpacing);
                        this.rows.add(this.currentRow);
                        this.currentRow.addView(child);
                    }
                }
            }
        }

        float totalHeight = 0.0F;

        // The height is the sum of the row heights plus one 6px gap between each pair of rows. For
        // example, rows of 40 and 50 give 40 + 6 + 50 = 96, before padding.
        for(rowIndex = 0; rowIndex < this.rows.size(); ++rowIndex) {
            totalHeight += this.rows.get(rowIndex).rowHeight;
            if (rowIndex != 0) {
                totalHeight += (float)this.verticalSpacing;
            }
        }

        // The added 0.5 rounds the float total to the nearest pixel when it is cast to int.
        this.setMeasuredDimension(width, (int)(totalHeight + (float)this.getPaddingTop() + (float)this.getPaddingBottom() + 0.5F));
    }

    class FlowRow {
        private List<View> views = new ArrayList();
        private float rowHeight;
        private float maxWidth;
        private float contentWidth;
        private float spacing;

        public FlowRow(int maxWidth, int spacing) {
            this.maxWidth = (float)maxWidth;
            this.spacing = (float)spacing;
        }

        public void addView(View view) {
            int count = this.views.size();
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            // If the first child is wider than the row, its width counts only as maxWidth. The
            // next fit check then fails, so an oversized child sits alone in its row and gets no
            // extra width.
            if (count == 0) {
                if ((float)measuredWidth > this.maxWidth) {
                    this.contentWidth = this.maxWidth;
                } else {
                    this.contentWidth = (float)measuredWidth;
                }

                this.rowHeight = (float)measuredHeight;
            } else {
                // The width adds up the children plus one spacing for each gap, so it matches the
                // positions that layoutViews produces.
                this.contentWidth += (float)measuredWidth + this.spacing;
                this.rowHeight = this.rowHeight < (float)measuredHeight ? (float)measuredHeight : this.rowHeight;
            }

            this.views.add(view);
        }

        public boolean fitsInRow(View view) {
            if (this.views.size() == 0) {
                return true;
            } else {
                int measuredWidth = view.getMeasuredWidth();
                // A child fits when the content width plus the spacing plus the child's width is
                // at most maxWidth. For example, with a maximum of 300, content of 200 and spacing
                // of 10, a child 90 wide fits exactly and a child 91 wide starts a new row.
                return this.contentWidth + this.spacing + (float)measuredWidth > this.maxWidth ? false : true;
            }
        }

        public void layoutViews(int left, int top) {
            int count = this.views.size();
            // leftover width is shared evenly among the views of the row
            float extraWidth = 0.0F;
            if (this.maxWidth > this.contentWidth) {
                // For example, with a maximum of 300, content of 250 and 2 views, each view gets
                // 25 more pixels.
                extraWidth = (this.maxWidth - this.contentWidth) / (float)count;
            }

            for(int i = 0; i < count; ++i) {
                View view = this.views.get(i);
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                if (extraWidth != 0.0F) {
                    // The child is re-measured at its widened width and its current height.
                    view.measure(MeasureSpec.makeMeasureSpec((int)((float)measuredWidth + extraWidth + 0.5F), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                    measuredWidth = view.getMeasuredWidth();
                    measuredHeight = view.getMeasuredHeight();
                }

                // A shorter child is centered vertically. For example, with a row height of 50 and
                // a child 40 high, the child starts 5px below the row top.
                int childTop = (int)((float)top + (this.rowHeight - (float)measuredHeight) / 2.0F + 0.5F);
                view.layout(left, childTop, left + measuredWidth, childTop + measuredHeight);
                // The next child starts after this child's width, which includes any extra width,
                // plus the spacing. Because each widened width is rounded, the row can end a pixel
                // away from maxWidth.
                left = (int)((float)left + ((float)measuredWidth + this.spacing));
            }

        }
    }
}
