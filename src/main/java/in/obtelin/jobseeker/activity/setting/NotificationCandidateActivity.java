/*
 * Shows the candidate's notification preferences (SMS informing, SMS recommendation, push and
 * WhatsApp) and lets each one be switched. Settings are fetched on create. Every toggle posts a
 * full settings object built from the last server response plus the WhatsApp switch. The load
 * response and each update response go through the same path: store the returned bean in
 * settingBean, swap the empty layout for the main one, and rebind every row. On any failure the
 * empty layout replaces the main one, and tapping it fetches again. onResume rechecks the system
 * notification permission to show or hide the row that opens system settings.
 */
package in.obtelin.jobseeker.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.CloseAccountActivity;
import in.obtelin.common.bean.NotificationSettingBean;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.common.view.SwitchItemView;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.NotificationSettingsHelper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;

import com.jakewharton.rxbinding4.view.RxView;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

import kotlin.Unit;

public class NotificationCandidateActivity extends BaseActivity implements android.view.View.OnClickListener {

    private CommonToolbar toolbar;

    private SwitchItemView smsInformingView;
    private SwitchItemView smsRecommendationView;
    private SwitchItemView notificationView;
    private ConstraintLayout whatsAppLayout;
    private View settingRowView;
    /**
     * Last settings bean returned by the server, from a load or an update; each SMS and push
     * toggle builds its payload from it, so it has to be set by a successful response before those
     * rows are clicked.
     */
    private NotificationSettingBean settingBean;
    private ConstraintLayout closeAccountView;
    private Switch whatsAppSwitch;
    /**
     * emptyLayout and mainLayout are shown one at a time: a failed request shows emptyLayout, a
     * successful one shows mainLayout, and emptyView is the tap target that reloads.
     */
    private View emptyLayout;
    private View mainLayout;
    private View emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);
        // Views are looked up before the request starts because both response callbacks write to
        // them.
        initViews();
        loadSettings();
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        emptyLayout = findViewById(R.id.empty_ll);
        mainLayout = findViewById(R.id.main_ll);

        settingRowView = findViewById(R.id.setting_rl);
        settingRowView.setOnClickListener(this);
        toolbar = findViewById(R.id.bar);
        toolbar.setTitle("Account & Notifications");
        toolbar.setLeftBtnOnClickListener(this::onBackClicked);

        smsInformingView = findViewById(R.id.sms_informing);
        smsInformingView.setTitleAndDescription("SMS Notifications", "Enable SMS to get notifications for unread messages.");
        smsInformingView.setOnClickListener(this);
        smsRecommendationView = findViewById(R.id.sms_ecommendation);
        smsRecommendationView.setTitleAndDescription("SMS Recommendation", "Enable SMS to get position recommendations based on your job preferences.");
        smsRecommendationView.setOnClickListener(this);
        notificationView = findViewById(R.id.notifications);
        notificationView.setTitleAndDescription("Notifications", "Enable Push Notifications to get position recommendations based on your job preferences.");
        notificationView.setOnClickListener(this);

        closeAccountView = findViewById(R.id.cl_close_account);
        // throttleFirst keeps only the first click in any 500 ms window, so a quick double tap
        // starts the close-account screen once instead of twice.
        RxView.clicks(closeAccountView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit clickEvent) {
                        CloseAccountActivity.Companion.start(NotificationCandidateActivity.this);
                    }
                });
        whatsAppLayout = findViewById(R.id.cl_whatsapp);
        whatsAppSwitch = findViewById(R.id.whatsapp_switch);
        whatsAppSwitch.setOnClickListener(this);
    }

    /**
     * The WhatsApp row is hidden when the server says not to show it, but its switch state is
     * still set from the bean, and the submitSettings payloads read that switch.
     */
    private void bindSettings(NotificationSettingBean data) {
        smsInformingView.setCheckBox(data.isSmsInforming());
        smsRecommendationView.setCheckBox(data.isSmsRecommendation());
        notificationView.setCheckBox(data.isNotification());
        whatsAppLayout.setVisibility(data.isShowWhatsApp() ? View.VISIBLE : View.GONE);
        whatsAppSwitch.setChecked(data.isWhatsApp());
        refreshPermissionView();
    }

    /**
     * The settings row is a prompt that appears only while system-level notifications for the app
     * are off; it is refreshed on every bind and on resume, so coming back from system settings
     * updates it.
     */
    private void refreshPermissionView() {
        if (NotificationSettingsHelper.areNotificationsEnabled2(AppController.appContext)) {
            settingRowView.setVisibility(View.GONE);
        } else {
            settingRowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the full settings object; the returned bean replaces settingBean and rebinds every
     * row, so a tapped row shows its new state only after the response arrives. A failure hides
     * the main layout, and a retry through emptyView runs a fresh load rather than repeating this
     * post.
     */
    private void updateSettings(JsonObject jsonObject) {
        showLoading2();
        ApiClient.getInstance().getApiService().postNotificationSettings(jsonObject)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<NotificationSettingBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.GONE);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(NotificationSettingBean data) {
                        emptyLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        settingBean = data;
                        dismissLoading();
                        bindSettings(data);
                    }
                });
    }

    /**
     * Shows the loading indicator, then fetches the current settings; success and failure are
     * handled the same way as in updateSettings.
     */
    private void loadSettings() {
        showLoading2();
        ApiClient.getInstance().getApiService().getNotificationSettings()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<NotificationSettingBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                        emptyLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(NotificationSettingBean data) {
                        emptyLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        settingBean = data;
                        dismissLoading();
                        bindSettings(data);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sms_informing) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("smsInforming", !settingBean.isSmsInforming());
            jsonObject.addProperty("smsRecommendation", settingBean.isSmsRecommendation());
            jsonObject.addProperty("notification", settingBean.isNotification());
            // notDisturb is sent as false in every payload this screen builds.
            jsonObject.addProperty("notDisturb", false);
            // The switch is rebound from each response, so between taps it holds the server's last
            // WhatsApp value.
            jsonObject.addProperty("whatsApp", whatsAppSwitch.isChecked());
            updateSettings(jsonObject);
        } else if (v.getId() == R.id.sms_ecommendation) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("smsInforming", settingBean.isSmsInforming());
            jsonObject.addProperty("smsRecommendation", !settingBean.isSmsRecommendation());
            jsonObject.addProperty("notification", settingBean.isNotification());
            jsonObject.addProperty("notDisturb", false);
            jsonObject.addProperty("whatsApp", whatsAppSwitch.isChecked());
            updateSettings(jsonObject);
        } else if (v.getId() == R.id.notifications) {
            // The push toggle is posted only while system notifications are enabled; otherwise a
            // dialog offers to open system settings and nothing is sent to the server.
            if (NotificationSettingsHelper.areNotificationsEnabled2(AppController.appContext)) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("smsInforming", settingBean.isSmsInforming());
                jsonObject.addProperty("smsRecommendation", settingBean.isSmsRecommendation());
                jsonObject.addProperty("notification", !settingBean.isNotification());
                jsonObject.addProperty("notDisturb", false);
                jsonObject.addProperty("whatsApp", whatsAppSwitch.isChecked());
                updateSettings(jsonObject);
            } else {
                final TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setTexts("ok", "cancel", "Jobapp notifications disabled on your device. " +
                        "Go enable?");
                dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        NotificationSettingsHelper.openNotificationSettings(NotificationCandidateActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (v.getId() == R.id.empty_view) {
            // Retry after a failed load or update fetches the settings again from the server.
            loadSettings();
        } else if (v.getId() == R.id.setting_rl) {
            NotificationSettingsHelper.openNotificationSettings(this);
        } else if (v.getId() == R.id.whatsapp_switch) {
            // A Switch toggles itself before its click listener runs, so isChecked here is the
            // state the user asked for; "open" means the user is turning WhatsApp on.
            EventRecorder.logUserEvent("caWhatsAppButtonClicked", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
                put("result", whatsAppSwitch.isChecked() ? "open" : "close");
            }});
            // Puts the switch back to its previous state; it changes only when the update response
            // rebinds it. Example: if it was off, a tap makes it on, and this line sets it off
            // again until the server confirms.
            whatsAppSwitch.setChecked(!whatsAppSwitch.isChecked());
            // After the revert, checked means WhatsApp is currently on and the user is turning it
            // off. That case needs confirmation in a dialog first; turning it on goes straight to
            // submitSettings.
            if (whatsAppSwitch.isChecked()) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setConfirmText("Confirm")
                        .setCancelText("Cancel")
                        .setShowCancel(true)
                        .setButtonColors(R.color.color_secondary1, R.color.color_primary1)
                        .setTitleText(getString(R.string.whatsapp_switch_title))
                        .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                // Sends the change only after the user confirms in the dialog;
                                // Cancel just closes it, and the switch keeps its old state.
                                submitSettings();
                                EventRecorder.logUserEvent("caWhatsAppPopupConfirmClicked", new HashMap<String, String>() {{
                                    put("candidate_id", AppController.jobseekerRoleId);
                                }});
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onTitleClick() {

                            }
                        }).show();
                // Logged when the confirmation dialog is shown, before the user answers.
                EventRecorder.logUserEvent("caWhatsAppOpenPopupViewed", new HashMap<String, String>() {{
                    put("candidate_id", AppController.jobseekerRoleId);
                }});
            } else {
                submitSettings();
            }
        }
    }

    /**
     * whatsApp is negated because the switch still holds the previous state. Example: the switch
     * is on, the user confirms turning it off, and false is sent. The other flags are taken
     * unchanged from settingBean.
     */
    private void submitSettings() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("smsInforming", settingBean.isSmsInforming());
        jsonObject.addProperty("smsRecommendation", settingBean.isSmsRecommendation());
        jsonObject.addProperty("notification", settingBean.isNotification());
        jsonObject.addProperty("whatsApp", !whatsAppSwitch.isChecked());
        jsonObject.addProperty("notDisturb", false);
        updateSettings(jsonObject);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks system permission whenever the screen returns, for example after the user
        // leaves for system settings.
        refreshPermissionView();
    }

    private void onBackClicked(View btn) {
        finish();
    }
}
