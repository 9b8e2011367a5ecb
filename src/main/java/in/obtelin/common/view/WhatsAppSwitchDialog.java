/*
 * Shows a bottom sheet that invites the user to turn on WhatsApp notifications. onCreate sets the
 * layout and window, then bindViews highlights WhatsApp in the subtitle and wires two buttons. The
 * close button opens a one-button ConfirmDialog with information and dismisses this sheet. The
 * turn-on button posts whatsApp true to the notification settings endpoint, dismisses the sheet
 * and records an analytics event. A success response shows a toast.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.NotificationSettingBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

public class WhatsAppSwitchDialog extends Dialog {
    private Context context;
    private ImageView closeButton;
    private TextView turnOnButton;
    private HighLightAndClickTextView subtitleText;
    /**
     * Kept in a field so that the confirm callback can dismiss the ConfirmDialog it belongs to.
     */
    ConfirmDialog confirmDialog;

    public WhatsAppSwitchDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout.
     */
    private void bindViews() {
        closeButton = findViewById(R.id.iv_close);
        turnOnButton = findViewById(R.id.button_turn_on);
        subtitleText = findViewById(R.id.subTitle);
        // With case ignored, "WhatsApp" written in any case inside the subtitle string is colored.
        subtitleText.setSourceText(context.getString(R.string.whatsapp_subtitle))
                .setHighlightText("WhatsApp")
                .setHighlightColorRes(R.color.color_secondary41)
                .setIgnoreCase(true)
                .applyHighlight();
        closeButton.setOnClickListener(this::showTurnOnInfo);
        turnOnButton.setOnClickListener(this::onTurnOnClicked);
    }

    private void showTurnOnInfo(View view) {
        confirmDialog = new ConfirmDialog(context)
                .setTitleText(context.getString(R.string.turn_on_info))
                .setShowCancel(false)
                .setConfirmText("OK")
                .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onTitleClick() {}

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                    }
                }).setDismissOnOutsideTouch(false);
        // The info dialog is a separate window shown before this sheet is dismissed, so it stays
        // on screen.
        confirmDialog.show();
        this.dismiss();
    }

    private void onTurnOnClicked(View view) {
        // The request starts before dismiss, and the toast in onNext uses the stored context, so
        // it can appear after the sheet has closed.
        enableWhatsAppNotifications();
        this.dismiss();
        // Double-brace initialisation creates an anonymous HashMap subclass holding one entry, the
        // candidate id from AppController.
        EventRecorder.logUserEvent("caChatsWhatsAppPopupTurnOnClicked", new HashMap<String, String>() {{
            put("candidate_id", AppController.jobseekerRoleId);
        }});

    }
    private void enableWhatsAppNotifications() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("whatsApp", true);

        ApiClient.getInstance()
                .getApiService()
                .postNotificationSettings(jsonObject)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<NotificationSettingBean>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(NotificationSettingBean bean) {
                        ToastUtils.showCenterToast(context.getString(R.string.turn_on_success));
                    }
                });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps do not close the sheet; the back key still can, since cancelable is left
        // on.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_whatsapp_switch_dialog);

        Window window = getWindow();
        // Anchored to the bottom of the screen, full width and only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Bind views to properties
        bindViews();
    }
}
