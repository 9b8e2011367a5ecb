/*
 * Shows a centered, non-cancelable dialog that prompts a recruiter to share a saved candidate's
 * profile. The constructor fills the name, a one-line summary, the salary and the avatar from the
 * profile, settles which preference id to use, and then wires two buttons. Closing logs an event
 * and, when the check box is ticked, tells the server not to remind again. Sharing logs two
 * records, posts the share to the server and hands off to ShareUtils.shareCandidateProfile. Both
 * handlers read the preferenceId field, so it is resolved before either button can be pressed.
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
import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.recruiter.bean.CandidateProfile;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;
import java.util.List;

public class SaveCandidateShareDialog extends Dialog {
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView summaryView;
    private TextView salaryView;
    private CheckBox checkBox;
    private Context context;
    /**
     * Crops the avatar to fill the circle and shows the default avatar both while loading and on
     * failure.
     */
    RequestOptions avatarOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default);

    /**
     * preferenceId may be null; it then falls back to the first job preference's id, if the
     * profile has any. profile must not be null, because its getters are called directly below.
     */
    public SaveCandidateShareDialog(Context context,
                                    CandidateProfile profile,
                                    String preferenceId, final String candidateId,
                                    String keyword, String traceId) {
        super(context, R.style.DialogTheme);
        View view = getLayoutInflater().inflate(R.layout.dialog_save_candidate_share, null);
        this.preferenceId = preferenceId;
        this.context = context;
        setContentView(view);
        // The window is centered, and setCancelable(false) stops back presses and outside taps
        // from closing it. The close button is the only place this code dismisses it.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        setCancelable(false);
        window.setAttributes(lp);

        nameView = view.findViewById(R.id.name);
        nameView.setText(profile.getName());
        summaryView = view.findViewById(R.id.summary);
        List<ExperienceBean> experiences = profile.getExperiences();
        List<EducationBean> educations = profile.getEducations();
        // The first experience is used only when both its company and its designation are
        // non-empty, so company X and designation Y give "X - Y". Otherwise the first education's
        // school name is shown, and with neither the summary is cleared.
        if (experiences != null && experiences.size() > 0 && (!StringUtils.isEmpty(experiences.get(0).getCompanyName()) &&
                !StringUtils.isEmpty(experiences.get(0).getDesignation()))) {
            ExperienceBean e = experiences.get(0);
            summaryView.setText(e.getCompanyName() + " - " + e.getDesignation());
        } else if (educations != null && educations.size() > 0) {
            summaryView.setText(educations.get(0).getSchoolName());
        } else {
            summaryView.setText("");
        }

        salaryView = view.findViewById(R.id.salary);

        // Salary always comes from the first preference, whatever preferenceId was passed in. With
        // no preferences the salary view keeps its layout text and preferenceId stays as given,
        // possibly null.
        List<JobPreferenceBean> preferences = profile.getPreferences();
        if (preferences != null && preferences.size() > 0) {
            salaryView.setText(preferences.get(0).getSalary());
            if (this.preferenceId == null) {
                this.preferenceId = preferences.get(0).getId();
            }
        }

        // Looked up on the dialog rather than on the inflated view; this works because
        // setContentView has already run.
        avatarView = findViewById(R.id.avatar);
        // Glide is bound to the application context, so the load is not tied to this dialog's
        // lifecycle.
        Glide.with(AppController.appContext).load(profile.getAvatar()).apply(avatarOptions).into(avatarView);

        checkBox = view.findViewById(R.id.check_box);

        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the check box decides anything, with if_NoLongerRemind set to 1
                // when ticked and -1 otherwise.
                RecordUtils.trackEventWithProps("reSavedPopupShareClosed", new HashMap<String, String>(){
                    {
                        put("recruiterId", AppController.recruiterRoleId);
                        put("job_id", UserUtils.getJobId());
                        put("preference_id", SaveCandidateShareDialog.this.preferenceId);
                        put("candidate_id", candidateId);
                        put("if_NoLongerRemind", checkBox.isChecked() ? "1" : "-1");
                    }
                });
                // Only a ticked box reaches the server, posting isShared and remindAgain as false
                // for this preference. The request is fire-and-forget with no result handling, and
                // the dialog closes without waiting.
                if (checkBox.isChecked()) {
                    JsonObject object = new JsonObject();
                    object.addProperty("preferenceId", SaveCandidateShareDialog.this.preferenceId);
                    object.addProperty("isShared", false);
                    object.addProperty("remindAgain", false);
                    ApiClient.getInstance().getAccountApi().postCandidateSaveShareRemindAgain(object)
                            .compose(ApiRequests.jsonTransformer())
                            .subscribe();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing emits two records with overlapping keys: a tracked event, and a module
                // record for page p_re_profile_detail and element e_re_share_button that also
                // carries the job and trace ids.
                RecordUtils.trackEventWithProps("reShareProfile", new HashMap<String, String>(){
                    {
                        put("shareWay", "savedPopup");
                        put("recruiterId", AppController.recruiterRoleId);
                        put("preference_id", SaveCandidateShareDialog.this.preferenceId);
                        put("candidate_id", candidateId);
                    }
                });
                RecordUtils.logModuleRecord(true, "MC", "p_re_profile_detail", "e_re_share_button",
                        new HashMap<String, String>(){
                            {
                                put("job_id", UserUtils.getJobId());
                                put("recruiter_id", AppController.recruiterRoleId);
                                put("candidate_id", candidateId);
                                put("preference_id", SaveCandidateShareDialog.this.preferenceId);
                                put("shareWay", "savedPopup");
                                put("alg_trace_id", traceId);
                            }
                        });
                // Marks the preference as shared with reminders kept on. Unlike close, this path
                // does not dismiss the dialog, so it stays up after the share starts.
                JsonObject object = new JsonObject();
                object.addProperty("preferenceId", SaveCandidateShareDialog.this.preferenceId);
                object.addProperty("isShared", true);
                object.addProperty("remindAgain", true);
                ApiClient.getInstance().getAccountApi().postCandidateSaveShareRemindAgain(object)
                        .compose(ApiRequests.jsonTransformer())
                        .subscribe();

                if (profile != null) {
                    // Location starts as the first preference's city and is then overwritten by
                    // the city of every preference whose id equals preferenceId, so the last match
                    // wins. For example, preferences [a: Pune, b: Delhi] with preferenceId b give
                    // Delhi.
                    String location = (preferences != null && preferences.size() > 0) ? preferences.get(0).getCity() : null;
                    if (preferences != null) {
                        for (JobPreferenceBean jobPreferenceBean : preferences) {
                            if (jobPreferenceBean.getId().equals(SaveCandidateShareDialog.this.preferenceId)) {
                                location = jobPreferenceBean.getCity();
                            }
                        }
                    }
                    ShareUtils.shareCandidateProfile(context, candidateId,
                            profile.getName(), SaveCandidateShareDialog.this.preferenceId,
                            keyword,
                            location);
                }
            }
        });
    }

    /**
     * This field has no initializer, so the value the constructor assigns is kept. Both click
     * handlers read it when clicked, not when they are created.
     */
    private String preferenceId;

}
