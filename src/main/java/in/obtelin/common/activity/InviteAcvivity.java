/*
 * Shows the user's invite rewards and lets them invite a phone number. loadInviteData fetches an
 * InviteBean and fills the price, profit and button text. It splits the numbers into a verified
 * list and an unverified list, each backed by a list shared with its adapter. The invite button
 * checks the number, asks for the invitee type and calls submitInvite, which posts the number and
 * reloads the data on success. The withdraw button and a tap on an unverified number use the
 * contact number and list from the last load.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.adapter.InviteOneAdapter;
import in.obtelin.common.adapter.InviteTwoAdapter;
import in.obtelin.common.bean.InviteBean;
import in.obtelin.common.view.InviteCallDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class InviteAcvivity extends BaseActivity {
  private RecyclerView recyclerOne;
  private RecyclerView recyclerTwo;
  private InviteOneAdapter adapterOne;
  private InviteTwoAdapter adapterTwo;
  /**
   * Backing lists handed to the adapters when they are built. loadInviteData clears and refills
   * them, so the positions the item listener sees match what adapterTwo shows.
   */
  private List<String> verifiedMobiles = new ArrayList<>();
  private List<String> unverifiedMobiles = new ArrayList<>();
  private View titleOne, titleTwo;

  private TextView priceText;
  private TextView profitText;
  private TextView inviteButton;

  private EditText phoneEdit;

  /**
   * Null until the first successful load; onInviteClick and onWithdrawClick check it before using
   * it.
   */
  private InviteBean inviteBean;

  private String contactMobile;

  /**
   * "1" when the stored user type key is "R", otherwise "2". It is sent as the role in
   * submitInvite and chooses which event names are logged.
   */
  String role;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invite);
    if (Objects.equals("R", PreferenceStore.getUserTypeKey())) {
      role = "1";
    } else {
      role = "2";
    }
    findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
    priceText = findViewById(R.id.title_price);
    profitText = findViewById(R.id.invite_profit);
    titleOne = findViewById(R.id.one_title);
    titleTwo = findViewById(R.id.two_title);
    recyclerOne = findViewById(R.id.recycler_view1);
    recyclerOne.setLayoutManager(new LinearLayoutManager(this));
    adapterOne = new InviteOneAdapter(R.layout.item_invite_one, verifiedMobiles);
    recyclerOne.setAdapter(adapterOne);
    recyclerTwo = findViewById(R.id.recycler_view2);
    recyclerTwo.setLayoutManager(new LinearLayoutManager(this));
    adapterTwo = new InviteTwoAdapter(R.layout.item_invite_two, unverifiedMobiles);
    recyclerTwo.setAdapter(adapterTwo);
    phoneEdit = findViewById(R.id.phone_edit);
    inviteButton = findViewById(R.id.btn);
    inviteButton.setOnClickListener(this::onInviteClick);
    adapterTwo.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position indexes unverifiedMobiles, so the tapped row's number is read from the same
        // list the adapter was built on.
        String mobile = unverifiedMobiles.get(position);
        dialPhone(mobile);
      }
    });
    findViewById(R.id.call_phone_btn).setOnClickListener(this::onWithdrawClick);
    findViewById(R.id.help).setOnClickListener(this::onHelpClick);
    loadInviteData();
  }

  private void onBackClick(View view) {
    finish();
  }

  private void onHelpClick(View view) {
    startActivity(new Intent(this, InviteHelpActivity.class));
  }

  private void onInviteClick(View view) {
    String phone = phoneEdit.getText().toString();
    // Any length other than 10 is rejected, so "98765" shows an error toast and "9876543210" opens
    // the type dialog. The error states the reward amount only once invite data has loaded.
    if (phone != null && phone.length() != 10) {
      if (inviteBean == null) {
        ToastUtils.showCenterToast("Please check if the phone number format is correct");
      } else {
        ToastUtils.showCenterToast("Wrong number\nRight number can get Rs " + inviteBean.getProfit());
      }
    } else {
      // The dialog offers recruiter or candidate. Only the recruiter choice goes on to
      // submitInvite; the candidate choice only shows a message.
      AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
      View dialogView = LayoutInflater.from(this).inflate(R.layout.dia_choose_invite_type, null);
      TextView recruiterButton = dialogView.findViewById(R.id.btn_recruiter);
      TextView candidateButton = dialogView.findViewById(R.id.btn_candidate);
      recruiterButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
          // The dialog is dismissed before the request starts, and phone is the text read when the
          // invite button was clicked.
          submitInvite(phone);
        }
      });
      candidateButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
          ToastUtils.showCenterToast("The invitation event for inviting job-seekers has not yet opened");
        }
      });
      dialog.setView(dialogView);
      if(!dialog.isShowing())
        dialog.show();
    }
  }

  /**
   * Logs an event for the role, then posts the role and the number with +91 in front, so
   * "9876543210" becomes "+919876543210". On success the lists are reloaded so the new number
   * appears; on failure the API's display message is shown.
   */
  void submitInvite(String phone) {
    if(Objects.equals("1", role)) {
      EventRecorder.logSimpleUserEvent("recruiterReferAndEarnClicked");
    } else {
      EventRecorder.logSimpleUserEvent("candidateReferAndEarnClicked");
    }
    JsonObject body = new JsonObject();
    body.addProperty("role", role);
    body.addProperty("mobile", "+91" + phone);
    ApiClient.getInstance().getApiService().postInvitationMobiles(body)
            .compose(ApiRequests.jsonTransformer())
            .subscribe(new ApiErrorObserver<JsonObject>() {
              @Override
              public void onNext(JsonObject jsonObject) {
                loadInviteData();
                ToastUtils.showCenterToast("Good job.\nWait for you rewards!");
              }

              @Override
              protected void onApiError(ApiException e) {
                ToastUtils.showCenterToast(e.getDisplayMessage() + "");
              }
            });
  }

  /**
   * Runs on create and after each successful invite. Each response overwrites inviteBean and
   * contactMobile, which onWithdrawClick depends on.
   */
  public void loadInviteData() {
    ApiClient.getInstance().getApiService().getInvitationMobiles()
            .compose(ApiRequests.commonTransformer())
            .subscribe(new ApiErrorObserver<InviteBean>() {
              @Override
              public void onNext(InviteBean bean) {
                inviteBean = bean;
                // The unit price is shown after a rupee sign and is also formatted into the invite
                // button label.
                priceText.setText("\u20b9" + bean.getUnitPrice());
                inviteButton.setText(getString(R.string.invite_btn_text, bean.getUnitPrice()));
                // A list is replaced only when the response has entries. An empty response hides
                // the section but leaves earlier items in the backing list. A later response with
                // unverified entries shows that section again.
                if (bean.getVerifiedMobiles() != null && bean.getVerifiedMobiles().size() > 0) {
                  verifiedMobiles.clear();
                  verifiedMobiles.addAll(bean.getVerifiedMobiles());
                  adapterOne.setPrice(bean.getUnitPrice());
                  adapterOne.setList(bean.getVerifiedMobiles());
                } else {
                  titleOne.setVisibility(View.GONE);
                  recyclerOne.setVisibility(View.GONE);
                }
                if (bean.getUnverifiedMobiles() != null && bean.getUnverifiedMobiles().size() > 0) {
                  unverifiedMobiles.clear();
                  unverifiedMobiles.addAll(bean.getUnverifiedMobiles());
                  adapterTwo.setList(bean.getUnverifiedMobiles());
                  titleTwo.setVisibility(View.VISIBLE);
                  recyclerTwo.setVisibility(View.VISIBLE);
                } else {
                  titleTwo.setVisibility(View.GONE);
                  recyclerTwo.setVisibility(View.GONE);
                }
                profitText.setText(getString(R.string.invite_profit, bean.getProfit()));
                contactMobile = bean.getContactMobile();
              }

              @Override
              protected void onApiError(ApiException e) {
                ToastUtils.showCenterToast(e.getDisplayMessage() + "");
              }
            });
  }

  private void onWithdrawClick(View view) {
    if(Objects.equals("1", role)) {
      EventRecorder.logSimpleUserEvent("recruiterWithdrawClicked");
    } else {
      EventRecorder.logSimpleUserEvent("candidateWithdrawClicked");
    }

    // Nothing opens until a load has returned both the bean and a contact number, though the click
    // is still logged. When the profit is at least twice the unit price the dialog gets -1 instead
    // of the profit. With a unit price of 50, a profit of 100 passes -1 and a profit of 80 passes
    // 80.
    if (contactMobile != null && inviteBean != null) {
      if (inviteBean.getProfit() >= inviteBean.getUnitPrice() * 2) {
        InviteCallDialog dialog = new InviteCallDialog(this);
        dialog.setInviteInfo(-1, contactMobile);
        dialog.show();
      } else {
        InviteCallDialog dialog = new InviteCallDialog(this);
        dialog.setInviteInfo(inviteBean.getProfit(), contactMobile);
        dialog.show();
      }
    }
  }

  private void dialPhone(String mobile) {
    // ACTION_DIAL opens the dialer with the number filled in, and the user still places the call.
    Intent intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse("tel:" + mobile));
    startActivity(intent);
  }

}
