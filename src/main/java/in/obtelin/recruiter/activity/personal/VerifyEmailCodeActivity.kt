/*
 * Runs the email one-time-code screen for recruiters: it reads the target email and an optional
 * change-company JSON payload from the intent, then lets the user enter a code and submit it.
 * Without a change-company payload the code goes to the email verification call; with one, it is
 * written into the payload's emailVerificationModel and sent as a company replacement. Both
 * successful paths, plus error code 30011 on the first, end in loginRecruiter, which switches the
 * role, stores the login result, routes onward and closes the task's activities. A Timer-driven
 * countdown keeps the resend link hidden while it runs, and resends go through EmailPresenter,
 * which reports back via onEmailSent.
 */
package `in`.obtelin.recruiter.activity.personal

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import `in`.obtelin.R
import `in`.obtelin.app.AppController
import `in`.obtelin.common.mvp.BaseMvpActivity
import `in`.obtelin.common.view.CommonToolbar
import `in`.obtelin.common.view.verificationcodeinputview.VerificationCodeInputView
import `in`.obtelin.login.bean.RecruiterLoginResult
import `in`.obtelin.net.exception.ApiException
import `in`.obtelin.recruiter.bean.ChangeCompanyBean
import `in`.obtelin.recruiter.bean.EmailVerifyResult
import `in`.obtelin.utils.EventRecorder
import `in`.obtelin.utils.JsonUtils
import `in`.obtelin.utils.RoleRouter
import `in`.obtelin.utils.ToastUtils
import `in`.obtelin.network.ApiClient
import app.rx2.ApiErrorObserver
import app.rx2.ApiRequests
import app.contact.api.EmailView
import app.presenter.EmailPresenter
import java.util.Timer
import java.util.TimerTask

