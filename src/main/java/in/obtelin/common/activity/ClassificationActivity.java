/*
 * Lets the user pick functional-area dictionary entries, either a single one that is returned at
 * once or several up to maxCount that are collected and returned on submit. A main fragment holds
 * the browsable list and a search fragment shows server matches. Text typed in the search box is
 * debounced, sent to the search API, and any response that arrives after the box text has changed
 * is dropped. Picks come in through onItemSelected and leave through removeSelected, which keep
 * selectedList, the chip adapter, the counter, the submit button and the chosen strip in step.
 * Each action is logged with the recruiter or candidate role and a registration or verified
 * location.
 */
package in.obtelin.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.common.adapter.SelectedClassificationAdapter;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.fragment.ClassificationMainFragment;
import in.obtelin.common.fragment.ClassificationSearchFragment;
import in.obtelin.common.view.AddClassificationDialog;
import in.obtelin.common.view.ContactUsDialog;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.ViewAnimHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.obtelin.network.ApiClient;
import app.data.AppConfig;
import io.reactivex.rxjava3.functions.Consumer;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import kotlin.Unit;

public class ClassificationActivity extends BaseActivity {

    /**
     * Besides taking the query, its current text is compared with each search response's query so
     * that stale responses are ignored.
     */
    private EditText searchEdit;
    /**
     * Holds the "from" extra passed to start.
     */
    public String fromSource;
    /**
     * Picks "registration" or "verified" for every analytics record, and on the registration path
     * lets maxCount come straight from AppConfig.preferenceMaxCount.
     */
    public boolean fromRegister;
    /**
     * The transaction opened in onCreate is committed there; showMainFragment and
     * showSearchFragment each begin a fresh one because a committed transaction cannot be reused.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * True when several entries may be chosen and returned together; false when the first pick
     * ends the screen.
     */
    public boolean multiMode;
    private ClassificationMainFragment mainFragment;
    private ClassificationSearchFragment searchFragment;
    private TextView titleBarText;
    private TextView multiContactUsText;
    /**
     * Upper bound on selectedList in multi mode; set in onCreate on the registration path, or
     * later when loadJobPreferenceCount gets its response.
     */
    public int maxCount;
    private RecyclerView selectedRecycler;
    private ConstraintLayout chosenLayout;
    private SelectedClassificationAdapter mSelectedClassificationAdapter;
    /**
     * The adapter is built on this same list object, so changing it and calling
     * notifyDataSetChanged refreshes the chips. The reference is also handed to the main
     * fragment's factory.
     */
    private ArrayList<DictBean> selectedList;
    /**
     * Subscription to the debounced text stream, disposed in onDestroy.
     */
    private io.reactivex.rxjava3.disposables.Disposable searchDisposable;
    private ImageButton clearBtn;
    /**
     * Set when a "title" extra is present; while true, the add-custom layout stays hidden even
     * when a search finds nothing.
     */
    private boolean hasCustomTitle;
    private TextView subTitle;
    /**
     * Layout offering to add a custom classification, shown when a search returns no matches.
     */
    private View addView;
    private View addBtn;

    /**
     * Example: with maxCount 3, two picks give true and three picks give false.
     */
    public boolean canAddMore() {
        return selectedList.size() < maxCount;
    }

