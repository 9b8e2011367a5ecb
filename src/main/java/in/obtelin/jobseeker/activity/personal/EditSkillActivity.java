/*
 * Lets the user build a list of skill tags, up to a cap, by typing new ones into a dialog or
 * tapping recommended tags. It then either hands the list straight back to the caller as an
 * activity result or submits it through the presenter first. The selectedTags list is shared by
 * the selected-tag adapter, the count text and the recommendation flags, so every add or remove
 * path updates all three together. Recommendations arrive through view callbacks after initData,
 * which flag the entries already selected. Tags are matched ignoring case throughout, and leaving
 * with edits that differ from the starting tags asks for confirmation.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;

import in.obtelin.data.contract.SkillTagView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.AddContentDialog;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.jobseeker.adapter.RecommendTagAdapter;
import in.obtelin.jobseeker.adapter.SelectedTagAdapter;
import in.obtelin.jobseeker.bean.RecommendTagInfo;
import in.obtelin.jobseeker.bean.SkillTagsInfo;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.obtelin.feature.presenter.SkillTagsPresenter;

/** Activity for editing user skill tags with add/remove and recommendation support. */
public class EditSkillActivity extends BaseMvpActivity<SkillTagsPresenter> implements SkillTagView {
    private TextView titleView;
    private TextView maxTagCountView;
    private TextView tagCountView;
    private TextView addTagButton;
    private RecyclerView selectedTagsView;
    private RecyclerView recommendTagsView;
    private AddContentDialog addContentDialog;
    private CommonToolbar toolbar;
    private String title;
    private String channelId;
    /**
     * The default of 10 is replaced in initViews by the MAX_TAG_NO extra, which also defaults to
     * 10. maxTagLength is only passed to AddContentDialog as its input limit.
     */
    private int maxTagNo = 10;
    private int maxTagLength = 50;
    private SelectedTagAdapter selectedTagAdapter;
    private RecommendTagAdapter recommendTagAdapter;
    /**
     * originalTags stays null when no CURRENT_TAGS extra was given. Null versus non-null changes
     * both the rule for deleting the last tag and what hasUnsavedChanges treats as a change.
     */
    private List<String> selectedTags, originalTags;
    private List<RecommendTagInfo> recommendTags;
    /**
     * In select mode, Done returns the tags directly and initData calls loadSkillTags. Otherwise
     * Done submits through the presenter and initData calls loadRecommendTags.
     */
    private boolean selectMode;
    private boolean optional;

    /**
     * Launches the skill editing screen.
     *
     * @param activity    the calling activity
     * @param channelId   channel id used to load skill tags in select mode
     * @param title       title shown above the tags
     * @param currentTags currently selected skill tags
     * @param maxTagNo    maximum number of allowed tags
     * @param selectMode  true to return the tags instead of saving them
     * @param optional    true if an empty selection is allowed
     * @param requestCode request code passed to startActivityForResult
     */
    public static void launch(AppCompatActivity activity, String channelId, String title, String[] currentTags, int maxTagNo, boolean selectMode, boolean optional, int requestCode) {
        // These extra keys must match the ones read back in initViews.
        Intent intent = new Intent(activity, EditSkillActivity.class);
        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("TITLE", title);
        intent.putExtra("CURRENT_TAGS", currentTags);
        intent.putExtra("MAX_TAG_NO", maxTagNo);
        intent.putExtra("SELECT_MODE", selectMode);
        intent.putExtra("OPTIONAL", optional);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_skill;
    }

