/*
 * Shows a phone number entry screen with a country code picker and a terms and privacy notice, and
 * sends the full number to the server to start code verification. initViews wires the views and
 * ends by calling initRegionPicker. initRegionPicker sets the default code +1 and builds a popup
 * that switches between +1 and +91 and dims the window while it is open. A text watcher enables
 * the login button only at exactly 10 characters. A click then calls submitMobile, which joins
 * code and number, posts them with loginType, and on success opens MobileDigitCodeActivity.
 */
package in.obtelin.login.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.common.screen.DensityUtils;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.login.activity.LoginMainActivity;
import in.obtelin.login.activity.MobileDigitCodeActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.CharTypeInputFilter;
import in.obtelin.utils.LogUtils;

import java.util.TimeZone;

import app.data.AppConfig;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

public class MobilesLoginFragment extends Fragment implements View.OnClickListener {
    private boolean isLogin;
    private int role;
    private TextView loginButton;
    private TextView countryCodeText;
    private EditText mobileEdit;
    private View deleteIconView;
    private View countryDropView;
    private TextView privacyText;
    /**
     * Sent as "type" with each request; it starts at 1, is set to 2 after any failed request, and
     * is never set back within this class.
     */
    private int loginType = 1;

    /**
     * Called last from initViews, after countryCodeText and countryDropView exist; the listeners
     * it sets replace the ones initViews gave those two views.
     */
    private void initRegionPicker() {
        LogUtils.logInfoArgs("MobilesLoginFragment", TimeZone.getDefault().getID());
        final Drawable indiaFlag = getResources().getDrawable(R.drawable.ic_flag_india);
        final Drawable usFlag = getResources().getDrawable(R.drawable.ic_flag_us);
        // setCompoundDrawables draws nothing without bounds, so both flags get fixed bounds of 20
        // by 13.91 dp converted to pixels.
        indiaFlag.setBounds(0, 0, DensityUtils.dpToPx(AppController.appContext, 20)
                , DensityUtils.dpToPx(AppController.appContext, 13.91f));
        usFlag.setBounds(0, 0, DensityUtils.dpToPx(AppController.appContext, 20)
                , DensityUtils.dpToPx(AppController.appContext, 13.91f));
        // Starts on +1 with the US flag until the user picks another region.
        countryCodeText.setText("+1");
        countryCodeText.setCompoundDrawables(usFlag, null, null, null);
        final View popupView = View.inflate(AppController.appContext, R.layout.item_region, null);
        final TextView usItem = popupView.findViewById(R.id.usa);
        final TextView indiaItem = popupView.findViewById(R.id.india);
        // The popup has a fixed size of 173 by 109 dp converted to pixels.
        final PopupWindow popupWindow = new PopupWindow(popupView,
                DensityUtils.dpToPx(AppController.appContext, 173), DensityUtils.dpToPx(AppController.appContext, 109));
        // A background drawable together with outside-touchable lets a tap outside close the
        // popup; focusable lets it take key events such as back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Every dismiss, by selection or by tapping outside, restores full window opacity, undoing
        // the dimming applied when the popup opened.
        popupWindow.setOnDismissListener(this::resetBackgroundAlpha);
        countryCodeText.setOnClickListener(v -> showRegionPopup(popupWindow, v));
        // Does the same as showRegionPopup: dims the window to 0.8 and then shows the popup below
        // the code text.
        countryDropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBackgroundAlpha(0.8f);
                popupWindow.showAsDropDown(countryCodeText);
            }
        });
        // The flags and the popup are captured here, so each item can update the code text and
        // close the popup.
        usItem.setOnClickListener(v -> selectUsCode(usFlag, popupWindow, v));
        indiaItem.setOnClickListener(v -> selectIndiaCode(indiaFlag, popupWindow, v));
    }

    private void initViews(View rootView) {
        deleteIconView = rootView.findViewById(R.id.delete_icon);
        deleteIconView.setOnClickListener(this);
        countryDropView = rootView.findViewById(R.id.country_drop);
        countryDropView.setOnClickListener(this);
        countryCodeText = rootView.findViewById(R.id.country_code);
        countryCodeText.setOnClickListener(this);
        // Limits input to 10 characters, the exact length the watcher needs before it enables the
        // button.
        CharTypeInputFilter filter = new CharTypeInputFilter(4);
        filter.setMaxLength(10);
        mobileEdit = rootView.findViewById(R.id.login_mobile_edit);
        mobileEdit.requestFocus();
        // setFilters replaces the whole filter array, so any filters set by the layout are
        // dropped.
        mobileEdit.setFilters(new InputFilter[]{filter});
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = mobileEdit.getText().toString();
                // The clear icon shows for any non-empty text, but the button is enabled only at
                // exactly 10 characters: 9 keeps it disabled, 10 enables it.
                if (TextUtils.isEmpty(content)) {
                    deleteIconView.setVisibility(View.GONE);
                    loginButton.setEnabled(false);
                    loginButton.setTextColor(0xFF76787A);
                } else {
                    deleteIconView.setVisibility(View.VISIBLE);
                    if (content.length() == 10) {
                        loginButton.setEnabled(true);
                        loginButton.setTextColor(0xFFFFFFFF);
                    } else {
                        loginButton.setEnabled(false);
                        loginButton.setTextColor(0xFF76787A);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        privacyText = rootView.findViewById(R.id.login_privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder("By continuing, you agree to Obtelin's ");

        SpannableString termsText = new SpannableString("Terms & Conditions");

        termsText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ObtelinWebViewActivity.start(getActivity(), AppConfig.otjTermsUrl, "");
            }
        }, 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setSpan(new ForegroundColorSpan(Color.parseColor("#15C39C")), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString linkingText = new SpannableString(" and confirm that you have read Obtelin's ");
        SpannableString policyText = new SpannableString("Privacy Policy");
        policyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ObtelinWebViewActivity.start(getActivity(), AppConfig.otjPolicyUrl, "");
            }
        }, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setSpan(new ForegroundColorSpan(Color.parseColor("#15C39C")), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(termsText).append(linkingText).append(policyText);
        privacyText.setText(builder);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Looked up after the watcher is registered; the watcher uses it only on later edits, when
        // it is already set.
        loginButton = rootView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);

        initRegionPicker();
    }

    /**
     * Anchors the popup to countryCodeText, whichever view was tapped, after dimming the window.
     */
    private void showRegionPopup(PopupWindow popupWindow, View v) {
        setBackgroundAlpha(0.8f);
        popupWindow.showAsDropDown(countryCodeText);
    }

    /**
     * Only the code text and flag change; the number already typed is kept.
     */
    private void selectUsCode(Drawable usFlag, PopupWindow popupWindow, View v) {
        countryCodeText.setText("+1");
        countryCodeText.setCompoundDrawables(usFlag, null, null, null);
        popupWindow.dismiss();
    }

    private void selectIndiaCode(Drawable indiaFlag, PopupWindow popupWindow, View v) {
        countryCodeText.setText("+91");
        countryCodeText.setCompoundDrawables(indiaFlag, null, null, null);
        popupWindow.dismiss();
    }

    public static MobilesLoginFragment newInstance(boolean isLogin, int role) {
        Bundle args = new Bundle();
        args.putBoolean("isLogin", isLogin);
        args.putInt("role", role);
        MobilesLoginFragment fragment = new MobilesLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The number is the code text followed directly by the field text, so "+91" and "9876543210"
     * give "+919876543210".
     */
    private void submitMobile() {
        // The host must be a LoginMainActivity or the cast fails; the reference is captured for
        // both callbacks.
        LoginMainActivity activity = (LoginMainActivity) getActivity();
        activity.showLoading2();
        String mobile = countryCodeText.getText().toString() + mobileEdit.getText().toString();
        JsonObject param = new JsonObject();
        param.addProperty("mobile", mobile);
        param.addProperty("type", loginType);
        ApiClient.getInstance().getApiService().verifyOtp(param)
                .compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
                // A failed request shows no message here; it hides the loading indicator and makes
                // later submissions send type 2.
                loginType = 2;
                activity.dismissLoading();
            }

            @Override
            public void onNext(JsonObject o) {
                activity.dismissLoading();
                // Opens the code entry screen with the same combined number that was sent.
                MobileDigitCodeActivity.launch(getActivity(), true, role, mobile);
            }
        });
    }

    /**
     * Sets the host window's alpha: 0.8 dims it while the popup is open and 1.0 restores it.
     * getActivity() must be non-null, so call this only while the fragment is attached.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Taps on these two views go to the listeners from initRegionPicker, which replace this
        // one; the early return keeps this method from acting on them.
        if (v.getId() == R.id.country_drop || v.getId() == R.id.country_code) {
            return;
        }

        if (v.getId() == R.id.login_btn) {
            submitMobile();
        } else if (v.getId() == R.id.delete_icon) {
            // Clearing the text fires the watcher, which hides the icon and disables the login
            // button.
            mobileEdit.setText("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, isLogin stays false and role stays 0.
        if (getArguments() != null) {
            isLogin = getArguments().getBoolean("isLogin");
            role = getArguments().getInt("role");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_mobile, null);
        initViews(rootView);
        return rootView;
    }

    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1.0f);
    }
}