    /**
     * Packs the arguments into extras that onCreate reads back. The chosen data comes back to the
     * caller's onActivityResult with result code 100.
     */
    public static void start(Activity activity, boolean isFromRegister, int requestCode, boolean multiMode, DictBean dictBean, ArrayList<DictBean> multiData, int regionId, String country, String from) {
        Intent intent = new Intent(activity, ClassificationActivity.class);
        intent.putExtra("IS_FROM_REGISTER", isFromRegister);
        intent.putExtra("MULTI_MODE", multiMode);
        intent.putExtra("MULTI_DATA", multiData);
        intent.putExtra("ONE_DATA", dictBean);
        intent.putExtra("COUNTRY", country);
        intent.putExtra("regionId", regionId);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * When isByClick is true, the pick is logged with the current search text and its 1-based
     * position, then the search is reset and the main list shown. After that, multi mode adds the
     * entry to the selection, while single mode returns it and finishes.
     */
    public void onItemSelected(DictBean datasBean, boolean isByClick, int position) {
        if (isByClick) {
            // The event name depends on the role ("re" or "ca" prefix), and search_location
            // depends on fromRegister.
            if (UserSessionManager.isRecruiter()) {
                if (fromRegister) {
                    EventRecorder.logUserEvent("reChooseOneFunctionArea", new HashMap<String, String>() {
                        {
                            put("search_location", "registration");
                            put("search_context", getSearchEdit(ClassificationActivity.this).getText().toString().trim());
                            put("click_context_id", datasBean.getDictItemCode());
                            put("click_context_str", datasBean.getJoinItemName());
                            // Adding 1 makes the order 1-based, so position 0 is logged as "1".
                            put("click_context_order", String.valueOf(position + 1));
                        }
                    });
                } else {
                    EventRecorder.logUserEvent("reChooseOneFunctionArea", new HashMap<String, String>() {
                        {
                            put("search_location", "verified");
                            put("search_context", getSearchEdit(ClassificationActivity.this).getText().toString().trim());
                            put("click_context_id", datasBean.getDictItemCode());
                            put("click_context_str", datasBean.getJoinItemName());
                            put("click_context_order", String.valueOf(position + 1));
                        }
                    });
                }
            } else {
                if (fromRegister) {
                    EventRecorder.logUserEvent("caChooseOneFunctionArea", new HashMap<String, String>() {
                        {
                            put("search_location", "registration");
                            put("search_context", getSearchEdit(ClassificationActivity.this).getText().toString().trim());
                            put("click_context_id", datasBean.getDictItemCode());
                            put("click_context_str", datasBean.getJoinItemName());
                            put("click_context_order", String.valueOf(position + 1));
                        }
                    });
                } else {
                    EventRecorder.logUserEvent("caChooseOneFunctionArea", new HashMap<String, String>() {
                        {
                            put("search_location", "verified");
                            put("search_context", getSearchEdit(ClassificationActivity.this).getText().toString().trim());
                            put("click_context_id", datasBean.getDictItemCode());
                            put("click_context_str", datasBean.getJoinItemName());
                            put("click_context_order", String.valueOf(position + 1));
                        }
                    });
                }
            }
            // Clearing the text also reaches the debounced watcher 200 ms later. Calling
            // showMainFragment here switches the view at once instead of waiting.
            searchEdit.setText("");
            searchEdit.clearFocus();
            showMainFragment();
        }
        if (multiMode) {
            // Once the limit is reached, every further pick only shows the can_not_continue_add
            // toast.
            if (selectedList.size() < maxCount) {
                boolean isExist = false;
                for (int i = 0; i < selectedList.size(); i++) {
                    // Duplicates are matched by dict item code, ignoring case. On a match the
                    // existing chip flashes and nothing is added.
                    if (selectedList.get(i).getDictItemCode().equalsIgnoreCase(datasBean.getDictItemCode())) {
                        isExist = true;
                        View itemView = mSelectedClassificationAdapter.getViewByPosition(i, R.id.fl_root);
                        ViewAnimHelper.flashAlpha(itemView);
                        break;
                    }
                }
                if (!isExist) {
                    selectedList.add(datasBean);
                    nowNumText.setText(String.valueOf(selectedList.size()));
                    mSelectedClassificationAdapter.notifyDataSetChanged();
                    if (selectedList != null && selectedList.size() > 0) {
                        // Scrolls to the newest chip, which sits at the end of the list.
                        selectedRecycler.getLayoutManager().scrollToPosition(selectedList.size() - 1);
                    }
                    // Lets the main list mark the entry as selected.
                    mainFragment.selectAndRefresh(datasBean);
                    if (selectedList.size() > 0) {
                        submitBtn.setEnabled(true);
                        chosenLayout.setVisibility(View.VISIBLE);
                    } else {
                        submitBtn.setEnabled(false);
                        chosenLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showCenterToast("Already selected");
                }
            } else {
                ToastUtils.showCenterToast(getString(R.string.can_not_continue_add));
            }
        } else {
            // Single mode returns the entry at once under "classification" with result code 100.
            nowNumText.setText("1");
            Intent intent = new Intent();
            intent.putExtra("classification", datasBean);
            setResult(100, intent);
            finish();
        }
    }

    /**
     * Walks the list from the end and removes only the first entry whose code matches, ignoring
     * case. If nothing matches, the list is unchanged but the counter is still refreshed. In
     * single mode only the counter is updated.
     */
    public void removeSelected(DictBean datasBean) {
        if (multiMode) {
            for (int i = selectedList.size() - 1; i >= 0; i--) {
                if (selectedList.get(i).getDictItemCode().equalsIgnoreCase(datasBean.getDictItemCode())) {
                    selectedList.remove(i);
                    mSelectedClassificationAdapter.notifyDataSetChanged();
                    if (selectedList != null && selectedList.size() > 0) {
                        selectedRecycler.getLayoutManager().scrollToPosition(selectedList.size() - 1);
                    }
                    break;
                }
            }
            // Submit is enabled and the chosen strip shown only while at least one entry remains.
            if (selectedList.size() > 0) {
                submitBtn.setEnabled(true);
                chosenLayout.setVisibility(View.VISIBLE);
            } else {
                chosenLayout.setVisibility(View.GONE);
                submitBtn.setEnabled(false);
            }
        }
        nowNumText.setText(String.valueOf(selectedList.size()));
    }

    private TextView contactUsBtn;

    private DictBean classificationData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment transaction is begun here and kept open until the end of onCreate, where
        // both fragments are added and it is committed.
        fromRegister = getIntent().getBooleanExtra("IS_FROM_REGISTER", false);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        setContentView(R.layout.activity_classification);

        multiMode = getIntent().getBooleanExtra("MULTI_MODE", false);
        fromSource = getIntent().getStringExtra("from");
        if (multiMode) {
            // May be null when the caller passes no list. It is replaced by an empty list further
            // down, after the chosen strip's visibility has been decided.
            selectedList = getIntent().getParcelableArrayListExtra("MULTI_DATA");
        } else {
            classificationData = getIntent().getParcelableExtra("ONE_DATA");
        }

        titleBar = findViewById(R.id.title);
        subTitle = findViewById(R.id.subtitle);
        titleBar.setText(getString(R.string.functional_area));
        if (UserSessionManager.isRecruiter()) {
            subTitle.setText(getString(R.string.functional_area_subtitle_recruiter));
        } else {
            subTitle.setText(getString(R.string.functional_area_subtitle_candidate));
        }
        // Together the two views read as "count/limit", for example "2" and "/5".
        nowNumText = findViewById(R.id.tv_now_num);
        totalNumText = findViewById(R.id.tv_total_num);

        if (multiMode) {
            if (fromRegister) {
                // On the registration path the whole limit, AppConfig.preferenceMaxCount, is
                // available, and the counter shows "/limit".
                maxCount = AppConfig.preferenceMaxCount;
                totalNumText.setText("/" + maxCount);

                if (selectedList != null) {
                    nowNumText.setText(String.valueOf(selectedList.size()));
                } else {
                    nowNumText.setText("0");
                }
            } else {
                // Outside registration, only job seeker mode fetches the limit from the server.
                // Other roles leave maxCount and the counter untouched here.
                if (ChatMessageUtils.isJobseekerMode()) {
                    loadJobPreferenceCount();
                }
            }
        } else {
            // Single mode always shows "0/1" until a pick is made.
            nowNumText.setText("0");
            totalNumText.setText("/1");
        }

        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(v -> submitSelection(v));

        titleBarText = findViewById(R.id.title_text);
        multiContactUsText = findViewById(R.id.tv_multi_contact_us);
        contactUsBtn = findViewById(R.id.contact_us);
        // Underlines the contact-us link text.
        contactUsBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactUsBtn.setOnClickListener(v -> showContactUs(v));
        multiContactUsText.setOnClickListener(v -> showMultiContactUs(v));
        clearBtn = findViewById(R.id.ib_delete);
        // Only the first click in any 500 ms window is handled. The emptied text then goes through
        // the debounced watcher like any other edit.
        com.jakewharton.rxbinding4.view.RxView.clicks(clearBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) {
                getSearchEdit(ClassificationActivity.this).setText("");
            }
        });
        searchEdit = findViewById(R.id.search_edittext);
        // Logs one event each time the search box gains focus, with the role-specific name and the
        // registration or verified location.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (UserSessionManager.isRecruiter()) {
                        if (fromRegister) {
                            EventRecorder.logUserEvent("reClickSearchBarForFunctionArea", new HashMap<String, String>() {
                                {
                                    put("search_location", "registration");
                                }
                            });
                        } else {
                            EventRecorder.logUserEvent("reClickSearchBarForFunctionArea", new HashMap<String, String>() {
                                {
                                    put("search_location", "verified");
                                }
                            });
                        }
                    } else {
                        if (fromRegister) {
                            EventRecorder.logUserEvent("caClickSearchBarForFunctionArea", new HashMap<String, String>() {
                                {
                                    put("search_location", "registration");
                                }
                            });
                        } else {
                            EventRecorder.logUserEvent("caClickSearchBarForFunctionArea", new HashMap<String, String>() {
                                {
                                    put("search_location", "verified");
                                }
                            });
                        }
                    }
                }
            }
        });
        // Debouncing by 200 ms means fast typing of "dev" sends one request for "dev" instead of
        // three. observeOn moves delivery back to the main thread, since RxJava's debounce emits
        // on its computation scheduler by default.
        searchDisposable = com.jakewharton.rxbinding4.widget.RxTextView.textChanges(searchEdit)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String query) {
                        // The clear button is shown only while there is text to clear.
                        if (query == null || query.length() == 0) {
                            clearBtn.setVisibility(View.GONE);
                        } else {
                            clearBtn.setVisibility(View.VISIBLE);
                        }
                        if (multiMode) {
                            if (query != null && query.length() != 0) {
                                // One request is made per non-empty settled query, using the
                                // user's default role.
                                ApiClient.getInstance().getApiService()
                                        .getSearchClassWithRegionId(query, UserSessionManager.getDefaultRole())
                                        .compose(ApiRequests.commonTransformer())
                                        .subscribe(new ApiErrorObserver<List<SearchClassificationBean>>() {
                                            @Override
                                            protected void onApiError(ApiException e) {
                                                // Drops a failure for an outdated query. For
                                                // example, a failed "dev" request is ignored once
                                                // the box holds "deve".
                                                if (!query.equals(getSearchEdit(ClassificationActivity.this).getText().toString())) return;
                                                // On failure the search fragment gets null results
                                                // and the add layout is hidden, but the visible
                                                // fragment is not switched.
                                                getSearchFragment(ClassificationActivity.this).setSearchResults(String.valueOf(query), null);
                                                getAddLayout(ClassificationActivity.this).setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onNext(List<SearchClassificationBean> searchClassificationBeans) {
                                                if (!query.equals(getSearchEdit(ClassificationActivity.this).getText().toString())) return;
                                                // No matches: offer adding a custom entry unless a
                                                // custom title is set, and fall back to the main
                                                // list.
                                                if (searchClassificationBeans == null || searchClassificationBeans.size() <= 0) {
                                                    if (!hasCustomTitle) {
                                                        getAddLayout(ClassificationActivity.this).setVisibility(View.VISIBLE);
                                                    }
                                                    switchToMainFragment(ClassificationActivity.this);
                                                } else {
                                                    switchToSearchFragment(ClassificationActivity.this);
                                                    getSearchFragment(ClassificationActivity.this).setSearchResults(String.valueOf(query), searchClassificationBeans);
                                                    getAddLayout(ClassificationActivity.this).setVisibility(View.GONE);
                                                }
                                            }
                                        });
                            } else {
                                switchToMainFragment(ClassificationActivity.this);
                                getAddLayout(ClassificationActivity.this).setVisibility(View.GONE);
                            }
                            // In multi mode the submit button follows the selection size, not the
                            // query.
                            if (getSelectedList(ClassificationActivity.this).size() > 0) {
                                getSubmitButton(ClassificationActivity.this).setEnabled(true);
                            } else {
                                getSubmitButton(ClassificationActivity.this).setEnabled(false);
                            }
                        } else {
                            if (query != null && query.length() != 0) {
                                // In single mode the submit button's enabled state follows whether
                                // the query is non-empty.
                                getSubmitButton(ClassificationActivity.this).setEnabled(true);
                                ApiClient.getInstance().getApiService()
                                        .getSearchClassWithRegionId(query, UserSessionManager.getDefaultRole())
                                        .compose(ApiRequests.commonTransformer())
                                        .subscribe(new ApiErrorObserver<List<SearchClassificationBean>>() {
                                            @Override
                                            protected void onApiError(ApiException e) {
                                                if (!query.equals(getSearchEdit(ClassificationActivity.this).getText().toString())) return;
                                                getSearchFragment(ClassificationActivity.this).setSearchResults(String.valueOf(query), null);
                                                getAddLayout(ClassificationActivity.this).setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onNext(List<SearchClassificationBean> searchClassificationBeans) {
                                                if (!query.equals(getSearchEdit(ClassificationActivity.this).getText().toString())) return;
                                                if (searchClassificationBeans == null || searchClassificationBeans.size() <= 0) {
                                                    // The same no-match and match handling as in multi
                                                    // mode, except the add layout is reached through
                                                    // addView directly.
                                                    switchToMainFragment(ClassificationActivity.this);
                                                    if (!hasCustomTitle) {
                                                        addView.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    addView.setVisibility(View.GONE);
                                                    switchToSearchFragment(ClassificationActivity.this);
                                                    getSearchFragment(ClassificationActivity.this).setSearchResults(String.valueOf(query), searchClassificationBeans);
                                                }
                                            }
                                        });
                            } else {
                                // An empty query in single mode disables submit, hides the add
                                // layout and shows the main list again.
                                getSubmitButton(ClassificationActivity.this).setEnabled(false);
                                getAddLayout(ClassificationActivity.this).setVisibility(View.GONE);
                                switchToMainFragment(ClassificationActivity.this);
                            }
                        }
                    }
                });
        addView = findViewById(R.id.add_ll);
        addBtn = findViewById(R.id.add_btn);
        // The add dialog is prefilled with the current search text.
        addBtn.setOnClickListener(v -> showAddCustomDialog(v));
        findViewById(R.id.back_icon).setOnClickListener(v -> onBackClick(v));

        chosenLayout = findViewById(R.id.cl_chosen);
        // This check runs before a null list is replaced, so a null or empty incoming selection
        // hides the chosen strip.
        if (selectedList == null || selectedList.size() == 0) {
            chosenLayout.setVisibility(View.GONE);
        } else {
            chosenLayout.setVisibility(View.VISIBLE);
        }
        selectedRecycler = findViewById(R.id.rv_selected_classification);
        if (selectedList == null) {
            // From here on, selectedList is never null.
            selectedList = new ArrayList<>();
        }
        mSelectedClassificationAdapter = new SelectedClassificationAdapter(R.layout.item_selected, selectedList);
        // Only taps on the chip root (fl_root) reach the listener below.
        mSelectedClassificationAdapter.addChildClickViewIds(R.id.fl_root);
        mSelectedClassificationAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Both get(position) calls run before removeSelected changes the list. If the
                // removal ran first, the deselect call could read the next chip or go past the
                // end.
                getMainFragment(ClassificationActivity.this).deselectAndRefresh((DictBean) getSelectedList(ClassificationActivity.this).get(position));
                ClassificationActivity.this.removeSelected((DictBean) getSelectedList(ClassificationActivity.this).get(position));
            }
        });
        selectedRecycler.setAdapter(mSelectedClassificationAdapter);
        if (selectedList != null && selectedList.size() > 0) {
            selectedRecycler.getLayoutManager().scrollToPosition(selectedList.size() - 1);
        }

        // A custom title shows the submit button, hides the title text and the contact link, and
        // sets hasCustomTitle so search no longer offers adding.
        if (getIntent().getStringExtra("title") != null) {
            titleBar.setText(getIntent().getStringExtra("title"));
            submitBtn.setVisibility(View.VISIBLE);
            titleBarText.setVisibility(View.GONE);
            contactUsBtn.setVisibility(View.GONE);
            hasCustomTitle = true;
        }
        // Multi mode always uses the submit button instead of the title text and the contact link.
        if (multiMode) {
            submitBtn.setVisibility(View.VISIBLE);
            titleBarText.setVisibility(View.GONE);
            contactUsBtn.setVisibility(View.GONE);
        }
        country = getIntent().getStringExtra("COUNTRY");
        if (multiMode) {
            // Multi mode gives the main fragment the role and the current selection. Single mode
            // gives it only the country.
            mainFragment = ClassificationMainFragment.newInstance(country, UserSessionManager.getDefaultRole(), selectedList);
        } else {
            mainFragment = ClassificationMainFragment.newInstanceForCountry(country);
        }
        searchFragment = new ClassificationSearchFragment();
        // After recreation, the fragment manager restores the old fragments. They are removed in
        // this same transaction so that only the new instances end up in frame_l.
        if (savedInstanceState != null) {
            for (Fragment f : fragmentManager.getFragments()) {
                if (f instanceof ClassificationMainFragment || f instanceof ClassificationSearchFragment) {
                    fragmentTransaction.remove(f);
                }
            }
        }
        // Fresh instances are not yet added, so both are added here. The check guards the add
        // calls.
        if (!mainFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_l, mainFragment);
        }
        if (!searchFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_l, searchFragment);
        }
        // The screen starts on the main list, with the search fragment added but hidden.
        fragmentTransaction.show(mainFragment);
        fragmentTransaction.hide(searchFragment);
        fragmentTransaction.commit();

        // Logs one page-open event per creation, with a role-specific name and the registration or
        // verified location.
        if (fromRegister) {
            if (UserSessionManager.isRecruiter()) {
                EventRecorder.logUserEvent("reSearchFunctionAreaPage", new HashMap<String, String>() {
                    {
                        put("search_location", "registration");
                    }
                });
            } else {
                EventRecorder.logUserEvent("caSearchFunctionAreaPage", new HashMap<String, String>() {
                    {
                        put("search_location", "registration");
                    }
                });
            }
        } else {
            if (UserSessionManager.isRecruiter()) {
                EventRecorder.logUserEvent("reSearchFunctionAreaPage", new HashMap<String, String>() {
                    {
                        put("search_location", "verified");
                    }
                });
            } else {
                EventRecorder.logUserEvent("caSearchFunctionAreaPage", new HashMap<String, String>() {
                    {
                        put("search_location", "verified");
                    }
                });
            }
        }
    }

    private TextView nowNumText;
    private TextView totalNumText;
    private String country;
    private TextView titleBar;
    private View submitBtn;

    /**
     * Closes the page-view span opened in trackPageEnter by reusing its id in AppConfig.pageViewId
     * and its extras. Resumed at 10000 ms and paused at 25000 ms logs a duration of 15000.
     */
    private void trackPageLeave() {
        if (UserSessionManager.isRecruiter()) {
            EventRecorder.logPageDuration(false, "PD", "p_re_searchfunctionarea", AppConfig.pageViewId, System.currentTimeMillis() - lastActiveTime, extras);
        } else {
            EventRecorder.logPageDuration(false, "PD", "p_ca_searchfunctionarea", AppConfig.pageViewId, System.currentTimeMillis() - lastActiveTime, extras);
        }
    }

    /**
     * Opens a page-view span with a new id in AppConfig.pageViewId, fresh extras and a start time,
     * logged as "PV" with duration 0. onResume calls this and onPause calls trackPageLeave, so
     * each resume–pause pair makes one span.
     */
    private void trackPageEnter() {
        extras = new HashMap<>();
        if (UserSessionManager.isRecruiter()) {
            extras.put("recruiter_id", AppController.recruiterRoleId);
        } else {
            extras.put("candidate_id", AppController.jobseekerRoleId);
        }
        if (fromRegister) {
            extras.put("search_location", "registration");
        } else {
            extras.put("search_location", "verified");
        }
        lastActiveTime = System.currentTimeMillis();
        AppConfig.pageViewId = StringHelper.generateUuid();
        if (UserSessionManager.isRecruiter()) {
            EventRecorder.logPageDuration(false, "PV", "p_re_searchfunctionarea", AppConfig.pageViewId, 0, extras);
        } else {
            EventRecorder.logPageDuration(false, "PV", "p_ca_searchfunctionarea", AppConfig.pageViewId, 0, extras);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so each visible stretch is logged separately.
        trackPageLeave();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageEnter();
    }

    @Override
    protected void onDestroy() {
        // Stops the text watcher before the activity tears down, so no debounced query runs
        // against a destroyed screen.
        searchDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds isMainActivityDestroy set to true to the saved state.
        outState.putBoolean("isMainActivityDestroy", true);
    }

    /**
     * Does nothing when the search fragment is already visible. Any exception from commit is
     * ignored; for example, FragmentTransaction.commit throws IllegalStateException after state
     * has been saved, and the switch is then simply skipped.
     */
    private void showSearchFragment() {
        if (searchFragment.isHidden()) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(mainFragment);
            fragmentTransaction.show(searchFragment);
            try {
                fragmentTransaction.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing when the main fragment is already visible. A commit failure is ignored in the
     * same way as in showSearchFragment.
     */
    private void showMainFragment() {
        if (mainFragment.isHidden()) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(searchFragment);
            fragmentTransaction.show(mainFragment);
            try {
                fragmentTransaction.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only acts in multi mode: it returns the whole selectedList under "MULTI_MODE_RESULT" with
     * result code 100. In single mode the tap does nothing.
     */
    private void submitSelection(View v) {
        if (multiMode) {
            Intent intent = new Intent();
            intent.putExtra("MULTI_MODE_RESULT", selectedList);
            setResult(100, intent);
            finish();
        }
    }

    /**
     * Sets the limit to the remaining room. With preferenceMaxCount 5 and 2 saved preferences,
     * maxCount is 3 and the total reads "/3".
     */
    private void loadJobPreferenceCount() {
        // A failed request or a null list leaves maxCount and the counter as they were.
        ApiClient.getInstance().getApiService()
                .getJobPreferences()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<JobPreferenceBean>>() {
                    @Override
                    protected void onApiError(ApiException e) {
                    }

                    @Override
                    public void onNext(List<JobPreferenceBean> datas) {
                        if (datas != null) {
                            maxCount = AppConfig.preferenceMaxCount - datas.size();
                            getTotalNumText(ClassificationActivity.this).setText("/" + String.valueOf(maxCount));

                            // Once the server limit is known, the counter is refreshed from the
                            // current selection size.
                            if (getSelectedList(ClassificationActivity.this) != null) {
                                getNowNumText(ClassificationActivity.this).setText(String.valueOf(getSelectedList(ClassificationActivity.this).size()));
                            }
                        }
                    }
                });
    }

    private void onBackClick(View v) {
        confirmExit();
    }

    /**
     * Asks for confirmation only when multi mode holds unsaved picks. Otherwise it finishes at
     * once without a result.
     */
    private void confirmExit() {
        if (multiMode && selectedList.size() > 0) {
            final TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel),
                    getString(R.string.functional_area_not_save_yet));
            dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    ClassificationActivity.this.finish();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ClassificationActivity.this.finish();
        }
    }

    private void showContactUs(View v) {
        final ContactUsDialog contactUsDialog = new ContactUsDialog(this);
        contactUsDialog.show();
    }

    private void showMultiContactUs(View v) {
        final ContactUsDialog contactUsDialog = new ContactUsDialog(this);
        contactUsDialog.show();
    }

    private void showAddCustomDialog(View v) {
        String s = searchEdit.getText().toString();
        final AddClassificationDialog dialog = new AddClassificationDialog(this, s);
        dialog.show();
    }

    /**
     * The system back button takes the same confirmation path as the on-screen back icon.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Static accessors that give the anonymous listener and observer classes above access to the
     * activity's private state.
     */
    static EditText getSearchEdit(ClassificationActivity activity) {
        return activity.searchEdit;
    }

    static View getAddLayout(ClassificationActivity activity) {
        return activity.addView;
    }

    static ImageButton getClearButton(ClassificationActivity activity) {
        return activity.clearBtn;
    }

    static boolean hasCustomTitle(ClassificationActivity activity) {
        return activity.hasCustomTitle;
    }

    static ClassificationMainFragment getMainFragment(ClassificationActivity activity) {
        return activity.mainFragment;
    }

    static ClassificationSearchFragment getSearchFragment(ClassificationActivity activity) {
        return activity.searchFragment;
    }

    static ArrayList getSelectedList(ClassificationActivity activity) {
        return activity.selectedList;
    }

    static View getSubmitButton(ClassificationActivity activity) {
        return activity.submitBtn;
    }

    static TextView getNowNumText(ClassificationActivity activity) {
        return activity.nowNumText;
    }

    static TextView getTotalNumText(ClassificationActivity activity) {
        return activity.totalNumText;
    }

    /**
     * Routes through showMainFragment, so nothing happens when the main fragment is already shown.
     */
    static void switchToMainFragment(ClassificationActivity activity) {
        activity.showMainFragment();
    }

    static void switchToSearchFragment(ClassificationActivity activity) {
        activity.showSearchFragment();
    }
}
