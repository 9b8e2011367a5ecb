/*
 * Loading skeleton made of four RecruiterMainItem cards inflated from one layout. startLoading and
 * stopLoading pass the call on to each card, and stopping also hides the whole list.
 */
package in.obtelin.recruiter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import in.obtelin.R;

public class RecruiterMainItemList extends ConstraintLayout {
    /**
     * The four cards found by id in item_recruiter_main_default.
     */
    private RecruiterMainItem firstItem, secondItem, thirdItem, fourthItem;

    public RecruiterMainItemList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_recruiter_main_default, this);
        firstItem = findViewById(R.id.recruiter_item1);
        secondItem = findViewById(R.id.recruiter_item2);
        thirdItem = findViewById(R.id.recruiter_item3);
        fourthItem = findViewById(R.id.recruiter_item4);
    }

    public void stopLoading() {
        firstItem.stopLoading();
        secondItem.stopLoading();
        thirdItem.stopLoading();
        fourthItem.stopLoading();
        // GONE removes the list from layout, and startLoading does not make it visible again, so a
        // caller that restarts loading must set visibility itself.
        setVisibility(GONE);
    }

    public void startLoading() {
        firstItem.startLoading();
        secondItem.startLoading();
        thirdItem.startLoading();
        fourthItem.startLoading();
    }
}
