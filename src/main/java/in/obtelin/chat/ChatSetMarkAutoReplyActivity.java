/*
 * Shows four auto-reply messages, one per chat mark type (1 rejected, 2 shortlisted, 3 hired, 4
 * saved for future), each with an on/off switch and editable text. On creation it fetches the
 * marks from the API, and bindMarkData fills each row and caches each opened mark's message in
 * PreferenceStore. Each row switches between a view mode (label plus edit icon) and an edit mode
 * (edit field plus save and cancel buttons). editMode records which row is being edited and blocks
 * editing or toggling any other row until it is cleared. Saves and switch toggles both go through
 * saveMark, which sends type, switch state and text, then rebinds every row from the list the
 * server returns.
 */
package in.obtelin.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.bean.ChatMarkDataBean;
import in.obtelin.chat.bottom.ChatBottomLayout;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.OneButtonDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class ChatSetMarkAutoReplyActivity extends BaseActivity {
  /**
   * The fields below come in four parallel sets, one per mark row. In view mode a row shows its
   * label and edit icon; in edit mode it shows its edit field and its save and cancel buttons
   * instead.
   */
  private TextView saveSaveButton;
  private TextView saveHiredButton;
  private TextView saveRejectButton;
  private TextView saveShortButton;
  private TextView cancelRejectButton;
  private TextView cancelShortButton;
  private TextView cancelHiredButton;
  private TextView cancelSaveButton;
  private ScrollView scrollView;
  private CommonToolbar toolbar;
  private Switch rejectSwitch;
  private Switch shortSwitch;
  private Switch hiredSwitch;
  private Switch saveSwitch;

  private TextView rejectText;
  private TextView shortText;
  private TextView hiredText;
  private TextView saveText;
  private ImageView editRejectIcon;
  private EditText rejectEdit;
  private ImageView editShortIcon;
  private EditText shortEdit;
  private ImageView editHiredIcon;
  private EditText hiredEdit;
  private ImageView editSaveIcon;
  private EditText saveEdit;
  /**
   * Set by the edit-icon handlers and cleared by the cancel handlers and by a successful saveMark.
   * A failed save leaves it set, so that row stays in edit mode.
   */
  private int editMode = 0; // 0: no edit; 1: reject; 2: short; 3: hired; 4: save
  /**
   * Compared against the trimmed text in addLengthWatcher and shown in its toast.
   */
  private static int maxLength = 500;
  /**
   * Stays null when the intent has no extras. It is only used as an event parameter in
   * trackAutoReplyStatus.
   */
  private String channelUrl2;

  /**
   * Maps each switch id to its mark type. It is attached only at the end of bindMarkData, so
   * before the first successful load no toggle reaches onSwitchToggled.
   */
  private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      switch (buttonView.getId()) {
        case R.id.switch_reject:
          onSwitchToggled(1, isChecked, rejectSwitch);
          break;
        case R.id.switch_short:
          onSwitchToggled(2, isChecked, shortSwitch);
          break;
        case R.id.switch_hired:
          onSwitchToggled(3, isChecked, hiredSwitch);
          break;
        case R.id.switch_save:
          onSwitchToggled(4, isChecked, saveSwitch);
          break;
      }
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_mark_auto_reply);

    // channelUrl2 is read only after a save succeeds, which needs user input, so reading the extra
    // after initViews has started the fetch does not affect it.
    initViews();
    if (getIntent().getExtras() != null) {
      channelUrl2 = getIntent().getStringExtra("channel_url");
    }

    // Records a visit to this page; nothing in this screen reads the flag back.
    PreferenceStore.putBoolean2("recruiter_visit_set_auto_reply_page", true);
  }


  private void initViews() {
    rejectSwitch = findViewById(R.id.switch_reject);
    shortSwitch = findViewById(R.id.switch_short);
    hiredSwitch = findViewById(R.id.switch_hired);
    saveSwitch = findViewById(R.id.switch_save);

    rejectText = findViewById(R.id.tv_reject);
    shortText = findViewById(R.id.tv_short);
    hiredText = findViewById(R.id.tv_hired);
    saveText = findViewById(R.id.tv_save);

    rejectEdit = findViewById(R.id.et_reject);
    shortEdit = findViewById(R.id.et_short);
    hiredEdit = findViewById(R.id.et_hired);
    saveEdit = findViewById(R.id.et_save);

    editRejectIcon = findViewById(R.id.iv_edit_reject);
    editShortIcon = findViewById(R.id.iv_edit_short);
    editHiredIcon = findViewById(R.id.iv_edit_hired);
    editSaveIcon = findViewById(R.id.iv_edit_save);

    saveRejectButton = findViewById(R.id.tv_save_reject);
    saveShortButton = findViewById(R.id.tv_save_short);
    saveHiredButton = findViewById(R.id.tv_save_hired);
    saveSaveButton = findViewById(R.id.tv_save_save);
    cancelRejectButton = findViewById(R.id.tv_cancel_reject);
    cancelShortButton = findViewById(R.id.tv_cancel_short);
    cancelHiredButton = findViewById(R.id.tv_cancel_hired);
    cancelSaveButton = findViewById(R.id.tv_cancel_save);
    scrollView = findViewById(R.id.scrollView);

    // toolbar
    toolbar = findViewById(R.id.toolbar);
    toolbar.setLeftBtnOnClickListener(this::onBackClick);
    toolbar.setTitle(getString(R.string.set_reply));

    loadMarkData();
    bindClickListeners();
  }

  // 绑定数据到界面
  private void bindMarkData(List<ChatMarkDataBean> markDataList) {
    // Listeners come off first so that the setChecked calls below do not fire onSwitchToggled and
    // send a request or open the confirm popup for a state that came from the server.
    rejectSwitch.setOnCheckedChangeListener(null);
    shortSwitch.setOnCheckedChangeListener(null);
    hiredSwitch.setOnCheckedChangeListener(null);
    saveSwitch.setOnCheckedChangeListener(null);

    ChatMarkDataBean rejectMark = null;
    ChatMarkDataBean shortMark = null;
    ChatMarkDataBean hiredMark = null;
    ChatMarkDataBean saveMark = null;

    // A later entry of the same type overwrites an earlier one, and types outside 1 to 4 are
    // ignored. A type missing from the list leaves its row as it was.
    for (ChatMarkDataBean temp : markDataList) {
      switch (temp.getMarkType()) {
        case 1: // rejected
          rejectMark = temp;
          break;
        case 2: // shortlisted
          shortMark = temp;
          break;
        case 3: // hired
          hiredMark = temp;
          break;
        case 4: // saved for future
          saveMark = temp;
          break;
      }
    }

    // Each present mark puts its row back into view mode with the server text in both label and
    // edit field, which closes any open editor on that row. The cache holds the message when the
    // mark is opened and an empty string when it is closed.
    if (rejectMark != null) {
      rejectSwitch.setChecked(rejectMark.isOpened());
      PreferenceStore.putString2("mark_reject", rejectMark.isOpened() ? rejectMark.getMessage() : "");
      rejectText.setText(rejectMark.getMessage());
      rejectText.setVisibility(View.VISIBLE);
      rejectEdit.setVisibility(View.GONE);
      rejectEdit.setText(rejectMark.getMessage());
      editRejectIcon.setVisibility(View.VISIBLE);
      saveRejectButton.setVisibility(View.GONE);
      cancelRejectButton.setVisibility(View.GONE);
    }
    if (shortMark != null) {
      shortSwitch.setChecked(shortMark.isOpened());
      shortText.setText(shortMark.getMessage());
      shortEdit.setText(shortMark.getMessage());
      shortText.setVisibility(View.VISIBLE);
      shortEdit.setVisibility(View.GONE);
      PreferenceStore.putString2("mark_short", shortMark.isOpened() ? shortMark.getMessage() : "");
      editShortIcon.setVisibility(View.VISIBLE);
      saveShortButton.setVisibility(View.GONE);
      cancelShortButton.setVisibility(View.GONE);
    }
    if (hiredMark != null) {
      hiredSwitch.setChecked(hiredMark.isOpened());
      hiredText.setText(hiredMark.getMessage());
      hiredEdit.setText(hiredMark.getMessage());
      hiredText.setVisibility(View.VISIBLE);
      hiredEdit.setVisibility(View.GONE);
      PreferenceStore.putString2("mark_hired", hiredMark.isOpened() ? hiredMark.getMessage() : "");
      editHiredIcon.setVisibility(View.VISIBLE);
      saveHiredButton.setVisibility(View.GONE);
      cancelHiredButton.setVisibility(View.GONE);
    }
    if (saveMark != null) {
      saveSwitch.setChecked(saveMark.isOpened());
      saveText.setText(saveMark.getMessage());
      saveEdit.setText(saveMark.getMessage());
      saveText.setVisibility(View.VISIBLE);
      saveEdit.setVisibility(View.GONE);
      PreferenceStore.putString2("mark_save_for_future", saveMark.isOpened() ? saveMark.getMessage() : "");
      editSaveIcon.setVisibility(View.VISIBLE);
      saveSaveButton.setVisibility(View.GONE);
      cancelSaveButton.setVisibility(View.GONE);
    }
    // Listeners are reattached only after every switch holds its server state.
    rejectSwitch.setOnCheckedChangeListener(checkedListener);
    shortSwitch.setOnCheckedChangeListener(checkedListener);
    hiredSwitch.setOnCheckedChangeListener(checkedListener);
    saveSwitch.setOnCheckedChangeListener(checkedListener);
  }


  private void onBackClick(View view) {
    finish();
  }

  /**
   * Only null or zero-length text is rejected. Text made only of spaces passes and is sent as is.
   */
  private boolean isReplyEmpty(String content) {
    if (TextUtils.isEmpty(content)) {
      ToastUtils.showCenterToast(getString(R.string.reply_empty));
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns true if an edit is currently in progress (editMode != 0).
   * If so, it shows the save_edits toast and returns true --> caller should block the action.
   */
  private boolean hasUnsavedEdit() {
    if (editMode != 0) {
      ToastUtils.showCenterToast(getString(R.string.save_edits));
      return true;
    }
    return false;
  }

  /**
   * Refused while any row is in edit mode. Otherwise it swaps the label and edit icon for the edit
   * field with its save and cancel buttons and focuses the field.
   */
  private void onEditRejectClick(View view) {
    if (hasUnsavedEdit()) return;
    editMode = 1;
    editRejectIcon.setVisibility(View.GONE);
    saveRejectButton.setVisibility(View.VISIBLE);
    cancelRejectButton.setVisibility(View.VISIBLE);
    rejectText.setVisibility(View.GONE);
    rejectEdit.setVisibility(View.VISIBLE);
    rejectEdit.requestFocus();
  }

  private void onEditSaveClick(View view) {
    if (hasUnsavedEdit()) return;
    editMode = 4;
    editSaveIcon.setVisibility(View.GONE);
    saveSaveButton.setVisibility(View.VISIBLE);
    cancelSaveButton.setVisibility(View.VISIBLE);
    saveText.setVisibility(View.GONE);
    saveEdit.setVisibility(View.VISIBLE);
    saveEdit.requestFocus();
  }

  /**
   * Discards typed changes by copying the shown label back into the edit field. A later toggle of
   * this switch then sends the last saved text.
   */
  private void onCancelSaveClick(View view) {
    editMode = 0;
    saveText.setVisibility(View.VISIBLE);
    saveEdit.setText(saveText.getText());
    saveEdit.setVisibility(View.GONE);
    cancelSaveButton.setVisibility(View.GONE);
    saveSaveButton.setVisibility(View.GONE);
    editSaveIcon.setVisibility(View.VISIBLE);
    ChatBottomLayout.hideKeyboard(this);
  }

  /**
   * editMode is not cleared here. saveMark clears it only on success, so after a failed request
   * the editor stays open for another try.
   */
  private void onSaveSaveClick(View view) {
    if (isReplyEmpty(saveEdit.getText().toString())) {
      return;
    }
    ChatBottomLayout.hideKeyboard(this);
    saveMark(4, saveSwitch.isChecked(), saveEdit.getText().toString());
  }


  /**
   * Same steps as onCancelSaveClick, applied to the reject row.
   */
  private void onCancelRejectClick(View view) {
    editMode = 0;
    rejectText.setVisibility(View.VISIBLE);
    rejectEdit.setText(rejectText.getText());
    rejectEdit.setVisibility(View.GONE);
    cancelRejectButton.setVisibility(View.GONE);
    saveRejectButton.setVisibility(View.GONE);
    editRejectIcon.setVisibility(View.VISIBLE);
    ChatBottomLayout.hideKeyboard(this);
  }

  /**
   * As with the save row, a failed request keeps the reject editor open.
   */
  private void onSaveRejectClick(View view) {
    if (isReplyEmpty(rejectEdit.getText().toString())) {
      return;
    }
    ChatBottomLayout.hideKeyboard(this);
    saveMark(1, rejectSwitch.isChecked(), rejectEdit.getText().toString());
  }


  /**
   * Same gating and view swap as onEditRejectClick, applied to the shortlisted row.
   */
  private void onEditShortClick(View view) {
    if (hasUnsavedEdit()) return;
    editMode = 2;
    editShortIcon.setVisibility(View.GONE);
    saveShortButton.setVisibility(View.VISIBLE);
    cancelShortButton.setVisibility(View.VISIBLE);
    shortText.setVisibility(View.GONE);
    shortEdit.setVisibility(View.VISIBLE);
    shortEdit.requestFocus();
  }

  /**
   * Restores the shortlisted edit field from its label and returns the row to view mode.
   */
  private void onCancelShortClick(View view) {
    editMode = 0;
    shortText.setVisibility(View.VISIBLE);
    shortEdit.setText(shortText.getText());
    shortEdit.setVisibility(View.GONE);
    cancelShortButton.setVisibility(View.GONE);
    saveShortButton.setVisibility(View.GONE);
    editShortIcon.setVisibility(View.VISIBLE);
    ChatBottomLayout.hideKeyboard(this);
  }

  /**
   * Sends the shortlisted text together with the switch's current position.
   */
  private void onSaveShortClick(View view) {
    if (isReplyEmpty(shortEdit.getText().toString())) {
      return;
    }
    ChatBottomLayout.hideKeyboard(this);
    saveMark(2, shortSwitch.isChecked(), shortEdit.getText().toString());
  }

  /**
   * Same gating and view swap as the other edit handlers, applied to the hired row.
   */
  private void onEditHiredClick(View view) {
    if (hasUnsavedEdit()) return;
    editMode = 3;
    editHiredIcon.setVisibility(View.GONE);
    saveHiredButton.setVisibility(View.VISIBLE);
    cancelHiredButton.setVisibility(View.VISIBLE);
    hiredText.setVisibility(View.GONE);
    hiredEdit.setVisibility(View.VISIBLE);
    hiredEdit.requestFocus();
  }

  /**
   * Restores the hired edit field from its label and returns the row to view mode.
   */
  private void onCancelHiredClick(View view) {
    editMode = 0;
    hiredText.setVisibility(View.VISIBLE);
    hiredEdit.setText(hiredText.getText());
    hiredEdit.setVisibility(View.GONE);
    cancelHiredButton.setVisibility(View.GONE);
    saveHiredButton.setVisibility(View.GONE);
    editHiredIcon.setVisibility(View.VISIBLE);
    ChatBottomLayout.hideKeyboard(this);
  }

  /**
   * Sends the hired text together with the switch's current position.
   */
  private void onSaveHiredClick(View view) {
    if (isReplyEmpty(hiredEdit.getText().toString())) {
      return;
    }
    ChatBottomLayout.hideKeyboard(this);
    saveMark(3, hiredSwitch.isChecked(), hiredEdit.getText().toString());
  }

  private void loadMarkData() {
    // The list stays hidden until the request ends, so rows never show layout defaults. On error
    // the list is shown again, but bindMarkData never runs, so the switches get no listeners.
    scrollView.setVisibility(View.GONE);
    ApiClient.getInstance().getApi().getAutoReplyMarks()
        .compose(ApiRequests.commonTransformer())
        .subscribe(new ApiErrorObserver<List<ChatMarkDataBean>>() {
          @Override
          public void onNext(List<ChatMarkDataBean> chatMarkDataBeans) {
            scrollView.setVisibility(View.VISIBLE);
            bindMarkData(chatMarkDataBeans);
          }

          @Override
          protected void onApiError(ApiException e) {
            scrollView.setVisibility(View.VISIBLE);
          }
        });
  }

  /**
   * Sends one mark as JSON with markType, opened and message. The response is the full mark list,
   * which rebinds every row, not only the one changed.
   */
  private void saveMark(int markType, boolean opened, String message) {
    showLoading2();
    JsonObject json = new JsonObject();
    json.addProperty("markType", markType);
    json.addProperty("opened", opened);
    json.addProperty("message", message);
    ApiClient.getInstance().getApi()
        .putAutoReplyMarks(json)
        .compose(ApiRequests.commonTransformer())
        .subscribe(new ApiErrorObserver<List<ChatMarkDataBean>>() {
          @Override
          public void onNext(List<ChatMarkDataBean> chatMarkDataBeans) {
            // Tracking runs before the rebind, so it reads the switch positions as the user left
            // them.
            trackAutoReplyStatus();
            dismissLoading();
            bindMarkData(chatMarkDataBeans);
            // Cleared after the rebind has already put the row back into view mode.
            editMode = 0;
          }

          @Override
          protected void onApiError(ApiException e) {
            dismissLoading();
            // editMode is 0 only for toggles, so a failed toggle puts its switch back.
            if (editMode == 0) {
              revertSwitch(markType, opened);
            }
          }
        });
  }

  private void revertSwitch(int markType, boolean opened) {
    // Any markType other than 1, 2 or 3 falls through to saveSwitch. The switch goes back to its
    // state before the request, with its listener off so no new request or popup follows.
    Switch toggle = markType == 1 ? rejectSwitch : markType == 2 ? shortSwitch : markType == 3 ? hiredSwitch : saveSwitch;
    toggle.setOnCheckedChangeListener(null);
    toggle.setChecked(!opened);
    toggle.setOnCheckedChangeListener(checkedListener);
  }

  /**
   * Sends the mark API with the correct type, opened state, and edit text content.
   * Used by both direct toggle-on and confirmed toggle-off from popup.
   */
  private void sendMarkByType(int type, boolean opened) {
    EditText editText;
    switch (type) {
      case 1:
        editText = rejectEdit;
        break;
      case 2:
        editText = shortEdit;
        break;
      case 3:
        editText = hiredEdit;
        break;
      case 4:
        editText = saveEdit;
        break;
      default:
        return;
    }
    // Sends the text currently in the edit field. Toggles are refused during edits, so this is the
    // text last bound or restored by a cancel.
    saveMark(type, opened, editText.getText().toString());
  }

  private void onSwitchToggled(int type, boolean isChecked, Switch toggle) {
    // Block if unsaved edit in progress
    if (hasUnsavedEdit()) {
      // Puts the switch back without calling this method again. For example, turning reject on
      // while editMode is 3 leaves reject off and only shows the toast.
      toggle.setOnCheckedChangeListener(null);
      toggle.setChecked(!isChecked);
      toggle.setOnCheckedChangeListener(checkedListener);
      return;
    }

    // Turning a switch on sends at once; turning it off waits for the popup's answer.
    if (isChecked) {
      sendMarkByType(type, isChecked);
    } else {
      // Turning OFF — show confirmation popup
      OneButtonDialog dialog = new OneButtonDialog(ChatSetMarkAutoReplyActivity.this);
      // A touch outside the dialog does not close it.
      dialog.setCanceledOnTouchOutside(false);
      dialog.setTexts(getString(R.string.sure), getString(R.string.cancel), getString(R.string.info_close_auto_reply)).setListener(new OneButtonDialog.OneButtonListener() {
        @Override
        public void onOk() {
          dialog.dismiss();
          // isChecked is false here, so the mark is sent as closed along with the row's current
          // text.
          sendMarkByType(type, isChecked);
        }

        @Override
        public void onCancel() {
          // Undo the toggle
          toggle.setOnCheckedChangeListener(null);
          toggle.setChecked(!isChecked);
          toggle.setOnCheckedChangeListener(checkedListener);
          dialog.dismiss();
        }
      });
      dialog.show();
    }
  }

  private void bindClickListeners() {
    editRejectIcon.setOnClickListener(this::onEditRejectClick);
    cancelRejectButton.setOnClickListener(this::onCancelRejectClick);
    saveRejectButton.setOnClickListener(this::onSaveRejectClick);

    editShortIcon.setOnClickListener(this::onEditShortClick);
    cancelShortButton.setOnClickListener(this::onCancelShortClick);
    saveShortButton.setOnClickListener(this::onSaveShortClick);

    editHiredIcon.setOnClickListener(this::onEditHiredClick);
    cancelHiredButton.setOnClickListener(this::onCancelHiredClick);
    saveHiredButton.setOnClickListener(this::onSaveHiredClick);

    editSaveIcon.setOnClickListener(this::onEditSaveClick);
    cancelSaveButton.setOnClickListener(this::onCancelSaveClick);
    saveSaveButton.setOnClickListener(this::onSaveSaveClick);

    addLengthWatcher(rejectEdit);
    addLengthWatcher(shortEdit);
    addLengthWatcher(hiredEdit);
    addLengthWatcher(saveEdit);
  }

  /**
   * Trims text longer than maxLength and cuts it back to maxLength. The setText call fires
   * onTextChanged again, but the new length is at most maxLength, so it stops there.
   */
  private void addLengthWatcher(EditText editText) {
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no need
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the trimmed length. For example, 505 characters with 10 leading spaces trim to 495
        // and are left untouched, spaces included.
        if (s.toString().trim().length() > maxLength) {
          editText.setText(s.toString().trim().substring(0, maxLength));
          // Cut text is exactly maxLength long, so this puts the cursor at its end and stays in
          // range.
          editText.setSelection(maxLength);
          ToastUtils.showCenterToast(getString(R.string.max_num_info, maxLength));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // no need
      }
    });
  }

  private void trackAutoReplyStatus() {
    // reports the current on/off state of each auto reply switch
    EventRecorder.logUserEvent("reChatMarkAutoReplyStatus", new HashMap<String, String>() {
      {
        // Each status is sent as "1" or "0" from the switch positions at call time. channel_url
        // may be null when the screen was opened without extras.
        put("recruiter_id", AppController.recruiterRoleId);
        put("channel_url", channelUrl2);
        put("Rejected_status", String.valueOf(rejectSwitch.isChecked() ? 1 : 0));
        put("Shortlisted_status", String.valueOf(shortSwitch.isChecked() ? 1 : 0));
        put("Hired_status", String.valueOf(hiredSwitch.isChecked() ? 1 : 0));
        put("Saved_status", String.valueOf(saveSwitch.isChecked() ? 1 : 0));
      }
    });
  }

}
