/*
 * Lists the user's saved short messages as ChatCommonWordsBean rows with a count out of 20, and
 * lets the user add, edit or delete them. useNewApi picks the candidate or the recruiter
 * endpoints, and every load and delete goes through that branch. Adding and editing happen in
 * other activities started for result with request codes 33 and 34; a successful result reloads
 * the list from the server. A delete goes from a row button through a confirm dialog to the
 * server, whose returned list replaces the shown one. Each successful change sets RESULT_OK for
 * the caller.
 */
package in.obtelin.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.network.ApiClient;
import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.ChatCommonWordsBean;
import in.obtelin.common.view.OneButtonDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import java.util.List;

public class ManageCommonWordsActivity extends BaseActivity {
    private ImageView backButton;
    private TextView countText;
    private TextView addButton;
    private RecyclerView listView;
    private CommonWordsAdapter adapter;

    /**
     * Set once when the activity object is built: jobseeker mode uses the candidate endpoints,
     * otherwise the recruiter ones; the edit event name follows the same flag.
     */
    private boolean useNewApi = ChatMessageUtils.isJobseekerMode();



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add (33) and edit (34) results are handled alike: reload from the server and pass
        // RESULT_OK on; cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 33) {
                loadWords();
                setResult(Activity.RESULT_OK);
            } else if (requestCode == 34) {
                loadWords();
                setResult(Activity.RESULT_OK);
            }
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(this::onBackClicked);

        countText = findViewById(R.id.common_words_num);

        addButton = findViewById(R.id.add_common_words);
        listView = findViewById(R.id.list);

        addButton.setOnClickListener(this::onAddClicked);

        // The first load starts as soon as the views are found; showWords builds the adapter when
        // it returns.
        loadWords();

    }

    /**
     * Shared error path for loads and deletes: hides the loading indicator and shows the
     * exception's display message.
     */
    private void showError(ApiException e) {
        dismissLoading();
        ToastUtils.showCenterToast(e.getDisplayMessage());
    }

    private void showWords(List<ChatCommonWordsBean> words) {
        dismissLoading();
        // A new adapter and layout manager are built on every load, so each reload after an add or
        // edit replaces the whole list.
        adapter = new CommonWordsAdapter();
        adapter.setData(words, this);
        adapter.setListener(
                this::requestDelete);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ManageCommonWordsActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        // Shown as count over the limit, e.g. 5 words give "5/20"; the 20 matches the check in
        // onAddClicked.
        countText.setText(words.size() + "/20");
        countText.setVisibility(View.VISIBLE);
    }

    private void requestDelete(ChatCommonWordsBean bean) {
        confirmDelete(bean);
    }

    private void confirmDelete(ChatCommonWordsBean bean) {
        // Delete asks first; only the OK button sends the request, and both buttons close the
        // dialog.
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTexts(getString(R.string.delete), getString(R.string.cancel), getString(R.string.do_you_want_to_delete_replay));
        dialog.setListener(new OneButtonDialog.OneButtonListener() {
            @Override
            public void onOk() {
                deleteCommonWord(bean);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Delete endpoints return the remaining list, which replaces the adapter data without another
     * request. adapter is set here because a delete can only start from a row of the adapter built
     * by showWords.
     */
    private void onWordsUpdated(List<ChatCommonWordsBean> words) {
        dismissLoading();
        adapter.setData(words, this);
        adapter.notifyDataSetChanged();

        countText.setText(words.size() + "/20");
        ToastUtils.showCenterToast(getString(R.string.successful));
        setResult(Activity.RESULT_OK);
    }

    private void deleteCommonWord(ChatCommonWordsBean item) {
        // The loading indicator is hidden again by onWordsUpdated or showError.
        showLoading2();

        if (useNewApi) {
            // The id is sent as a string.
            ApiClient.getInstance().getApiService().deleteCandidateDraftDataById(String.valueOf(item.getId())).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<ChatCommonWordsBean>>() {
                @Override
                protected void onApiError(ApiException exception) {
                    showError(exception);
                }

                @Override
                public void onNext(List<ChatCommonWordsBean> result) {
                    onWordsUpdated(result);
                }
            });
        } else {
            ApiClient.getInstance().getApiService().deleteRecruiterDraftDataById(String.valueOf(item.getId())).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<ChatCommonWordsBean>>() {
                @Override
                protected void onApiError(ApiException exception) {
                    showError(exception);
                }

                @Override
                public void onNext(List<ChatCommonWordsBean> result) {
                    ManageCommonWordsActivity.this.onWordsUpdated(result);
                }
            });
        }
    }

    private void onAddClicked(View view) {
        // Before the first load returns the adapter is null and adding is allowed; otherwise 19
        // words open the add screen, while 20 or more show the limit toast.
        if (adapter != null && adapter.words != null && adapter.words.size() >= 20) {
            ToastUtils.showCenterToast(getString(R.string.up_to_20_common_words));
        } else {
            Intent intent = new Intent(ManageCommonWordsActivity.this, ChatAddCommonWordsActivity.class);
            // Request code 33 makes onActivityResult reload after a successful add.
            startActivityForResult(intent, 33);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_common_words);

        initViews();

    }

    private void loadWords() {
        // Runs at start and after each successful add or edit.
        showLoading2();
        if (useNewApi) {
            ApiClient.getInstance().getApiService().getCandidateDraftReply().compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<ChatCommonWordsBean>>() {
                @Override
                protected void onApiError(ApiException exception) {
                    showError(exception);
                }

                @Override
                public void onNext(List<ChatCommonWordsBean> result) {
                    showWords(result);
                }
            });
        } else {
            ApiClient.getInstance().getApiService().getRecruiterDraftReply().compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<ChatCommonWordsBean>>() {
                @Override
                protected void onApiError(ApiException exception) {
                    showError(exception);
                }

                @Override
                public void onNext(List<ChatCommonWordsBean> result) {
                    ManageCommonWordsActivity.this.showWords(result);
                }
            });
        }
    }

    /**
     * Inner class so rows can read the activity's useNewApi. setData must run before the adapter
     * is attached, since getItemCount reads words directly.
     */
    private class CommonWordsAdapter extends RecyclerView.Adapter<CommonWordsAdapter.CommonWordsViewHolder> {
        private List<ChatCommonWordsBean> words;
        /**
         * Used to start the edit screen, so its result returns to this activity's
         * onActivityResult.
         */
        private Activity activity;
        private DeleteListener listener;

        @NonNull
        @Override
        public CommonWordsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_view_manage_common_words, parent, false);

            return new CommonWordsViewHolder(itemView);
        }

        public void setData(List<ChatCommonWordsBean> words, Activity activity) {
            this.words = words;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CommonWordsViewHolder holder, int position) {
            // The total count goes to each row so its delete button can refuse to remove the last
            // word.
            holder.bind(words.get(position), words.size());
        }

        public void setListener(
                DeleteListener additional) {
            // showWords passes requestDelete, which opens the confirm dialog.
            this.listener = additional;
        }

        class CommonWordsViewHolder extends RecyclerView.ViewHolder {
            private TextView contentText;
            private TextView deleteButton;
            private TextView editButton;

            public CommonWordsViewHolder(View itemView) {
                super(itemView);

                contentText = itemView.findViewById(R.id.content);
                deleteButton = itemView.findViewById(R.id.delete_button);
                editButton = itemView.findViewById(R.id.edit_button);
            }

            private void onDeleteButtonClick(int size, ChatCommonWordsBean data, View view) {
                // The size was captured at bind time; after a delete, notifyDataSetChanged rebinds
                // rows with the new count. With one word left only a toast is shown and no delete
                // is requested.
                if (size == 1) {
                    ToastUtils.showCenterToast(itemView.getContext().getString(R.string.reserve_one_common_words));
                } else {
                    if (listener != null) {
                        listener.onDeleteClick(data);
                    }
                }
            }

            private void onEditButtonClick(ChatCommonWordsBean data, View view) {
                // DRCChatEdit is logged in jobseeker mode, DRBChatEdit otherwise.
                EventRecorder.logSimpleUserEvent(useNewApi ? "DRCChatEdit" : "DRBChatEdit");

                Intent intent = new Intent(activity, ChatEditCommonWordsActivity.class);
                intent.putExtra("ever_common_words", data.getMessage());
                intent.putExtra("ever_common_words_id", String.valueOf(data.getId()));
                // Started from the stored activity with code 34, so a saved edit triggers the
                // reload in onActivityResult.
                activity.startActivityForResult(intent, 34);
            }

            public void bind(ChatCommonWordsBean data, int size) {
                contentText.setText(data.getMessage());
                // Listeners are set again on every bind because a recycled holder shows a
                // different bean and size.
                deleteButton.setOnClickListener(v -> onDeleteButtonClick(size, data, v));
                editButton.setOnClickListener(v -> onEditButtonClick(data, v));
            }
        }
    }


    /**
     * Called from a row's delete button, only after the one-word check passes.
     */
    interface DeleteListener {
        void onDeleteClick(ChatCommonWordsBean bean);
    }
}
