/*
 * Renders ExperienceBean entries as resume rows showing company, a designation/department title, a
 * date range, job content and an optional achievement block. setData replaces the list and
 * refreshes all rows. The readOnly and expanded flags drive both the count and each bind.
 * Read-only mode shows at most three rows until expanded, lets long text run in full and ignores
 * taps. Editable mode lists every entry, clips job content and achievement to four lines and sends
 * a tap to EditExperienceActivity with the row's bean.
 */
package in.obtelin.jobseeker.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.view.ThrottledClickListener;
import in.obtelin.jobseeker.activity.personal.EditExperienceActivity;
import in.obtelin.utils.MonthFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineResumeExperienceListAdapter extends RecyclerView.Adapter<OnlineResumeExperienceListAdapter.ExperienceViewHolder> {
    private List<ExperienceBean> experiences = new ArrayList<>();
    private boolean readOnly;
    private boolean expanded;
    private Activity activity;

    public OnlineResumeExperienceListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if (readOnly) {
            // Same cap as the education list: 7 entries give 3 rows collapsed or 7 expanded, and 3
            // or fewer entries always give the full count.
            return experiences.size() > 3 ? (expanded ? experiences.size() : 3) : experiences.size();
        } else {
            return experiences.size();
        }
    }

    @Override
    public void onBindViewHolder(ExperienceViewHolder holder, int position) {
        ExperienceBean experienceBean = experiences.get(position);
        // Null entries return before any view is bound.
        if (experienceBean == null) {
            return;
        }

        StringBuilder title = new StringBuilder();
        title.append(experienceBean.getDesignation());
        // The department is joined with a spaced middle dot only when present, for example
        // "Analyst · Finance"; without one the title is the designation alone.
        if (!TextUtils.isEmpty(experienceBean.getDepartment())) {
            title.append( " \u00B7 ").append(experienceBean.getDepartment());
        }
        holder.companyNameView.setText(experienceBean.getCompanyName());
        holder.jobTitleView.setText(title);
        holder.jobContentView.setText(experienceBean.getJobContent());

        // Both modes set max lines and ellipsize because reused holders keep whatever the previous
        // bind applied.
        if (readOnly) {
            holder.jobContentView.setMaxLines(Integer.MAX_VALUE);
            holder.jobContentView.setEllipsize(null);
        } else {
            holder.jobContentView.setMaxLines(4);
            holder.jobContentView.setEllipsize(TextUtils.TruncateAt.END);
        }

        holder.arrowView.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        // A range needs both start and end non-empty, and isPresent swaps the end text for
        // "Present". Clearing the text otherwise stops a reused row from showing stale dates.
        if (!TextUtils.isEmpty(experienceBean.getStartTime()) && !TextUtils.isEmpty(experienceBean.getEndTime())) {
            StringBuilder timeTxt = new StringBuilder();
            timeTxt.append(MonthFormatUtils.toMonthYearText(experienceBean.getStartTime())).append(" - ");
            if (experienceBean.isPresent()) {
                timeTxt.append("Present");
            } else {
                timeTxt.append(MonthFormatUtils.toMonthYearText(experienceBean.getEndTime()));
            }

            holder.timeView.setText(timeTxt);
        } else {
            holder.timeView.setText("");
        }

        // achievement
        if (!TextUtils.isEmpty(experienceBean.getAchievement())) {
            holder.achievementView.setText(experienceBean.getAchievement());
            holder.achievementLayout.setVisibility(View.VISIBLE);
        } else {
            holder.achievementLayout.setVisibility(View.GONE);
        }

        // The line limit is applied even while the block is hidden, so it is already right if a
        // later bind shows it.
        if (readOnly) {
            holder.achievementView.setMaxLines(Integer.MAX_VALUE);
            holder.achievementView.setEllipsize(null);
        } else {
            holder.achievementView.setMaxLines(4);
            holder.achievementView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Rebuilt on each bind so the captured experienceBean matches the row now shown.
        ThrottledClickListener clickListener = new ThrottledClickListener();
        clickListener.setCallback(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onThrottledClick(View v) {
                if (!readOnly) {
                    // The argument order puts the list size before the bean, the reverse of
                    // EditEducationActivity.launchForResult in the education adapter; the request
                    // code is 23.
                    EditExperienceActivity.start(activity, true, experiences.size(), experienceBean, 23);
                }
            }
        });
        holder.containerLayout.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public ExperienceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate a new view and return a new view holder
        View v = LayoutInflater.from(activity).inflate(R.layout.item_online_resume_experience, parent, false);
        return new ExperienceViewHolder(v);
    }

    public void setData(List<ExperienceBean> experiences) {
        this.experiences = experiences;
        notifyDataSetChanged();
    }

    class ExperienceViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout containerLayout;
        TextView companyNameView;
        TextView jobTitleView;
        TextView timeView;
        TextView jobContentView;
        ImageView arrowView;

        LinearLayout achievementLayout;
        TextView achievementView;

        public ExperienceViewHolder(View viewItem) {
            super(viewItem);

            containerLayout = viewItem.findViewById(R.id.cl_experienc_item);
            companyNameView = viewItem.findViewById(R.id.tv_company_name);
            jobTitleView = viewItem.findViewById(R.id.tv_job_title);
            timeView = viewItem.findViewById(R.id.tv_time);
            jobContentView = viewItem.findViewById(R.id.tv_job_content);
            arrowView = viewItem.findViewById(R.id.iv_arrow);
            achievementLayout = viewItem.findViewById(R.id.ll_achievement);
            achievementView = viewItem.findViewById(R.id.tv_achievement);
        }
    }
}
