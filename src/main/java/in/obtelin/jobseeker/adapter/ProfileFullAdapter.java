/*
 * Lists profile-improvement prompts, each a content text plus an action label, and turns a tap on
 * the action into navigation. Every tap is first logged as an "improvedItemsClicked" event. The
 * prompt's numeric code then picks which edit screen to open, passing a numeric request code.
 * articleType and articleId are kept only to be forwarded when code 11 opens AddArticleActivity.
 * Codes 7, 10 and 13 cast the activity to MyOnlineResumeActivity, so they work only when that
 * screen hosts the adapter.
 */
package in.obtelin.jobseeker.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.common.activity.AddArticleActivity;
import in.obtelin.jobseeker.activity.WorkAuthorizationActivity;
import in.obtelin.jobseeker.activity.details.ManageResumeActivity;
import in.obtelin.jobseeker.activity.personal.EditEducationActivity;
import in.obtelin.jobseeker.activity.personal.EditExperienceActivity;
import in.obtelin.jobseeker.activity.personal.EditSkillActivity;
import in.obtelin.jobseeker.activity.personal.EditUrlActivity;
import in.obtelin.jobseeker.activity.personal.JobSeekerEditProfileActivity;
import in.obtelin.jobseeker.activity.personal.MyAdvantageActivity;
import in.obtelin.jobseeker.activity.personal.MyOnlineResumeActivity;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.jobseeker.bean.ProfileFullBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.PreferenceStore;

import java.util.List;

public class ProfileFullAdapter extends RecyclerView.Adapter<ProfileFullAdapter.ProfileFullViewHolder> {
    /**
     * Held by reference and never modified here; getItemCount reads its size on every call, so it
     * must not be null.
     */
    private List<ProfileFullBean.ProfileFull> profiles;
    private AppCompatActivity activity;
    private String articleType;
    private String articleId;

    public ProfileFullAdapter(List<ProfileFullBean.ProfileFull> profiles, AppCompatActivity activity, String articleType, String articleId) {
        this.profiles = profiles;
        this.activity = activity;
        this.articleType = articleType;
        this.articleId = articleId;
    }

    @NonNull
    @Override
    public ProfileFullViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_profile_full, parent, false);
        return new ProfileFullViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileFullViewHolder holder, int position) {
        ProfileFullBean.ProfileFull profile = profiles.get(position);
        holder.bind(activity, profile);
    }

    class ProfileFullViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView actionView;

        public ProfileFullViewHolder(View viewItem) {
            super(viewItem);

            contentView = viewItem.findViewById(R.id.content);
            actionView = viewItem.findViewById(R.id.action);
        }

        public void bind(AppCompatActivity activity, ProfileFullBean.ProfileFull profile) {
            contentView.setText(profile.getContent());
            actionView.setText(profile.getAction());

            // Replaced on every bind, so the listener always acts on the profile currently bound
            // to this holder.
            actionView.setOnClickListener(v -> {
                // Logged before the switch, so taps with unrecognised codes are recorded too.
                EventRecorder.logSimpleUserEvent("improvedItemsClicked");

                switch (profile.getCode()) {
                    case 1: // experience
                        // Passes false, a count of 1 and no bean, whereas the online resume
                        // experience adapter passes true, the list size and the tapped bean.
                        EditExperienceActivity.start(activity, false, 1, null, 23);
                        break;
                    case 2: // advantage
                        // Code 2 opens the advantage editor with empty text, while codes 10 and 13
                        // prefill it from the host's profile.
                        MyAdvantageActivity.launchForResult(activity, true,  "", 1120);
                        break;
                    // The braces keep this Intent local, so it does not clash with the one
                    // declared in case 5.
                    case 3: { // job/functional area
                        Intent intent = new Intent();
                        intent.setClass(activity, CreateJobPreferenceActivity.class);
                        intent.putExtra("type", "add");
                        activity.startActivityForResult(intent, 22);
                        break;
                    }
                    case 4: // education
                        EditEducationActivity.launchFromActivity(activity, 24);
                        break;
                    case 5: // basic info
                        // This declaration is scoped to the whole switch, which is why case 9 can
                        // assign intent without declaring it. Wrapping this case in braces would
                        // stop case 9 compiling.
                        Intent intent = new Intent(activity, JobSeekerEditProfileActivity.class);
                        activity.startActivityForResult(intent, 12);
                        break;
                    case 6: // url
                        EditUrlActivity.launch(activity, null, 0, false, 25);
                        break;
                    case 7: // skill
                        // Before the editor opens, the skill-tag flag is stored and the host's
                        // skillRedDot is hidden. The cast throws ClassCastException unless the
                        // host is MyOnlineResumeActivity.
                        PreferenceStore.setSkillTagNoticed(true);
                        MyOnlineResumeActivity onlineResumeActivity = (MyOnlineResumeActivity) activity;
                        onlineResumeActivity.skillRedDot.setVisibility(View.GONE);
                        EditSkillActivity.launch(activity, "", activity.getString(R.string.my_skill), new String[0],10, false, false, 26);
                        break;
                    case 9: // photo
                        intent = new Intent(activity, JobSeekerEditProfileActivity.class);
                        intent.putExtra("from", "upload_real_avatar");
                        activity.startActivityForResult(intent, 13);
                        break;
                    // Codes 10 and 13 run identical code. A null host profile falls back to a
                    // single space as the advantage text.
                    case 10: {
                        MyCandidateProfileBean userProfile = ((MyOnlineResumeActivity)activity).profile;
                        String advantage = userProfile != null ? userProfile.getAdvantage() : " ";
                        MyAdvantageActivity.launchForResult(activity, true,  advantage, 1120);
                        break;
                    }
                    case 11:
                        // The only branch that uses the articleId and articleType given to the
                        // constructor.
                        AddArticleActivity.start(activity, activity.getString(R.string.job_content), activity.getString(R.string.job_content_hint), articleId, false, 30, 4500, true, 28, articleType);
                        break;
                    case 12: // resume
                        Intent jobApplyIntent = new Intent(activity, ManageResumeActivity.class);
                        activity.startActivityForResult(jobApplyIntent, 27);
                        break;
                    case 13: {
                        MyCandidateProfileBean userProfile = ((MyOnlineResumeActivity)activity).profile;
                        String advantage = userProfile != null ? userProfile.getAdvantage() : " ";
                        MyAdvantageActivity.launchForResult(activity, true,  advantage, 1120);
                        break;
                    }
                    case 14:
                        WorkAuthorizationActivity.Companion.start(activity, null, 1121);
                        break;
                    // Unlisted codes, such as 8, do nothing beyond the event already logged.
                    default:
                        break;
                }
            });
        }
    }
}
