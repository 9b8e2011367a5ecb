/*
 * Binds EducationBean entries to rows on the online resume, each row showing school, a joined
 * education/degree/major line, an optional grade, a date range and a description. setData swaps in
 * a new list and rebinds every row. Both the row count and each bind read the readOnly and
 * expanded flags. In read-only mode the rows are capped at three until expanded, descriptions run
 * to full length and taps are ignored. Otherwise every entry is listed, descriptions are clipped
 * to four lines and a tap opens EditEducationActivity for that entry.
 */
package in.obtelin.jobseeker.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.view.ThrottledClickListener;
import in.obtelin.jobseeker.activity.personal.EditEducationActivity;
import in.obtelin.utils.MonthFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineResumeEducationListAdapter extends RecyclerView.Adapter<OnlineResumeEducationListAdapter.EducationViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before the first setData; setData stores the caller's
     * list itself rather than a copy.
     */
    private List<EducationBean> educations = new ArrayList<>();
    private boolean readOnly;
    private boolean expanded;
    private Activity activity;

    public OnlineResumeEducationListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if (readOnly) {
            // With 5 entries this returns 3 while collapsed and 5 when expanded; with 2 entries it
            // returns 2 either way.
            return educations.size() > 3 ? (expanded ? educations.size() : 3) : educations.size();
        } else {
            return educations.size();
        }
    }

    @Override
    public void onBindViewHolder(EducationViewHolder holder, int position) {
        EducationBean educationBean = educations.get(position);
        // A null entry returns before any view is touched.
        if (educationBean == null) {
            return;
        }

        holder.schoolNameView.setText(educationBean.getSchoolName());
        StringBuilder educationTxt = new StringBuilder();
        educationTxt.append(educationBean.getEducation()).append(" - ").append(educationBean.getDegree());
        // A major equal to "-" counts as missing, so majorOther is used. For example, education
        // "Graduate", degree "B.A.", major "-" and majorOther "Finance" give "Graduate - B.A. -
        // Finance"; with neither set, the line ends after the degree.
        if(!TextUtils.isEmpty(educationBean.getMajor()) && !educationBean.getMajor().equals("-")) {
            educationTxt.append(" - ").append(educationBean.getMajor());
        } else if(!TextUtils.isEmpty(educationBean.getMajorOther())) {
            educationTxt.append(" - ").append(educationBean.getMajorOther());
        }
        holder.educationView.setText(educationTxt);
        holder.arrowView.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(educationBean.getGrade())) {
            holder.gradeView.setVisibility(View.GONE);
        } else {
            holder.gradeView.setVisibility(View.VISIBLE);
            holder.gradeView.setText(educationBean.getGrade());
        }
        // Dates appear only when both start and end strings are non-empty, and endTime must be
        // non-empty even when isPresent replaces the end with "Present". The else branch clears
        // the text so a reused row does not keep another entry's dates.
        if (!TextUtils.isEmpty(educationBean.getStartTime()) && !TextUtils.isEmpty(educationBean.getEndTime())) {
            StringBuilder timeTxt = new StringBuilder();
            timeTxt.append(MonthFormatUtils.toMonthYearText(educationBean.getStartTime())).append(" - ");
            if (educationBean.isPresent()) {
                timeTxt.append("Present");
            } else {
                timeTxt.append (MonthFormatUtils.toMonthYearText(educationBean.getEndTime()));
            }

            holder.timeView.setText(timeTxt);
        } else {
            holder.timeView.setText("");
        }

        // online resume
        holder.experienceView.setText(educationBean.getExperience());
        if (TextUtils.isEmpty(educationBean.getExperience())) {
            holder.experienceView.setVisibility(View.GONE);
        } else {
            holder.experienceView.setVisibility(View.VISIBLE);
        }

        // Both branches reset max lines and ellipsize because a reused holder would otherwise keep
        // the other mode's limits.
        if (readOnly) {
            holder.experienceView.setMaxLines(Integer.MAX_VALUE);
            holder.experienceView.setEllipsize(null);
        } else {
            holder.experienceView.setMaxLines(4);
            holder.experienceView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // A fresh listener replaces the container's previous one on every bind, so the callback
        // always refers to this row's bean.
        ThrottledClickListener clickListener = new ThrottledClickListener();
        clickListener.setCallback(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onThrottledClick(View v) {
                if (!readOnly) {
                    // readOnly is read at tap time, not bind time; the call passes the tapped
                    // bean, the current entry count and request code 24.
                    EditEducationActivity.launchForResult(activity, true, educationBean, educations.size(), 24);
                }
            }
        });
        holder.containerLayout.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public EducationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate a new view and return a new view holder
        View v = LayoutInflater.from(activity).inflate(R.layout.item_online_resume_education, parent, false);
        return new EducationViewHolder(v);
    }

    public void setData(List<EducationBean> educations) {
        this.educations = educations;
        notifyDataSetChanged();
    }

    class EducationViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout containerLayout;
        TextView schoolNameView;
        TextView educationView; // Graduate (Non-Tech) - Bachelor of Business Administration - Finance, Accounting
        TextView timeView; // Sep, 2011 - Apr, 2015
        TextView experienceView; // online resume education description
        ImageView arrowView;
        TextView gradeView;

        public EducationViewHolder(View viewItem) {
            super(viewItem);

            containerLayout = viewItem.findViewById(R.id.cl_education_item);
            schoolNameView = viewItem.findViewById(R.id.tv_school_name);
            educationView = viewItem.findViewById(R.id.tv_education);
            timeView = viewItem.findViewById(R.id.tv_time);
            experienceView = viewItem.findViewById(R.id.tv_experience);
            arrowView = viewItem.findViewById(R.id.iv_arrow);
            gradeView = viewItem.findViewById(R.id.tv_grade);
        }
    }
}
