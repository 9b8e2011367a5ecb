/*
 * Inflates a requirement row with a title, a hint and two alternative content slots, the second of
 * which can carry a subcontent line. setContent and setContent2 each hide the other slot, switch
 * between the hint and the filled slot, and recolour the title. The getters read back whatever
 * text the views hold, whether the views are shown or hidden.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import in.obtelin.R;

public class JobRequirementView extends ConstraintLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView hintView;

    private TextView content2View;
    private TextView subContentView;
    public JobRequirementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_job_requirement, this);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        hintView = findViewById(R.id.tv_hint);
        content2View = findViewById(R.id.tv_content2);
        subContentView = findViewById(R.id.tv_subcontent);
    }

    /**
     * set title + hint
     */
    public void setTitleAndHint(String title, String hint){
        // Only the hint text is set here; whether the hint shows is decided by setContent or
        // setContent2.
        titleView.setText(title);
        setHintContent(hint);
    }


    /**
     * set content
     */
    public void setContent(String content){
        contentView.setText(content);
        // Using the first slot always hides the second slot and the subcontent, so setSubContent
        // only has a lasting effect when called after setContent2.
        content2View.setVisibility(View.INVISIBLE);
        subContentView.setVisibility(View.INVISIBLE);
        if(TextUtils.isEmpty(content)) {
            // Empty content gives the title the primary colour and shows the hint; filled content
            // switches the title to the secondary colour.
            titleView.setTextColor(getResources().getColor(R.color.color_primary2));
            contentView.setVisibility(View.INVISIBLE);
            hintView.setVisibility(VISIBLE);
        }else   {
            titleView.setTextColor(getResources().getColor(R.color.color_secondary2));
            contentView.setVisibility(VISIBLE);
            hintView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * set content2
     */
    public void setContent2(String content){
        content2View.setText(content);
        // The first slot is hidden whatever the input. The subcontent line is hidden only on empty
        // input; otherwise it keeps its current visibility.
        contentView.setVisibility(View.INVISIBLE);
        if(TextUtils.isEmpty(content)) {
            titleView.setTextColor(getResources().getColor(R.color.color_primary2));
            content2View.setVisibility(View.INVISIBLE);
            subContentView.setVisibility(View.INVISIBLE);
            hintView.setVisibility(VISIBLE);
        }else   {
            titleView.setTextColor(getResources().getColor(R.color.color_secondary2));
            content2View.setVisibility(VISIBLE);
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * set subContent
     */
    public void setSubContent(String subContent){
        subContentView.setText(subContent);
        if(TextUtils.isEmpty(subContent)) {
            // INVISIBLE keeps the line's space in the layout.
            subContentView.setVisibility(INVISIBLE);
        }else{
            subContentView.setVisibility(VISIBLE);
        }
    }



    public String getContent() {
        // Returns the stored text even when the view is hidden, so the result can be stale after
        // switching to the other slot.
        return contentView.getText().toString();
    }

    public String getContent2() {
        return content2View.getText().toString();
    }

    public String getSubContent() {
        return subContentView.getText().toString();
    }

    /**
     * set title
     */
    public void setTitle(String title){
        titleView.setText(title);
    }
    /**
     * get title
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * set content max lines
     */
    public void setContentMaxLines(int maxLines) {
        contentView.setMaxLines(maxLines);
    }

    public void setHintContent(String hintContent) {
        // Changes only the hint text, not whether the hint is visible.
        hintView.setText(hintContent);
    }

    /**
     * set content ellipsize
     */
    public void setContentEllipsize(TextUtils.TruncateAt ellipsize) {
        contentView.setEllipsize(ellipsize);
    }

}
