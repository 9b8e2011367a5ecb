/*
 * Runs a recruiter's chat search as the user types and shows matching contacts, companies and
 * schools in three sections, or an empty state. Every non-empty edit of the input sends one
 * request. A response is applied only if its keyword still equals the current input, so late
 * answers to earlier text are dropped. Each section's adapter is created on its first non-empty
 * result and reused afterwards. Each section's "View all" link opens ChatSearchViewAllActivity
 * with its category and the last keyword that produced results.
 */
package in.obtelin.chat.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.bean.ChatRecruiterSearchAllBean;
import in.obtelin.net.exception.ApiException;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class ChatSearchActivity extends BaseActivity {
    private EditText searchInput;
    private TextView cancelButton;

    private TextView contactTitle;
    private TextView companiesTitle;
    private TextView schoolsTitle;

    private RecyclerView contactList;
    private RecyclerView companyList;
    private RecyclerView schoolList;

    private ConstraintLayout contactsViewAll;
    private ConstraintLayout companyViewAll;
    private ConstraintLayout schoolViewAll;

    private NestedScrollView resultScrollView;
    private LinearLayout emptyLayout;

    private ChatSearchContactsAdapter contactsAdapter;
    private ChatSearchCompanyAdapter companyAdapter;
    private ChatSearchSchoolAdapter schoolAdapter;

    /**
     * Keyword of the last search that returned any results. It is set only in onNext for non-empty
     * results, so "View all" uses it even if the input has changed since. Null until then.
     */
    private String searchKeyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_search);

        init();
    }

    private void init() {
        searchInput = (EditText) findViewById(R.id.search_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);

        contactTitle = (TextView) findViewById(R.id.tv_contact);
        companiesTitle = (TextView) findViewById(R.id.tv_companies);
        schoolsTitle = (TextView) findViewById(R.id.tv_schools);

        contactList = (RecyclerView) findViewById(R.id.contact_list);
        companyList = (RecyclerView) findViewById(R.id.company_list);
        schoolList = (RecyclerView) findViewById(R.id.school_list);

        contactsViewAll = (ConstraintLayout) findViewById(R.id.contacts_view_all);
        companyViewAll = (ConstraintLayout) findViewById(R.id.company_view_all);
        schoolViewAll = (ConstraintLayout) findViewById(R.id.school_view_all);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        resultScrollView = (NestedScrollView) findViewById(R.id.result_scroll_view);

        // Layout managers are set here, before showResults attaches any adapter.
        initLayoutManagers();

        initListeners();
    }

    private void initLayoutManagers() {
        contactList.setLayoutManager(new LinearLayoutManager(this));
        companyList.setLayoutManager(new LinearLayoutManager(this));
        schoolList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void onCancelClick(View v) {
        finish();
    }

    /**
     * The three "View all" handlers differ only in the from value: contact, company or school.
     */
    private void onContactsViewAllClick(View v) {
        Intent contactsIntent  = new Intent(this, ChatSearchViewAllActivity.class);
        contactsIntent.putExtra("from", "contact");
        contactsIntent.putExtra("keyword", searchKeyword);
        startActivity(contactsIntent);
    }

    private void onCompanyViewAllClick(View v) {
        Intent contactsIntent  = new Intent(this, ChatSearchViewAllActivity.class);
        contactsIntent.putExtra("from", "company");
        contactsIntent.putExtra("keyword", searchKeyword);
        startActivity(contactsIntent);
    }

    private void onSchoolViewAllClick(View v) {
        Intent contactsIntent  = new Intent(this, ChatSearchViewAllActivity.class);
        contactsIntent.putExtra("from", "school");
        contactsIntent.putExtra("keyword", searchKeyword);
        startActivity(contactsIntent);
    }

    private void initListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // Hides both the results and the empty state as soon as the text is cleared, before
            // afterTextChanged runs.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    emptyLayout.setVisibility(View.GONE);
                    resultScrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    emptyLayout.setVisibility(View.GONE);
                    resultScrollView.setVisibility(View.GONE);
                } else {
                    search(s.toString());
                }
            }
        });

        cancelButton.setOnClickListener(this::onCancelClick);

        contactsViewAll.setOnClickListener(this::onContactsViewAllClick);

        companyViewAll.setOnClickListener(this::onCompanyViewAllClick);

        schoolViewAll.setOnClickListener(this::onSchoolViewAllClick);
    }

    private void search(String keyword) {
        // Request body: the recruiter id from AppController, type 0 and the keyword as typed.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("recruiterId", AppController.recruiterRoleId);
        jsonObject.addProperty("type", 0);
        jsonObject.addProperty("keyword", keyword);

        ApiClient.getClient().getApiService()
                .searchRecruiterViewAll(jsonObject)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ChatRecruiterSearchAllBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // Ignores a failure for a keyword the user has already typed past;
                        // otherwise shows the empty state.
                        if (!keyword.equals(searchInput.getText().toString())) return;
                        emptyLayout.setVisibility(View.VISIBLE);
                        resultScrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(ChatRecruiterSearchAllBean chatRecruiterSearchAllBean) {
                        if (!keyword.equals(searchInput.getText().toString())) return;
                        // Empty only when all three lists have size zero; one non-empty list is
                        // enough to show the results area.
                        boolean isEmpty = chatRecruiterSearchAllBean.getContactsVoList().size() == 0
                                && chatRecruiterSearchAllBean.getCompaniesVoList().size() == 0
                                && chatRecruiterSearchAllBean.getSchoolsVoList().size() == 0;
                        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        resultScrollView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

                        // searchKeyword changes only here, so an empty result keeps the previous
                        // keyword.
                        if (!isEmpty) {
                            searchKeyword = keyword;
                            showResults(chatRecruiterSearchAllBean);
                        }
                    }
                });
    }

    /**
     * Updates the three sections the same way. A section with no items hides its title and list.
     * Otherwise it shows them and either creates its adapter on first use or replaces the
     * adapter's data and refreshes it. setData is called before setAdapter, which
     * ChatSearchCompanyAdapter needs because its getItemCount reads the list.
     */
    private void showResults(ChatRecruiterSearchAllBean chatRecruiterSearchAllBean) {
        if(chatRecruiterSearchAllBean.getContactsVoList().size() == 0) {
            contactTitle.setVisibility(View.GONE);
            contactList.setVisibility(View.GONE);
        } else {
            contactTitle.setVisibility(View.VISIBLE);
            contactList.setVisibility(View.VISIBLE);

            if (contactsAdapter == null) {
                contactsAdapter = new ChatSearchContactsAdapter(this);
                contactsAdapter.setData(chatRecruiterSearchAllBean.getContactsVoList());
                contactList.setAdapter(contactsAdapter);
            } else {
                contactsAdapter.setData(chatRecruiterSearchAllBean.getContactsVoList());
                contactsAdapter.notifyDataSetChanged();
            }
        }
        // The "View all" link shows from three items up. The company adapter lists at most three
        // rows, so with five companies the list shows 3 and "View all" is visible.
        contactsViewAll.setVisibility(chatRecruiterSearchAllBean.getContactsVoList().size() >= 3 ? View.VISIBLE : View.GONE);

        if(chatRecruiterSearchAllBean.getCompaniesVoList().size() == 0) {
            companiesTitle.setVisibility(View.GONE);
            companyList.setVisibility(View.GONE);
        } else {
            companiesTitle.setVisibility(View.VISIBLE);
            companyList.setVisibility(View.VISIBLE);
            if (companyAdapter == null) {
                companyAdapter = new ChatSearchCompanyAdapter(this);
                companyAdapter.setData(chatRecruiterSearchAllBean.getCompaniesVoList());
                companyList.setAdapter(companyAdapter);
            } else {
                companyAdapter.setData(chatRecruiterSearchAllBean.getCompaniesVoList());
                companyAdapter.notifyDataSetChanged();
            }
        }
        companyViewAll.setVisibility(chatRecruiterSearchAllBean.getCompaniesVoList().size() >= 3 ? View.VISIBLE : View.GONE);

        if(chatRecruiterSearchAllBean.getSchoolsVoList().size() == 0) {
            schoolsTitle.setVisibility(View.GONE);
            schoolList.setVisibility(View.GONE);
        } else {
            schoolsTitle.setVisibility(View.VISIBLE);
            schoolList.setVisibility(View.VISIBLE);
            if (schoolAdapter == null) {
                schoolAdapter = new ChatSearchSchoolAdapter(this);
                schoolAdapter.setData(chatRecruiterSearchAllBean.getSchoolsVoList());
                schoolList.setAdapter(schoolAdapter);
            } else {
                schoolAdapter.setData(chatRecruiterSearchAllBean.getSchoolsVoList());
                schoolAdapter.notifyDataSetChanged();
            }
        }
        schoolViewAll.setVisibility(chatRecruiterSearchAllBean.getSchoolsVoList().size() >= 3 ? View.VISIBLE : View.GONE);
    }
}
