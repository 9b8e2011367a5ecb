/*
 * Lets a recruiter pick or enter a company name. Typing is debounced, then a Handler message
 * triggers a suggestion fetch, and each new fetch disposes the previous one through
 * DisposableManager. Tapping a suggestion submits its full name directly. The Next buttons and the
 * create link submit the typed text only after a suffix check that may ask for confirmation.
 * queryCompany then either returns the company id to the caller, confirms a company change, or
 * opens CreateCompanyActivity, whose result (request 101) is forwarded to the caller.
 */
package in.obtelin.recruiter.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.adapter.CompanySuggestionWordsAdapter;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.personal.CreateCompanyActivity;
import in.obtelin.recruiter.bean.CompanyResultBean;
import in.obtelin.recruiter.bean.NewCompanyBean;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.recruiter.bean.SearchCompany;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.RoleRouter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.obtelin.network.ApiClient;
import in.obtelin.network.DisposableManager;
import app.rx.schedulers.MainThreadScheduler;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import io.reactivex.rxjava3.functions.Consumer;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SearchCompanyActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private EditText company_name_input;
    private ImageButton deleteBtn;
    private ConstraintLayout no_search_result;
    private TextView not_search_create;
    private Button btnNext;
    private RecyclerView rv_recommend_company;
    private CompanySuggestionWordsAdapter adapter;
    private boolean change_company;
    /**
     * containsCompanySuffix matches these with case-sensitive substring search, so "Acme ltd" and
     * "Acme Limited" match while "Acme Ltd" does not, and "Prince Foods" matches because it
     * contains "inc".
     */
    public final static String[] company_suffixes = {"llc", "lnc", "inc", "ltd", "corp", "Limited", "Corporation", "Incorporated", "company"};
    /**
     * Message 100 on this handler means fetch suggestions for the current text; it is created at
     * the end of onCreate, after the text subscription, and the 200 ms debounce delays even the
     * initial emission past that point.
     */
    private Handler suggesionHandler;
    /**
     * Tag of the latest suggestion request in DisposableManager; 0 means no request has been made
     * yet, otherwise it holds the subscribe time in milliseconds.
     */
    private long mRequestId = 0;
    private io.reactivex.rxjava3.disposables.Disposable textChangesDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);
        // When true, a server-known company with verified equal to 2 goes through
        // confirmChangeCompany instead of being returned to the caller, and the flag is passed on
        // to CreateCompanyActivity.
        change_company = getIntent().getBooleanExtra("changeCompany", false);
        company_name_input = findViewById(R.id.et_company_name);
        deleteBtn = findViewById(R.id.ib_delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_name_input.setText("");
                deleteBtn.setVisibility(View.GONE);
            }
        });
        company_name_input.setHint(getString(R.string.eg_company_name));

        company_name_input.requestFocus();
        KeyboardUtils.showKeyboard(this);
        EventRecorder.logSimpleUserEvent("searchCompany");

        toolbar = findViewById(R.id.bar);
        toolbar.setRightBtnText("Next");
        // The toolbar Next stays disabled and greyed until the input holds non-blank text; the
        // text subscription below toggles it together with btnNext.
        toolbar.getBtnRightBtn().setEnabled(false);
        toolbar.getBtnRightBtn().setTextColor(getResources().getColor(R.color.color_secondary2));
        toolbar.setRightBtnOnClickListener(this::onRightButtonClicked);
        toolbar.setLeftBtnOnClickListener(this::onLeftButtonClicked);

        no_search_result = findViewById(R.id.cl_no_search_result);
        not_search_create = findViewById(R.id.tv_not_search_create);
        not_search_create.setOnClickListener(this::onCreateCompanyClicked);

        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this::onNextClicked);

        rv_recommend_company = findViewById(R.id.rv_recommend_company);
        rv_recommend_company.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CompanySuggestionWordsAdapter(R.layout.list_item_suggestion_word, new ArrayList<>());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                KeyboardUtils.hideActivityKeyboard(SearchCompanyActivity.this);
                // Suggestions are submitted with check=false, so the suffix confirmation dialog is
                // skipped for them.
                submitCompanyName(adapter.getData().get(i).getFullName(), false);
            }
        });
        rv_recommend_company.setAdapter(adapter);

        // Text changes wait 200 ms of quiet, then run on the main thread. Each emission removes
        // any pending message 100 and posts a new one 50 ms later, so a suggestion fetch starts
        // about 250 ms after the last keystroke and only for the final text.
        textChangesDisposable = RxTextView.textChanges(company_name_input)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(MainThreadScheduler.getMainScheduler())
                .map(CharSequence::toString)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        suggesionHandler.removeMessages(100);
                        suggesionHandler.sendEmptyMessageDelayed(100, 50);
                        // Blank text after trimming hides both result views and disables both Next
                        // buttons; handleSuggestionMessage also skips the fetch for it.
                        if (company_name_input.getText().toString().trim().length() > 0) {
                            deleteBtn.setVisibility(View.VISIBLE);
                            toolbar.getBtnRightBtn().setEnabled(true);
                            toolbar.getBtnRightBtn().setTextColor(getResources().getColor(R.color.white));
                            btnNext.setEnabled(true);
                            btnNext.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            rv_recommend_company.setVisibility(View.GONE);
                            no_search_result.setVisibility(View.GONE);
                            deleteBtn.setVisibility(View.GONE);
                            toolbar.getBtnRightBtn().setEnabled(false);
                            toolbar.getBtnRightBtn().setTextColor(getResources().getColor(R.color.color_secondary2));
                            btnNext.setEnabled(false);
                            btnNext.setTextColor(getResources().getColor(R.color.color_secondary2));
                        }
                    }
                });

        // Created on the thread running onCreate, so its messages are handled on the main looper,
        // where the views can be touched.
        suggesionHandler = new Handler(this::handleSuggestionMessage);
    }

    @Override
    protected void onDestroy() {
        // Disposing the text stream and dropping pending message 100 stops further suggestion
        // fetches from being started after the screen is destroyed.
        if (textChangesDisposable != null) {
            textChangesDisposable.dispose();
        }
        if (suggesionHandler != null) {
            suggesionHandler.removeMessages(100);
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected String getChannelKey() {
        // Before the profile is loaded or chat is ready, the local class name is returned instead
        // of the base key.
        if (AppController.profileLoaded || AppController.chatReady) {
            return super.getChannelKey();
        }
        return getLocalClassName();
    }

    /**
     * The toolbar Next, the create-company link and btnNext all submit the trimmed input with
     * check=true.
     */
    private void onRightButtonClicked(View v) {
        String input = company_name_input.getText().toString().trim();
        submitCompanyName(input, true);
    }

    private void onLeftButtonClicked(View v) {
        finish();
    }

    private void onCreateCompanyClicked(View v) {
        String input = company_name_input.getText().toString().trim();
        submitCompanyName(input, true);
    }

    private void onNextClicked(View v) {
        String input = company_name_input.getText().toString().trim();
        submitCompanyName(input, true);
    }

    /**
     * With check=true, a name lacking every suffix in company_suffixes gets a confirmation dialog:
     * Sure queries anyway and Cancel only logs the event. A name with a suffix, or any call with
     * check=false, goes straight to queryCompany.
     */
    private void submitCompanyName(String companyName, boolean check) {
        if (check) {
            if (containsCompanySuffix(companyName)) {
                queryCompany(companyName);
            } else{
                TwoButtonDialog dialog = new TwoButtonDialog(SearchCompanyActivity.this);
                dialog.setTexts("Sure", "Cancel", "Please provide the full name of your company that matches the offical registration documents. Note: Fail to do so may result in verification failure.");
                dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        EventRecorder.logSimpleUserEvent("companyFullNameRecheckedCancel");
                    }

                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        EventRecorder.logSimpleUserEvent("companyFullNameRecheckedSure");
                        queryCompany(companyName);
                    }
                });
                // Outside taps do not close the dialog, so it is left through one of its two
                // buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                EventRecorder.logSimpleUserEvent("companyFullNameRecheckedWindow");
            }
        } else{
            queryCompany(companyName);
        }
    }

    private boolean containsCompanySuffix(String companyName) {
        // An empty or null name returns false and so always gets the confirmation dialog.
        if (!TextUtils.isEmpty(companyName)) {
            for (String s : company_suffixes) {
                if (companyName.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fetches companies matching the prefix. onSubscribe disposes the previous suggestion request
     * before registering this one under a new timestamp tag, so an older, slower response cannot
     * overwrite a newer list. API errors leave the current list as it is.
     */
    private void fetchSuggestions(String nickStarts) {
        ApiClient.getInstance().getApi()
                .getCompaniesList(nickStarts)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<SearchCompany>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        cancelPendingSearch();
                        mRequestId = System.currentTimeMillis();
                        DisposableManager.getInstance().addDisposable(mRequestId, disposable);
                    }
                    @Override
                    public void onNext(List<SearchCompany> searchCompanyList) {
                        adapter.setNewData(searchCompanyList);
                        // A null or empty list shows the no-result layout, which holds the
                        // create-company link.
                        if (searchCompanyList != null && searchCompanyList.size() > 0) {
                            rv_recommend_company.setVisibility(View.VISIBLE);
                            no_search_result.setVisibility(View.GONE);
                        } else {
                            rv_recommend_company.setVisibility(View.GONE);
                            no_search_result.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
    }

    /**
     * Looks the name up on the server and chooses the next step. A null id opens
     * CreateCompanyActivity with a new bean holding only the name. A registered bean with verified
     * equal to 2 is either returned to the caller or confirmed as a company change. Any other
     * bean, for example registered with a different verified value, opens CreateCompanyActivity
     * prefilled with the server bean.
     */
    private void queryCompany(String companyName) {
        showLoading2();
        ApiClient.getInstance().getApi().getCompaniesRegister(companyName)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CompanyResultBean>() {
                    @Override
                    public void onNext(CompanyResultBean bean) {
                        LogUtils.logInfoArgs("SearchCompanyActivity", bean.toString());
                        dismissLoading();
                        if (null == bean.getId()) {
                            Intent intent = new Intent(SearchCompanyActivity.this, CreateCompanyActivity.class);
                            CompanyResultBean createBean = new CompanyResultBean();
                            createBean.setFullName(companyName);
                            intent.putExtra("companyBean", createBean);
                            if (change_company) {
                                intent.putExtra("changeCompany", change_company);
                            }
                            // Request code 101 is the one onActivityResult forwards back to this
                            // screen's caller.
                            startActivityForResult(intent, 101);
                        }  else {
                            if (bean.isRegistered() && bean.getVerified() == 2) {
                                if (change_company) {
                                    confirmChangeCompany(bean);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("company_id", bean.getId());
                                    // The name returned is the one that was submitted, not the
                                    // name in the server bean.
                                    intent.putExtra("company_name", companyName);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent(SearchCompanyActivity.this, CreateCompanyActivity.class);
                                intent.putExtra("companyBean", bean);
                                if (change_company) {
                                    intent.putExtra("changeCompany", change_company);
                                }
                                startActivityForResult(intent, 101);
                            }
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Sure posts a body holding only the selected company id. A non-null login result is stored,
     * the user is routed by role, and finishAffinity closes this activity and those below it in
     * the task. The dialog is dismissed only in that branch, so after an API error or a null
     * result it stays open.
     */
    private void confirmChangeCompany(CompanyResultBean bean) {
        final TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setTexts("Sure", "Cancel", "Are you sure you want to change to this company?");
        dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onOk() {
                NewCompanyBean bodyBean = new NewCompanyBean();
                NewCompanyBean.CompanyModelBean companyModelBean = new NewCompanyBean.CompanyModelBean();
                companyModelBean.setId(bean.getId());
                bodyBean.setCompanyModel(companyModelBean);
                ApiClient.getInstance().getApi().replaceCompanyRegister(JsonUtils.toJson(bodyBean))
                        .compose(ApiRequests.commonTransformer())
                        .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                            @Override
                            public void onNext(RecruiterLoginResult recruiterLoginResult) {
                                if (recruiterLoginResult != null) {
                                    AppController.setRecruiterLogin(recruiterLoginResult);
                                    RoleRouter.routeRecruiterDefault(SearchCompanyActivity.this, recruiterLoginResult.getRoleInfo());
                                    dialog.dismiss();
                                    finishAffinity();
                                }
                            }

                            @Override
                            protected void onApiError(ApiException e) {

                            }
                        });
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Disposes the request registered under mRequestId, if any; it is called before each new
     * suggestion request.
     */
    public void cancelPendingSearch() {
        if (mRequestId != 0) {
            DisposableManager.getInstance().disposeByTag(mRequestId);
        }
    }

    /**
     * Only message 100 triggers a fetch, using the trimmed input at handling time rather than the
     * text that scheduled it. Returning false lets the Handler's own handleMessage run as well.
     */
    private boolean handleSuggestionMessage(Message msg) {
        if (msg.what == 100) {
            if (!TextUtils.isEmpty(company_name_input.getText().toString().trim())) {
                if (company_name_input.getText().toString().trim().length() > 0) {
                    fetchSuggestions(company_name_input.getText().toString().trim());
                }
            }
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from CreateCompanyActivity is passed through unchanged as RESULT_OK whatever
        // resultCode was, and this screen closes; a null intent keeps the user on the search
        // screen.
        if (requestCode == 101) {
            if (null == data) {
                return;
            }

            RecruiterProfile.CompanyBean bean = data.getParcelableExtra("companyBean");
            LogUtils.logInfoArgs("SearchCompanyActivity", bean.toString());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
