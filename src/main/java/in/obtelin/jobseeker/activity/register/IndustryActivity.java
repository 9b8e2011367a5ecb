/*
 * Lets the user pick industries from three sources: recommended chips loaded from a hot-industry
 * request, a two-level parent/child list shown in a bottom-sheet popup through IndustryAdapter,
 * and a keyword search debounced as the user types. All three share selectedList and the select
 * flags stored on the DictBean objects, so every click path updates the flags in recommendList and
 * displayList, the count badge and the coloured "n/3" label together. In single mode any pick ends
 * the screen at once with result code 101 and the "industry" extra; otherwise the save button
 * returns the selection. Each new search is registered in DisposableManager under a fresh
 * timestamp tag so that it cancels the previous one.
 */
package in.obtelin.jobseeker.activity.register;

import in.obtelin.utils.ScreenUtils;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.adapter.RecommendIndustryAdapter;
import in.obtelin.common.adapter.SearchedDictAdapter;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.SearchedDictBean;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.jobseeker.adapter.IndustryAdapter;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserSessionManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.DictCache;

import in.obtelin.network.ApiClient;
import in.obtelin.network.DisposableManager;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.jakewharton.rxbinding4.widget.RxTextView;

import app.rx.schedulers.MainThreadScheduler;

import io.reactivex.rxjava3.functions.Consumer;

import com.lxj.xpopup.XPopup;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Industry selection activity.
 * <p>
 * Supports browsing industries, searching industries, and selecting up to 3 industries
 * or a single industry depending on the caller mode.
 */
public class IndustryActivity extends BaseActivity implements IndustryAdapter.SelectionListener {

    private Button saveButton;
    /**
     * Assigned only inside TotalIndustryPopup.onCreate, so it stays null until the popup has been
     * built.
     */
    private RecyclerView totalRecycler;
    /**
     * Created as the last step of initViews; the "more" click handler dereferences it, which works
     * because clicks are only delivered after initViews has returned.
     */
    private BasePopupView totalPopup;
    private RecommendIndustryAdapter recommendAdapter;
    private IndustryAdapter totalAdapter;
    private SearchedDictAdapter searchedAdapter;
    private RecyclerView searchedRecycler;
    private EditText keywordInput;
    private ImageButton deleteButton;
    private TextView selectedText;
    private ConstraintLayout moreLayout;
    private TextView selectedCountText;
    private TextView hotIndustryText;
    private ImageView moreArrow;
    private RecyclerView recommendRecycler;
    private TextView hintText;
    /** Tracks the latest industry search request timestamp for cancellation. */
    private long searchTimestamp;
    /**
     * Subscription to the keyword field's text changes; disposed in onDestroy so that debounced
     * callbacks stop reaching the views once the activity is gone.
     */
    private io.reactivex.rxjava3.disposables.Disposable textChangesDisposable;
    /**
     * Backing list handed to recommendAdapter; loadIndustries refills it in place so the adapter
     * keeps working on the same list object.
     */
    private ArrayList<DictBean> recommendList = new ArrayList<>();
    /**
     * The current selection, at most 3 items in multi mode; onSelectionChanged can replace it with
     * the list object that IndustryAdapter reports.
     */
    private ArrayList<DictBean> selectedList;
    /**
     * Parent industries from DictCache, each with children; initViews clears flags on these
     * parents and removes from this list the ones that hold a preselected child.
     */
    private List<DictBean> allIndustries = DictCache.getInstance().getIndustryTypes();
    /**
     * Order of parents shown in the popup: parents of preselected children come first, followed by
     * the remaining parents of allIndustries.
     */
    private LinkedList<DictBean> displayList = new LinkedList<>();
    /** Whether the screen is in single-industry selection mode. */
    private boolean singleMode = false;
    /**
     * Longer input only triggers a toast; the text is neither cut nor blocked from being searched.
     */
    private final int maxLength = 100;

