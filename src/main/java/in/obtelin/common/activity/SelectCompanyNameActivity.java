/*
 * Lets the user pick a suggested company or type one, and returns it as a SearchCompany under
 * "COMPANGY_NAME" through setResult. Typing is debounced by 500 ms on the main thread; each
 * settled value updates a character counter, enables submit at three or more characters, and asks
 * the presenter for suggestions, which come back through showCompanies. Tapping a suggestion
 * returns it at once, while submit returns either the incoming bean or a new one holding only the
 * typed name. initData reads company, set in initListeners, and companyNameEditText, set in
 * initViews, so it depends on both having run first.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import in.obtelin.common.adapter.CompanySuggestionWordsAdapter;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.recruiter.bean.SearchCompany;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.obtelin.mvp.contract.CompanySearchView;
import app.rx.schedulers.MainThreadScheduler;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import presenter.CompanySearchPresenter;

import com.jakewharton.rxbinding4.widget.RxTextView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SelectCompanyNameActivity extends BaseMvpActivity<CompanySearchPresenter> implements CompanySearchView {

    private EditText companyNameEditText;
    private ImageButton deleteButton;

    private RecyclerView recyclerView;
    private CompanySuggestionWordsAdapter suggestionAdapter;

    private SearchCompany company;
    private ImageButton backButton;
    private TextView countTextView;
    private Button submitButton;
    private Disposable searchDisposable;

    /**
     * The int argument is used as the request code; company may be null, which leaves the field
     * empty and yields a new bean on submit.
     */
    public static void start(AppCompatActivity activity, SearchCompany company, int companyName) {
        Intent starter = new Intent(activity, SelectCompanyNameActivity.class);
        // The same key is read in initListeners and used for both result paths, so all three must
        // stay spelled alike.
        starter.putExtra("COMPANGY_NAME", company);
        activity.startActivityForResult(starter, companyName);
    }

    @Override
    public void showCompanies(List<SearchCompany> list) {
        // Replaces the whole list and shows it, even when the list is empty.
        suggestionAdapter.setList(list);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_company_name;
    }

    @Override
    protected void initData() {
        companyNameEditText.setHint(getString(R.string.eg_company_name));
        if (company != null && company.getFullName() != null) {
            companyNameEditText.setText(company.getFullName());
            // The cursor is capped at position 50: for a 60-character name it lands at 50, not at
            // the end.
            if (company.getFullName().length() >= 50) {
                companyNameEditText.setSelection(50);
            } else {
                companyNameEditText.setSelection(company.getFullName().length());
            }
        }

        companyNameEditText.requestFocus();
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.ib_back);
        submitButton = findViewById(R.id.btn_submit);
        recyclerView = findViewById(R.id.rv_suggestion_words);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty; entries appear only after showCompanies.
        suggestionAdapter = new CompanySuggestionWordsAdapter(R.layout.list_item_suggestion_word, new ArrayList<>());
        suggestionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                KeyboardUtils.hideActivityKeyboard(SelectCompanyNameActivity.this);
                // position indexes the adapter's current data; a tapped suggestion is returned
                // without the three-character check that submit applies.
                company = suggestionAdapter.getData().get(position);
                trackCustomEvent("selecte searched channel:" + company.getFullName());
                Intent intent = new Intent();
                intent.putExtra("COMPANGY_NAME", company);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(suggestionAdapter);

        // Must be bound before the textChanges subscription below, which needs a non-null view.
        companyNameEditText = findViewById(R.id.et_company_name);
        deleteButton = findViewById(R.id.ib_delete);
        trackViewClick(deleteButton, "delete", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButton.setVisibility(View.GONE);
                // Clearing the text also produces a change event, which the subscriber then
                // handles as the empty case.
                companyNameEditText.setText("");
                presenter.cancelPrevious();
            }
        });

        countTextView = findViewById(R.id.tv_no);
        trackViewClick(backButton, "back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // RxBinding emits the current text on subscription as well as on each change; debounce
        // passes a value only after 500 ms without another change, so typing "abc" quickly gives
        // one emission.
        searchDisposable = RxTextView.textChanges(companyNameEditText)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(MainThreadScheduler.getMainScheduler()) //UI线程
                .map(CharSequence::toString)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        countTextView.setText(String.valueOf(s.length()));
                        // The counter turns color_secondary13 only at exactly 50 characters and
                        // uses color_primary1 for any other length.
                        if (s.length() == 50) {
                            countTextView.setTextColor(ContextCompat.getColor(SelectCompanyNameActivity.this, R.color.color_secondary13));
                        } else {
                            countTextView.setTextColor(ContextCompat.getColor(SelectCompanyNameActivity.this, R.color.color_primary1));
                        }
                        // Uses the untrimmed length: "ab" disables submit, "abc" enables it; the
                        // submit handler checks the trimmed text again.
                        if (s.length() >= 3) {
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setEnabled(false);
                        }
                        suggestionAdapter.setKeyword(s);
                        if (TextUtils.isEmpty(s)) {
                            deleteButton.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.INVISIBLE);
                            presenter.cancelPrevious();
                        } else {
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                        // Searches only while the keyboard is showing and the text has at least
                        // two characters: "a" does not search, "ac" does; the list stays hidden
                        // until results arrive.
                        if (KeyboardUtils.isKeyboardShowing(SelectCompanyNameActivity.this) && s.length() > 1) {
                            recyclerView.setVisibility(View.INVISIBLE);
                            presenter.searchCompanies(s);
                        }
                    }
                });
        trackViewClick(submitButton, submitButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means "  ab " fails here even though the button was enabled for its
                // untrimmed length of 5.
                if (companyNameEditText.getText().toString().trim().length() < 3) {
                    ToastUtils.showCenterToast("Company name needs to be no less than 3 characters");
                    trackCustomError("Company name needs to be no less than 3 characters");
                    return;
                }
                Intent intent = new Intent();

                // The incoming or tapped bean, with whatever fields it carries, is kept only when
                // the trimmed text still equals its full name; any edit returns a fresh bean
                // holding just the name.
                if (company != null && companyNameEditText.getText().toString().trim().equals(company.getFullName())) {
                    intent.putExtra("COMPANGY_NAME", company);
                    trackCustomEvent("selecte company name success by channel:" + company.getFullName());
                } else {
                    SearchCompany c = new SearchCompany();
                    c.setFullName(companyNameEditText.getText().toString().trim());
                    intent.putExtra("COMPANGY_NAME", c);
                    trackCustomEvent("selecte company name success by custom:" + c.getFullName());
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        // The presenter must exist before any text event or delete click, since both call into it.
        presenter = new CompanySearchPresenter();
        presenter.attachView(this);
        company = getIntent().getParcelableExtra("COMPANGY_NAME");
    }

    @Override
    protected void onDestroy() {
        // Stops the debounced subscription so no text callback touches views or the presenter
        // after destroy.
        searchDisposable.dispose();
        super.onDestroy();
    }
}
