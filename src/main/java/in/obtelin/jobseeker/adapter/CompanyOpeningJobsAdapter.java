/*
 * Renders a company's open jobs one row per job, with load-more paging from the base library.
 * convert writes the job's text fields, builds a "name·designation" recruiter line, toggles the
 * job type label, the work-from-home icon and both premium badges, and loads the recruiter avatar
 * cropped to a circle. Each row view also carries its bound job as a tag.
 */
package in.obtelin.jobseeker.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.jobseeker.bean.JobsBean;

import java.util.List;

public class CompanyOpeningJobsAdapter extends BaseQuickAdapter<JobsBean.JobListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * One circle-crop option set is shared by every avatar load instead of being built per row.
     */
    private RequestOptions options = new RequestOptions().circleCrop();

    public CompanyOpeningJobsAdapter(int layoutResId, @Nullable List<JobsBean.JobListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, JobsBean.JobListBean content) {
        // Stays empty when there is no recruiter; name "A" and designation "B" give "A·B".
        String recruiterName = "";
        if (content.getRecruiter() != null) {
            recruiterName = content.getRecruiter().getName() + "·" + content.getRecruiter().getDesignation();
        }
        holder.setText(R.id.tv_job_name, content.getTitle())
                .setText(R.id.tv_job_salary, content.getSalary())
                .setText(R.id.tv_experience, content.getExperience())
                .setText(R.id.tv_education, content.getDegree())
                .setText(R.id.tv_recruiter, recruiterName)
                .setText(R.id.tv_city, content.getCity());

        // A null or empty type hides the label; otherwise it shows the type text.
        if (TextUtils.isEmpty(content.getType())) {
            holder.setVisible(R.id.tv_jot_type, false);
        } else {
            holder.setVisible(R.id.tv_jot_type, true);
            holder.setText(R.id.tv_jot_type, content.getType());
        }

        // Unlike the recruiter line above, the avatar and both premium badges call getRecruiter()
        // without a null check, so every job here needs a recruiter.
        Glide.with(getContext())
                .load(content.getRecruiter().getAvatar())
                .apply(options)
                .into((ImageView) holder.getView(R.id.iv_avater));

        // setGone(id, true) hides the icon, so it shows only for work-from-home jobs.
        if (content.isWorkFromHome()) {
            holder.setGone(R.id.iv_work_from_home, false);
        } else {
            holder.setGone(R.id.iv_work_from_home, true);
        }
        // Stores the bound job on the row view so code holding only the view can read it back with
        // getTag.
        holder.itemView.setTag(content);
        holder.findView(R.id.tv_premium).setVisibility(content.getRecruiter().isIfPremium() ? View.VISIBLE : View.GONE);
        holder.findView(R.id.iv_premium).setVisibility(content.getRecruiter().isIfPremium() ? View.VISIBLE : View.GONE);
    }
}
