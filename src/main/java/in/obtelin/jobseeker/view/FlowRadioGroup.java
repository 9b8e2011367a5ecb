/*
 * Lays out RadioGroup children left to right and wraps to a new row when the next child would pass
 * the available width. onMeasure groups the visible children into rows and records each row's
 * height in two parallel lists. onLayout reads those lists, so it relies on onMeasure having run
 * first for the same children. The group sizes itself to its widest row and the sum of its row
 * heights, unless a spec is EXACTLY.
 */
package in.obtelin.jobseeker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowRadioGroup extends RadioGroup {

    private List<List<View>> allViews = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places each child at its row's running left edge plus its left margin, and at the row's top
     * plus its top margin, using sizes from the last measure pass. Coordinates start at 0 relative
     * to this group. Each row's top is the sum of the heights of the rows above it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        List<View> lineViews = new ArrayList<>();
        int cl = 0, ct = 0;

        //本次布局的开始点
        int currentLeft = 0;
        int currentTop = 0;
        int lineHeight;//行高
        int lefts;

        int lineNum = allViews.size();//一共几行
        for (int i = 0; i < lineNum; i++) {
            //每一行的所有的views
            lineViews = allViews.get(i);
            //当前行的高度
            lineHeight = lineHeights.get(i);
            Log.e("onLayout", "第" + i + "行 ：" + lineViews.size() + "-------lineHeight" + lineHeight);

            // 遍历某一行
            lefts = currentLeft;//用来控制每行从左边开始布局
            for (int j = 0; j < lineViews.size(); j++) {
                //当前view
                View view = lineViews.get(j);
                //判断view状态
                if (view.getVisibility() == View.GONE) {
                    // GONE children are skipped here; onMeasure leaves them out of the lines too.
                    continue;
                }
                //设置位置
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                //布局的左边和上面的位置
                cl = lefts + lp.leftMargin;
                ct = currentTop + lp.topMargin;
                // Right and bottom come from the measured size alone. The bottom margin is not
                // added here, but it is already counted in the row height.
                int cr = cl + view.getMeasuredWidth();
                int cb = ct + view.getMeasuredHeight();
                //设置view在布局的位置
                view.layout(cl, ct, cr, cb);
                //第二个之后的left在前一个的left基础上一直增加
                lefts += view.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            //遍历完一行需要换行，top在原有基础上增加该行高度
            currentTop += lineHeight;
        }

        Log.v("onLayout", "onLayout   mAllViews.size() -- > " + allViews.size() + "   mLineHeight.size() -- > " + lineHeights.size());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clearing first keeps rows from earlier passes out of the lists, since a view can be
        // measured more than once before layout.
        allViews.clear();
        lineHeights.clear();

        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int viewCount = getChildCount();

        int lineWidth = 0;
        // height (with margins) of the tallest child on the current line
        int lineHeight = 0;

        int maxWidth = 0;
        int maxHeight = 0;


        List<View> lineViews = new ArrayList<>();

        for (int i = 0; i < viewCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Children are measured against this group's own specs. RadioGroup.LayoutParams extend
            // MarginLayoutParams, so the cast below holds for params of that type.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //子view的margin
            MarginLayoutParams cp = (MarginLayoutParams) child.getLayoutParams();

            // Width with margins decides where rows wrap. With widthSize 300 and children 120, 120
            // and 100 wide, the first two make a row of 240, and adding the third would give 340,
            // so it starts a new row and maxWidth becomes 240. The isEmpty check keeps a child
            // wider than widthSize alone on its row instead of adding an empty row before it.
            int tempWidth = child.getMeasuredWidth() + cp.leftMargin + cp.rightMargin;
            // This is the height of this child alone. The height stored for a finished line is
            // that of its tallest child.
            int childHeight = child.getMeasuredHeight() + cp.topMargin + cp.bottomMargin;

            //判断是否换行
            if (lineWidth + tempWidth > widthSize && !lineViews.isEmpty()) {
                //记录行宽，行高
                //todo:最大的宽度居然也是不统一得
                //赛选，保证他值是最大的
                maxWidth = Math.max(maxWidth, lineWidth);
                allViews.add(lineViews);
                lineHeights.add(lineHeight);
                lineViews = new ArrayList<>();
                lineViews.add(child);
                //高度和宽度的叠加

                lineWidth = tempWidth;

                maxHeight += lineHeight;
                lineHeight = childHeight;

                Log.e("需要换行", "hight--" + maxHeight);
                Log.e("onMeasure", "AllViews.size()  --  > " + allViews.size());
            } else {//宽度不超过控件的宽度
                //接着不需要换行，累计叠加宽度
                lineWidth += tempWidth;
                lineHeight = Math.max(lineHeight, childHeight);
                lineViews.add(child);
                Log.e("不需要换行", "hight--" + maxHeight);
            }

        }
        // The final line's width and height close maxWidth and maxHeight. With no visible
        // children, both stay 0.
        maxWidth = Math.max(maxWidth, lineWidth);
        maxHeight += lineHeight;

        Log.e("最后一个view", "hight--" + maxHeight);
        // Even with no visible children, one empty row of height 0 is added, and onLayout walks it
        // without placing anything.
        lineHeights.add(lineHeight);
        allViews.add(lineViews);

        //ViewGroup自适应，设置为wrap_content
        //widthSize:按动实际容量，也就是该控件的最大容量
        setMeasuredDimension((widthModel == MeasureSpec.EXACTLY) ? widthSize : maxWidth,
                (heightModel == MeasureSpec.EXACTLY) ? heightSize : maxHeight);

        Log.e("onMeasure", "mAllViews.size() -- > " + allViews.size() + "   mLineHeight.size() -- > " + lineHeights.size()
												 + "Height -- > " + maxHeight);
    }

    /**
     * Gives XML-declared children RadioGroup.LayoutParams, which carry margins, so the casts in
     * measure and layout succeed for them.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }


}
