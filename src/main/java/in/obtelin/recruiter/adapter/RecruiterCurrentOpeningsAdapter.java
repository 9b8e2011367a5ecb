/*
 * Plain RecyclerView adapter that lists a recruiter's open jobs from a list of
 * CurrentOpeningsBean. Each row shows title, salary, an optional type label, a "city | experience
 * | degree" line and a work-from-home badge. Tapping a row opens the candidate job detail screen
 * for that job id. The adapter keeps the caller's list reference, so the caller must notify the
 * adapter after changing that list.
 */
package in.obtelin.recruiter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.DensityUtils;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.bean.CurrentOpeningsBean;
import in.obtelin.utils.StringUtils;

import java.util.ArrayList;

/**
 * Adapter listing a recruiter's current job openings
 */
public class RecruiterCurrentOpeningsAdapter extends RecyclerView.Adapter<RecruiterCurrentOpeningsAdapter.OpeningViewHolder>{

    /**
     * Holds the same list object the caller passed in; getItemCount and onBindViewHolder read it
     * directly.
     */
    ArrayList<CurrentOpeningsBean> items;
    Activity activity;

    public RecruiterCurrentOpeningsAdapter(Activity activity,ArrayList<CurrentOpeningsBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public OpeningViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_current_openings_item, parent, false);
        return new OpeningViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OpeningViewHolder holder, int position) {
        CurrentOpeningsBean bean = items.get(position);
        holder.title.setText(bean.getTitle());
        holder.salary.setText(bean.getSalary());
        // The title's maximum width shrinks from 230dp to 180dp when a type label is shown,
        // leaving room for that label on the same line.
        if (StringUtils.isEmpty(bean.getType())) {
            holder.title.setMaxWidth(DensityUtils.dp2px(AppController.appContext, 230.0F));
            holder.typeText.setVisibility(View.GONE);
        } else {
            holder.title.setMaxWidth(DensityUtils.dp2px(AppController.appContext, 180.0F));
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText(bean.getType());
        }
        // City | Experience | Degree
        String city = bean.getCity();
        String experience = bean.getExperience();
        String degree = bean.getDegree();
        // A null city, experience or degree is concatenated as the text "null".
        String content = city + " | " + experience + " | " + degree;
        holder.content.setText(content);
        boolean workHome = bean.isWorkFromHome();
        if (workHome) {
            holder.homeworkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.homeworkLayout.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and captures this row's bean, so a recycled row
        // opens the job it currently shows.
        holder.itemLayout.setOnClickListener(v -> openJobDetail(bean, v));
    }

    /**
     * Static, so it uses neither the adapter's activity nor the clicked view; it launches the
     * detail screen by job id with a fixed origin string.
     */
    private static void openJobDetail(CurrentOpeningsBean bean, View v) {
        CandidateJobDetailActivity.launchByJobId(bean.getId(), null, "candidateRecruiterJobViewedOrigin");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up all row views once when the holder is created, so binding only sets values and does
     * not search the view tree.
     */
    class OpeningViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView salary;
        View homeworkLayout;
        TextView content;
        View itemLayout;
        TextView typeText;

        public OpeningViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvJobTitle);
            salary = itemView.findViewById(R.id.tvSalary);
            homeworkLayout = itemView.findViewById(R.id.homework_ll);
            content = itemView.findViewById(R.id.job_content);
            itemLayout = itemView.findViewById(R.id.ll_item);
            typeText = itemView.findViewById(R.id.job_type_text);
        }
    }

}
