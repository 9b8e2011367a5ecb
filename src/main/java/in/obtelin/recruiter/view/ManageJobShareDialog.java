/*
 * Shows a centered dialog that asks a recruiter to share a job post, built from a
 * RecruiterShareBean whose job detail (getJobDetailC) supplies the job, company and recruiter
 * fields. The constructor inflates the layout and positions the window, then calls bindViews,
 * which finds the views, wires the close and share buttons and fills the preview card. Closing
 * logs an event and, when the "no longer remind" box is ticked, posts a share record with
 * remindAgain false. Sharing logs an event, posts a record with isShared true and hands the job to
 * ShareUtils. Most job-based content is skipped when the job detail is null.
 */
package in.obtelin.recruiter.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.jobseeker.bean.JobViewBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.RecruiterShareBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.UserSessionManager;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ManageJobShareDialog extends Dialog {
    private RecruiterShareBean shareBean;
    private Context context;
    /**
     * Circular recruiter avatar, cropped to fill, with the default avatar shown while loading and
     * when the load fails.
     */
    RequestOptions avatarOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default);
    /**
     * Company logo loaded with a rounded-corner transform; the company placeholder covers both
     * loading and failed loads.
     */
    private RequestOptions logoOptions = new RequestOptions().centerCrop()
            .bitmapTransform(new RoundedCornersTransformation(7, 0))
            .placeholder(R.drawable.company_normal_logo)
            .error(R.drawable.company_normal_logo);

    /**
     * shareBean must be non-null, since bindViews reads it unconditionally; the context is kept so
     * the share button can pass it to ShareUtils.
     */
    public ManageJobShareDialog(Context context, RecruiterShareBean shareBean) {
        super(context, R.style.DialogTheme);
        this.shareBean = shareBean;
        this.context = context;
        // Inflated with no parent, because setContentView below attaches it to the dialog's
        // window.
        View view = getLayoutInflater().inflate(R.layout.dialog_managejob_share, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Back presses and outside touches cannot close the dialog, so it ends only through the
        // close button or a successful share request.
        setCancelable(false);

        // Runs last, after setContentView, so the views it looks up already exist.
        bindViews(view);
    }

    private TextView titleView;
    private TextView nameView;
    private TextView professionView;
    private TextView describeView;
    private TextView likeCountView;
    private TextView commonsView;
    private TextView shareButton;
    private View closeButton;
    private TextView regionView;
    private CircleImageView avatarView;
    private View nowLayout;
    private CheckBox checkBox;
    private TextView companyContentView;
    private ImageView companyAvatarView;

    /**
     * Finds each child view, attaches both button listeners, then writes the fixed texts and the
     * job, company and recruiter data into the card.
     */
    private void bindViews(View contentView) {

        companyContentView = contentView.findViewById(R.id.company_content);
        companyAvatarView = contentView.findViewById(R.id.company_avatar);
        regionView = contentView.findViewById(R.id.region);

        checkBox = contentView.findViewById(R.id.check_box);
        titleView = contentView.findViewById(R.id.title);
        nameView = contentView.findViewById(R.id.name);
        professionView = contentView.findViewById(R.id.profession);
        describeView = contentView.findViewById(R.id.describe);
        likeCountView = contentView.findViewById(R.id.like_count);
        commonsView = contentView.findViewById(R.id.commons);
        shareButton = contentView.findViewById(R.id.share_btn);
        closeButton = contentView.findViewById(R.id.close_btn);
        nowLayout = contentView.findViewById(R.id.now_ll);
        avatarView = contentView.findViewById(R.id.avatar);


        closeButton.setOnClickListener(v -> {

            // Double-brace HashMap whose anonymous subclass fills the map in its initializer;
            // if_NoLongerRemind is "1" when the box is ticked and "-1" otherwise.
            EventRecorder.logUserEvent("reManageJobsShareClosed", new HashMap<String, String>() {
                {
                    put("job_id", UserSessionManager.getJobId());
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("if_NoLongerRemind", checkBox.isChecked() ? "1" : "-1");
                }
            });

            // 记住不再提醒
            if (checkBox.isChecked() && shareBean.getJobDetailC() != null) {
                // Sent only when the box is ticked and a job exists, since the payload needs the
                // job id; remindAgain false records the opt-out.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("jobId", shareBean.getJobDetailC().getId());
                jsonObject.addProperty("remindAgain", false);
                jsonObject.addProperty("isShared", false);
                jsonObject.addProperty("shareType", 1);
                // Both callbacks are empty, so the result of this request has no effect on the
                // dialog.
                ApiClient.getInstance().getApiService().postCandidateSaveShare(jsonObject)
                        .compose(ApiRequests.jsonTransformer())
                        .subscribe(new ApiErrorObserver<JsonObject>() {
                            @Override
                            protected void onApiError(ApiException ex) {}
                            @Override
                            public void onNext(JsonObject jsonObject) {}
                        });
            }
            // Runs right away on every close, without waiting for the request.
            dismiss();
        });

        shareButton.setOnClickListener(v -> {

            EventRecorder.logUserEvent("reManageJobsShareClicked", new HashMap<String, String>() {
                {
                    put("shareWay", "manageJobsPopup");
                    put("job_id", UserSessionManager.getJobId());
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("if_NoLongerRemind", checkBox.isChecked() ? "1" : "-1");
                }
            });

            // With no job detail the click is only logged: nothing is posted, nothing is shared
            // and the dialog stays open.
            if (shareBean.getJobDetailC() == null) return;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("jobId", shareBean.getJobDetailC().getId());
            jsonObject.addProperty("isShared", true);
            jsonObject.addProperty("shareType", 1);
            // Unlike the close path, dismiss waits for onNext here, so on an API error the dialog
            // stays open even though the share below has already started.
            ApiClient.getInstance().getApiService().postCandidateSaveShare(jsonObject)
                    .compose(ApiRequests.jsonTransformer())
                    .subscribe(new ApiErrorObserver<JsonObject>() {
                        @Override
                        protected void onApiError(ApiException ex) {}

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            dismiss();
                        }
                    });

            if (shareBean.getJobDetailC() != null) {
                // Experience ids 1 and 2 both map to the fixed label "Any Experience"; any other
                // id, for example 3, uses the job's own experience text.
                String experience = (shareBean.getJobDetailC().getExperienceId() == 1 || shareBean.getJobDetailC().getExperienceId() == 2) ? "Any Experience" : shareBean.getJobDetailC().getExperience();
                // The company name falls back to an empty string when the job has no company.
                ShareUtils.shareHiringPost(context, shareBean.getJobDetailC().getId(), shareBean.getJobDetailC().getCompany() != null ? shareBean.getJobDetailC().getCompany().getSimpleName() : "", shareBean.getJobDetailC().getChannel(), experience);
            }
        });

        titleView.setText("Get more exposure to qualified candidates! Share this job with your network on other platforms.");
        // The name is set only when both the job and its recruiter exist; otherwise the layout's
        // default text stays.
        if (shareBean.getJobDetailC() != null && shareBean.getJobDetailC().getRecruiter() != null) {
            nameView.setText(shareBean.getJobDetailC().getRecruiter().getName());
        }
        if (shareBean.getJobDetailC() != null) {
            JobViewBean.RecruiterBean recruiterBean = shareBean.getJobDetailC().getRecruiter();
            JobViewBean.CompanyBean companyBean = shareBean.getJobDetailC().getCompany();
            if (recruiterBean != null) {
                // Glide is bound to the application context rather than the dialog, so the load is
                // not tied to this dialog's lifecycle.
                Glide.with(AppController.appContext).load(recruiterBean.getAvatar()).apply(avatarOptions).into(avatarView);
            }
            if (companyBean != null) {
                // Shown as "company | job title": a simple name Foo and title Driver give "Foo |
                // Driver".
                companyContentView.setText(companyBean.getSimpleName() + " | " + shareBean.getJobDetailC().getTitle());
                Glide.with(AppController.appContext).load(companyBean.getLogo()).apply(logoOptions).into(companyAvatarView);
            }
            if (recruiterBean != null && companyBean != null) {
                // Needs both beans, since it joins the company name and the recruiter's
                // designation with a middle dot.
                professionView.setText(companyBean.getSimpleName() + " · " + recruiterBean.getDesignation());
            }
            // The job title and experience text are passed as format arguments to the
            // recruiter_main_card_share string resource.
            describeView.setText(AppController.appContext.getString(R.string.recruiter_main_card_share, shareBean.getJobDetailC().getTitle(), shareBean.getJobDetailC().getExperience()));
        }
        // Fixed text, not taken from the bean.
        regionView.setText("careers.example · 2 min read");
        // The counts come from the bean itself rather than the job detail, so they are shown even
        // when the job detail is null; a comment count of 4 shows "4 comments".
        likeCountView.setText(shareBean.getLikeCount() + "");
        commonsView.setText(shareBean.getCommentCount() + " comments");
    }
}