    @Override
    protected void initViews() {
        // initListeners reads selectedTags, title and maxTagNo, so this method has to have run
        // before it.
        presenter = new SkillTagsPresenter();
        presenter.attachView(this);
        selectedTags = new ArrayList<>();
        recommendTags = new ArrayList<>();
        channelId = this.getIntent().getStringExtra("CHANNEL_ID");
        title = this.getIntent().getStringExtra("TITLE");
        String[] currentTags = this.getIntent().getStringArrayExtra("CURRENT_TAGS");
        maxTagNo = this.getIntent().getIntExtra("MAX_TAG_NO", 10);
        selectMode = this.getIntent().getBooleanExtra("SELECT_MODE", false);
        optional = this.getIntent().getBooleanExtra("OPTIONAL", false);
        if (currentTags != null) {
            originalTags = new ArrayList<>();
            // Two separate lists are filled from the same array, so removing from selectedTags
            // leaves originalTags intact for the comparison in hasUnsavedChanges.
            originalTags.addAll(Arrays.asList(currentTags));
            selectedTags.addAll(Arrays.asList(currentTags));
        }
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(v -> handleExit());
        toolbar.setRightBtnText(getString(R.string.done));
        // When the selection is empty and optional is false, Done shows a toast and nothing else
        // happens. In select mode the tags go back under EDIT_TAGS_RESULT at once. Otherwise
        // submitTags is called, and the result is set later in onSaveSuccess.
        toolbar.setRightBtnOnClickListener(v -> {
            if (selectMode) {
                if (optional) {
                    // When optional is true, an empty selection is allowed here, so the caller can
                    // receive a zero-length array.
                    String[] skillTags = selectedTags.toArray(new String[selectedTags.size()]);
                    Intent intent = new Intent();
                    intent.putExtra("EDIT_TAGS_RESULT", skillTags);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (selectedTags.size() > 0) {
                        String[] skillTags = selectedTags.toArray(new String[selectedTags.size()]);
                        Intent intent = new Intent();
                        intent.putExtra("EDIT_TAGS_RESULT", skillTags);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showCenterToast(EditSkillActivity.this.getString(R.string.please_add_a_skill_tag));
                    }
                }
            } else {
                if (optional) {
                    presenter.submitTags(selectedTags);
                } else {
                    if (selectedTags.size() > 0) {
                        presenter.submitTags(selectedTags);
                    } else {
                        ToastUtils.showCenterToast(EditSkillActivity.this.getString(R.string.please_add_a_skill_tag));
                    }
                }
            }
        });
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        maxTagCountView = findViewById(R.id.tv_no_total);
        // The total is shown as a slash plus the cap, for example "/10", next to the live count in
        // tagCountView.
        maxTagCountView.setText("/" + maxTagNo);
        tagCountView = findViewById(R.id.tv_no);
        tagCountView.setText(String.valueOf(selectedTags.size()));
        selectedTagsView = findViewById(R.id.rv_selected_tags);
        recommendTagsView = findViewById(R.id.rv_recommend_tags);
        FlexboxLayoutManager fbSelectedManager = new FlexboxLayoutManager(this);
        fbSelectedManager.setAlignItems(AlignItems.CENTER);
        FlexboxLayoutManager fbRecommendManager = new FlexboxLayoutManager(this);
        fbRecommendManager.setAlignItems(AlignItems.CENTER);
        selectedTagsView.setLayoutManager(fbSelectedManager);
        recommendTagsView.setLayoutManager(fbRecommendManager);
        // The adapter wraps selectedTags itself, so list changes appear once notifyDataSetChanged
        // is called.
        selectedTagAdapter = new SelectedTagAdapter(R.layout.item_selected_tag, selectedTags);
        selectedTagAdapter.addChildClickViewIds(R.id.ib_delete);
        selectedTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ib_delete) {
                // Deletion is always allowed in select mode. Outside it, when starting tags were
                // given, the last remaining tag cannot be removed: with one tag left the tap only
                // shows a toast.
                if (selectMode) {
                    // selectRecommendTag must run before remove because it reads the tag at this
                    // position. It clears the matching recommendation's selected flag.
                    selectRecommendTag(selectedTags.get(position), false);
                    selectedTags.remove(position);
                    selectedTagAdapter.notifyDataSetChanged();
                    tagCountView.setText(String.valueOf(selectedTags.size()));
                } else {
                    if (originalTags != null) {
                        if (selectedTags.size() == 1) {
                            ToastUtils.showCenterToast(EditSkillActivity.this.getString(R.string.at_least_one_skill_tag_needs_to_be_kept));
                        } else {
                            selectRecommendTag(selectedTags.get(position), false);
                            selectedTags.remove(position);
                            selectedTagAdapter.notifyDataSetChanged();
                            tagCountView.setText(String.valueOf(selectedTags.size()));
                        }
                    } else {
                        selectRecommendTag(selectedTags.get(position), false);
                        selectedTags.remove(position);
                        selectedTagAdapter.notifyDataSetChanged();
                        tagCountView.setText(String.valueOf(selectedTags.size()));
                    }
                }
            }
        });
        recommendTagAdapter = new RecommendTagAdapter(R.layout.item_recommend_tag, recommendTags);
        recommendTagAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping an unselected recommendation adds its tag only while under the cap. For
            // example, with maxTagNo 10 and 10 tags already selected, the tap shows
            // skill_tags_full formatted with 10 instead.
            if (!recommendTagAdapter.getData().get(position).isSelected()) {
                if (selectedTags.size() < maxTagNo) {
                    recommendTagAdapter.getData().get(position).setSelected(true);
                    selectedTags.add(recommendTagAdapter.getData().get(position).getTag());
                    selectedTagAdapter.notifyDataSetChanged();
                    recommendTagAdapter.notifyDataSetChanged();
                    tagCountView.setText(String.valueOf(selectedTags.size()));
                } else {
                    ToastUtils.showCenterToast(String.format(EditSkillActivity.this.getString(R.string.skill_tags_full), maxTagNo));
                }
            } else {
                // Tapping a selected recommendation removes it, with the same keep-one-tag rule as
                // the delete button outside select mode. removeTag refreshes the count text.
                if (selectMode) {
                    removeTag(recommendTagAdapter.getData().get(position).getTag());
                    recommendTagAdapter.getData().get(position).setSelected(false);
                    recommendTagAdapter.notifyDataSetChanged();
                } else {
                    if (originalTags != null && selectedTags.size() == 1) {
                        ToastUtils.showCenterToast(EditSkillActivity.this.getString(R.string.at_least_one_skill_tag_needs_to_be_kept));
                    } else {
                        removeTag(recommendTagAdapter.getData().get(position).getTag());
                        recommendTagAdapter.getData().get(position).setSelected(false);
                        recommendTagAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        selectedTagsView.setAdapter(selectedTagAdapter);
        recommendTagsView.setAdapter(recommendTagAdapter);
        addTagButton = findViewById(R.id.btn_add_tag);
        // The cap is checked only when the dialog is opened. The dialog is built once and reused
        // on later taps, and its listener reads input from that same instance.
        trackViewClick(addTagButton, "add tag", view -> {
            if (selectedTags.size() < maxTagNo) {
                if (addContentDialog == null) {
                    addContentDialog = new AddContentDialog(this, getString(R.string.str_add_skill), getString(R.string.please_enter_a_skill_tag), maxTagLength);
                    addContentDialog.setListener(new AddContentDialog.Listener() {
                        @Override
                        public void onSave() {
                            // Empty input and input equal to an already selected tag, ignoring
                            // case, are both rejected with a toast, and the dialog stays open.
                            if (TextUtils.isEmpty(addContentDialog.getInput()))
                                ToastUtils.showCenterToast(EditSkillActivity.this.getString(R.string.str_content_can_not_be_empty));
                            else {
                                if (containsSelectedTag()) {
                                    ToastUtils.showCenterToast(EditSkillActivity.this.getString(R.string.this_skill_tag_has_already_been_added));
                                } else {
                                    // If the input matches a recommendation ignoring case, the
                                    // recommendation's own spelling is stored and flagged as
                                    // selected. For example, typing "java" when "Java" is
                                    // recommended adds "Java". Otherwise the raw input is added.
                                    String selectedTag = selectRecommendTag(addContentDialog.getInput(), true);
                                    if (!TextUtils.isEmpty(selectedTag)) {
                                        addContentDialog.setInput(selectedTag);
                                        selectedTags.add(selectedTag);
                                    } else
                                        selectedTags.add(addContentDialog.getInput());
                                    selectedTagAdapter.notifyDataSetChanged();
                                    tagCountView.setText(String.valueOf(selectedTags.size()));
                                    addContentDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            addContentDialog.dismiss();
                        }
                    });
                }
                addContentDialog.show();
            } else {
                ToastUtils.showCenterToast(String.format(EditSkillActivity.this.getString(R.string.skill_tags_full), maxTagNo));
            }
        });
    }

    @Override
    protected void initData() {
        // Only one loader runs, chosen by selectMode. The select-mode loader is keyed by the
        // channelId extra.
        if (selectMode) {
            presenter.loadSkillTags(channelId);
        } else {
            presenter.loadRecommendTags();
        }
    }

    @Override
    public void onRecommendTagsLoaded(List<RecommendTagInfo> list) {
        // Each recommendation whose tag equals any selected tag, ignoring case, is flagged. For
        // example, with selected ["java"] and recommendations "Java" and "Kotlin", only "Java" is
        // marked. The nested loop costs the number of selected tags times the number of
        // recommendations.
        recommendTags.addAll(list);
        if (selectedTags.size() > 0) {
            int size = selectedTags.size();
            int recommendSize = recommendTags.size();
            for (int i = 0; i < size; i++) {
                String selectedTag = selectedTags.get(i);
                for (int j = 0; j < recommendSize; j++) {
                    if (recommendTags.get(j).getTag().equalsIgnoreCase(selectedTag)) {
                        recommendTags.get(j).setSelected(true);
                    }
                }
            }
        }
        recommendTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveSuccess() {
        // The same array is written to the cached jobseeker info and returned under
        // EDIT_TAGS_RESULT, so the caller and the cache see identical tags.
        String[] skillTags = selectedTags.toArray(new String[selectedTags.size()]);
        // The tags are pushed to AppController.getJobseekerInfo() only when it returns non-null; the result
        // intent is set either way.
        if (AppController.getJobseekerInfo() != null) {
            AppController.getJobseekerInfo().setSkillTags(skillTags);
        }
        Intent intent = new Intent();
        intent.putExtra("EDIT_TAGS_RESULT", skillTags);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Non-select-mode counterpart of onRecommendTagsLoaded, taking the recommendations out of
     * SkillTagsInfo.
     */
    @Override
    public void onSkillTagsLoaded(SkillTagsInfo data) {
        // This runs the same flagging loop as onRecommendTagsLoaded, over the recommendations
        // carried inside SkillTagsInfo.
        recommendTags.addAll(data.getRecommends());
        if (selectedTags.size() > 0) {
            int size = selectedTags.size();
            int recommendSize = recommendTags.size();
            for (int i = 0; i < size; i++) {
                String selectedTag = selectedTags.get(i);
                for (int j = 0; j < recommendSize; j++) {
                    if (recommendTags.get(j).getTag().equalsIgnoreCase(selectedTag)) {
                        recommendTags.get(j).setSelected(true);
                    }
                }
            }
        }
        recommendTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }


    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    protected String getChannelKey() {
        // The parent's channel key is used only when profileLoaded or chatReady is set; otherwise
        // the local class name is used.
        return AppController.profileLoaded || AppController.chatReady ? super.getChannelKey() : getLocalClassName();
    }

    private void removeTag(String tag) {
        // The scan runs from the end and stops after the first hit, so exactly one entry is
        // removed, the last one that equals the tag ignoring case. When nothing matches, no list
        // or view changes.
        for (int i = selectedTags.size() - 1; i >= 0; i--) {
            if (selectedTags.get(i).equalsIgnoreCase(tag)) {
                selectedTags.remove(i);
                selectedTagAdapter.notifyDataSetChanged();
                tagCountView.setText(String.valueOf(selectedTags.size()));
                break;
            }
        }
    }

    private void handleExit() {
        // The back button and the toolbar's left button both come here. Only unsaved changes
        // trigger the confirm dialog; otherwise the screen just finishes.
        if (hasUnsavedChanges()) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel), getString(R.string.skill_tag_modified_without_save));
            dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    EditSkillActivity.this.finish();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            this.finish();
        }
    }

    /**
     * The comparison is order-sensitive but ignores case. For example, original [A, B] against
     * selected [B, A] counts as changed, while [a] against [A] does not. With no original tags,
     * any selected tag counts as a change.
     */
    private boolean hasUnsavedChanges() {
        if (originalTags == null) {
            return selectedTags.size() > 0;
        } else if (originalTags.size() == selectedTags.size()) {
            for (int i = 0, size = selectedTags.size(); i < size; i++) {
                if (!originalTags.get(i).equalsIgnoreCase(selectedTags.get(i))) return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Each selected tag is compared, ignoring case, against the dialog's current input.
     */
    private boolean containsSelectedTag() {
        for (String selectedTag : selectedTags) {
            if (selectedTag.equalsIgnoreCase(addContentDialog.getInput())) return true;
        }
        return false;
    }

    /**
     * On the first match ignoring case, the flag is set to the given value and the
     * recommendation's stored spelling is returned. When nothing matches, an empty string is
     * returned, which the add dialog tests with TextUtils.isEmpty.
     */
    private String selectRecommendTag(String value, boolean selected) {
        int size = recommendTags.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (recommendTags.get(i).getTag().equalsIgnoreCase(value)) {
                    String recommendTag = recommendTags.get(i).getTag();
                    recommendTags.get(i).setSelected(selected);
                    recommendTagAdapter.notifyDataSetChanged();
                    return recommendTag;
                }
            }
        }
        return "";
    }
}
