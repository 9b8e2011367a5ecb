/*
 * Binds job usage entries to list rows showing title, salary, location details, a remote badge and
 * a timestamp with a hint. Tapping a row opens ManagerJobEditActivity through the activity passed
 * to the constructor, using request code 10 so that activity's onActivityResult can reload the
 * list.
 */
package in.obtelin.recruiter.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.common.view.BaseRefreshAndLoadMoreAdapter;
import in.obtelin.recruiter.activity.home.ManagerJobEditActivity;
import in.obtelin.recruiter.bean.RecruiterJobUsageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecruiterVipJobNumAdapter extends BaseRefreshAndLoadMoreAdapter<RecruiterJobUsageBean.JobBean> {

    private List<RecruiterJobUsageBean.JobBean> jobs = new ArrayList<>();
    /**
     * Activity that receives the editor's result; RecruiterMemberShipUsageActivity passes itself
     * so request code 10 comes back to it.
     */
    private Activity activity;

    public RecruiterVipJobNumAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JobNumViewHoder hoder = (JobNumViewHoder) holder;
        // Reads the row from the base adapter's items, also storing that list in jobs.
        final RecruiterJobUsageBean.JobBean bean = (jobs = (ArrayList) items).get(position);
        hoder.titleText.setText(bean.getTitle());
        hoder.salaryText.setText(bean.getSalary());
        // Joins city, degree and experience with " | ", e.g. "Delhi | B.Tech | 2 years".
        hoder.infoText.setText(bean.getCity() + " | " + bean.getDegree() + " | " + bean.getExperience());
        hoder.remoteText.setVisibility(bean.isWorkFromHome() ? View.VISIBLE : View.GONE);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // getRealTime is taken as epoch milliseconds and formatted in the device's default time
        // zone, e.g. 0 in UTC gives "01/01/1970 00:00:00".
        String time = sdf.format(new Date(bean.getRealTime()));
        // The hint is appended with no separator, so any spacing must come from the hint text.
        hoder.dateText.setText(time + bean.getHint());
        hoder.itemView.setOnClickListener(v -> openJobEdit(hoder, bean, v));

    }

    private void openJobEdit(JobNumViewHoder hoder, RecruiterJobUsageBean.JobBean bean, View v) {
        Intent intent = new Intent(hoder.itemView.getContext(), ManagerJobEditActivity.class);
        intent.putExtra("jobId", bean.getId());
        intent.putExtra("from", "from_vip_usage");
        // Tells the editor the entry came from the usage screen; request code 10 has to match the
        // check in RecruiterMemberShipUsageActivity.onActivityResult.
        this.activity.startActivityForResult(intent, 10);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_recruiter_jobs, parent, false);
        return new JobNumViewHoder(v);
    }

    /**
     * Looks up the row's text views once at creation so binding does not search the layout again.
     */
    public class JobNumViewHoder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView salaryText;
        private TextView infoText;
        private TextView remoteText;
        private TextView dateText;

        public JobNumViewHoder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.job_name);
            salaryText = itemView.findViewById(R.id.tv_salary);
            infoText = itemView.findViewById(R.id.tv_info);
            remoteText = itemView.findViewById(R.id.tv_remote);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }
}
