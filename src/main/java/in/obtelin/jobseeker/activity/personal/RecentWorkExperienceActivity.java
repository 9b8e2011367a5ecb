/*
 * Collects a job seeker's most recent work experience (company, designation, start and end month,
 * and responsibilities) and submits it through ExperiencePresenter. Company, designation and
 * responsibilities come back from separate activities through onActivityResult, and the two months
 * come from wheel pickers built in initPickers. All of these land in shared fields (company,
 * jobTitleBean, startTime, endTime, checkSentence) that the save handler reads. The save handler
 * checks fields in a fixed order and stops at the first gap, scrolling to that row and animating
 * it. On upload success the view callback moves on to RegistrationHighestEducationActivity and
 * marks submitted, so onPause skips the leave event.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.appsflyer.AppsFlyerLib;
import com.contrarywind.view.WheelView;

import in.obtelin.data.contract.ExperienceCreateView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.AddArticleActivity;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.activity.SelectCompanyNameActivity;
import in.obtelin.common.activity.SelectJobTitleActivity;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.SearchCompany;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.MonthFormatUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.ViewAnimHelper;

import app.common.screen.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.jobseeker.presenter.ExperiencePresenter;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Serves as both the screen and the ExperienceCreateView the presenter reports to; hideLoading,
 * showLoading, showError and onUploadSuccess are that contract's callbacks.
 */
