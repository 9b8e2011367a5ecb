/*
 * Placeholder card for the recruiter candidate list that runs a shimmer over its skeleton views
 * while data loads. The constructor inflates the loading layout into this view and caches twelve
 * placeholder views. startLoading registers all twelve with a single ShimmerController and starts
 * it, and stopLoading resets that controller. Because each start resets the controller first, the
 * two calls can be repeated.
 */
package in.obtelin.recruiter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import in.obtelin.R;

import shimmer.ShimmerAnimationConfig;
import shimmer.ShimmerController;
import shimmer.ShimmerItem;

public class RecruiterMainItem extends ConstraintLayout {
    /**
     * One controller holds every shimmer item of this card, so reset and start act on all
     * registered views together.
     */
    private ShimmerController shimmer = new ShimmerController();

    /**
     * Plain View references, because the shimmer only needs the views themselves and not their
     * content.
     */
    private View titleView, degreeView, salaryView, experienceYearsView,
            experienceTitleView, experienceTimeView, degreeTitleView,
            degreeTimeView, advantageTextView, portraitView, candidateCityView, skillsView;

    /**
     * The two-argument constructor lets the view be declared in XML. The layout is inflated with
     * this as its parent and attached, which is why findViewById works directly afterwards.
     */
    public RecruiterMainItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.recruiter_main_list_item_loading, this);
        titleView = findViewById(R.id.title);
        degreeView = findViewById(R.id.degree);
        salaryView = findViewById(R.id.salary);
        experienceYearsView = findViewById(R.id.experience_years);
        experienceTitleView = findViewById(R.id.experience_title);
        experienceTimeView = findViewById(R.id.experience_time);
        degreeTitleView = findViewById(R.id.degree_title);
        degreeTimeView = findViewById(R.id.degree_time);
        advantageTextView = findViewById(R.id.advantage_text);


        portraitView = findViewById(R.id.portrait);
        candidateCityView = findViewById(R.id.candidate_city);
        skillsView = findViewById(R.id.tcl_skills);
    }

    public void startLoading() {
        // clear any running shimmer before registering the placeholder views again
        shimmer.reset();
        // Every item below uses the same settings: the same two colors, 0f, 1000 and a linear
        // interpolator. Changing the look means editing all twelve lines alike.
        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(titleView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());
        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(degreeView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());
        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(experienceYearsView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());
        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(salaryView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());
        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(portraitView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());
        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(experienceTitleView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());
        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(experienceTimeView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());
        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(degreeTitleView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());
        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(degreeTimeView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());
        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(advantageTextView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());

        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(skillsView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());

        shimmer.addItem(new ShimmerItem.ShimmerItemBuilder().setView(candidateCityView).setAnimationConfig(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator())).build());
        // Called only after all twelve items are added, so the start covers every placeholder.
        shimmer.start();
    }

    /**
     * Uses the same reset that begins startLoading, so a later startLoading rebuilds the items
     * from scratch.
     */
    public void stopLoading() {
        shimmer.reset();
    }
}
