/*
 * Loads the server's list of chat greeting templates, lets the user tap one, and saves that choice
 * back to the server. The role (jobseeker or recruiter) picks the API endpoints, analytics event
 * names, preference key and placeholder label. start() first sets a per-role clicked flag and
 * posts a red-dot event, then launches the screen. onCreate logs a view event, and initViews wires
 * the buttons and calls loadGreetings, which goes to showGreetings or showError. A tap updates
 * both the adapter's selected id and the activity's selected fields, which saveGreeting then sends
 * and onSaveSuccess stores locally.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.common.bean.ChatGreetingBean;
import in.obtelin.common.bean.JobseekerMeRedDotEvent;
import in.obtelin.common.bean.RecruiterMeRedDotEvent;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.Md5Util;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import org.greenrobot.eventbus.EventBus;

public class ChatChooseGreetingActivity extends BaseActivity {
  private CommonToolbar toolbar;
  private RecyclerView recyclerView;
  protected FrameLayout networkErrorLayout, networkLostLayout;
  private TextView refreshButton, tryAgainButton;
  private GreetingAdapter adapter;
  /**
   * Read once when the activity object is built, so a mode switch made while this screen is open
   * does not change its endpoints or keys.
   */
  private boolean isJobseeker = ChatMessageUtils.isJobseekerMode();
  /**
   * Stays null until the user taps a row, and saveGreeting treats null or empty as nothing to
   * save.
   */
  private String selectedGreetingId;
  private String selectedMessage;
  private String fromPage;
  
  public static void start(Context context, String from) {
    Intent intent = new Intent(context, ChatChooseGreetingActivity.class);
    // The preference key is the MD5 of the current role's id, so each role keeps its own
    // "click_greeting" flag.
    PreferenceStore.putValue(Md5Util.md5(ChatMessageUtils.isJobseekerMode() ? AppController.jobseekerRoleId : AppController.recruiterRoleId),
        "click_greeting", true);
    // These are posted before the activity starts, with false as the event argument; the recruiter
    // event also names the GREETING red point.
    if (ChatMessageUtils.isJobseekerMode()) {
      EventBus.getDefault().post(new JobseekerMeRedDotEvent(false));
    } else {
      EventBus.getDefault().post(new RecruiterMeRedDotEvent(false, RecruiterMeRedDotEvent.REDPOINT.GREETING));
    }
    intent.putExtra("from", from);
    context.startActivity(intent);
  }
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_choose_greeting);
    // Without extras, fromPage stays null, no view event is logged here, and the later save event
    // still sends a null page_from.
    if (getIntent().getExtras() != null) {
      fromPage = getIntent().getStringExtra("from");
      EventRecorder.logUserEvent(
          isJobseeker ? "candidateGreetingPageViewed" : "recruiterGreetingPageViewed",
          new HashMap<String, String>() {{
            put(isJobseeker ? "candidate_id" : "recruiter_id",
                isJobseeker ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
            put("page_from", fromPage);
          }});
    }
    initViews();
  }
  
  private void initViews() {
    toolbar = findViewById(R.id.common_toolbar);
    toolbar.setTitle(getString(R.string.greeting));
    toolbar.setRightBtnText(getString(R.string.save));
    toolbar.setLeftBtnOnClickListener(this::onBackClicked);
    recyclerView = findViewById(R.id.list);
    networkErrorLayout = findViewById(R.id.network_error_layout);
    networkLostLayout = findViewById(R.id.network_lost_layout);
    refreshButton = findViewById(R.id.refresh_btn);
    tryAgainButton = findViewById(R.id.try_again_button);
    toolbar.setRightBtnOnClickListener(this::onSaveClicked);
    refreshButton.setOnClickListener(this::onRefreshClicked);
    tryAgainButton.setOnClickListener(this::onTryAgainClicked);
    // Called last so every view and listener exists before the network callbacks touch them.
    loadGreetings();
  }
  
  private void onBackClicked(View view) {
    finish();
  }
  
  private void onTryAgainClicked(View view) {
    loadGreetings();
  }
  
  private void onRefreshClicked(View view) {
    loadGreetings();
  }
  
  private void onSaveClicked(View view) {
    saveGreeting();
  }
  
  /**
   * Used for both load and save failures. With connectivity it shows the server-error layout and
   * the API message; without it, it shows the network-lost layout. Each layout's button reloads
   * the list.
   */
  private void showError(ApiException exception) {
    dismissLoading();
    if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
      networkErrorLayout.setVisibility(View.VISIBLE);
      networkLostLayout.setVisibility(View.GONE);
      ToastUtils.showToastMessage(exception.getDisplayMessage());
    } else {
      networkLostLayout.setVisibility(View.VISIBLE);
      networkErrorLayout.setVisibility(View.GONE);
      ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
    }
  }
  
  private void showGreetings(List<ChatGreetingBean> greetings) {
    dismissLoading();
    networkErrorLayout.setVisibility(View.GONE);
    networkLostLayout.setVisibility(View.GONE);
    // Each successful load builds a fresh layout manager and adapter. The empty selected id makes
    // the icons fall back to each bean's server-side isChoose flag.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new GreetingAdapter();
    adapter.setData(greetings);
    adapter.setSelectedId("");
    adapter.setOnItemClickListener(bean -> onGreetingSelected(bean));
    recyclerView.setAdapter(adapter);
  }
  
  /**
   * The id is stored in both places: the adapter needs it for drawing, and the activity needs it
   * for saving. notifyDataSetChanged rebinds every row so the old row's icon clears.
   */
  private void onGreetingSelected(ChatGreetingBean bean) {
    adapter.setSelectedId(bean.getGreetingId());
    selectedGreetingId = bean.getGreetingId();
    selectedMessage = bean.getMessage();
    adapter.notifyDataSetChanged();
  }
  
  /**
   * Stores the raw template text, with any placeholders still in it, under the role's
   * init-chat-message key.
   */
  private void onSaveSuccess() {
    dismissLoading();
    ToastUtils.showCenterToast(getString(R.string.save_chooose_greeting_success));
    PreferenceStore.putString2(isJobseeker ? "jobseeker_init_chat_message" :
        "recruiter_init_chat_message", selectedMessage);
    finish();
  }
  
  /**
   * The two branches differ only in the endpoint called, and both results go through the same
   * showGreetings and showError paths.
   */
  private void loadGreetings() {
    showLoading();
    if (isJobseeker) {
      ApiClient.getInstance().getApiService().getCandidateGreeting()
          .compose(ApiRequests.fetchTransformer())
          .subscribe(new ApiErrorObserver<List<ChatGreetingBean>>() {
            @Override
            protected void onApiError(ApiException e) {
              showError(e);
            }
            
            @Override
            public void onNext(List<ChatGreetingBean> chatGreetingBeans) {
              showGreetings(chatGreetingBeans);
            }
          });
    } else {
      ApiClient.getInstance().getApiService().getRecruitterGreeting()
          .compose(ApiRequests.fetchTransformer())
          .subscribe(new ApiErrorObserver<List<ChatGreetingBean>>() {
            @Override
            protected void onApiError(ApiException e) {
              showError(e);
            }
            
            @Override
            public void onNext(List<ChatGreetingBean> chatGreetingBeans) {
              showGreetings(chatGreetingBeans);
            }
          });
    }
  }
  
  private void saveGreeting() {
    // Logged on every save tap, including taps that end without a request because nothing was
    // chosen.
    EventRecorder.logUserEvent(isJobseeker ? "candidateGreetingChange" :
            "recruiterGreetingChange",
        new HashMap<String, String>() {{
          put(isJobseeker ? "candidate_id" : "recruiter_id",
              isJobseeker ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
          put("page_from", fromPage);
        }});
    // If the user opens the page and taps save without choosing a row, no request is sent and the
    // screen just closes.
    if (TextUtils.isEmpty(selectedGreetingId)) {
      finish();
      return;
    }
    showLoading();
    // The request body is only {"greetingId": selectedGreetingId}; the message text is not sent.
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("greetingId", selectedGreetingId);
    if (isJobseeker) {
      ApiClient.getInstance().getApiService().putCandidateGreeting(jsonObject)
          .compose(ApiRequests.submitTransformer())
          .subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
              showError(e);
            }
            
            @Override
            public void onNext(JsonObject jsonObject) {
              onSaveSuccess();
            }
          });
    } else {
      ApiClient.getInstance().getApiService().putRecruitterGreeting(jsonObject)
          .compose(ApiRequests.submitTransformer())
          .subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
              showError(e);
            }
            
            @Override
            public void onNext(JsonObject jsonObject) {
              onSaveSuccess();
            }
          });
    }
  }
  
  /**
   * setData must run before the adapter is attached, since getItemCount reads greetings directly.
   */
  class GreetingAdapter extends RecyclerView.Adapter<GreetingAdapter.GreetingViewHolder> {
    private List<ChatGreetingBean> greetings;
    private String selectedId;
    private OnGreetingClickListener clickListener;
    
    @NonNull
    @Override
    public GreetingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new GreetingViewHolder(LayoutInflater.from(parent.getContext()).inflate(
          R.layout.item_view_choose_greeting, parent, false));
    }
    
    @Override
    public int getItemCount() {
      return greetings.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull GreetingViewHolder holder, int position) {
      holder.bindItem(greetings.get(position));
    }
    
    public void setSelectedId(String id) {
      selectedId = id;
    }
    
    public void setOnItemClickListener(OnGreetingClickListener listener) {
      clickListener = listener;
    }
    
    public void setData(List<ChatGreetingBean> greetings) {
      this.greetings = greetings;
    }
    
    class GreetingViewHolder extends RecyclerView.ViewHolder {
      private ImageView selectIcon;
      private TextView contentView;
      
      public GreetingViewHolder(View itemView) {
        super(itemView);
        selectIcon = itemView.findViewById(R.id.select_icon);
        contentView = itemView.findViewById(R.id.content);
      }
      
      public void bindItem(ChatGreetingBean bean) {
        // With no tapped id, the server's isChoose flag decides the icon. After a tap, only the
        // row whose greetingId equals the tapped id is selected, e.g. tapping id "7" selects row
        // "7" and clears the rest.
        if (TextUtils.isEmpty(selectedId)) {
          selectIcon.setSelected(bean.isChoose());
        } else {
          selectIcon.setSelected(TextUtils.equals(selectedId, bean.getGreetingId()));
        }
        
        // Replace server-side placeholders with readable hints
        String content = bean.getMessage();
        String showText;
        // Both checks read the original message, and String.replace swaps every occurrence. For
        // example, "Hi GREETING_NAME, about GREETING_POSITION" is shown with the role's
        // opposite-party name label in angle brackets and " <name of the position> " in its place.
        if (bean.getMessage().contains("GREETING_POSITION")) {
          showText = content.replace("GREETING_POSITION", " <name of the position> ");
        } else {
          showText = bean.getMessage();
        }
        if (bean.getMessage().contains("GREETING_NAME")) {
          // A jobseeker sees the recruiter label and a recruiter sees the jobseeker label, because
          // the greeting is addressed to the other side.
          showText = showText.replace("GREETING_NAME",
              "<" + (isJobseeker ?
                  contentView.getContext().getString(
                      R.string.name_recruiter) : contentView.getContext().getString(
                      R.string.name_jobseeker)) + ">");
        }
        contentView.setText(showText);
        
        // Reset on every bind so that a recycled row view reports the bean it currently shows, not
        // an earlier one.
        itemView.setOnClickListener(view -> onItemClicked(bean, view));
      }
      
      private void onItemClicked(ChatGreetingBean bean, View view) {
        // Taps are ignored when no listener has been set.
        if (clickListener != null) {
          clickListener.onItemClick(bean);
        }
      }
    }
  }
  
  /**
   * Lets the adapter report a tapped bean to the activity without holding any selection logic
   * itself.
   */
  public interface OnGreetingClickListener {
    void onItemClick(ChatGreetingBean bean);
  }
}
