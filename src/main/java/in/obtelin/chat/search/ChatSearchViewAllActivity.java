/*
 * Lists every search result of one category (contacts, companies or schools) page by page, chosen
 * by the "from" and "keyword" Intent extras. onCreate reads the extras, and initViews maps "from"
 * to a numeric type, wires a ChatSearchViewAllAdapter to the shared items list and starts the
 * first load. Each onLoadMore sends the recruiter id, type, keyword and page to searchChatViewAll.
 * It then appends the returned page to items and advances pageNum. Pull-to-refresh is switched off
 * and refresh does nothing.
 */
package in.obtelin.chat.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.bean.ChatSearchViewAllBean;
import in.obtelin.chat.bean.ChatSearchViewAllListBean;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.net.exception.ApiException;

import java.util.ArrayList;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class ChatSearchViewAllActivity extends BaseActivity implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {
    private CommonToolbar toolbar;
    private TextView subtitleView;
    private RefreshLoadMoreRecyclerView listView;
    private ChatSearchViewAllAdapter adapter;

    /**
     * Rows asked for per page, sent with every request.
     */
    public final int pageSize = 20;
    private int type;
    /**
     * Shared with the adapter by reference, so appending here and calling notifyDataSetChanged is
     * how new pages appear.
     */
    private ArrayList<ChatSearchViewAllListBean> items = new ArrayList<>();
    private String from, keyword;
    private JsonObject requestParams;
    /**
     * One-based page to request next; only a successful response advances it, so the load after a
     * failure asks for the same page.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_search_view_all);

        // Callers must pass a "from" extra; with none, from is null and switching on a null String
        // in initViews throws.
        if (getIntent().getExtras() != null) {
            from = getIntent().getStringExtra("from");
            keyword = getIntent().getStringExtra("keyword");
        }
        initViews();
    }

    private void initViews() {
        /*
            type: 1 for contact; 2 for company; 3 for school;
         */
        subtitleView = findViewById(R.id.subtitle);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setLeftBtnOnClickListener(this::onBackClicked);
        listView = findViewById(R.id.list);

        // Maps "from" to the type sent to the server and to the adapter, which picks the row
        // layout from it: contact 1, company 2, school 3.
        switch (from) {
            case "contact":
                type = 1;
                subtitleView.setText(R.string.contacts);
                break;
            case "company":
                type = 2;
                subtitleView.setText(R.string.companies);
                break;
            case "school":
                type = 3;
                subtitleView.setText(R.string.schools);
                break;
            default:
                break;
        }

        adapter = new ChatSearchViewAllAdapter(this, type);
        adapter.setData(items);
        listView.setRefreshAndLoadMoreAdapter(adapter);
        listView.setOnRefreshAndLoadMoreListener(this);
        // Only load-more is used, which is why refresh() has no body.
        listView.setRefreshAble(false);
        showLoading2();
        // The first page is fetched directly, without waiting for the user to scroll.
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // The fixed fields are built once, on the first load; later loads reuse the same object.
        if (requestParams == null) {
            requestParams = new JsonObject();
            requestParams.addProperty("recruiterId", AppController.recruiterRoleId);
            requestParams.addProperty("type", type);
            requestParams.addProperty("keyword", keyword);
        }


        // addProperty replaces an existing member, so only pageNum changes between requests, for
        // example 1, then 2, then 3.
        requestParams.addProperty("pageNum", pageNum);
        requestParams.addProperty("pageSize", pageSize);

        ApiClient.newApiClient().getApiService().searchChatViewAll(requestParams)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ChatSearchViewAllBean>() {
                    @Override
                    public void onNext(ChatSearchViewAllBean searchViewAllBean) {
                        dismissLoading();
                        pageNum++;
                        // More pages remain while totalPage exceeds currentPage: totalPage 3 with
                        // currentPage 1 gives true, and currentPage 3 gives false, which ends
                        // load-more.
                        boolean hasMore = searchViewAllBean.getTotalPage() > searchViewAllBean.getCurrentPage();
                        listView.finishLoadMore(hasMore);
                        // Appends rather than replaces, so earlier pages stay in the list.
                        items.addAll(searchViewAllBean.getList());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        // Errors only hide the loader; pageNum and items stay as they were.
                        dismissLoading();
                    }
                });
    }

    @Override
    public void refresh() {
    }

    private void onBackClicked(View view) {
        finish();
    }
}
