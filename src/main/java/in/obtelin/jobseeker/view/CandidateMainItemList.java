/*
 * Loading placeholder made of four CandidateMainItem rows inflated from one layout. It starts or
 * stops the shimmer on all four together and hides itself when loading ends.
 */
package in.obtelin.jobseeker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import in.obtelin.R;

import shimmer.ShimmerController;

public class CandidateMainItemList extends ConstraintLayout {

    private CandidateMainItem firstItem;
    private CandidateMainItem secondItem;
    private CandidateMainItem thirdItem;
    private CandidateMainItem fourthItem;

    private ShimmerController shimmer = new ShimmerController();

    public CandidateMainItemList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.item_candidate_main_default, this);

        // Each cast throws ClassCastException if the view with that id is not a CandidateMainItem.
        // Each field is null if the id is absent, and that null would then fail in showLoading or
        // hideLoading.
        firstItem = (CandidateMainItem) findViewById(R.id.candidate_item1);
        secondItem = (CandidateMainItem) findViewById(R.id.candidate_item2);
        thirdItem = (CandidateMainItem) findViewById(R.id.candidate_item3);
        fourthItem = (CandidateMainItem) findViewById(R.id.candidate_item4);

    }

    public void hideLoading(){
        firstItem.hideLoading();
        secondItem.hideLoading();
        thirdItem.hideLoading();
        fourthItem.hideLoading();
        // Only hideLoading changes visibility; showLoading does not set it back to VISIBLE.
        setVisibility(GONE);
    }

    public void showLoading() {
        firstItem.showLoading();
        secondItem.showLoading();
        thirdItem.showLoading();
        fourthItem.showLoading();
    }
}
