/*
 * Lets the user type a new draft reply, caps it at maxLength characters while typing, and on save
 * posts it as the "message" field of a JSON body. Save runs submit, which refuses blank text,
 * shows a loading indicator and picks the candidate or recruiter endpoint by useNewApi. On success
 * the screen closes with RESULT_OK; on an API error the indicator is hidden, the server's display
 * message is shown, and the screen stays open for another try.
 */
package in.obtelin.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.bottom.ChatBottomLayout;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class ChatAddCommonWordsActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private EditText contentEditText;
    private TextView countView;

    /**
     * The limit is checked against trimmed text, so leading and trailing spaces don't count toward
     * it; the same value is also inserted into the over-limit toast.
     */
    private static int maxLength = 800;
    /**
     * Read once, when the activity object is created; true sends the reply to the candidate
     * endpoint, false to the recruiter one.
     */
    private boolean useNewApi = ChatMessageUtils.isJobseekerMode();

    /**
     * Shared success path for both endpoints: the loading indicator is dismissed before finishing,
     * and RESULT_OK tells the caller that a reply was added.
     */
    private void finishWithResult() {
        dismissLoading();
        setResult(RESULT_OK);
        finish();
    }

    private void initViews() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setTitle(getString(R.string.draft_new_reply));
        toolbar.setRightBtnText(getString(R.string.save));
        toolbar.setLeftBtnOnClickListener(this::onBackClicked);

        contentEditText = findViewById(R.id.et_content);
        countView = findViewById(R.id.tv_no);

        // The watcher is attached only after both views are looked up, because its callback writes
        // to countView and contentEditText.
        addTextWatcher();

        toolbar.setRightBtnOnClickListener(this::onSaveClicked);
    }

    private void submit() {
        ChatBottomLayout.hideKeyboard(this);

        // Whitespace-only input trims to empty and is refused with a toast before any loading
        // indicator or request starts.
        String commonWords = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(commonWords)) {
            ToastUtils.showCenterToast(getString(R.string.fill_not_anything));
            return;
        }
        showLoading2();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message", commonWords);

        if (useNewApi) {
            ApiClient.getInstance().getApiService().postCandidateDraftReply(jsonObject)
                    .compose(ApiRequests.jsonTransformer())
                    .subscribe(new ApiErrorObserver<JsonObject>() {
                        @Override
                        protected void onApiError(ApiException api) {
                            showError(api);
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            finishWithResult();
                        }
                    });
        } else {
            ApiClient.getInstance().getApiService().postRecruiterDraftReply(jsonObject)
                    .compose(ApiRequests.jsonTransformer())
                    .subscribe(new ApiErrorObserver<JsonObject>() {
                        @Override
                        protected void onApiError(ApiException api) {
                            showError(api);
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            finishWithResult();
                        }
                    });
        }
    }

    private void showError(ApiException api) {
        dismissLoading();
        ToastUtils.showCenterToast(api.getDisplayMessage());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_common_words);

        initViews();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSaveClicked(View view) {
        submit();
    }

    // Updates the counter and cuts the trimmed input down to maxLength characters
    private void addTextWatcher() {
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: pasting text that reaches 805 trimmed characters shows 800 in the
                // counter, replaces the text with its first 800 trimmed characters, moves the
                // cursor to the end and shows a toast. That setText fires this callback again, but
                // len is then 800, so it doesn't loop; the rewrite also drops leading and trailing
                // spaces.
                int len = s.toString().trim().length();
                countView.setText(String.valueOf(len > maxLength ? maxLength : len));
                if (len > maxLength) {
                    contentEditText.setText(s.toString().trim().substring(0, maxLength));
                    contentEditText.setSelection(maxLength);
                    ToastUtils.showCenterToast(getString(R.string.max_num_info, maxLength));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
