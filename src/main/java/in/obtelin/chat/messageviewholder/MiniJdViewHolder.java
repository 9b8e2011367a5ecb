/*
 * Binds a chat message that carries a job description card into a recycler row. bind passes the
 * second "/"-separated part of the message text to getMiniJd, then fills title, salary, place,
 * tags, recruiter line and time when the response arrives. An API error collapses the row with
 * setItemVisible(false). The tap handler that opens the job detail is attached only after a
 * successful load and acts only when clickable is true, while the long click reports the message
 * and layout position to the adapter's listener.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sendbird.android.UserMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.bean.MiniJdBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class MiniJdViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView ivRecruiterAvatar;
    private TextView tvJobTitle,
            tvSalary,
            tvCompanyName,
            tvWorkPlace,
            tvWorkYears,
            tvMiniJdContent,
            tvTimeInfo,
            tvRecruiterName,
            tvDegree,
            tvNewDayTime,
            tvJobType,
            tvRemote,
            tvPremium;
    private ImageView ivPremium;


    public MiniJdViewHolder(View itemView) {
        super(itemView);

        tvJobTitle = itemView.findViewById(R.id.job_title);
        tvSalary = itemView.findViewById(R.id.salary);
        tvCompanyName = itemView.findViewById(R.id.company);
        tvMiniJdContent = itemView.findViewById(R.id.job_content);
        ivRecruiterAvatar = itemView.findViewById(R.id.recruiter_avatar);
        tvRecruiterName = itemView.findViewById(R.id.recruiter_name_job);
        tvTimeInfo = itemView.findViewById(R.id.time_info);
        tvWorkPlace = itemView.findViewById(R.id.tv_work_place);
        tvWorkYears = itemView.findViewById(R.id.tv_work_years);
        tvDegree = itemView.findViewById(R.id.tv_degree);
        tvNewDayTime = itemView.findViewById(R.id.new_day_time);

        tvJobType = itemView.findViewById(R.id.tv_job_type);
        tvRemote = itemView.findViewById(R.id.tv_remote);

        tvPremium = itemView.findViewById(R.id.tv_premium);
        ivPremium = itemView.findViewById(R.id.iv_premium);
    }

    /**
     * The recruiter avatar comes from the caller's avatar argument, not from the response. The
     * header and long click are set at once, and everything else waits for the API.
     */
    public void bind(boolean isFirstMesage, UserMessage message, Context context, String avatar, boolean clickable,
                     GroupChatAdapter.OnResumeListener onResumeListener) {
        Log.v(this.getClass().getName(), "mini jd bind");
        itemView.setOnLongClickListener(v -> onItemLongClick(onResumeListener, message, v));
        tvNewDayTime.setVisibility(isFirstMesage ? View.VISIBLE : View.GONE);
        if (isFirstMesage) {
            tvNewDayTime.setText(ChatMessageUtils.formatChatDate(message.getCreatedAt()));
        }
        // The text needs at least one "/". Only custom[1] is used here, for example "x/42"
        // requests "42".
        String[] custom = message.getMessage().split("/");
        ApiClient.getInstance().getApi().getMiniJd(custom[1])
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<MiniJdBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // A failed load hides the row completely rather than leaving an empty
                        // card.
                        setItemVisible(false);
                    }

                    @Override
                    public void onNext(MiniJdBean miniJdBean) {
                        tvJobTitle.setText(miniJdBean.getTitle());
                        tvCompanyName.setText(miniJdBean.getCompanyName());
                        tvSalary.setText(miniJdBean.getSalary());
                        // An empty or null city hides the place tag. Otherwise its text is set and
                        // it is shown again, in case a previous binding hid it.
                        if (TextUtils.isEmpty(miniJdBean.getCity())) {
                            tvWorkPlace.setVisibility(View.GONE);
                        } else {
                            tvWorkPlace.setText(miniJdBean.getCity());
                            tvWorkPlace.setVisibility(View.VISIBLE);
                        }
                        tvWorkYears.setText(miniJdBean.getExperience());
                        tvDegree.setText(miniJdBean.getDegree());

                        tvMiniJdContent.setText(miniJdBean.getDetail());
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.ic_avatar_default)
                                .error(R.drawable.ic_avatar_default);
                        Glide.with(AppController.appContext).load(avatar).apply(options).into(ivRecruiterAvatar);

                        // work from home
                        tvRemote.setText("Remote");
                        // The label text is fixed, and only its visibility depends on the
                        // work-from-home flag.
                        tvRemote.setVisibility(miniJdBean.isWorkFromHome() ? View.VISIBLE : View.GONE);

                        // job type
                        if (TextUtils.isEmpty(miniJdBean.getType())) {
                            tvJobType.setVisibility(View.GONE);
                        } else {
                            tvJobType.setText(miniJdBean.getType());
                            tvJobType.setVisibility(View.VISIBLE);
                        }

                        // When the recruiter is null, the name and premium views are left as they
                        // are, without being cleared or hidden.
                        if (miniJdBean.getRecruiter() != null) {
                            tvRecruiterName.setText(miniJdBean.getRecruiter().getName() + " · " + miniJdBean.getRecruiter().getDesignation());
                            // The premium icon and label share the same flag, so they always
                            // appear or disappear together.
                            ivPremium.setVisibility(miniJdBean.getRecruiter().isIfPremium() ? View.VISIBLE : View.GONE);
                            tvPremium.setVisibility(miniJdBean.getRecruiter().isIfPremium() ? View.VISIBLE : View.GONE);
                        }
                        // The time line joins the localized prefix, a space and the message's
                        // creation time formatted with its weekday.
                        tvTimeInfo.setText(context.getString(R.string.chat_time_at) + " " + ChatMessageUtils.formatDateWithWeekday(message.getCreatedAt()));

                        // set click listener
                        itemView.setOnClickListener(v -> {
                            // clickable is captured from this bind call, so a non-clickable row
                            // keeps the listener but ignores taps.
                            if (!clickable) return;
                            if (GroupChatActivity.checkChatFrozen()) return;
                            if (GroupChatActivity.checkOtherPartyClosed()) return;
                            EventRecorder.logSimpleUserEvent("candidateChatJdClicked");
                            //start jd detail page
                            CandidateJobDetailActivity.launchByJobId(miniJdBean.getId(), null, "from_mini_jd");
                        });

                    }
                });
    }

    /**
     * Both branches write all four layout fields, and the params are reapplied at the end so the
     * row actually changes size and margins.
     */
    public void setItemVisible(boolean visible) {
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
        itemView.setLayoutParams(params);
    }

    /**
     * Returns true so the long press is consumed here. A null listener still consumes it, but
     * reports nothing.
     */
    private boolean onItemLongClick(GroupChatAdapter.OnResumeListener onResumeListener, final UserMessage message, View view) {
        if (onResumeListener != null) {
            onResumeListener.onResume(message, getLayoutPosition());
        }
        return true;
    }
}
