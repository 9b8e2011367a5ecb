/*
 * Shows a centred rating prompt that cannot be cancelled and offers three choices: a positive one
 * that opens the app's store listing, a "later" one, and a negative one that opens the feedback
 * screen. Each choice logs its own event with role "2" in jobseeker mode and "1" otherwise. It
 * then writes the "remind_me_time" and "thanks_time" preference timestamps and dismisses the
 * dialog.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.chat.ChatFeedBackActivity;
import in.obtelin.chat.ChatMessageUtils;
import app.common.screen.DensityUtils;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ScreenUtils;

import java.util.HashMap;

public class GuideRateDialog extends Dialog {

    private Context context;

    public GuideRateDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    /**
     * Left empty so the back key does not close the dialog. Together with
     * setCanceledOnTouchOutside(false), only the three choices can dismiss it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_rate);
        setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Width is the screen width minus a 60 dp margin, and height keeps a 280:383 ratio. For a
        // 1080 px screen with the margin at 180 px, width is 900 and height is 900 * 383 / 280 =
        // 1231 after integer division.
        wl.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 60);
        wl.height = wl.width * 383 / 280;
        window.setAttributes(wl);

        EventRecorder.logUserEvent("guideEvaluationPage", new HashMap<String, String>() {{
            put("role",ChatMessageUtils.isJobseekerMode() ? "2" : "1");
        }});

        LinearLayout goodLayout = findViewById(R.id.ll_sa);
        TextView laterButton = findViewById(R.id.remind_button);
        LinearLayout badLayout = findViewById(R.id.ll_unsa);

        goodLayout.setOnClickListener(view -> onGoodClick(view));
        laterButton.setOnClickListener(view -> onLaterClick(view));
        badLayout.setOnClickListener(view -> onBadClick(view));
    }

    private void onGoodClick(View view) {
        EventRecorder.logUserEvent("guideEvaluationGoodClicked", new HashMap<String, String>() {{
            put("role",ChatMessageUtils.isJobseekerMode() ? "2" : "1");
        }});
        try {
            // The market: scheme is tried first. If starting it throws, for example when no app
            // handles that scheme, the catch opens the same listing over https. NEW_TASK lets the
            // activity start from a context that is not an activity.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Rating clears both timestamps to 0.
        PreferenceStore.putLong2("remind_me_time", 0L);
        PreferenceStore.putLong2("thanks_time", 0L);
        dismiss();
    }

    private void onLaterClick(View view) {
        EventRecorder.logUserEvent("guideEvaluationLaterClicked", new HashMap<String, String>() {{
            put("role",ChatMessageUtils.isJobseekerMode() ? "2" : "1");
        }});
        // Postponing stores the current time as the reminder time and clears the thanks time.
        PreferenceStore.putLong2("remind_me_time", System.currentTimeMillis());
        PreferenceStore.putLong2("thanks_time", 0L);
        dismiss();
    }

    private void onBadClick(View view) {
        EventRecorder.logUserEvent("guideEvaluationBadClicked", new HashMap<String, String>() {{
            put("role",ChatMessageUtils.isJobseekerMode() ? "2" : "1");
        }});
        // This is the reverse of the later choice: the reminder time is cleared and now is stored
        // as the thanks time. Feedback then opens tagged with source "GuideScoring".
        PreferenceStore.putLong2("remind_me_time", 0L);
        PreferenceStore.putLong2("thanks_time", System.currentTimeMillis());
        Intent intentFeedback = new Intent(context, ChatFeedBackActivity.class);
        intentFeedback.putExtra("from", "GuideScoring");
        context.startActivity(intentFeedback);
        dismiss();
    }
}