public class RecentWorkExperienceActivity
    extends BaseMvpActivity<ExperiencePresenter>
    implements ExperienceCreateView {

  private
  TextView startTimeView;
  private
  TextView endTimeView;
  private
  NestedScrollView scrollView;
  private
  RegisterItemView designationInput;
  private
  RegisterItemView companyInput;
  private
  RegisterItemView contentInput;
  private
  Button saveButton;

  private
  OptionsPickerView startPicker;
  private
  OptionsPickerView endPicker;

  /**
   * Full English month names in calendar order, so index i matches Calendar.MONTH value i; the
   * pickers show whole names, but stored times keep only the first three letters.
   */
  private
  ArrayList<String> months;
  /**
   * Zero-based like Calendar.MONTH (0 is January), so it compares directly with a month column
   * index.
   */
  private
  int currentMonth;
  /**
   * Year strings from the current year down to 1900 inclusive, so index 0 is always the current
   * year and index k is k years earlier.
   */
  private
  ArrayList<String> years;
  /**
   * The years list shifted down by one with the present string at index 0, so index 1 is the
   * current year and endYears index k equals years index k-1.
   */
  private
  ArrayList<String> endYears;

  // 是否已点击提交（成功）
  private
  boolean submitted;
  private
  TextView helpText;
  private
  WheelView wheelView;
  private
  ConstraintLayout timeLayout;
  private
  TextView timeTitleView;

  /**
   * Set only by the start picker, as a three-letter month, a space and a year, e.g. month index 8
   * gives "Sep" plus the year; it stays empty until a pick, which the save check tests.
   */
  private
  String startTime;
  /**
   * Either the present string, set by default in initData, or a three-letter month and year as in
   * startTime; the save handler compares it with the present string to decide isPresent.
   */
  private
  String endTime;
  /**
   * The request codes serve as switch case labels in onActivityResult, so they must stay
   * compile-time constants and distinct from one another.
   */
  private final
  int companyRequestCode = 0x461;
  private final
  int jobTitleRequestCode = 0x463;
  private
  SearchClassificationBean jobTitleBean;
  /**
   * Starts as an empty object rather than null so the save check can call getFullName before any
   * company is picked; the parcelable from the company picker replaces it whole.
   */
  private
  SearchCompany company = new SearchCompany();
  private final
  int contentRequestCode = 5;
  /**
   * Holds the value returned under CHECK_CONTENT_RESULT by the content editor, 0 until then, and
   * is sent unchanged as checkSentence on submit.
   */
  private
  int checkSentence = 0;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_recent_work_experience;
  }

  @Override
  public void hideLoading() {
    dismissLoading();
  }

  @Override
  public void showLoading() {
    showLoading2();
  }

  @Override
  protected void initViews() {
    EventRecorder.logSimpleUserEvent("recentWorkExperience");//页面浏览量
    jobTitleBean = new SearchClassificationBean();
    // Created and attached here, before any listener can reach submitExperience.
    presenter = new ExperiencePresenter();
    presenter.attachView(this);

    months = new ArrayList<>();
    months.add("January");
    months.add("February");
    months.add("March");
    months.add("April");
    months.add("May");
    months.add("June");
    months.add("July");
    months.add("August");
    months.add("September");
    months.add("October");
    months.add("November");
    months.add("December");

    years = new ArrayList<>();
    int endYear = Calendar.getInstance().get(Calendar.YEAR);
    // Counting down puts the newest year first in the wheel; the list holds the current year minus
    // 1900, plus one, entries.
    for (int y = endYear; y >= 1900; y--) {
      years.add(String.valueOf(y));
    }

    endYears = new ArrayList<>();
    // Present goes first, so both the end picker's change listener and its onOptionsSelect treat
    // year index 0 as present.
    endYears.add(getString(R.string.present));
    endYears.addAll(years);

    // Read once here, so the future-month limit stays at the month in which the screen opened.
    currentMonth = Calendar.getInstance().get(Calendar.MONTH);
  }

  /**
   * Builds both pickers from the lists filled in initViews, so it must run after initViews;
   * initListeners calls it last, after startTimeView and endTimeView exist for the selection
   * callbacks to write into.
   */
  private
  void initPickers() {
    startPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(RecentWorkExperienceActivity.this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {

        // options1 picks the month and options2 the year, e.g. options1 0 and options2 2 give
        // "Jan" followed by the year two before the current one.
        startTime = months.get(options1).substring(0, 3) + " " + years.get(options2);
        startTimeView.setText(startTime);
        // Bold text in color_primary2 is the same filled-in style that initData gives the end
        // label.
        startTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        startTimeView.setTextColor(ContextCompat.getColor(RecentWorkExperienceActivity.this,
            R.color.color_primary2));
      }
    })
        .l(R.layout.pickerview_custom_options, new CustomListener() {
          @Override
          public void customLayout(View v) {
            // The view with id tv_cancel is held as tvSubmit and the one with id tv_done as
            // tvCancel; below, tv_done logs the success event and tv_cancel logs the failure
            // event.
            final TextView tvSubmit = v.findViewById(R.id.tv_cancel);
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvTitle.setText(R.string.start_time);
            final TextView tvCancel = v.findViewById(R.id.tv_done);

            tvCancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                trackCustomEvent("choose start time success");
                // Unlike the tv_cancel handler, this one calls y() on the picker before f().
                startPicker.y();
                startPicker.f();
              }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                trackCustomEvent("choose start time faile");
                startPicker.f();
              }
            });
          }
        })
        .m(new OnOptionsSelectChangeListener() {
          @Override
          public void onOptionsSelectChanged(int options1, int option2, int options3) {
            // Year index 0 is the current year here because years runs downward from it, so only
            // there can a month index exceed currentMonth; e.g. currentMonth 4 with month index 7
            // makes the call below with 4.
            if (option2 == 0) {// 年为当前年份
              if (options1 > currentMonth) {// 不能选择当前月未来的月份
                startPicker.E(currentMonth, option2);
              }
            }
          }
        })
        .c(false)
        .n(true)
        .h(21)
        .k(7)
        .p(5, years.indexOf("2017"))// 设置默认显示日期
        .a();//构建创建一般选择器
    // The third list is null, so the picker gets just two columns: months and years.
    startPicker.z(months, years, null);

    endPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(RecentWorkExperienceActivity.this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {

        // endYears index 0 is the present entry, so the month column is ignored and endTime
        // becomes the present string.
        if (options2 == 0) {
          // 选择 present
          endTime = getString(R.string.present);
        } else {
          // Other indices take the year from endYears, e.g. options2 1 is the current year and
          // options2 3 is two years earlier.
          endTime = months.get(options1).substring(0, 3) + " " + endYears.get(options2);
        }
        endTimeView.setText(endTime);
        endTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        endTimeView.setTextColor(ContextCompat.getColor(RecentWorkExperienceActivity.this,
            R.color.color_primary2));
      }
    })
        .l(R.layout.pickerview_custom_options, new CustomListener() {
          @Override
          public void customLayout(View v) {
            final TextView tvSubmit = v.findViewById(R.id.tv_cancel);
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvTitle.setText(R.string.end_time);
            final TextView tvCancel = v.findViewById(R.id.tv_done);

            // wheelView is assigned only inside this custom layout callback; initData and the
            // change listener below rely on it having already run.
            wheelView = v.findViewById(R.id.options1);

            tvCancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                trackCustomEvent("choose end time success");
                endPicker.y();
                endPicker.f();
              }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                trackCustomEvent("choose end time faile");
                endPicker.f();
              }
            });
          }
        })
        .m(new OnOptionsSelectChangeListener() {
          @Override
          public void onOptionsSelectChanged(int options1, int option2, int options3) {
            // With present selected the month wheel is hidden; initData hides it too, so the
            // default present choice shows the same way.
            if (option2 == 0) {
              // option2 == 0是 present， option2 == 1 是当前年份
              wheelView.setVisibility(View.INVISIBLE);
            } else {
              wheelView.setVisibility(View.VISIBLE);
              // Unlike in the start picker, the current year sits at index 1 here because present
              // occupies index 0.
              if (option2 == 1) {// 年为当前年份
                if (options1 > currentMonth) {// 不能选择当前月未来的月份
                  endPicker.E(currentMonth, option2);
                }
              }
            }
          }
        })
        .c(false)
        .n(true)
        .h(21)
        .k(7)
        .p(Calendar.getInstance().get(Calendar.MONTH),
            endYears.indexOf(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))))// 设置默认显示日期
        .a();//构建创建一般选择器
    // Passing endYears instead of years gives this picker its extra present row.
    endPicker.z(months, endYears, null);
  }

  private
  void handleRecallIntent() {
    Bundle bundle = getIntent().getExtras();
    // Acts only when the "region" extra equals the default role as a string and either scene is
    // "recall" or eventType is "candidate_recall"; a missing bundle or region skips everything.
    if (null != bundle && null != bundle.getString("region") &&
        bundle.getString("region").equals(String.valueOf(UserSessionManager.getDefaultRole()))) {
      if ("recall".equals(bundle.getString("scene")) || "candidate_recall"
          .equals(bundle.getString("eventType"))) {
        //跳转至相应的 jd
        String jobId = bundle.getString("jobId");
        String pushId = bundle.getString("pushId");
        // An empty or missing jobId skips the call; pushId is passed as found, possibly null.
        if (!TextUtils.isEmpty(jobId)) {
          ShareUtils.openCandidateRecallWebView(this, jobId, pushId);
        }
      }
    }
  }

  /**
   * Reads views assigned in initListeners and the endPicker and wheelView set up in initPickers,
   * so initListeners must have run first.
   */
  @Override
  protected
  void initData() {
    designationInput.setTitleAndHint(getString(R.string.my_designation), getString(R.string.eg_job_title));
    companyInput.setTitleAndHint(getString(R.string.company_name), getString(R.string.eg_company_name));
    contentInput.setTitleAndHint(getString(R.string.roles_responsibility),
        "e.g. Analyse data & user feedback to plan product roadmap.");
    //设置 End Time 默认为 Present
    endTime = getString(R.string.present);
    endTimeView.setText(endTime);
    endTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    endTimeView.setTextColor(ContextCompat.getColor(RecentWorkExperienceActivity.this,
        R.color.color_primary2));
    endPicker.E(0, 0);

    wheelView.setVisibility(View.INVISIBLE);

    handleRecallIntent();
  }

  @Override
  protected
  void initListeners() {
    // Views are looked up here rather than in initViews, and the pickers are built at the end
    // because their callbacks write into startTimeView and endTimeView.
    timeTitleView = findViewById(R.id.tv_time_title);
    designationInput = findViewById(R.id.riv_designation);
    helpText = findViewById(R.id.tv_help);
    timeLayout = findViewById(R.id.cl_work_time);
    scrollView = findViewById(R.id.nsv_recent_work_experience);
    companyInput = findViewById(R.id.riv_company_name);
    contentInput = findViewById(R.id.riv_job_content);
    contentInput.setContentMaxLines(3);
    contentInput.setContentEllipsize(TextUtils.TruncateAt.END);

    startTimeView = findViewById(R.id.tv_start_time);
    endTimeView = findViewById(R.id.tv_end_time);

    saveButton = findViewById(R.id.btn_save);

    trackViewClick(companyInput, "add company name", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the current company object with companyRequestCode; onActivityResult handles the
        // chosen company.
        SelectCompanyNameActivity.start(RecentWorkExperienceActivity.this, company,
            companyRequestCode);
      }
    });
    trackViewClick(designationInput,"add designation", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes jobTitleBean with jobTitleRequestCode; the chosen title comes back through
        // onActivityResult, which may then open the start picker.
        SelectJobTitleActivity.start(RecentWorkExperienceActivity.this,
            getString(R.string.my_designation),
            getString(R.string.enter_last_work_designation_india),
            jobTitleBean, "", jobTitleRequestCode);
      }
    });

    trackViewClick(contentInput, "add job content", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hands the current content to the editor; the edited text and its check flag come back
        // under contentRequestCode.
        AddArticleActivity.start(RecentWorkExperienceActivity.this,
            contentInput.getTitle(), getString(R.string.job_content_total_hint),
            contentInput.getContent(),false,1,4500,
            false,contentRequestCode,"");
      }
    });

    trackViewClick(startTimeView, "choose start time", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!startPicker.p()) {
          startPicker.u();
        }
      }
    });
    trackViewClick(endTimeView, "choose end time", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!endPicker.p()) {
          endPicker.u();
        }
      }
    });

    // Checks company, then start and end time, then designation, then responsibilities, and
    // reports only the first missing field: it scrolls that row into view if hidden, animates it,
    // shows a toast and logs the reason under recentWorkExperienceNextFailed.
    trackViewClick(saveButton, saveButton.getText().toString(), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (TextUtils.isEmpty(company.getFullName())) {
          if (!DensityUtils.isViewVisible(scrollView, companyInput)) {
            scrollView.smoothScrollTo(0, companyInput.getTop());
          }
          ViewAnimHelper.pulseAndRotateDefault(companyInput);
          ToastUtils.showCenterToast(getString(R.string.please_add_company_name));
          EventRecorder.logUserEvent(
              "recentWorkExperienceNextFailed",
              new HashMap<String, String>() {
                {
                  put("reason", getString(R.string.company_name_is_required));
                }
              });
          trackCustomError(getString(R.string.company_name_is_required));
        } else if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
          if (!DensityUtils.isViewVisible(scrollView, timeLayout)) {
            scrollView.smoothScrollTo(0, timeLayout.getTop());
          }
          ViewAnimHelper.pulseAndRotateDefault(timeLayout);
          String toast;
          String reason;
          // A missing start time is reported before a missing end time, and only the start case
          // also opens its picker.
          if (TextUtils.isEmpty(startTime)) {
            toast = getString(R.string.please_add_work_start_time);
            reason = getString(R.string.work_start_time_is_required);
            if (!startPicker.p()) {
              startPicker.u();
            }
          } else {
            toast = getString(R.string.please_add_work_end_time);
            reason = getString(R.string.work_end_time_is_required);
          }
          ToastUtils.showCenterToast(toast);
          EventRecorder.logUserEvent(
              "recentWorkExperienceNextFailed",
              new HashMap<String, String>() {
                {
                  // reason counts as effectively final because each branch assigns it exactly
                  // once, which the anonymous map initializer needs in order to capture it.
                  put("reason", reason);
                }
              });
          trackCustomError(reason);
        } else if (TextUtils.isEmpty(jobTitleBean.getDictItemName())) {
          if (!DensityUtils.isViewVisible(scrollView, designationInput)) {
            scrollView.smoothScrollTo(0, designationInput.getTop());
          }
          ViewAnimHelper.pulseAndRotateDefault(designationInput);
          ToastUtils.showCenterToast(getString(R.string.job_title_is_error));
          EventRecorder.logUserEvent(
              "recentWorkExperienceNextFailed",
              new HashMap<String, String>() {
                {
                  put("reason", getString(R.string.job_title_is_required));
                }
              });
          trackCustomError(getString(R.string.job_title_is_required));
        } else if (TextUtils.isEmpty(contentInput.getContent())) {
          if (!DensityUtils.isViewVisible(scrollView, contentInput)) {
            scrollView.smoothScrollTo(0, contentInput.getTop());
          }
          ViewAnimHelper.pulseAndRotateDefault(contentInput);
          ToastUtils.showCenterToast(getString(R.string.please_add_job_content));
          EventRecorder.logUserEvent(
              "recentWorkExperienceNextFailed",
              new HashMap<String, String>() {
                {
                  put("reason", getString(R.string.job_content_is_required));
                }
              });
          trackCustomError(getString(R.string.job_content_is_required));
        } else {
          HashMap<String, Object> params = new HashMap<>();
          params.put("companyName", company.getFullName());
          params.put("designation", jobTitleBean.getDictItemName());
          // startTime, and endTime when it is not present, go through
          // MonthFormatUtils.toNumericYearMonth; with present, isPresent is true and endTime is
          // sent as an empty string.
          params.put("startTime", MonthFormatUtils.toNumericYearMonth(startTime));
          params.put("isPresent", (endTime.equals(getString(R.string.present))));
          params.put("endTime",
              (endTime.equals(getString(R.string.present))) ? "" : MonthFormatUtils
                  .toNumericYearMonth(endTime));
          params.put("jobContent", contentInput.getContent());
          params.put("checkSentence", checkSentence);
          // companyId is sent only when the picked company carries an id; a company with no id is
          // sent by name alone.
          if (!TextUtils.isEmpty(company.getId())) {
            params.put("companyId", company.getId());
          }
          params.put("hideSelf", 1);
          // The outcome comes back through onUploadSuccess or showError; the analytics below fire
          // as soon as the request is sent, before either callback.
          presenter.submitExperience(params);

          EventRecorder.logSimpleUserEvent("recentWorkExperienceNext");//点击下一步的点击量
          EventRecorder.logFirebaseEvent("recentWorkExperienceNext");
          AppsFlyerLib.getInstance().logEvent(AppController.appContext,
              "recentWorkExperienceNext", null);

          trackEvent("FORM_LOCAL_VERIFICATION_SUCCESS", null);
        }
      }
    });

    trackViewClick(helpText, helpText.getText().toString(), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventRecorder.logSimpleUserEvent("RecentWorkExperienceHelp");//点击help的点击量
        trackCustomEvent("RecentWorkExperienceHelp");
        NeedHelpActivity.start(RecentWorkExperienceActivity.this, "RecentWorkExperience");
      }
    });

    initPickers();
  }

  @Override
  protected
  void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK results are read; any other result code leaves every field unchanged.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case companyRequestCode:
          // The whole company object is replaced, so the id used on submit follows the new choice.
          company = data.getParcelableExtra("COMPANGY_NAME");
          companyInput.setContent(company.getFullName());
          break;
        case jobTitleRequestCode:
          jobTitleBean = data.getParcelableExtra("RESULT_DATA");

          designationInput.setContent(jobTitleBean.getDictItemName());
          // 选择完毕，如果时间没有选择 打开 时间选择弹窗
          if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            if (!startPicker.p()) {
              startPicker.u();
            }
          }
          break;
        case contentRequestCode:
          String contentString =
              data.getStringExtra("CONTENT_RESULT");
          contentInput.setContent(contentString);
          // Falls back to 0 when the editor returns no flag.
          checkSentence = data.getIntExtra("CHECK_CONTENT_RESULT", 0);
          break;
        default:break;
      }
    }
  }

  /**
   * super.onBackPressed is never called, so back only shows the confirm dialog, and leaving
   * happens only through onConfirm.
   */
  @Override
  public
  void onBackPressed() {
    trackCustomEvent("back pressed and show dialog");
    final SecondaryDialogWithTwoButton dialog =
        new SecondaryDialogWithTwoButton(this,
            getString(R.string.job_seeker_card_exit_title),
            getString(R.string.job_seeker_card_exit_content),
            getString(R.string.exit_anyway),
            getString(R.string.str_continue));

    dialog.setListener(
        new SecondaryDialogWithTwoButton.ConfirmExitListener() {
          @Override
          public void onConfirm() {
            trackCustomEvent("confirm exit");
            dialog.dismiss();
            // Hands leaving to UserSessionManager.minimizeActivity instead of finishing this
            // activity directly.
            UserSessionManager.minimizeActivity(RecentWorkExperienceActivity.this);
          }

          @Override
          public void onCancel() {
            trackCustomEvent("cancel exit");
            dialog.dismiss();
          }
        });

    dialog.show();
  }

  @Override
  protected
  void onPause() {
    super.onPause();
    // Opening any picker or editor activity also pauses this screen, so those trips report a leave
    // event too; only a successful upload suppresses it.
    if (!submitted) {
      // 上报离开事件
      trackLeaveEvent();
    }
  }

  private
  void trackLeaveEvent() {
    Map<String, String> eventValueMap = new HashMap<>();
    // Each value is concatenated with "", which turns a null into the string "null", so no map
    // value is null; the time labels are sent as displayed.
    eventValueMap.put("comName", companyInput.getContent() + "");

    eventValueMap.put("start", startTimeView.getText().toString() + "");
    eventValueMap.put("end", endTimeView.getText().toString() + "");
    eventValueMap.put("jobTitle", designationInput.getContent() + "");
    eventValueMap.put("content", contentInput.getContent() + "");

    EventRecorder.logUserEvent("recentWorkExperienceLeave", eventValueMap);
  }

  @Override
  public
  void showError(ApiException e) {
    // The base handling runs first, then the failure is tracked with the exception's display
    // message.
    super.showError(e);
    trackEvent("UPLOAD_FORM_DATA_FAILE", e.getDisplayMessage());
  }

  @Override
  public
  void onUploadSuccess(ExperienceBean responseBean) {
    trackEvent("UPLOAD_FORM_DATA_SUCCESS", null);
    Intent intent = new Intent(RecentWorkExperienceActivity.this,
        RegistrationHighestEducationActivity.class);
    startActivity(intent);
    // Set in the same call as startActivity, before this activity's onPause runs, so the leave
    // event is skipped after a successful upload.
    submitted = true;
    // Closes this activity together with those below it in the task that share its affinity, so
    // back from the education screen does not return here.
    finishAffinity();
  }
}