    @Override
    protected void onDestroy() {
        // Null when initViews never reached the subscription.
        if (textChangesDisposable != null) {
            textChangesDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Builds the industry-selection UI.
     */
    @Override
    protected void initViews() {
        findViewById(R.id.back_icon).setOnClickListener(this::onBackClick);
        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this::onSaveClick);
        // A missing extra leaves selectedList null, and single mode throws away any incoming
        // selection, so both cases continue below with an empty list.
        if (getIntent() != null) {
            selectedList = getIntent().getParcelableArrayListExtra("industry");
            singleMode = getIntent().getBooleanExtra("SINGLE_MODE", false);
        }
        if (selectedList == null || singleMode) {
            selectedList = new ArrayList<>();
        }
        selectedText = findViewById(R.id.selected_text);
        moreLayout = findViewById(R.id.cl_industry_more);
        selectedCountText = findViewById(R.id.tv_selected_no);
        hotIndustryText = findViewById(R.id.tv_hot_industry);
        moreArrow = findViewById(R.id.iv_more_arrow);

        // Toggles the bottom sheet, hiding the soft keyboard first so it does not sit over the
        // sheet.
        trackViewClick(moreLayout, "show more industries" , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isKeyboardShowing(IndustryActivity.this)) {
                    KeyboardUtils.hideActivityKeyboard(IndustryActivity.this);
                }
                if (totalPopup.isShow()) totalPopup.dismiss();
                else totalPopup.show();
            }
        });
        hintText = findViewById(R.id.tv_hint);
        // In single mode a pick closes the screen right away, so the counter is hidden and there
        // is no save button; multi mode shows "0/3" until a selection is known.
        if (singleMode) {
            selectedText.setText("0/1");
            selectedText.setVisibility(View.INVISIBLE);
            hintText.setText("Select your company's industry");
            saveButton.setVisibility(View.GONE);
        } else {
            selectedText.setText("0/3");
            selectedText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.you_can_select_up_to_3);
            hintText.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        }
        recommendRecycler = findViewById(R.id.rv_recommend_industries);
        // Chips wrap into rows, and vertical scrolling is turned off so this recycler does not
        // scroll on its own.
        FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendRecycler.setLayoutManager(flexLayoutManager);
        recommendAdapter = new RecommendIndustryAdapter(R.layout.item_recommend_industry, recommendList);
        recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single mode: flag the chip, make it the only selection and return it to the
                // caller with result code 101.
                if (singleMode) {
                    recommendList.get(position).setSelect(true);
                    recommendAdapter.notifyDataSetChanged();
                    selectedList.clear();
                    selectedList.add(recommendList.get(position));
                    Intent data = new Intent();
                    data.putExtra("industry", selectedList);
                    setResult(101, data);
                    finish();
                } else {
                    // Multi mode toggles the chip according to its current flag.
                    boolean select = recommendList.get(position).isSelect();
                    if (!select) {
                        // Selecting industry
                        if (selectedList.size() < 3) {
                            recommendList.get(position).setSelect(true);
                            recommendAdapter.notifyItemChanged(position);
                            // The matching popup child is looked up by id, and that child object,
                            // not the chip, is what goes into selectedList, so the popup list and
                            // the selection share the same instance.
                            for (int i = 0; i < displayList.size(); i++) {
                                for (int j = 0; j < displayList.get(i).getChild().size(); j++) {
                                    if (displayList.get(i).getChild().get(j).getId().equals(recommendList.get(position).getId())) {
                                        displayList.get(i).getChild().get(j).setSelect(true);
                                        selectedList.add(displayList.get(i).getChild().get(j));
                                        updateSelectedCount(selectedList.size());
                                        totalAdapter.setSelectedList(selectedList);
                                        totalAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                            // The count is wrapped in a font tag so that only the number is
                            // coloured; with 2 selected the label reads "2/3".
                            String stringBuilder = "<font color='#15C39C'>" +
                                    selectedList.size() +
                                    "</font>" +
                                    "/3";
                            selectedText.setText(Html.fromHtml(stringBuilder));
                        } else {
                            ToastUtils.showCenterToast("You can select up to 3 industries");
                        }
                    } else {
                        // Deselecting industry
                        recommendList.get(position).setSelect(false);
                        // Deselecting clears the popup child's flag and removes the matching entry
                        // from selectedList.
                        recommendAdapter.notifyItemChanged(position);
                        for (int i = 0; i < displayList.size(); i++) {
                            for (int j = 0; j < displayList.get(i).getChild().size(); j++) {
                                if (displayList.get(i).getChild().get(j).getId().equals(recommendList.get(position).getId())) {
                                    displayList.get(i).getChild().get(j).setSelect(false);
                                    // Removal goes by id, not by reference, because selectedList
                                    // entries may be the instances passed in through the intent.
                                    for (int y = selectedList.size() - 1; y >= 0; y--) {
                                        if (selectedList.get(y).getId().equals(displayList.get(i).getChild().get(j).getId())) {
                                            selectedList.remove(y);
                                            break;
                                        }
                                    }
                                    updateSelectedCount(selectedList.size());
                                    totalAdapter.setSelectedList(selectedList);
                                    totalAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        // An empty selection gives "0/3".
                        String stringBuilder = "<font color='#15C39C'>" +
                                (null == selectedList || selectedList.size() == 0 ? 0 : selectedList.size()) +
                                "</font>" +
                                "/3";
                        selectedText.setText(Html.fromHtml(stringBuilder));
                    }
                }
            }
        });
        recommendRecycler.setAdapter(recommendAdapter);

        // The adapter is built with the mode so that its own click handling can follow single or
        // multi rules.
        totalAdapter = new IndustryAdapter(singleMode);
        // Restores the label for a preselected list, for example 2 items in multi mode give "2/3".
        if (selectedList != null && selectedList.size() > 0) {
            totalAdapter.setSelectedList(selectedList);
            int size = selectedList.size();
            String stringBuilder = singleMode ? ("<font color='#15C39C'>" +
                    size +
                    "</font>" +
                    "/1") : (("<font color='#15C39C'>" +
                    size +
                    "</font>" +
                    "/3"));
            selectedText.setText(Html.fromHtml(stringBuilder));
        }

        // Runs only when selections came in through the intent; the popup list is reordered so the
        // parents of the selected children appear at the top.
        if (selectedList != null && selectedList.size() > 0) {
            updateSelectedCount(selectedList.size());
            // After returning to the page, handle selections displayed inside the modal.
            HashSet<String> parentIds = new HashSet<>();
            // The selection is walked from its end while each match uses addFirst, so parents keep
            // the order of the selection: selected [A under P1, B under P2] handles B first giving
            // [P2], then A giving [P1, P2].
            for (int i = selectedList.size() - 1; i >= 0; i--) {
                for (int j = allIndustries.size() - 1; j >= 0; j--) {
                    DictBean dictBean = allIndustries.get(j);
                    // Each parent visited during the scan has its own flag cleared; only child
                    // flags mark a selection.
                    dictBean.setSelect(false);
                    boolean find = false;
                    for (int k = 0; k < dictBean.getChild().size(); k++) {
                        // Mark child selections within the loaded industry list.
                        if (dictBean.getChild().get(k).getId().equals(selectedList.get(i).getId())) {
                            dictBean.getChild().get(k).setSelect(true);
                            find = true;
                            break;
                        }
                    }
                    // The first parent that contains the child ends the scan for this selected
                    // item.
                    if (find) {
                        // Move parents for selected children to the top.
                        if (!parentIds.contains(dictBean.getId())) displayList.addFirst(dictBean);
                        parentIds.add(dictBean.getId());
                        break;
                    }
                }
            }
            // Remove parents that were moved to displayList from allIndustries.
            for (String id : parentIds) {
                for (int i = allIndustries.size() - 1; i >= 0; i--) {
                    if (allIndustries.get(i).getId().equals(id)) {
                        allIndustries.remove(i);
                        break;
                    }
                }
            }
        }
        // Parents with no preselected child follow the moved ones in their original order.
        displayList.addAll(allIndustries);
        LogUtils.logError(String.valueOf(displayList.size()));
        totalAdapter.replaceItems(displayList);
        // Popup selection changes come back through onSelectionChanged.
        totalAdapter.setSelectionListener(this);

        searchedRecycler = findViewById(R.id.rv_searched_industry);
        searchedRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchedAdapter = new SearchedDictAdapter(R.layout.item_searched_dict, new ArrayList<>(), false);
        searchedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single mode builds a fresh DictBean from the search hit, using the item code as
                // both id and dict id, and returns it at once with result code 101.
                if (singleMode) {
                    DictBean dictBean = new DictBean();
                    dictBean.setDictItemCode(String.valueOf(searchedAdapter.getData().get(position).getDictItemCode()));
                    dictBean.setDictItemName(searchedAdapter.getData().get(position).getDictItemName());
                    dictBean.setDictId(searchedAdapter.getData().get(position).getDictItemCode());
                    dictBean.setId(String.valueOf(searchedAdapter.getData().get(position).getDictItemCode()));
                    dictBean.setDictType(searchedAdapter.getData().get(position).getDictType());
                    selectedList.clear();
                    selectedList.add(dictBean);
                    Intent data = new Intent();
                    data.putExtra("industry", selectedList);
                    setResult(101, data);
                    finish();
                } else {
                    // The limit is checked before the add; an item that is already selected is not
                    // added a second time, so the count does not change.
                    if (selectedList.size() < 3) {
                        for (int i = 0; i < recommendList.size(); i++) {
                            DictBean dictBean = recommendList.get(i);
                            // Chips are matched on item code ignoring case, while popup children
                            // below are matched on an exact id equal to the code as a string.
                            if (String.valueOf(searchedAdapter.getData().get(position).getDictItemCode()).equalsIgnoreCase(dictBean.getDictItemCode())) {
                                recommendList.get(i).setSelect(true);
                                recommendAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                        for (int i = 0; i < displayList.size(); i++) {
                            for (int j = 0; j < displayList.get(i).getChild().size(); j++) {
                                if (displayList.get(i).getChild().get(j).getId().equals(String.valueOf(searchedAdapter.getData().get(position).getDictItemCode()))) {
                                    displayList.get(i).getChild().get(j).setSelect(true);
                                    // The flag is set in any case, but the selection only grows
                                    // when this id is not already in it.
                                    if (!isDictSelected(displayList.get(i).getChild().get(j))) {
                                        selectedList.add(displayList.get(i).getChild().get(j));
                                    }
                                    updateSelectedCount(selectedList.size());
                                    totalAdapter.setSelectedList(selectedList);
                                    totalAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        String stringBuilder = "<font color='#15C39C'>" +
                                selectedList.size() +
                                "</font>" +
                                "/3";
                        selectedText.setText(Html.fromHtml(stringBuilder));
                        // Resets the search UI after a pick; clearing the text sends an empty
                        // value down the text-change stream, which hides the results and cancels
                        // any pending search.
                        searchedRecycler.setVisibility(View.INVISIBLE);
                        keywordInput.setText("");
                        KeyboardUtils.hideActivityKeyboard(IndustryActivity.this);
                    } else {
                        ToastUtils.showCenterToast("You can select up to 3 industries");
                    }
                }
            }
        });
        searchedRecycler.setAdapter(searchedAdapter);
        keywordInput = findViewById(R.id.et_industry_keyword);
        deleteButton = findViewById(R.id.ib_delete);
        // Debounce means a request is only sent after typing pauses for 500 ms, so quickly typing
        // "ban" sends one search for "ban"; results are observed on the main scheduler because the
        // callback changes views.
        textChangesDisposable = RxTextView.textChanges(keywordInput)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(MainThreadScheduler.getMainScheduler())
                .map(charSequence -> charSequence.toString())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String input) {
                        if (input.length() > maxLength) {
                            ToastUtils.showCenterToast(String.format(getString(R.string.content_full), maxLength));
                        }
                        // The adapter gets the keyword even when it is empty.
                        searchedAdapter.setKeyword(input);
                        if (TextUtils.isEmpty(input)) {
                            deleteButton.setVisibility(View.GONE);
                            searchedRecycler.setVisibility(View.INVISIBLE);
                            cancelSearch();
                        } else {
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                        // A search only starts while the keyboard is up and the text is not empty,
                        // so text set from code with the keyboard hidden starts no request; old
                        // results are hidden until new ones arrive.
                        if (KeyboardUtils.isKeyboardShowing(IndustryActivity.this) && input.length() > 0) {
                            searchedRecycler.setVisibility(View.INVISIBLE);
                            searchIndustries(input);
                        }
                    }
                });
        deleteButton = findViewById(R.id.ib_delete);
        // Clearing through the delete button also cancels a request that is still running.
        trackViewClick(deleteButton, "delete" , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButton.setVisibility(View.GONE);
                keywordInput.setText("");
                cancelSearch();
            }
        });
        // Built last, after totalAdapter exists, because the popup's onCreate attaches
        // totalAdapter to its recycler.
        totalPopup = new XPopup.Builder(this).enableDrag(true).asCustom(new TotalIndustryPopup(this));
    }

    /**
     * Routes the back button click to activity finish.
     * @param view source view
     */
    private void onBackClick(View view) {
        // No result is set here, so the caller receives none of the changes made on this screen.
        finish();
    }

    /**
     * Returns the layout resource used by the screen.
     * @return layout resource id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_industry;
    }

    /**
     * Loads the recommended industries.
     */
    @Override
    protected void initData() {
        // Recruiters ask for hot-industry type 1 and everyone else for type 2.
        loadIndustries(UserSessionManager.isRecruiter() ? 1 : 2);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected String getChannelKey() {
        // Uses the local class name as the key when neither AppController flag is set; otherwise
        // it defers to the base implementation.
        return (!AppController.profileLoaded && !AppController.chatReady)
                ? getLocalClassName()
                : super.getChannelKey();
    }

    /**
     * Starts this page with the given parameters.
     * @param activity owner activity
     * @param selected selected items
     * @param singleMode whether single-select mode is enabled
     * @param request request code
     */
    public static void start(AppCompatActivity activity, ArrayList<DictBean> selected, boolean singleMode, int request) {
        // The extra keys must match the ones read in initViews; the result comes back to the
        // caller with code 101 under the same "industry" key.
        Intent intent = new Intent(activity, IndustryActivity.class);
        intent.putParcelableArrayListExtra("industry", selected);
        intent.putExtra("SINGLE_MODE", singleMode);
        activity.startActivityForResult(intent, request);
    }

    /**
     * Cancels the active industry search request when present.
     */
    public void cancelSearch(){
        // Zero means no search has been issued yet, so there is nothing to dispose.
        if(searchTimestamp != 0)
            DisposableManager.getInstance().disposeByTag(searchTimestamp);
    }

    /**
     * Loads recommended industries from the remote dictionary API.
     * @param type recommendation type
     */
    private void loadIndustries(int type) {
        // The loading indicator is dismissed on both the success and the error path.
        showLoading2();
        ApiClient.getInstance().getService().getHotIndustry(type)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<DictBean>>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        dismissLoading();
                        ToastUtils.showCenterToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<DictBean> value) {
                        dismissLoading();
                        // Chips already in the selection are flagged by id match, for example
                        // selected id "7" flags the returned item with id "7"; an empty response
                        // hides the whole recommended section.
                        if (value.size() > 0) {
                            // Mark the industries that are already selected.
                            for (int x = 0; x < selectedList.size(); x++) {
                                for (int i = 0; i < value.size(); i++) {
                                    if (value.get(i).getId().equals(selectedList.get(x).getId())) {
                                        value.get(i).setSelect(true);
                                    }
                                }
                            }
                            // Refilled in place because recommendAdapter holds this very list.
                            recommendList.clear();
                            recommendList.addAll(value);
                            recommendAdapter.notifyDataSetChanged();
                            hotIndustryText.setVisibility(View.VISIBLE);
                            recommendRecycler.setVisibility(View.VISIBLE);
                        } else {
                            hotIndustryText.setVisibility(View.GONE);
                            recommendRecycler.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Checks whether the provided dictionary item is present in the current selection list.
     * @param dict candidate dictionary item
     * @return {@code true} if the item is already selected
     */
    private boolean isDictSelected(DictBean dict) {
        // Matching goes by id, so a different instance that has the same id still counts as
        // selected.
        if (selectedList == null || selectedList.size() == 0) return false;
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getId().equals(dict.getId())) return true;
        }
        return false;
    }

    /**
     * Confirms the current industry selection and returns to the previous screen.
     * @param view save button
     */
    private void onSaveClick(View view) {
        // Returns the current selection, which may be empty, under result code 101.
        Intent data = new Intent();
        data.putExtra("industry", selectedList);
        setResult(101, data);
        finish();
    }

    /**
     * Searches industries by the current keyword.
     * @param input current search input
     */
    private void searchIndustries(String input) {
        // Sends the keyword with the dictionary type "industry_type" and the user's default role.
        ApiClient.getInstance().getService().searchDictItemNameByType("industry_type", UserSessionManager.getDefaultRole(), input)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<SearchedDictBean>>() {
                    // Errors are ignored, so a failed search leaves the results list hidden.
                    @Override
                    protected void onApiError(ApiException ex) {
                    }

                    @Override
                    public void onNext(List<SearchedDictBean> value) {
                        // An empty result leaves the list hidden and keeps the old data.
                        if (value != null && value.size() > 0) {
                            searchedAdapter.setList(value);
                            searchedRecycler.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposes the previous request before registering this one under a new
                        // timestamp tag, so only the latest search can fill the list.
                        super.onSubscribe(d);
                        cancelSearch();
                        searchTimestamp = System.currentTimeMillis();
                        DisposableManager.getInstance().addDisposable(searchTimestamp, d);
                    }
                });
    }

    /**
     * Updates the selected-count badge shown next to the more button.
     * @param selectedCount current selected count
     */
    private void updateSelectedCount(int selectedCount) {
        // The badge is hidden when the count is zero.
        selectedCountText.setText(String.valueOf(selectedCount));
        selectedCountText.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Selection listener for the bottom-sheet industry list.
     * @param selected updated selection list
     */
    @Override
    public void onSelectionChanged(ArrayList<DictBean> selected) {
        // From here on, selectedList is the list object the adapter reported.
        selectedList = selected;
        if (singleMode) {
            Intent data = new Intent();
            data.putExtra("industry", selected);
            setResult(101, data);
            finish();
        } else {
            // Multi mode syncs the badge, the label and the chip flags with the popup's selection,
            // matching by id.
            updateSelectedCount(selected.size());
            int selectedNo = selected.size() == 0 ? 0 : selected.size();
            String stringBuilder = "<font color='#15C39C'>" +
                    selectedNo +
                    "</font>" +
                    "/3";
            selectedText.setText(Html.fromHtml(stringBuilder));
            if (selectedNo > 0) {
                for (int i = 0; i < recommendList.size(); i++) {
                    recommendList.get(i).setSelect(isDictSelected(recommendList.get(i)));
                }
            } else {
                // An empty selection clears every chip flag.
                for (int i = 0; i < recommendList.size(); i++) {
                    recommendList.get(i).setSelect(false);
                }
            }
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bottom-sheet popup hosting the full industry browser.
     */
    class TotalIndustryPopup extends BottomPopupView {
        /**
         * Root of the sheet layout; it gets top padding so the content starts below the status
         * bar.
         */
        LinearLayout popupContainer;

        public TotalIndustryPopup(@NonNull Context context) {
            super(context);
        }

        /**
         * Sets up the full industry list inside the popup.
         */
        @Override
        protected void onCreate() {
            super.onCreate();
            popupContainer = findViewById(R.id.ll_total_industry);
            popupContainer.setPadding(0, ScreenUtils.getStatusBarHeight(popupContainer.getContext()), 0, 0);
            totalRecycler = findViewById(R.id.rv_total_industry);
            // The list uses a vertical linear layout built with the application context.
            totalRecycler.setLayoutManager(new LinearLayoutManager(AppController.appContext));
            // Shares the activity's totalAdapter, so selections made in the sheet go to
            // onSelectionChanged.
            totalRecycler.setAdapter(totalAdapter);
        }

        /**
         * Returns the popup layout resource.
         * @return popup layout resource id
         */
        @Override
        protected int getImplLayoutId() {
            // Layout inflated for the bottom sheet; onCreate looks up ll_total_industry and
            // rv_total_industry in it.
            return R.layout.bottomsheet_total_industry;
        }
    }
}
