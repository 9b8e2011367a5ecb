/*
 * Lets the user type a field of study, suggests matching majors from the server, and returns the
 * choice to the caller under "majorBean" with RESULT_OK. Picking a suggestion returns that entry,
 * while Save returns a new entry that carries only the typed name. Text changes are debounced by
 * 100 ms and handled on the main thread. Each search request is registered in DisposableManager
 * under a timestamp tag, so a new request, cleared text or screen destruction disposes the
 * previous one.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;


import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.jobseeker.adapter.MajorSearchAdapter;
import in.obtelin.jobseeker.bean.MajorSearchBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.KeyboardUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.rx.schedulers.MainThreadScheduler;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.jakewharton.rxbinding4.widget.RxTextView;

import in.obtelin.network.ApiClient;
import in.obtelin.network.DisposableManager;

public class SearchFieldOfStudyActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private EditText searchEditText;
    private View clearButton;
    private RecyclerView resultRecyclerView;

    /**
     * Tag of the most recent search request in DisposableManager; 0 means no request has started
     * yet.
     */
    private long lastRequestTime;
    /**
     * RxJava 3 subscription to the text changes, disposed in onDestroy; the search request itself
     * uses the RxJava 2 Disposable type.
     */
    private io.reactivex.rxjava3.disposables.Disposable textChangesDisposable;
    private MajorSearchAdapter majorAdapter;

    private String fieldOfStudy;
    MajorSearchBean selectedMajor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_field_of_study);

        // initViews must come first, because initSearchText writes into searchEditText, which
        // initViews looks up.
        initViews();
        initSearchText();
    }

    private void initSearchText() {
        this.fieldOfStudy = getIntent().getStringExtra("fieldOfStudy");
        // A missing extra leaves the field empty. The cursor moves to the end only when there is
        // starting text.
        this.searchEditText.setText(fieldOfStudy);
        if (this.fieldOfStudy != null && this.fieldOfStudy.length() > 0) {
            searchEditText.setSelection(searchEditText.getText().length());
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Field of Study");
        toolbar.setRightBtnText("Save");
        toolbar.setLeftBtnOnClickListener(this::onBackClicked);

        clearButton = findViewById(R.id.ib_delete);
        searchEditText = findViewById(R.id.et_school_name);

        resultRecyclerView = findViewById(R.id.recycler_view);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        majorAdapter = new MajorSearchAdapter(R.layout.list_item_suggestion_word, new ArrayList<>());
        majorAdapter.setOnItemClickListener(this::onSuggestionSelected);
        resultRecyclerView.setAdapter(majorAdapter);

        toolbar.setRightBtnOnClickListener(this::onSaveClicked);
        clearButton.setOnClickListener(this::onClearClicked);
        // RxBinding emits the current text on subscribe, so the starting text also passes through
        // onSearchTextChanged after the debounce.
        textChangesDisposable = RxTextView.textChanges(searchEditText)
                .debounce(100L, TimeUnit.MILLISECONDS).observeOn(MainThreadScheduler.getMainScheduler())
                .map(CharSequence::toString)
                .subscribe(this::onSearchTextChanged);
        // focus to edittext
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        KeyboardUtils.showKeyboard(this);
    }

    /**
     * Returns the adapter entry at the tapped position as is.
     */
    private void onSuggestionSelected(BaseQuickAdapter adapter, View view, int position) {
        KeyboardUtils.hideActivityKeyboard(this);
        selectedMajor = majorAdapter.getData().get(position);

        Intent intent = new Intent();
        intent.putExtra("majorBean", selectedMajor);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onSaveClicked(View v) {
        Intent intent = new Intent();
        MajorSearchBean majorSearchBean = new MajorSearchBean();
        // Uses the raw, untrimmed text; onSearchTextChanged disables Save while the text is blank.
        majorSearchBean.setDictItemName(searchEditText.getText().toString());
        intent.putExtra("majorBean", majorSearchBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onSearchTextChanged(String s) {
        // Save is enabled only when the text holds at least one non-whitespace character.
        if (s == null || s.length() < 1 || TextUtils.isEmpty(s.trim())) {
            toolbar.getBtnRightBtn().setEnabled(false);
        } else {
            toolbar.getBtnRightBtn().setEnabled(true);
        }

        majorAdapter.setKeyword(s);
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
            cancelSearchRequest();
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        // A search runs only while the keyboard is showing and the text has two or more
        // characters. For example, "a" clears the list, while "ab" starts a request.
        if (!KeyboardUtils.isKeyboardShowing(this) || s.length() <= 1) {
            cancelSearchRequest();
            majorAdapter.setList(new ArrayList<MajorSearchBean>());
            return;
        }
        searchMajors(s);
    }

    public void cancelSearchRequest() {
        // Skips disposal while the tag is still 0, before any request has been made.
        if (lastRequestTime != 0) {
            DisposableManager.getInstance().disposeByTag(lastRequestTime);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the text stream first so that no new search can start, then disposes the request
        // in flight.
        if (textChangesDisposable != null) {
            textChangesDisposable.dispose();
        }
        cancelSearchRequest();
        super.onDestroy();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onClearClicked(View v) {
        searchEditText.setText("");
    }

    private void searchMajors(String s) {
        ApiClient.getInstance().getApiService().getSearchMajor(s, "degree_type", 1)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<MajorSearchBean>>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                    }

                    @Override
                    public void onNext(List<MajorSearchBean> majorSearchBeans) {
                        // A null or empty reply clears the list.
                        if (majorSearchBeans != null && majorSearchBeans.size() > 0)
                            majorAdapter.setList(majorSearchBeans);
                        else
                            majorAdapter.setList(new ArrayList<>());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The previous request is disposed before lastRequestTime is overwritten;
                        // doing it afterwards would lose the old tag and leave that request
                        // running.
                        cancelSearchRequest();
                        lastRequestTime = System.currentTimeMillis();
                        DisposableManager.getInstance().addDisposable(lastRequestTime, d);
                    }
                });
    }
}
