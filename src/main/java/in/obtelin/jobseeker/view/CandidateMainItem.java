/*
 * Placeholder list row that inflates a loading layout and runs a shimmer animation over its child
 * views while content is pending. The constructor looks up the child views once. showLoading
 * builds one ShimmerItem per view, registers each on the row's single ShimmerController and then
 * starts it. hideLoading stops that same controller. showLoading calls stop before any item is
 * added and calls start only after all of them have been added.
 */
package in.obtelin.jobseeker.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import in.obtelin.R;

import shimmer.ShimmerAnimationConfig;
import shimmer.ShimmerController;
import shimmer.ShimmerItem;

public class CandidateMainItem extends ConstraintLayout {

    /**
     * Child views of jobseeker_main_list_item_loading, looked up once in the constructor; each one
     * is null if the inflated layout has no view with that id.
     */
    private View titleView;
    private View salaryView;
    private View experienceView;
    private View degreeView;
    private View typeView;
    private View companyView;
    private View avatarView;
    private View locationView;
    private View hrNameView;
    private View detailView;
    /**
     * One controller per row, used by both showLoading and hideLoading, so hideLoading stops
     * whatever showLoading started on this row.
     */
    private ShimmerController shimmer = new ShimmerController();

    /**
     * This is the only constructor, so the view must be built with an AttributeSet, as happens
     * when CandidateMainItemList's layout inflates it and casts its children to this class.
     */
    public CandidateMainItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated views as children of this
        // ConstraintLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.jobseeker_main_list_item_loading, this);
        titleView = findViewById(R.id.title);
        salaryView = findViewById(R.id.salary);
        experienceView = findViewById(R.id.experience_item);
        degreeView = findViewById(R.id.degree_item);
        typeView = findViewById(R.id.type_item);
        companyView = findViewById(R.id.company);
        avatarView = findViewById(R.id.avatar_icon);
        locationView = findViewById(R.id.location);
        hrNameView = findViewById(R.id.hr_name);
        detailView = findViewById(R.id.detail);
        salaryView = findViewById(R.id.salary);
        hrNameView = findViewById(R.id.hr_name);
    }

    public void showLoading() {
        // The controller is stopped first; start() runs only once, after all eleven add calls
        // below.
        shimmer.stop();
        // 设置单个闪烁项
        ShimmerItem item1 = new ShimmerItem.ShimmerItemBuilder()
                .setView(titleView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        // Each item pairs one view with a new ShimmerAnimationConfig built from the same two
        // colour strings, 0f, 1000 and a LinearInterpolator, so every placeholder animates the
        // same way; changing the look means editing all eleven builders.
        shimmer.add(item1);
        // 设置单个闪烁项
        ShimmerItem item2 = new ShimmerItem.ShimmerItemBuilder()
                .setView(experienceView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        shimmer.add(item2);
        // 设置单个闪烁项
        ShimmerItem item3 = new ShimmerItem.ShimmerItemBuilder()
                .setView(degreeView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        shimmer.add(item3);
        // 设置单个闪烁项
        ShimmerItem item4 = new ShimmerItem.ShimmerItemBuilder()
                .setView(typeView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        shimmer.add(item4);
        // 设置单个闪烁项
        ShimmerItem item5 = new ShimmerItem.ShimmerItemBuilder()
                .setView(companyView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        shimmer.add(item5);
        // 设置单个闪烁项
        ShimmerItem item6 = new ShimmerItem.ShimmerItemBuilder()
                .setView(avatarView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        shimmer.add(item6);
        // 设置单个闪烁项
        ShimmerItem item7 = new ShimmerItem.ShimmerItemBuilder()
                .setView(avatarView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        shimmer.add(item7);
        // 设置单个闪烁项
        ShimmerItem item8 = new ShimmerItem.ShimmerItemBuilder()
                .setView(locationView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        shimmer.add(item8);
        // 设置单个闪烁项
        ShimmerItem item9 = new ShimmerItem.ShimmerItemBuilder()
                .setView(detailView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        shimmer.add(item9);
        // 设置单个闪烁项
        ShimmerItem item10 = new ShimmerItem.ShimmerItemBuilder()
                .setView(salaryView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        shimmer.add(item10);
        // 设置单个闪烁项
        ShimmerItem item11 = new ShimmerItem.ShimmerItemBuilder()
                .setView(hrNameView)
                .setAnimation(new ShimmerAnimationConfig(Color.parseColor("#FBFBFB"), Color.parseColor("#F7F7F7"), 0f, 1000, new LinearInterpolator()))
                .build();

        shimmer.add(item11);

        // Starts the animation on the items registered above.
        shimmer.start();
    }

    /**
     * Only stops the controller and leaves this view's visibility unchanged; CandidateMainItemList
     * hides the whole block itself.
     */
    public void hideLoading() {
        shimmer.stop();
    }

}
