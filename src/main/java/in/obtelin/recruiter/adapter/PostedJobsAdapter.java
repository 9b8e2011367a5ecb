/*
 * Binds each of the recruiter's posted jobs into a card showing title, salary, a "city · degree ·
 * experience" line, the optional work-from-home, job-type, star and VIP tags, and a status label.
 * The label text comes from verified and status together, while the dimming of the rest of the
 * card depends on status alone. Tag visibility is decided per tag, and the tag row as a whole is
 * hidden only when every tag is absent.
 */
package in.obtelin.recruiter.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.recruiter.bean.PostedJobs;

import java.util.List;

/**
 * Adapter for the recruiter's posted jobs
 */
public class PostedJobsAdapter extends BaseQuickAdapter<PostedJobs, BaseViewHolder> {


        public PostedJobsAdapter(@LayoutRes int layoutResId, @Nullable List<PostedJobs> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostedJobs item) {
            // String concatenation turns a null city, degree or experience into the text "null".
            // The job type tag is hidden only for type id 1.
            helper.setText(R.id.tv_job_name,item.getTitle())
                    .setText(R.id.tv_salary,item.getSalary())
                    .setText(R.id.tv_job_des, getCityName(item) + " · "+item.getDegree()+" · "+item.getExperience())
                    .setGone(R.id.ll_work_from_home,!item.isWorkFromHome())
                    .setGone(R.id.tv_job_type,item.getTypeId() == 1);

            // Rejection takes priority over status for the label. Status values other than 0 to 2
            // set no label, so a recycled row keeps its old text and colour.
            if(item.getVerified()==3){ // Verification status 3: rejected
                helper.setText(R.id.tv_job_searching_status, getContext().getString(R.string.rejected));
                helper.setTextColor(R.id.tv_job_searching_status, ContextCompat.getColor(getContext(),R.color.color_secondary2));

            }else if(item.getStatus() == 0){ // status: 0 to open, 1 opening, 2 closed
                helper.setText(R.id.tv_job_searching_status, getContext().getString(R.string.to_opening));
                helper.setTextColor(R.id.tv_job_searching_status, ContextCompat.getColor(getContext(),R.color.color_yellow));
            }else if(item.getStatus() == 1) {
                helper.setText(R.id.tv_job_searching_status, getContext().getString(R.string.opening));
                helper.setTextColor(R.id.tv_job_searching_status,ContextCompat.getColor(getContext(),R.color.color_primary1));
            }else if(item.getStatus() == 2) {
                helper.setText(R.id.tv_job_searching_status, getContext().getString(R.string.closed));
                helper.setTextColor(R.id.tv_job_searching_status,ContextCompat.getColor(getContext(),R.color.color_secondary2));
            }

            // Card colours follow status only, not verified. For example, verified 3 with status 1
            // shows the rejected label in secondary colour while the title, salary and description
            // stay in primary colour.
            if(item.getStatus() == 0 || item.getStatus() == 1){
                helper
                        .setTextColor(R.id.tv_job_name,ContextCompat.getColor(getContext(),R.color.color_primary2))
                        .setBackgroundResource(R.id.tv_job_type,R.drawable.contract)
                        .setTextColor(R.id.tv_salary,ContextCompat.getColor(getContext(),R.color.color_primary2))
                        .setTextColor(R.id.tv_job_des,ContextCompat.getColor(getContext(),R.color.color_primary2))
                        .setTextColor(R.id.tv_work_from_home,ContextCompat.getColor(getContext(),R.color.color_primary2))
                        .setTextColor(R.id.tv_hot_job_tag,0xFF9555FF)
                        .setImageDrawable(R.id.iv_work_from_home,ContextCompat.getDrawable(getContext(),R.drawable.ic_home_wfh));
            }else if(item.getStatus() == 2 || item.getStatus() == 3){
                helper
                        .setTextColor(R.id.tv_job_name,ContextCompat.getColor(getContext(),R.color.color_secondary2))
                        .setBackgroundResource(R.id.tv_job_type,R.drawable.contract_light)
                        .setTextColor(R.id.tv_salary,ContextCompat.getColor(getContext(),R.color.color_secondary2))
                        .setTextColor(R.id.tv_job_des,ContextCompat.getColor(getContext(),R.color.color_secondary2))
                        .setTextColor(R.id.tv_work_from_home,ContextCompat.getColor(getContext(),R.color.color_secondary2))
                        .setTextColor(R.id.tv_hot_job_tag,0xFFCBABFF)
                        .setImageDrawable(R.id.iv_work_from_home,ContextCompat.getDrawable(getContext(),R.drawable.ic_home_wfh_gray));
            }
            // When shown, the star tag gets its text and an icon loaded from getStarUrlAdr through
            // Glide into iv_hot_job_tag.
            if(item.isIfShow()){
                helper.setVisible(R.id.ll_hot_job_tag,true)
                        .setText(R.id.tv_hot_job_tag,item.getStarText());
                Glide.with(getContext()).load(item.getStarUrlAdr()).into((ImageView) helper.getView(R.id.iv_hot_job_tag));
            }else{
                helper.setGone(R.id.ll_hot_job_tag,true);
            }

            if(item.isVipTag()){
                helper.setVisible(R.id.vip_tag,true);
            }else{
                helper.setGone(R.id.vip_tag,true);
            }

            // The tag row is hidden only when all three tags are absent: type id 1 hides the type
            // tag, and there is no star and no VIP. For example, type id 2 with no star and no VIP
            // keeps the row visible with just the type tag.
            if(item.getTypeId() == 1 && !item.isIfShow() && !item.isVipTag()){
                helper.setGone(R.id.tag_ll,true);
            }else{
                helper.setGone(R.id.tag_ll,false);
            }
        }
        /**
         * Returns the city field unchanged.
         */
        private String getCityName(PostedJobs json){
            return json.getCity();
        }
    }
