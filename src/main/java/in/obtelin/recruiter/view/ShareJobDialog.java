/*
 * Shows a centered, non-cancelable card that previews a job post as it would look when shared, and
 * prompts the recruiter to share it. The constructor keeps the RecruiterShareBean and passes the
 * inflated view to bindViews. bindViews looks up each view, wires the close and share buttons, and
 * fills the preview from the bean's job detail, recruiter and company. Closing logs an event and,
 * if the box is ticked, posts that the job should not be reminded again. Sharing posts the share,
 * dismisses only when that call succeeds, and starts the hiring-post share immediately.
 */
package in.obtelin.recruiter.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.app.AppController;
import in.obtelin.jobseeker.bean.JobViewBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.RecruiterShareBean;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ShareJobDialog extends Dialog {
    private View nowLayout;
    private TextView shareButton;
    private View closeButton;
    private TextView titleView;
    private TextView nameView;
    private TextView professionView;
    private TextView describeView;
    private TextView likeCountView;
    private TextView commonsView;
    private TextView regionView;
    private TextView companyContentView;
    private ImageView companyAvatarView;
    private CircleImageView avatarView;
    private CheckBox checkBox;
    /**
     * Source of every displayed value and of the job id sent to the server. The click handlers
     * read it when clicked.
     */
    private RecruiterShareBean shareBean;
    private Context context;
    RequestOptions avatarOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default);
    /**
     * Company logos are center-cropped and given rounded corners of radius 7 with no margin,
     * falling back to the default company logo.
     */
    private RequestOptions logoOptions = new RequestOptions().centerCrop()
            .transform(new CenterCrop(), new RoundedCornersTransformation(7, 0))
            .placeholder(R.drawable.company_normal_logo)
            .error(R.drawable.company_normal_logo);

    /**
     * shareBean must not be null, since bindViews reads its like and comment counts
     * unconditionally. Its job detail may be null, and every use of it is guarded.
     */
    public ShareJobDialog(Context context, RecruiterShareBean shareBean) {
        super(context, R.style.DialogTheme);
        this.shareBean = shareBean;
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_managejob_share, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(false);
        bindViews(view);
    }

    /**
     * Runs once from the constructor: it looks up the views, attaches the two listeners, and then
     * fills the static title and the preview content.
     */
    private void bindViews(View view) {
        companyContentView = view.findViewById(R.id.company_content);
        companyAvatarView = view.findViewById(R.id.company_avatar);
        regionView = view.findViewById(R.id.region);

        checkBox = view.findViewById(R.id.check_box);
        titleView = view.findViewById(R.id.title);
        nameView = view.findViewById(R.id.name);
        professionView = view.findViewById(R.id.profession);
        describeView = view.findViewById(R.id.describe);
        likeCountView = view.findViewById(R.id.like_count);
        commonsView = view.findViewById(R.id.commons);
        shareButton = view.findViewById(R.id.share_btn);
        closeButton = view.findViewById(R.id.close_btn);

        nowLayout = view.findViewById(R.id.now_ll);

        avatarView = view.findViewById(R.id.avatar);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged whether or not a job detail exists, recording the box as 1
                // when ticked and -1 otherwise.
                RecordUtils.trackEventWithProps("reManageJobsShareClosed", new HashMap<String, String>(){
                    {
                        put("job_id", UserUtils.getJobId());
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("if_NoLongerRemind", checkBox.isChecked() ? "1" : "-1");
                    }
                });
                // Without a job detail there is no job id to send, so nothing is posted even if
                // the box is ticked. The dialog closes either way without waiting, and the
                // response and API errors are ignored.
                if (checkBox.isChecked() && shareBean.getJobDetailC() != null) {
                    JsonObject object = new JsonObject();
                    object.addProperty("jobId", shareBean.getJobDetailC().getId());
                    object.addProperty("remindAgain", false);
                    object.addProperty("isShared", false);
                    object.addProperty("shareType", 1);
                    ApiClient.getInstance().getAccountApi().postCandidateSaveShare(object)
                            .compose(ApiRequests.jsonTransformer())
                            .subscribe(new ApiErrorObserver<JsonObject>() {

                                @Override
                                public void onNext(JsonObject jsonObject) {

                                }

                                @Override
                                protected void onApiError(ApiException e) {

                                }
                            });
                }
                dismiss();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the null check below, so it is recorded even when
                // nothing gets shared.
                RecordUtils.trackEventWithProps("reManageJobsShareClicked", new HashMap<String, String>(){
                    {
                        put("shareWay", "manageJobsPopup");
                        put("job_id", UserUtils.getJobId());
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("if_NoLongerRemind", checkBox.isChecked() ? "1" : "-1");
                    }
                });
                // With no job detail the click does nothing beyond the log, and the dialog stays
                // open.
                if (shareBean.getJobDetailC() == null) return;
                JsonObject object = new JsonObject();
                object.addProperty("jobId", shareBean.getJobDetailC().getId());
                object.addProperty("isShared", true);
                object.addProperty("shareType", 1);
                // remindAgain is not sent here. The dialog closes only after a successful reply
                // and stays open on an API error, while the share below starts at once without
                // waiting for this call.
                ApiClient.getInstance().getAccountApi().postCandidateSaveShare(object)
                        .compose(ApiRequests.jsonTransformer())
                        .subscribe(new ApiErrorObserver<JsonObject>() {
                            @Override
                            public void onNext(JsonObject jsonObject) {
                                dismiss();
                            }

                            @Override
                            protected void onApiError(ApiException e) {

                            }
                        });
                if (shareBean.getJobDetailC() != null) {
                    String share_text;
                    // The job's experience text is replaced with "Any Experience" for ids 1 and 2,
                    // and in the US region also for id 8. For example, id 8 outside the US keeps
                    // the job's own text.
                    if (UserUtils.isUsRegion()) {
                        if (shareBean.getJobDetailC().getExperienceId() == 1
                                || shareBean.getJobDetailC().getExperienceId() == 2
                                || shareBean.getJobDetailC().getExperienceId() == 8) {
                            share_text = "Any Experience";
                        } else {
                            share_text = shareBean.getJobDetailC().getExperience();
                        }
                    } else {
                        if (shareBean.getJobDetailC().getExperienceId() == 1
                                || shareBean.getJobDetailC().getExperienceId() == 2) {
                            share_text = "Any Experience";
                        } else {
                            share_text = shareBean.getJobDetailC().getExperience();
                        }
                    }
                    // A missing company is passed as an empty name rather than null.
                    ShareUtils.shareHiringPost(context,
                            shareBean.getJobDetailC().getId(),
                            shareBean.getJobDetailC().getCompany() != null
                                    ? shareBean.getJobDetailC().getCompany().getSimpleName() : "",
                            shareBean.getJobDetailC().getChannel(),
                            share_text);
                }
            }
        });

        // Only the six characters of "Unlock" get the accent color; the span is exclusive at both
        // ends, so the appended sentence keeps the default color.
        SpannableStringBuilder builder = new SpannableStringBuilder("Unlock");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#00CCB4")), 0, "Unlock".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(new SpannableString(" unlimited job postings when you share on other platforms."));
        titleView.setText(builder);


        // The name and avatar need the recruiter, the company line and logo need the company, and
        // the profession line needs both. Any part that is missing leaves its view with the layout
        // text.
        if (shareBean.getJobDetailC() != null && shareBean.getJobDetailC().getRecruiter() != null) {
            nameView.setText(shareBean.getJobDetailC().getRecruiter().getName());
        }

        if (shareBean.getJobDetailC() != null) {
            JobViewBean.RecruiterBean recruiterBean = shareBean.getJobDetailC().getRecruiter();
            JobViewBean.CompanyBean company = shareBean.getJobDetailC().getCompany();
            if (recruiterBean != null) {
                Glide.with(AppController.appContext).load(recruiterBean.getAvatar()).apply(avatarOptions).into(avatarView);
            }
            if (company != null) {
                companyContentView.setText(company.getSimpleName() + " | "
                        + shareBean.getJobDetailC().getTitle());
                Glide.with(AppController.appContext).load(company.getLogo()).apply(logoOptions).into(companyAvatarView);
            }
            if (recruiterBean != null && company != null) {
                professionView.setText(company.getSimpleName() + " · " + recruiterBean.getDesignation());
            }
            // Filled from the title and experience whenever a job detail exists, even when the
            // recruiter or company is missing.
            describeView.setText(AppController.appContext.getString(R.string.recruiter_main_card_share, shareBean.getJobDetailC().getTitle(), shareBean.getJobDetailC().getExperience()));
        }

        // The site label depends only on the region; the read time is fixed text.
        if (UserUtils.isUsRegion()) {
            regionView.setText("jobsite-us.example" + " · " + "2 min read");
        } else {
            regionView.setText("jobsite-in.example" + " · " + "2 min read");
        }

        // Concatenating with an empty string turns the like count into text. The comment count
        // gets " comments" appended, so 3 gives "3 comments".
        likeCountView.setText("" + shareBean.getLikeCount());

        commonsView.setText(shareBean.getCommentCount() + " comments");
    }
}
