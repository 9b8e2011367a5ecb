/*
 * Binds a chat message that carries a mini CV into a recycler row. bind splits the message text on
 * "/", asks the API for the CV using messageInfo and the first two parts, and fills the row when
 * the response arrives. The boundMessage field ties those asynchronous callbacks to the current
 * binding, so a response for a message the holder no longer shows is dropped. On an API error the
 * row is logged and collapsed through setItemVisible(false). On success the row gets a tap handler
 * that opens the online resume, while the long click set at bind time reports the message and
 * position to the adapter's listener.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.jobseeker.bean.MiniCvBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.MonthFormatUtils;

import java.util.HashMap;
import java.util.List;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class MiniCvViewHolder extends RecyclerView.ViewHolder {
    private TextView tvNewDayTime, tvJobSeekerName, tvJobSeekerCompany, tvJobSeekerSalary, tvJobSeekerWorkTime,
            tvJobSeekerEducationLevel, tvJobSeekerBio, tvJobSeekerCompanyOne, tvJobSeekerJobTitleOne,
            tvJobSeekerWorkTimeOne, tvJobSeekerCompanyTwo, tvJobSeekerJobTitleTwo, tvJobSeekerWorkTimeTwo,
            tvJobSeekerEducation, tvJobSeekerLevelAndDegree, tvJobSeekerEducationTime, tvTimeInfo, tvJobTitle,
            tvJobSalary;
    private TextView tvAge;
    private CircleImageView ivJobSeekerAvatar;
    private ImageView ivCompany, ivJobSeekerCompanyTwo, ivJobSeekerEducation, ivGender;
    private View dividerOne, dividerTwo, dividerThree;
    /**
     * Holds the message from the latest bind. Each callback compares its own message with this
     * field by reference, because a recycled holder can receive a late response for a message it
     * no longer shows.
     */
    private UserMessage boundMessage;

    public MiniCvViewHolder(View itemView) {
        super(itemView);

        tvJobSeekerName = itemView.findViewById(R.id.jobseeker_name);
        tvJobSeekerCompany = itemView.findViewById(R.id.jobseeker_company);
        tvJobSeekerSalary = itemView.findViewById(R.id.jobseeker_salary);
        ivJobSeekerAvatar = itemView.findViewById(R.id.jobseeker_avatar);
        tvJobSeekerWorkTime = itemView.findViewById(R.id.jobseeker_work_time);
        tvJobSeekerEducationLevel = itemView.findViewById(R.id.jobseeker_education_level);
        tvAge = itemView.findViewById(R.id.job_seeker_age);
        tvJobSeekerBio = itemView.findViewById(R.id.jobseeker_my_bio);
        tvTimeInfo = itemView.findViewById(R.id.jobseeker_time_info);
        tvJobTitle = itemView.findViewById(R.id.jobseeker_job_title);
        tvJobSalary = itemView.findViewById(R.id.jobseeker_job_salry);
        tvJobSeekerCompanyOne = itemView.findViewById(R.id.jobseeker_company_one);
        tvJobSeekerJobTitleOne = itemView.findViewById(R.id.jobseeker_job_title_one);
        tvJobSeekerWorkTimeOne = itemView.findViewById(R.id.jobseeker_work_time_one);
        tvJobSeekerCompanyTwo = itemView.findViewById(R.id.jobseeker_company_two);
        tvJobSeekerJobTitleTwo = itemView.findViewById(R.id.jobseeker_job_title_two);
        tvJobSeekerWorkTimeTwo = itemView.findViewById(R.id.jobseeker_work_time_two);
        tvJobSeekerEducation = itemView.findViewById(R.id.jobseeker_education);
        tvJobSeekerLevelAndDegree = itemView.findViewById(R.id.levelAndDegree);
        tvJobSeekerEducationTime = itemView.findViewById(R.id.jobseeker_education_time);

        dividerOne = itemView.findViewById(R.id.divider_one);
        dividerTwo = itemView.findViewById(R.id.divider_two);
        dividerThree = itemView.findViewById(R.id.divider_three);

        ivCompany = itemView.findViewById(R.id.iv_company);
        ivJobSeekerCompanyTwo = itemView.findViewById(R.id.iv_jobseeker_company_two);
        ivJobSeekerEducation = itemView.findViewById(R.id.iv_jobseeker_education);

        tvNewDayTime = itemView.findViewById(R.id.new_day_time);

        ivGender = itemView.findViewById(R.id.iv_gender);
    }

    /**
     * Fills the header right away, then fills the card body later, when the API responds. Every
     * branch in onNext sets visibility both ways, so values left over from the holder's previous
     * message are overwritten. The click listener is replaced only on success, so until then the
     * listener from an earlier bind stays in place.
     */
    public void bind(boolean isFirstMesage, UserMessage message, Context context, String messageInfo, GroupChannel currentGroupChannel,
                     GroupChatAdapter.OnResumeListener onResumeListener) {
        // The message text must contain at least one "/" so that custom[1] exists. For example,
        // "a/b/c" gives custom[0]="a" and custom[1]="b", and any part after the second is ignored.
        String[] custom = message.getMessage().split("/");
        // This must be set before the request is made, so the guard in each callback sees this
        // binding and not the previous one.
        boundMessage = message;
        // The day header shows only on the message the caller marks as first, and it is hidden
        // otherwise so a recycled row does not keep an old date.
        tvNewDayTime.setVisibility(isFirstMesage ? View.VISIBLE : View.GONE);
        if (isFirstMesage) {
            tvNewDayTime.setText(ChatMessageUtils.formatChatDate(message.getCreatedAt()));
        }
        // The long click is attached before the request, so it works even if the CV never loads.
        itemView.setOnLongClickListener(v -> onItemLongClick(onResumeListener, message, v));
        // The request runs once per bind, and nothing cancels it when the holder is rebound; the
        // boundMessage checks are what stop stale results.
        ApiClient.getInstance().getApi().getMiniCv(messageInfo, custom[0], custom[1])
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<MiniCvBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // A failure for an earlier binding must not collapse the row that now
                        // shows a different message.
                        if (boundMessage != message) return;
                        EventRecorder.logUserEvent("errorCollection", new HashMap<String, String>() {{
                            put("errorName", "errorMiniCvWhenInChatChannel");
                            put("errorDetail", e.toString());
                        }});

                        // Collapses the row to zero size instead of showing an empty card.
                        setItemVisible(false);
                    }

                    @Override
                    public void onNext(MiniCvBean miniCvBean) {
                        // If the holder was rebound while the request was in flight, the response
                        // is ignored so it cannot overwrite the newer message's fields.
                        if (boundMessage != message) return;
                        tvJobSeekerName.setText(miniCvBean.getName());
                        tvJobSeekerCompany.setText(miniCvBean.getCompany());
                        tvJobSeekerSalary.setText(miniCvBean.getSalary());
                        tvJobSeekerWorkTime.setText(miniCvBean.getIdentityShow());
                        String orgLable = miniCvBean.getDegree();
                        String lableItems = orgLable;
                        tvJobSeekerEducationLevel.setText(lableItems);
                        // The age line appears only when getRegionId() is exactly 0. Any other
                        // value hides it. For example, age 27 shows "27 years old".
                        if (miniCvBean.getRegionId() == 0) {
                            tvAge.setVisibility(View.VISIBLE);
                            tvAge.setText(miniCvBean.getAge() + " years old");
                        } else {
                            tvAge.setVisibility(View.GONE);
                        }

                        tvJobSeekerBio.setText(miniCvBean.getAdvantage());
                        List<MiniCvBean.Experiences> experiencesList = miniCvBean.getExperiences();
                        // At most two experiences are shown. A list of five fills slots 0 and 1
                        // only. A null or empty list hides both slots.
                        if (experiencesList != null && experiencesList.size() != 0) {
                            // Both branches fill slot one from index 0, and this one hides slot
                            // two. The else branch fills slot two from index 1, so for a list of
                            // five, indexes 2 to 4 are never read.
                            if (experiencesList.size() == 1) {
                                tvJobSeekerCompanyOne.setVisibility(View.VISIBLE);
                                tvJobSeekerJobTitleOne.setVisibility(View.VISIBLE);
                                tvJobSeekerWorkTimeOne.setVisibility(View.VISIBLE);
                                ivCompany.setVisibility(View.VISIBLE);
                                MiniCvBean.Experiences experiences = experiencesList.get(0);
                                tvJobSeekerCompanyOne.setText(experiences.getCompanyName());
                                tvJobSeekerJobTitleOne.setText(experiences.getDesignation());
                                tvJobSeekerWorkTimeOne.setText(MonthFormatUtils.toMonthYearText(experiences.getStartTime()) + " - " + MonthFormatUtils.toMonthYearText(experiences.getEndTime()));
                                tvJobSeekerCompanyTwo.setVisibility(View.GONE);
                                tvJobSeekerJobTitleTwo.setVisibility(View.GONE);
                                tvJobSeekerWorkTimeTwo.setVisibility(View.GONE);
                                ivJobSeekerCompanyTwo.setVisibility(View.GONE);
                            } else {
                                tvJobSeekerCompanyOne.setVisibility(View.VISIBLE);
                                tvJobSeekerJobTitleOne.setVisibility(View.VISIBLE);
                                tvJobSeekerWorkTimeOne.setVisibility(View.VISIBLE);
                                ivCompany.setVisibility(View.VISIBLE);
                                MiniCvBean.Experiences experiences = experiencesList.get(0);
                                tvJobSeekerCompanyOne.setText(experiences.getCompanyName());
                                tvJobSeekerJobTitleOne.setText(experiences.getDesignation());
                                tvJobSeekerWorkTimeOne.setText(MonthFormatUtils.toMonthYearText(experiences.getStartTime()) + " - " + MonthFormatUtils.toMonthYearText(experiences.getEndTime()));

                                tvJobSeekerCompanyTwo.setVisibility(View.VISIBLE);
                                tvJobSeekerJobTitleTwo.setVisibility(View.VISIBLE);
                                tvJobSeekerWorkTimeTwo.setVisibility(View.VISIBLE);
                                ivJobSeekerCompanyTwo.setVisibility(View.VISIBLE);
                                experiences = experiencesList.get(1);
                                tvJobSeekerCompanyTwo.setText(experiences.getCompanyName());
                                tvJobSeekerJobTitleTwo.setText(experiences.getDesignation());
                                tvJobSeekerWorkTimeTwo.setText(MonthFormatUtils.toMonthYearText(experiences.getStartTime()) + " - " + MonthFormatUtils.toMonthYearText(experiences.getEndTime()));
                            }
                        } else {
                            tvJobSeekerCompanyOne.setVisibility(View.GONE);
                            tvJobSeekerJobTitleOne.setVisibility(View.GONE);
                            tvJobSeekerWorkTimeOne.setVisibility(View.GONE);
                            ivCompany.setVisibility(View.GONE);
                            tvJobSeekerCompanyTwo.setVisibility(View.GONE);
                            tvJobSeekerJobTitleTwo.setVisibility(View.GONE);
                            tvJobSeekerWorkTimeTwo.setVisibility(View.GONE);
                            ivJobSeekerCompanyTwo.setVisibility(View.GONE);
                        }

                        // A null education hides the school, period, degree line and icon
                        // together.
                        MiniCvBean.Education education = miniCvBean.getEducation();
                        if (education != null) {
                            tvJobSeekerEducation.setVisibility(View.VISIBLE);
                            tvJobSeekerEducationTime.setVisibility(View.VISIBLE);
                            tvJobSeekerLevelAndDegree.setVisibility(View.VISIBLE);
                            ivJobSeekerEducation.setVisibility(View.VISIBLE);
                            tvJobSeekerEducation.setText(education.getSchoolName());
                            tvJobSeekerEducationTime.setText(MonthFormatUtils.toMonthYearText(education.getStartTime()) + " - " + MonthFormatUtils.toMonthYearText(education.getEndTime()));
                            // Joins the two fields with "/", for example "B.Tech" and "CS" become
                            // "B.Tech/CS".
                            tvJobSeekerLevelAndDegree.setText(education.getEducation() + "/" + education.getDegree());
                        } else {
                            tvJobSeekerEducation.setVisibility(View.GONE);
                            tvJobSeekerEducationTime.setVisibility(View.GONE);
                            tvJobSeekerLevelAndDegree.setVisibility(View.GONE);
                            ivJobSeekerEducation.setVisibility(View.GONE);
                        }

                        // All three dividers are reset first, and then at most one is shown, based
                        // on the number of experiences and whether education is present.
                        dividerOne.setVisibility(View.GONE);
                        dividerTwo.setVisibility(View.GONE);
                        dividerThree.setVisibility(View.GONE);
                        if (experiencesList == null || experiencesList.size() == 0) {
                            // No experience, so do nothing.
                        } else if (experiencesList.size() == 1) {
                            // With one experience, dividerThree appears only when an education
                            // block follows it.
                            dividerThree.setVisibility(education == null ? View.GONE : View.VISIBLE);
                        } else if (experiencesList.size() >= 2) {
                            // With two or more experiences, a null education shows dividerOne and
                            // a present one shows dividerThree, so exactly one divider is visible
                            // in either case.
                            if (education == null) {
                                dividerOne.setVisibility(View.VISIBLE);
                            } else {
                                dividerThree.setVisibility(View.VISIBLE);
                            }
                        }
                        tvTimeInfo.setText(context.getString(R.string.chat_time_at) + " " + ChatMessageUtils.formatDateWithWeekday(message.getCreatedAt()));
                        // Without a job, both fields are cleared so a recycled row does not keep
                        // the previous CV's job.
                        if (miniCvBean.getJob() != null) {
                            tvJobTitle.setText(miniCvBean.getJob().getTitle());
                            tvJobSalary.setText(miniCvBean.getJob().getSalary());
                        } else {
                            tvJobTitle.setText("");
                            tvJobSalary.setText("");
                        }

                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.ic_avatar_default)
                                .error(R.drawable.ic_avatar_default);
                        // Glide is bound to the application context, so the load is not tied to
                        // the activity's lifecycle. The default avatar shows while loading and on
                        // failure.
                        Glide.with(AppController.appContext).load(miniCvBean.getAvatar()).apply(options).into(ivJobSeekerAvatar);

                        // Only gender codes 1 and 2 show the icon, and every other value hides it.
                        ivGender.setVisibility(miniCvBean.getGender() == 1 || miniCvBean.getGender() == 2 ? View.VISIBLE : View.GONE);
                        // Any code other than 1 selects the female drawable, but for codes other
                        // than 2 the icon is already hidden by the previous line.
                        ivGender.setImageResource(miniCvBean.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);

                        // open the candidate's online resume on click
                        itemView.setOnClickListener(v -> {
                            // The tap does nothing while the chat is frozen or the other party has
                            // closed it. These are static checks read at tap time, not at bind
                            // time.
                            if (GroupChatActivity.checkChatFrozen()) return;
                            if (GroupChatActivity.checkOtherPartyClosed()) return;
                            // A CV without a job passes a null job id to the resume screen.
                            String jobId = miniCvBean.getJob() != null ? miniCvBean.getJob().getId() : null;
                            EventRecorder.logSimpleUserEvent("recruiterChatCvClicked");
                            // custom[0] is the same part that was sent to getMiniCv, and the
                            // channel URL is read when the tap happens.
                            OnlineResumeActivity.launchWithCandidate(messageInfo, custom[0], jobId, null, "from_mini_cv", currentGroupChannel.getUrl());
                        });
                    }
                });
    }

    /**
     * Returning true consumes the long click, so no other long-press handling runs. The position
     * is read when the press happens, not when the row was bound.
     */
    private boolean onItemLongClick(GroupChatAdapter.OnResumeListener onResumeListener, final UserMessage message, View view) {
        if (onResumeListener != null) {
            onResumeListener.onResume(message, getLayoutPosition());
        }
        return true;
    }

    /**
     * Toggles between a full-width row with 20dp top and 23dp bottom margins and a zero-sized row
     * with no margins. Setting only GONE would still leave the margins as a gap in the list.
     */
    public void setItemVisible(boolean visible) {
        // The cast assumes the item view sits directly in a RecyclerView, whose children carry
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            params.bottomMargin = DensityUtils.dpToPx(itemView.getContext(), 23);
            params.topMargin = DensityUtils.dpToPx(itemView.getContext(), 20);
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
            params.bottomMargin = 0;
            params.topMargin = 0;
        }
        // The layout params are set again so the view requests a new layout with the changed size
        // and margins.
        itemView.setLayoutParams(params);
    }
}
