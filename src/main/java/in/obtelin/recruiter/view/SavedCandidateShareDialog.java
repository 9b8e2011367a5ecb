/*
 * Shows a centered dialog that asks a recruiter to share a saved candidate's profile. The
 * constructor fills the name, a one-line summary, the salary and the avatar from the
 * CandidateProfile. It also settles which job preference the dialog refers to, using the first one
 * when none was passed in. Closing logs an event and, if "no longer remind" is ticked, posts an
 * opt-out for that preference. Sharing logs two events, posts a shared record and opens the
 * ShareUtils profile share with the matching preference's city. Neither server post is observed.
 */
package in.obtelin.recruiter.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.recruiter.bean.CandidateProfile;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.UserSessionManager;

import in.obtelin.network.ApiClient;

import app.rx2.ApiRequests;

import java.util.HashMap;
import java.util.List;

public class SavedCandidateShareDialog extends Dialog {
    /**
     * Center-cropped avatar with the default avatar as both placeholder and error image.
     */
    RequestOptions avatarOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default);

    private TextView nameView, summaryView, salaryView;
    private CircleImageView avatarView;
    private CheckBox checkBox;
    /**
     * preferenceId may be replaced in the constructor; candidateId and source go straight into
     * logging and sharing.
     */
    private String preferenceId, candidateId, source;
    private String algTraceId;
    private Context context;
    private CandidateProfile candidateProfile;

    /**
     * candidateProfile must be non-null, since its getters are called before any check;
     * preferenceId may be null and is then filled from the first preference.
     */
    public SavedCandidateShareDialog(Context context, CandidateProfile candidateProfile, String preferenceId, String candidateId, String source, String traceId) {
        super(context, R.style.DialogTheme);

        // Inflated without a parent; setContentView below attaches it to the dialog's window.
        View view = getLayoutInflater().inflate(R.layout.dialog_save_candidate_share, null);
        this.candidateProfile = candidateProfile;
        this.preferenceId = preferenceId;
        this.candidateId = candidateId;
        this.source = source;
        this.algTraceId = traceId;
        this.context = context;
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Back presses and outside touches cannot close the dialog; only the close button
        // dismisses it, and sharing leaves it open.
        setCancelable(false);
        dialogWindow.setAttributes(lp);
        nameView = view.findViewById(R.id.name);
        nameView.setText(candidateProfile.getName());
        summaryView = view.findViewById(R.id.summary);
        List<ExperienceBean> experienceBeans = candidateProfile.getExperiences();
        List<EducationBean> educationBeans = candidateProfile.getEducations();
        // Summary order of preference: the first experience as "company - designation", used only
        // when both parts are non-empty; otherwise the first education's school name; otherwise
        // blank. A first experience with a company but an empty designation falls through to
        // education.
        if (experienceBeans != null && experienceBeans.size() > 0 && !StringUtils.isEmpty(experienceBeans.get(0).getCompanyName()) && !StringUtils.isEmpty(experienceBeans.get(0).getDesignation())) {
            ExperienceBean experienceBean = experienceBeans.get(0);
            summaryView.setText(experienceBean.getCompanyName() + " - " + experienceBean.getDesignation());
        } else if (educationBeans != null && educationBeans.size() > 0) {
            summaryView.setText(educationBeans.get(0).getSchoolName());

        } else {
            // Cleared explicitly so no default text from the layout shows.
            summaryView.setText("");
        }
        salaryView = view.findViewById(R.id.salary);
        List<JobPreferenceBean> preferenceBeans = candidateProfile.getPreferences();
        if (preferenceBeans != null && preferenceBeans.size() > 0) {
            salaryView.setText(preferenceBeans.get(0).getSalary());
            // Only the first preference supplies the salary, and its id becomes the dialog's
            // preference only when the caller gave none.
            if (this.preferenceId == null) {
                this.preferenceId = preferenceBeans.get(0).getId();
            }
        }

        // Looked up through the dialog rather than the inflated view; both work once
        // setContentView has run.
        avatarView = findViewById(R.id.avatar);
        // Application context, so the image load is not tied to the dialog's lifecycle.
        Glide.with(AppController.appContext).load(candidateProfile.getAvatar()).apply(avatarOptions).into(avatarView);


        checkBox = view.findViewById(R.id.check_box);

        view.findViewById(R.id.close_btn).setOnClickListener(v -> {

            // Logged before any request, whatever the checkbox state.
            EventRecorder.logUserEvent("reSavedPopupShareClosed", new HashMap<String, String>() {
                {
                    put("recruiterId", AppController.recruiterRoleId);
                    put("job_id", UserSessionManager.getJobId());
                    // Inside the double-brace HashMap, this means the map, so the dialog's field
                    // is reached through SavedCandidateShareDialog.this.
                    put("preference_id", SavedCandidateShareDialog.this.preferenceId);
                    put("candidate_id", candidateId);
                    put("if_NoLongerRemind", checkBox.isChecked() ? "1" : "-1");
                }
            });

            if (checkBox.isChecked()) {
                JsonObject jsonObject = new JsonObject();
                // In a lambda, this is the enclosing dialog, so this reads the preference id as
                // possibly filled in by the constructor.
                jsonObject.addProperty("preferenceId", this.preferenceId);
                jsonObject.addProperty("isShared", false);
                jsonObject.addProperty("remindAgain", false);
                // subscribe() with no observer: the result is ignored, and dismiss below does not
                // wait for it.
                ApiClient.getInstance().getApiService().postCandidateSaveShareRemindAgain(jsonObject).compose(ApiRequests.jsonTransformer()).subscribe();
            }
            dismiss();
        });

        view.findViewById(R.id.share_btn).setOnClickListener(v -> {

            EventRecorder.logUserEvent("reShareProfile", new HashMap<String, String>() {
                {
                    put("shareWay", "savedPopup");
                    put("recruiterId", AppController.recruiterRoleId);
                    put("preference_id", SavedCandidateShareDialog.this.preferenceId);
                    put("candidate_id", candidateId);
                }
            });

            // A second, modular event that also carries the job id and the trace id taken from the
            // constructor parameter.
            EventRecorder.logModularEvent(true, "MC", "p_re_profile_detail", "e_re_share_button", new HashMap<String, String>() {
                {
                    put("job_id", UserSessionManager.getJobId());
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("candidate_id", candidateId);
                    put("preference_id", SavedCandidateShareDialog.this.preferenceId);
                    put("shareWay", "savedPopup");
                    put("alg_trace_id", traceId);
                }
            });
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("preferenceId", this.preferenceId);
            jsonObject.addProperty("isShared", true);
            jsonObject.addProperty("remindAgain", true);
            // Not observed, like the close request; remindAgain is true here, unlike the opt-out
            // path.
            ApiClient.getInstance().getApiService().postCandidateSaveShareRemindAgain(jsonObject).compose(ApiRequests.jsonTransformer()).subscribe();

            if (candidateProfile != null) {
                // use the city of the selected preference, falling back to the first one
                List<JobPreferenceBean> preferences = candidateProfile.getPreferences();
                // The first preference's city is the default. The loop then overwrites it with the
                // city of any preference whose id equals preferenceId, and the last match wins.
                // For example, preferences A (city1) and B (city2) with preferenceId B give city2.
                String city = (preferences != null && preferences.size() > 0) ? preferences.get(0).getCity() : null;
                if (preferences != null) {
                    for (JobPreferenceBean bean : preferences) {
                        if (bean.getId().equals(this.preferenceId)) {
                            city = bean.getCity();
                        }
                    }
                }
                // city is null when the profile has no preferences.
                ShareUtils.shareCandidateProfile(context, candidateId, candidateProfile.getName(), this.preferenceId, source, city);
            }
        });

    }
}