class VerifyEmailCodeActivity : BaseMvpActivity<EmailPresenter>(),
    EmailView {


    private lateinit var toolbar: CommonToolbar
    private lateinit var btnSubmit: TextView
    private lateinit var codeInputView: VerificationCodeInputView
    private lateinit var resendText: TextView
    private lateinit var countdownLayout: LinearLayout
    private lateinit var countdownTimeText: TextView
    private lateinit var timeUnitText: TextView
    /**
     * Holds the running countdown Timer, if any, so that a new countdown or onDestroy can cancel
     * it.
     */
    private var countdownTimer: Timer? = null
    private lateinit var email: String
    /**
     * Raw change-company JSON from the intent; when it is present, submit takes the
     * company-replacement path instead of plain email verification.
     */
    private var changeCompanyJson: String? = null
    private var changeCompanyBean: ChangeCompanyBean? = null

    companion object {
        private const val EXTRA_EMAIL = "email"
    }

    /**
     * Sent as resubmitType only when it is nonzero; the default of 0 means the field is left out
     * of the request.
     */
    private var resubmitType = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_verify_email_code
    }

    override fun getChannelKey(): String {
        // Uses the parent key only once AppController reports the profile loaded or chat ready;
        // otherwise it falls back to this activity's localClassName.
        return if (AppController.profileLoaded || AppController.chatReady)
            super.getChannelKey()
        else
            localClassName
    }

    override fun setupStatusBar() {
    }

    override fun initViews() {
        EventRecorder.logSimpleUserEvent("emailEntryPage")
        // The !! throws if the intent lacks the email extra, so every caller must supply it.
        email = intent.getStringExtra(EXTRA_EMAIL)!!
        changeCompanyJson = intent.getStringExtra("changeCompany")
        resubmitType = intent.getIntExtra("resubmitType", 0)
        // Parsed once here; a null result leaves changeCompanyBean null, which selects the plain
        // verification path on submit.
        changeCompanyJson?.let {
            changeCompanyBean = JsonUtils.fromJson(
                it,
                ChangeCompanyBean::class.java
            )
        }
        // The presenter is created and attached here, so the resend click, which calls
        // presenter.requestEmailCode, needs initViews to have run first.
        presenter = EmailPresenter()
        presenter.attachView(this)
    }

    // Counts down from 30 seconds once per tick, then shows the resend button again.
    private inner class CountdownTask : TimerTask() {
        /**
         * Starts at 30 and counts down once per tick, so the first tick shows 30 and the tick
         * after the one showing 1 hides the countdown.
         */
        private var secondsLeft = 30

        private fun hideCountdown(activity: VerifyEmailCodeActivity) {
            activity.countdownLayout.visibility = View.GONE
            activity.resendText.visibility = View.VISIBLE
            // Cancels the whole Timer, so no further ticks run after the countdown is hidden.
            activity.countdownTimer!!.cancel()
        }

        private fun updateCountdownText(activity: VerifyEmailCodeActivity) {
            // Checks the value before the post-decrement below, so the unit matches the number
            // shown, e.g. "1 second" and then secondsLeft becomes 0.
            if (secondsLeft == 1)
                activity.timeUnitText.text = " second"
            else
                activity.timeUnitText.text = " seconds"
            activity.countdownTimeText.text = (secondsLeft--).toString()
        }

        override fun run() {
            val activity = this@VerifyEmailCodeActivity
            // Runs on the Timer's background thread, so every view change is posted to the UI
            // thread.
            if (secondsLeft <= 0) {
                activity.runOnUiThread { hideCountdown(activity) }
                return
            }
            activity.runOnUiThread {
                updateCountdownText(activity)
            }
        }
    }

    fun startCountdown() {
        // Cancelling first keeps two timers from both updating the text when resend is tapped
        // during a countdown.
        countdownTimer?.cancel()
        countdownTimer = Timer().apply {
            schedule(CountdownTask(), 0, 1000)
        }
    }

    override fun initData() {
        startCountdown()
    }

    override fun initListeners() {
        toolbar = findViewById(R.id.common_toolbar)
        toolbar.setLeftBtnOnClickListener { finish() }

        countdownLayout = findViewById(R.id.ll_countdown_view)
        countdownTimeText = findViewById(R.id.tv_countdown_time)
        timeUnitText = findViewById(R.id.tv_time_unit)
        resendText = findViewById(R.id.tv_resend)
        // Hides the resend link and shows the countdown before asking for a new code, so the user
        // cannot resend again until the countdown ends.
        trackViewClick(resendText, "resend email verify code") {
            countdownLayout.visibility = View.VISIBLE
            resendText.visibility = View.GONE
            startCountdown()
            presenter.requestEmailCode(email)
        }

        codeInputView = findViewById(R.id.vciv_code)
        codeInputView.setOnInputListener(object :
            VerificationCodeInputView.OnInputListener {
            override fun onInputChanged() {
            }

            // The button is enabled only once the input view reports a complete code.
            override fun onComplete(code: String) {
                btnSubmit.isEnabled = true
            }
        })

        btnSubmit = findViewById(R.id.btn_submit)
        trackViewClick(btnSubmit, "verify email code") {
            // A null changeCompanyBean means no change-company payload was given, so the code is
            // checked on its own.
            if (changeCompanyBean == null) {
                val json = JsonObject()
                json.addProperty("email", email)
                json.addProperty("otpCode", codeInputView.getCode())

                if (resubmitType != 0) {
                    json.addProperty("resubmitType", resubmitType)
                }

                showLoading()

                ApiClient.getInstance().getApiService()
                    .ezerciterVerifyEmail(json)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(object : ApiErrorObserver<EmailVerifyResult>() {
                        override fun onApiError(ex: ApiException) {
                            hideLoading()
                            // Error code 30011 is treated like success and goes on to
                            // loginRecruiter; any other error shows its message.
                            if (ex.code == 30011)
                                loginRecruiter()
                            else
                                ToastUtils.showCenterToast(ex.displayMessage)
                        }

                        // Logs the same success event to three trackers before continuing to
                        // loginRecruiter.
                        override fun onNext(emailVerifyResult: EmailVerifyResult) {
                            EventRecorder.logUserEvent(
                                "verifyRecruiterSubmitSucceed",
                                object : HashMap<String?, String?>() {
                                    init {
                                        put("verifyType", "email")
                                        put("recruiter_id", AppController.recruiterRoleId)
                                    }
                                }
                            )
                            EventRecorder.logFirebaseEvent("verifyRecruiterSubmitSucceed")
                            AppsFlyerLib.getInstance()
                                .logEvent(
                                    AppController.appContext,
                                    "verifyRecruiterSubmitSucceed",
                                    null
                                )
                            loginRecruiter()
                        }
                    })
            } else {
                // Updates the parsed bean in place, so the whole original payload is serialized
                // again with only otpCode replaced.
                val emailVerificationModel = changeCompanyBean!!.emailVerificationModel
                emailVerificationModel.otpCode = codeInputView.getCode()
                changeCompanyBean!!.emailVerificationModel = emailVerificationModel
                showLoading()
                ApiClient.getInstance().getApiService()
                    .replaceCompany(JsonUtils.toJson(changeCompanyBean))
                    .compose(ApiRequests.jsonTransformer())
                    .subscribe(object : ApiErrorObserver<JsonObject>() {
                        override fun onNext(jsonObject: JsonObject) {
                            hideLoading()
                            loginRecruiter()
                        }

                        override fun onApiError(ex: ApiException) {
                            hideLoading()
                            ToastUtils.showCenterToast(ex.displayMessage)
                        }
                    })
            }
        }
    }

    override fun showLoading() {
        showLoading2()
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun onEmailSent() {
        EventRecorder.logSimpleUserEvent("emailotpResentSucceed")
        ToastUtils.showCenterToast("Sent successfully")
    }

    /**
     * Every successful verification path converges here; it shows its own loading, and the callers
     * hide theirs before calling it.
     */
    private fun loginRecruiter() {
        val json = JsonObject()
        // Role 1 is the value this request sends to switch the account to the recruiter role.
        json.addProperty("role", 1)

        showLoading()

        ApiClient.getInstance().getApiService()
            .updateRecruiterRole(json)
            .compose(ApiRequests.commonTransformer())
            .subscribe(object : ApiErrorObserver<RecruiterLoginResult>() {
                override fun onApiError(ex: ApiException) {
                    hideLoading()
                    ToastUtils.showCenterToast(ex.displayMessage)
                }

                override fun onNext(recruiterLoginResult: RecruiterLoginResult) {
                    hideLoading()
                    AppController.setRecruiterLogin(recruiterLoginResult)
                    RoleRouter.routeRecruiterDefault(
                        this@VerifyEmailCodeActivity,
                        recruiterLoginResult.roleInfo
                    )
                    // Clears this activity and those below it in the task, so back navigation
                    // cannot return to verification after routing.
                    finishAffinity()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the Timer so that its ticks no longer post updates to this destroyed activity's
        // views.
        countdownTimer?.cancel()
    }
}
