/*
 * Collects a 10-character mobile number in a non-cancelable, centered dialog and saves it to the
 * account through the candidate or recruiter mobile endpoint. The endpoint is chosen by the mode
 * read when the dialog object is built. onCreate inflates the layout and then runs initViews,
 * setupRegionPicker, setupListeners and setupPhoneValidation, in that order, because the later
 * steps use the views found first. Recruiters can switch the country prefix with a popup, while
 * job seekers keep the default prefix. A successful save passes the full number to the result
 * listener and closes the dialog.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.chat.ChatUtils;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.CharTypeInputFilter;
import in.obtelin.utils.ScreenUtils;
import app.common.screen.DensityUtils;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.UserUtils;

public class AddPhoneDialog extends Dialog {
    /**
     * Source tags are compared only against FROM_EXCHANGE in initViews, so any other value,
     * including null, selects the 'yes' info text.
     */
    public static String FROM_YES = "from_yes";
    public static String FROM_EXCHANGE = "from_exchange";
    /**
     * Read once when the dialog object is created, so a mode switch afterwards does not change the
     * endpoint, info text or country picker of an existing dialog.
     */
    private boolean jobSeeker = ChatUtils.isJobseekerMode();
    private Context context;
    private TextView cancelButton, sendButton;
    private TextView countryCodeView;
    private View deleteIcon, countryDrop;
    private EditText mobileEdit;
    /**
     * Built in setupRegionPicker and opened only by the recruiter click handlers in
     * setupListeners.
     */
    private PopupWindow regionPopup;
    private String source;
    private PhoneResultListener resultListener;

    public AddPhoneDialog(Context context, String source) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.source = source;
    }

    /**
     * The listener is notified before dismiss, so it runs while the dialog is still showing; with
     * no listener set, the dialog just closes.
     */
    private void finishWithPhone(String phone) {
        if (resultListener != null) {
            resultListener.onPhoneAdded(phone);
        }
        dismiss();
    }

    private void requestOtp() {
        // The number sent is the prefix text joined to the typed digits, e.g. '+91' and
        // '9876543210' give '+919876543210'. The same string is later handed to the listener.
        String phone = countryCodeView.getText().toString() + mobileEdit.getText().toString();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", phone);
        // Job seekers save through putCandidateMobile and everyone else through
        // putRecruiterMobile; both get a body with a single 'mobile' property, and both call
        // finishWithPhone on success.
        if (jobSeeker) {
            ApiClient.getInstance().getAccountApi().putCandidateMobile(jsonObject)
                    .compose(ApiRequests.transformer())
                    .subscribe(new ApiErrorObserver<JsonObject>() {
                        @Override
                        public void onNext(JsonObject jsonObject) {
                            finishWithPhone(phone);
                        }

                        // An API error leaves the dialog open with the entered number, so the user
                        // can retry or cancel.
                        @Override
                        protected void onApiError(ApiException apiException) {}
                    });
        } else {
            ApiClient.getInstance().getAccountApi().putRecruiterMobile(jsonObject)
                    .compose(ApiRequests.transformer())
                    .subscribe(new ApiErrorObserver<JsonObject>() {
                        @Override
                        public void onNext(JsonObject jsonObject) {
                            finishWithPhone(phone);
                        }

                        @Override
                        protected void onApiError(ApiException apiException) {
                        }
                    });

        }
    }

    private void setupPhoneValidation() {
        // setFilters replaces any filters declared in the layout, so this filter alone governs the
        // input; setMaxLength(10) pairs with the exact-length check in onTextChanged.
        CharTypeInputFilter limitFilter = new CharTypeInputFilter(4);
        limitFilter.setMaxLength(10);
        mobileEdit.setFilters(new InputFilter[]{limitFilter});
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String mobile = mobileEdit.getText().toString();
                // Empty input hides the clear icon and disables send. Otherwise send is enabled
                // only at exactly 10 characters, e.g. 9 keeps it disabled, and the text color is
                // switched to match the enabled state.
                if (TextUtils.isEmpty(mobile)) {
                    deleteIcon.setVisibility(View.GONE);
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(context.getResources().getColor(R.color.color_secondary2));
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                    if (mobile.length() == 10) {
                        sendButton.setEnabled(true);
                        sendButton.setTextColor(context.getResources().getColor(R.color.color_primary1));
                    } else {
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(context.getResources().getColor(R.color.color_secondary2));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Changes the opacity of the dialog's own window; the region popup dims the dialog to 0.8
     * while open, and its dismiss listener restores 1.0.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    private void setupRegionPicker() {
        // The initial prefix comes from the user's region: '+1' when UserUtils.isUsRegion() is
        // true, else '+91'. Job seekers keep it, because their picker gets no click handlers.
        countryCodeView.setText(UserUtils.isUsRegion() ? "+1" : "+91");

        // Inflated with the application context and no parent; the popup has a fixed size of 173
        // by 109 dp, converted to pixels.
        View contentView = View.inflate(AppController.appContext, R.layout.item_region, null);
        TextView usa = contentView.findViewById(R.id.usa);
        TextView india = contentView.findViewById(R.id.india);

        int width = app.common.screen.DensityUtils.dp2px(AppController.appContext, 173.0f);
        int height = app.common.screen.DensityUtils.dp2px(AppController.appContext, 109.0f);

        regionPopup = new PopupWindow(contentView, width, height);

        // The background drawable together with setOutsideTouchable lets taps outside the popup
        // dismiss it, and setFocusable lets the popup take focus so the back key closes it first.
        regionPopup.setBackgroundDrawable(new BitmapDrawable());//设置PopuWindow的背景颜色
        regionPopup.setOutsideTouchable(true);
        regionPopup.setFocusable(true);

        //PopuWindow消失的时候恢复成原样
        regionPopup.setOnDismissListener(() -> setWindowAlpha(1.0f));

        // Each choice writes its prefix and dismisses the popup, which also fires the dismiss
        // listener that restores the dialog's opacity.
        usa.setOnClickListener(view -> {
            countryCodeView.setText("+1");
            regionPopup.dismiss();
        });
        india.setOnClickListener(view -> {
            countryCodeView.setText("+91");
            regionPopup.dismiss();
        });
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private void initViews() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Width is the screen width minus 60 dp; e.g. on a 1080-pixel screen where dp2px returns
        // 180, the dialog is 900 pixels wide, and its height wraps the content.
        layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 60);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        TextView info = findViewById(R.id.info);
        int strId;
        if (jobSeeker) {
            // Four info texts are possible: the mode picks the jobseeker or recruiter string, and
            // the source picks the exchange or yes variant.
            strId = TextUtils.equals(source, FROM_EXCHANGE) ? R.string.add_phone_dialog_info_jobseeker_exchange : R.string.add_phone_dialog_info_jobseeker_yes;
        } else {
            strId = TextUtils.equals(source, FROM_EXCHANGE) ? R.string.add_phone_dialog_info_recruiter_exchange : R.string.add_phone_dialog_info_recruiter_yes;
        }
        info.setText(getContext().getString(strId));

        deleteIcon = findViewById(R.id.delete_icon);
        countryDrop = findViewById(R.id.country_drop);
        countryCodeView = findViewById(R.id.country_code);
        mobileEdit = findViewById(R.id.login_mobile_edit);
        cancelButton = findViewById(R.id.cancel_button);
        sendButton = findViewById(R.id.send_button);
    }

    private void setupListeners() {
        // Only recruiters get click handlers on the prefix and the arrow; both open the popup
        // under the prefix view and dim the dialog.
        if (!jobSeeker) {
            countryCodeView.setOnClickListener(view -> {
                regionPopup.showAsDropDown(countryCodeView);
                setWindowAlpha(0.8f);
            });

            countryDrop.setOnClickListener(v -> {
                regionPopup.showAsDropDown(countryCodeView);
                setWindowAlpha(0.8f);
            });
        }

        // Hiding the arrow for job seekers matches the handlers being set only for recruiters.
        countryDrop.setVisibility(jobSeeker ? View.GONE : View.VISIBLE);

        deleteIcon.setOnClickListener(view -> mobileEdit.setText(""));

        // Together with setCancelable(false), this button and a successful save are the only
        // dismiss calls in this class.
        cancelButton.setOnClickListener(view -> {
            dismiss();
        });

        sendButton.setOnClickListener(view -> {
            requestOtp();
        });

        // Focus and the keyboard toggle are deferred 200 ms so that they run after onCreate has
        // returned. The dismiss listener hides the keyboard again whenever the dialog closes.
        mobileEdit.postDelayed(() -> {
            mobileEdit.requestFocus();
            KeyboardUtils.toggleKeyboard(getContext());
        }, 200);
        setOnDismissListener(dialog -> KeyboardUtils.hideKeyboard(getContext(), mobileEdit));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_phone);
        // Blocks the back key and outside taps, so the dialog closes only through its buttons or a
        // successful save.
        setCancelable(false);
        // initViews must come first, because the three later steps read the view fields it sets.
        initViews();
        setupRegionPicker();
        setupListeners();
        setupPhoneValidation();
    }

    /**
     * Set this before a save succeeds; otherwise finishWithPhone has no one to deliver the number
     * to.
     */
    public void setResultListener(PhoneResultListener listener) {
        this.resultListener = listener;
    }

    public interface PhoneResultListener {
        void onPhoneAdded(String phone);
    }
}
