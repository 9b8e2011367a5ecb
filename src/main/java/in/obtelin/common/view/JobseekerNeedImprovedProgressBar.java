/*
 * Draws a score as a ten-segment bar of icons with three marker icons at the start, middle and
 * end. The constructors inflate the layout and cache every icon once. After that, each setScore
 * call recomputes every icon's image and marker state from the score alone, so nothing carries
 * over from earlier calls.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import in.obtelin.R;

public class JobseekerNeedImprovedProgressBar extends FrameLayout {
    private ImageView progressIcon1, progressIcon3, progressIcon5, progressIcon7, progressIcon9;
    private ImageView progressIcon2, progressIcon4, progressIcon6, progressIcon8, progressIcon10;
    private ImageView startIcon, middleIcon, endIcon;

    public JobseekerNeedImprovedProgressBar(Context context) {
        super(context);
        initViews(context);
    }

    public JobseekerNeedImprovedProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the layout with this view as its parent, so the looked-up icons are children of
     * this bar. It must run before setScore, which dereferences every cached icon.
     */
    private void initViews(Context context) {
        View.inflate(context, R.layout.view_improved_progress_bar, this);
        progressIcon1 = findViewById(R.id.iv_1);
        progressIcon2 = findViewById(R.id.iv_2);
        progressIcon3 = findViewById(R.id.iv_3);
        progressIcon4 = findViewById(R.id.iv_4);
        progressIcon5 = findViewById(R.id.iv_5);
        progressIcon6 = findViewById(R.id.iv_6);
        progressIcon7 = findViewById(R.id.iv_7);
        progressIcon8 = findViewById(R.id.iv_8);
        progressIcon9 = findViewById(R.id.iv_9);
        progressIcon10 = findViewById(R.id.iv_10);
        startIcon = findViewById(R.id.right_icon_start);
        middleIcon = findViewById(R.id.right_icon_middle);
        endIcon = findViewById(R.id.right_icon_end);
    }

    /**
     * Each of the ten segments stands for 10 points. Segment k shows the full image when the score
     * is at least 10k. It shows the half image only when the score equals 10k − 5 exactly, and the
     * empty image otherwise. For example, a score of 37 fills segments 1–3 and leaves segment 4
     * empty, because 37 is below 40 and is not 35. A score of 35 gives segment 4 the half image.
     * Scores above 100 fill all ten segments.
     */
    public void setScore(int mScore) {
        // The start marker is selected for any positive score. It is checked before clamping,
        // which gives the same result because clamping only affects scores of zero or below.
        startIcon.setSelected(mScore > 0);
        // A score of zero or below is treated as zero, which empties every segment icon and
        // clears the middle and end markers.
        if (mScore <= 0) {
            mScore = 0;
        }
        progressIcon1.setImageResource(mScore >= 10 ? R.drawable.ic_progress_full
                : mScore == 5 ? R.drawable.ic_progress
                : R.drawable.ic_progress_empty);
        progressIcon2.setImageResource(mScore >= 20 ? R.drawable.ic_progress_full
                : mScore == 15 ? R.drawable.ic_progress
                : R.drawable.ic_progress_empty);
        progressIcon3.setImageResource(mScore >= 30 ? R.drawable.ic_progress_full
                : mScore == 25 ? R.drawable.ic_progress
                : R.drawable.ic_progress_empty);
        progressIcon4.setImageResource(mScore >= 40 ? R.drawable.ic_progress_full
                : mScore == 35 ? R.drawable.ic_progress
                : R.drawable.ic_progress_empty);
        progressIcon5.setImageResource(mScore >= 50 ? R.drawable.ic_progress_full
                : mScore == 45 ? R.drawable.ic_progress
                : R.drawable.ic_progress_empty);
        progressIcon6.setImageResource(mScore >= 60 ? R.drawable.ic_progress_full
                : mScore == 55 ? R.drawable.ic_progress
                : R.drawable.ic_progress_empty);
        progressIcon7.setImageResource(mScore >= 70 ? R.drawable.ic_progress_full
                : mScore == 65 ? R.drawable.ic_progress
                : R.drawable.ic_progress_empty);
        progressIcon8.setImageResource(mScore >= 80 ? R.drawable.ic_progress_full
                : mScore == 75 ? R.drawable.ic_progress
                : R.drawable.ic_progress_empty);
        progressIcon9.setImageResource(mScore >= 90 ? R.drawable.ic_progress_full
                : mScore == 85 ? R.drawable.ic_progress
                : R.drawable.ic_progress_empty);
        progressIcon10.setImageResource(mScore >= 100 ? R.drawable.ic_progress_full
                : mScore == 95 ? R.drawable.ic_progress
                : R.drawable.ic_progress_empty);
        // The middle marker lights at 50, when segment 5 fills, and the end marker lights at 100,
        // when segment 10 fills.
        middleIcon.setSelected(mScore >= 50);
        endIcon.setSelected(mScore >= 100);
    }
}
