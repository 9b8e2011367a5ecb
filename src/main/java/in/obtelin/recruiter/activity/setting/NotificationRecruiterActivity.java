/*
 * Fetches the recruiter's notification settings from the server and shows them as three switches.
 * Each switch tap posts the whole settings object with only the tapped flag inverted. The server's
 * reply then replaces the local copy and redraws the switches. A separate row appears only while
 * the device blocks the app's notifications, and tapping it opens the system notification
 * settings. If loading or saving fails, the settings layout is swapped for an empty layout whose
 * tap reloads.
 */
package in.obtelin.recruiter.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.CloseAccountActivity;
import in.obtelin.common.bean.NotificationSettingBean;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.SwitchItemView;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.NotificationSettingsHelper;

import java.util.concurrent.TimeUnit;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;

public class NotificationRecruiterActivity extends BaseActivity implements View.OnClickListener {

    private ConstraintLayout close_account_layout;
    private CommonToolbar toolbar;
    private SwitchItemView sms_informing;
    private SwitchItemView sms_ecommendation;
    private SwitchItemView notifications;
    private View empty_view;
    private View empty_ll;
    private View main_ll;

    /**
     * Row that is visible only while the system reports notifications disabled for the app;
     * updateSettingRowVisibility recomputes it on resume and after every server reply.
     */
    private View setting_rl;

    /**
     * Latest settings returned by the server, null until loadSettings or saveSettings delivers a
     * result; the switch handlers in onClick copy their unchanged flags from it.
     */
    private NotificationSettingBean settings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);

        // Views must be bound before loadSettings, because its callbacks write to empty_ll,
        // main_ll and the switches.
        initViews();

        loadSettings();
    }

    private void initViews() {
        empty_view = findViewById(R.id.empty_view);
        empty_view.setOnClickListener(this);
        empty_ll = findViewById(R.id.empty_ll);
        main_ll = findViewById(R.id.main_ll);

        setting_rl = findViewById(R.id.setting_rl);
        setting_rl.setOnClickListener(this);
        toolbar = findViewById(R.id.bar);
        toolbar.setTitle("Account & Notifications");
        toolbar.setLeftBtnOnClickListener(this::onBackClicked);
        sms_informing = findViewById(R.id.sms_informing);
        sms_informing.setTitleAndDescription("SMS Notifications", "Enable SMS to get notifications for unread messages.");
        sms_informing.setOnClickListener(this);
        sms_ecommendation = findViewById(R.id.sms_ecommendation);
        sms_ecommendation.setTitleAndDescription("SMS Recommendation", "Enable SMS to get candidate recommendations based on the jobs you post.");
        sms_ecommendation.setOnClickListener(this);
        notifications = findViewById(R.id.notifications);
        notifications.setTitleAndDescription("Notifications", "Enable push notifications to get individualized candidate recommendations.");
        notifications.setOnClickListener(this);

        close_account_layout = findViewById(R.id.cl_close_account);
        // throttleFirst lets only the first click in each 500 ms window through, so a quick double
        // tap starts the close-account screen once.
        RxView.clicks(close_account_layout).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                CloseAccountActivity.Companion.start(NotificationRecruiterActivity.this);
            }
        });
    }

    /**
     * Each switch branch sends all four fields, copying the current values and inverting only the
     * tapped one. For example, with smsInforming=true, smsRecommendation=false and
     * notification=true, tapping sms_informing sends false, false, true, and notDisturb is sent as
     * false in every branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sms_informing) {
            JsonObject request = new JsonObject();
            request.addProperty("smsInforming", !settings.isSmsInforming());
            request.addProperty("smsRecommendation", settings.isSmsRecommendation());
            request.addProperty("notification", settings.isNotification());
            request.addProperty("notDisturb", false);
            saveSettings(request);
        } else if (v.getId() == R.id.sms_ecommendation) {
            JsonObject request = new JsonObject();
            request.addProperty("smsInforming", settings.isSmsInforming());
            request.addProperty("smsRecommendation", !settings.isSmsRecommendation());
            request.addProperty("notification", settings.isNotification());
            request.addProperty("notDisturb", false);
            saveSettings(request);
        } else if (v.getId() == R.id.notifications) {
            // The push switch is only sent to the server while the system allows notifications;
            // otherwise a dialog offers to open system settings and no request is made.
            if (NotificationSettingsHelper.areNotificationsEnabled2(AppController.appContext)) {
                JsonObject request = new JsonObject();
                request.addProperty("smsInforming", settings.isSmsInforming());
                request.addProperty("smsRecommendation", settings.isSmsRecommendation());
                request.addProperty("notification", !settings.isNotification());
                request.addProperty("notDisturb", false);
                saveSettings(request);
            } else {
                final TwoButtonDialog dialog = new TwoButtonDialog(NotificationRecruiterActivity.this);
                dialog.setTexts("ok", "cancel", "Obtelin notifications disabled on your device. Go enable?");
                dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        NotificationSettingsHelper.openNotificationSettings(NotificationRecruiterActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (v.getId() == R.id.empty_view) {
            loadSettings();
        } else if (v.getId() == R.id.setting_rl) {
            NotificationSettingsHelper.openNotificationSettings(NotificationRecruiterActivity.this);
        }
    }

    /**
     * Shows the loading indicator and fetches settings. On an API error it hides the main layout
     * and shows the empty layout; on success it does the reverse and renders the switches.
     */
    private void loadSettings() {
        showLoading2();
        ApiClient.getInstance().getApi()
                .getRecruiterNotificationSettings()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<NotificationSettingBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                        empty_ll.setVisibility(View.VISIBLE);
                        main_ll.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(NotificationSettingBean notificationSettingBean) {
                        empty_ll.setVisibility(View.GONE);
                        main_ll.setVisibility(View.VISIBLE);
                        // Stored before the switches are drawn so the next tap inverts the
                        // server's values rather than the previous local ones.
                        settings = notificationSettingBean;

                        dismissLoading();
                        updateSwitches(notificationSettingBean);
                    }
                });
    }

    /**
     * Posts the full settings object and treats the reply as the new truth, so the switches show
     * what the server saved, not the locally inverted value. On failure, settings keeps its
     * previous value and the empty layout replaces the switches.
     */
    private void saveSettings(JsonObject request) {
        showLoading2();
        ApiClient.getInstance().getApi()
                .postRecruiterNotificationSettings(request)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<NotificationSettingBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        empty_ll.setVisibility(View.VISIBLE);
                        main_ll.setVisibility(View.GONE);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(NotificationSettingBean notificationSettingBean) {
                        empty_ll.setVisibility(View.GONE);
                        main_ll.setVisibility(View.VISIBLE);
                        settings = notificationSettingBean;
                        dismissLoading();
                        updateSwitches(notificationSettingBean);
                    }
                });
    }

    /**
     * Sets each switch from the bean, then re-evaluates the system-settings row.
     */
    private void updateSwitches(NotificationSettingBean notificationSettingBean) {
        sms_informing.setCheckBox(notificationSettingBean.isSmsInforming());
        sms_ecommendation.setCheckBox(notificationSettingBean.isSmsRecommendation());
        notifications.setCheckBox(notificationSettingBean.isNotification());
        updateSettingRowVisibility();
    }

    /**
     * Re-checked on every resume so that returning from the system settings screen shows or hides
     * the row right away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSettingRowVisibility();
    }

    private void updateSettingRowVisibility() {
        // 更新系統開關狀態提示列
        if (NotificationSettingsHelper.areNotificationsEnabled2(AppController.appContext)) {
            setting_rl.setVisibility(View.GONE);
        } else {
            setting_rl.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

}
