/*
 * Lets the user choose a job title from classification search results or type one, and returns a
 * SearchClassificationBean under "RESULT_DATA". initViews reads the intent extras and creates the
 * presenter, initListeners binds the views and uses jobTitle, and initData fills views bound in
 * initListeners, so they depend on running in that order. Debounced text changes drive presenter
 * searches whose results arrive in showClassifications. Tapping a result returns it directly; Save
 * sends the trimmed text to a sensitive-word check, and onCheckSensitiveWords either returns it at
 * once or first asks through a dialog.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.adapter.JobTitleAdapter;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.obtelin.mvp.contract.ClassificationView;
import app.rx.schedulers.MainThreadScheduler;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import presenter.ClassificationSearchPresenter;

import com.jakewharton.rxbinding4.widget.RxTextView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SelectJobTitleActivity extends BaseMvpActivity<ClassificationSearchPresenter> implements ClassificationView {

    private CommonToolbar toolbar;
    private EditText editText;
    private ImageButton deleteButton;

    private RecyclerView recyclerView;
    private JobTitleAdapter adapter;
    private String jobTitle;
    private String jobTitleDesc;

    private TextView titleText;
    private TextView descText;

    private SearchClassificationBean selectedJobTitle;
    private String country;
    private Disposable searchDisposable;
    /**
     * Used for the "content full" toast; the length filter in initData uses the literal 50, so the
     * two must stay equal.
     */
    private final int maxLength = 50;

    /**
     * jobTitle is the request code. title must be non-null, because initListeners calls equals on it.
     */
    public static void start(AppCompatActivity activity, String title, String desc, SearchClassificationBean selectedJob, String country, int jobTitle) {
        Intent starter = new Intent(activity, SelectJobTitleActivity.class);
        starter.putExtra("JOB_TITLE", title);
        starter.putExtra("JOB_TITLE_DESC", desc);
        starter.putExtra("SELECTED_JOB_TITLE", selectedJob);
        starter.putExtra("COUNTRY", country);
        activity.startActivityForResult(starter, jobTitle);
    }

    @Override
    protected String getChannelKey() {
        // Before a profile is loaded or chat is ready, the local class name is used as the channel
        // key instead of the base class's key.
        if (AppController.profileLoaded || AppController.chatReady) {
            return super.getChannelKey();
        } else {
            return getLocalClassName();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_job_title;
    }

    @Override
    protected void initData() {
        titleText.setText(jobTitle);
        descText.setText(jobTitleDesc);
        // The filter is set before setText, and InputFilter also applies to setText, so a
        // 60-character prefill is cut to 50 and setSelection(50) is its end.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        if (selectedJobTitle != null && selectedJobTitle.getDictItemName() != null) {
            editText.setText(selectedJobTitle.getDictItemName());
            if (selectedJobTitle.getDictItemName().length() >= 50) {
                editText.setSelection(50);
            } else {
                editText.setSelection(selectedJobTitle.getDictItemName().length());
            }
        }
        editText.requestFocus();
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setRightBtnText(getString(R.string.save));
        toolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {

                    // Saving does not close the screen here; the check result arrives in
                    // onCheckSensitiveWords, which sets the result and finishes.
                    presenter.checkSensitiveWordsWithType(editText.getText().toString().trim(), 1);
                } else {
                    ToastUtils.showCenterToast("Please enter content");
                }
            }
        });

        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        editText = findViewById(R.id.et_job_title);
        searchDisposable = RxTextView.textChanges(editText)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(MainThreadScheduler.getMainScheduler()) //UI线程
                .map(CharSequence::toString)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // With the 50-character filter, reaching the cap shows the toast once for
                        // each debounced value of exactly 50 characters.
                        if (s.length() == maxLength) {
                            ToastUtils.showCenterToast(String.format(getString(R.string.content_full), maxLength));
                        }
                        adapter.setKeyword(s);
                        if (TextUtils.isEmpty(s)) {
                            deleteButton.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.INVISIBLE);
                            presenter.cancelPrevious();
                        } else {
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                        // Unlike the company screen, a single character is enough to start a
                        // search while the keyboard is showing.
                        if (KeyboardUtils.isKeyboardShowing(SelectJobTitleActivity.this) && s.length() > 0) {
                            recyclerView.setVisibility(View.INVISIBLE);
                            presenter.searchClassifications(s);
                        }
                    }
                });

        deleteButton = findViewById(R.id.ib_delete);
        trackViewClick(deleteButton, "delete", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButton.setVisibility(View.GONE);
                editText.setText("");
                presenter.cancelPrevious();
            }
        });

        recyclerView = findViewById(R.id.rv_job_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The last argument is true only when the passed title equals the job_title string.
        adapter = new JobTitleAdapter(R.layout.item_job_title, new ArrayList<>(), jobTitle.equals(getString(R.string.job_title)));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                KeyboardUtils.hideActivityKeyboard(SelectJobTitleActivity.this);
                // The listener's adapter parameter shadows the field and is a wildcard type, hence
                // the cast.
                selectedJobTitle = (SearchClassificationBean) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("RESULT_DATA", selectedJobTitle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        jobTitle = getIntent().getStringExtra("JOB_TITLE");
        jobTitleDesc = getIntent().getStringExtra("JOB_TITLE_DESC");
        selectedJobTitle = getIntent().getParcelableExtra("SELECTED_JOB_TITLE");
        country = getIntent().getStringExtra("COUNTRY");

        presenter = new ClassificationSearchPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showClassifications(List<SearchClassificationBean> list) {
        // A null or empty result leaves the old list untouched and the list still hidden from the
        // search call.
        if (list != null && list.size() > 0) {
            adapter.setList(list);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckSensitiveWords(CheckSensitiveWordsResult result, String errorMsg) {
        // Any non-zero result opens the confirmation dialog; zero returns the title immediately.
        if (result.getResult() != 0) {
            TitleContentTextBtnDialog dialog = new TitleContentTextBtnDialog(this, getString(R.string.invalid_job_title), getString(R.string.invalid_job_title_desc), getString(R.string.submit_anyway), getString(R.string.edit));
            // The dialog cannot be dismissed by back or an outside touch, so one of its two
            // callbacks always decides.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
                @Override
                public void onCancel() {
                    // Returns the typed title despite the flag, using the same keep-or-replace
                    // rule as the direct path below.
                    dialog.dismiss();
                    Intent intent = new Intent();
                    if (selectedJobTitle != null && editText.getText().toString().trim().equals(selectedJobTitle.getDictItemName())) {
                        intent.putExtra("RESULT_DATA", selectedJobTitle);
                    } else {
                        SearchClassificationBean classificationBean = new SearchClassificationBean();
                        classificationBean.setDictItemName(editText.getText().toString().trim());
                        intent.putExtra("RESULT_DATA", classificationBean);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onConfirm() {
                    // Only closes the dialog, leaving the user on this screen to edit the text.
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setLeftBtnTextColor(ContextCompat.getColor(this, R.color.color_secondary1));
            dialog.setRightBtnTextColor(ContextCompat.getColor(this, R.color.color_primary1));
        } else {
            Intent intent = new Intent();
            // The prior selection is kept only when the trimmed text still equals its item name;
            // otherwise a new bean carries just the typed text.
            if (selectedJobTitle != null && editText.getText().toString().trim().equals(selectedJobTitle.getDictItemName())) {
                intent.putExtra("RESULT_DATA", selectedJobTitle);
            } else {
                SearchClassificationBean classificationBean = new SearchClassificationBean();
                classificationBean.setDictItemName(editText.getText().toString().trim());
                intent.putExtra("RESULT_DATA", classificationBean);
            }
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * No loading indicator is shown while a search or check runs.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showError(ApiException e) {
        // API failures from searches or checks surface only as a toast; the screen stays open.
        ToastUtils.showCenterToast(e.getDisplayMessage());
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        // Stops the debounced subscription so no text callback reaches views or the presenter
        // after destroy.
        searchDisposable.dispose();
        super.onDestroy();
    }
}
