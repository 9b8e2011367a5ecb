/*
 * Shows a recruiter's screen for a job that has just been opened, using the job id and payment
 * flag passed in the launching intent. It fetches the job's details and sets the action and bottom
 * panels visible only when a result arrives; on failure or no connection it shows an error or
 * offline layout instead. The fetched bean goes into a lateinit field that the preview and share
 * handlers read, so those actions rely on a successful fetch. Every action is wired through a
 * throttled click stream and logs a user event tagged with the payment flag before it runs. The
 * fetch's subscription is held as a dispose callback and released in onDestroy.
 */
package `in`.obtelin.recruiter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.JsonObject

import `in`.obtelin.R
import `in`.obtelin.app.BaseActivity
import `in`.obtelin.jobseeker.bean.JobViewBean
import `in`.obtelin.net.exception.ApiException
import `in`.obtelin.recruiter.activity.home.ManagerJobEditActivity
import `in`.obtelin.recruiter.activity.home.RecruiterMainActivity
import `in`.obtelin.recruiter.activity.personal.PostJobActivity
import `in`.obtelin.utils.EventRecorder
import `in`.obtelin.utils.NetworkConnectivity
import `in`.obtelin.utils.ShareUtils
import `in`.obtelin.utils.ToastUtils

import java.util.concurrent.TimeUnit

import `in`.obtelin.network.ApiClient
import com.jakewharton.rxbinding4.view.clicks
import app.rx2.ApiErrorObserver
import app.rx2.ApiRequests

class JobOpenedActivity : BaseActivity() {
    companion object Launcher {
        private val jobIdExtraKey = "JOB_ID"
        private val isFromPaymentExtraKey = "IS_FROM_PAYMENT_PAGE"

        /**
         * Callers should launch through this method, because onCreate reads the job id with a
         * non-null assertion and throws if the extra is missing.
         */
        fun start(context: Context, jobId: String, isFromPayment: Boolean) {
            val intent = Intent(context, JobOpenedActivity::class.java)
            intent.putExtra(jobIdExtraKey, jobId)
            intent.putExtra(isFromPaymentExtraKey, isFromPayment)
            context.startActivity(intent)
        }

        /**
         * Exposes the companion as a static field, so Java callers can write
         * JobOpenedActivity.launcher.start(...).
         */
        @JvmField
        val launcher = this
    }

    private lateinit var networkErrorLayout: FrameLayout
    private lateinit var networkLostLayout: FrameLayout
    private lateinit var tryAgainButton: TextView

    private lateinit var btnPostJob: TextView

    private lateinit var btnShare: View

    private lateinit var btnStartChat: TextView

    private lateinit var clAction: ConstraintLayout

    private lateinit var clBottom: ConstraintLayout

    private lateinit var tvPreview: TextView

    private var jobId = ""

    private lateinit var jobViewBean: JobViewBean

    private var isPaid = false

    /**
     * Set in doOnSubscribe to a lambda that disposes the detail request. Each loadJob call
     * replaces it, so onDestroy disposes only the most recent request.
     */
    private var jobDetailDisposer: (() -> Unit)? = null

    override fun onDestroy() {
        jobDetailDisposer?.invoke()
        jobDetailDisposer = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_opened)

        // Defaults to false when the extra is absent. It is read before the page event below
        // because that event includes it.
        isPaid = intent.getBooleanExtra(isFromPaymentExtraKey, false)

        EventRecorder.logUserEvent("reJobPositionOpeningPage", object: HashMap<String, String>() {
            init {
                put("is_paid", isPaid.toString())
            }
        })

        jobId = intent.getStringExtra(jobIdExtraKey)!!

        // Views must be bound before loadJob, since both the offline branch and the callbacks
        // touch the lateinit layouts and would throw if they were unset.
        initViews()
        loadJob(jobId = jobId)
    }

    private fun loadJob(jobId: String) {
        // When offline, no request is made and no loading indicator is shown, only the
        // network-lost layout. The retry button calls loadJob again.
        if (NetworkConnectivity.getInstance(this)
                .checkConnectivity()
        ) {
            showLoading2()

            val bodyObservable = ApiClient.getInstance()
                .getApiService()
                .getJobDetail(jobId)
            bodyObservable
                .compose(ApiRequests.commonTransformer())
                .doOnSubscribe { d -> jobDetailDisposer = { d.dispose() } }
                .subscribe(object : ApiErrorObserver<JobViewBean>() {
                    // Hides both panels and shows the error layout, so no action button can be
                    // used without a loaded bean.
                    override fun onApiError(ex: ApiException) {
                        dismissLoading()
                        clAction.visibility = View.GONE
                        clBottom.visibility = View.GONE
                        networkErrorLayout.visibility = View.VISIBLE
                        networkLostLayout.visibility = View.GONE
                        ToastUtils.showCenterToast(ex.displayMessage)
                    }

                    override fun onNext(bean: JobViewBean) {
                        dismissLoading()

                        // Stored before the panels are revealed, so any button tap after that
                        // point finds the bean set.
                        jobViewBean = bean

                        clAction.visibility = View.VISIBLE
                        clBottom.visibility = View.VISIBLE
                        networkErrorLayout.visibility = View.GONE
                        networkLostLayout.visibility = View.GONE
                    }
                })
        } else {
            clAction.visibility = View.GONE
            clBottom.visibility = View.GONE
            networkErrorLayout.visibility = View.GONE
            networkLostLayout.visibility = View.VISIBLE
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

    private fun initViews() {
        clAction = findViewById(R.id.cl_action)
        clBottom = findViewById(R.id.cl_bottom)
        networkErrorLayout = findViewById(R.id.network_error_layout)
        networkLostLayout = findViewById(R.id.network_lost_layout)
        tryAgainButton = findViewById(R.id.try_again_button)
        // throttleFirst lets the first tap through and drops any others within the next 500 ms.
        // For example, taps at 0, 200 and 600 ms run the handler at 0 and 600 ms. All the buttons
        // below use the same rule.
        tryAgainButton.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                loadJob(jobId = jobId)
            }

        tvPreview = findViewById(R.id.tv_preview)
        btnPostJob = findViewById(R.id.btn_post_job)
        btnShare = findViewById(R.id.share_rl)
        btnStartChat = findViewById(R.id.btn_start_chat)

        tvPreview.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                openPreview()
            }

        btnPostJob.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                postAnotherJob()
            }

        btnShare.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                shareJob()
            }

        btnStartChat.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                startChat()
            }
    }

    private fun openPreview() {
        // Fails before logging when the job has not been loaded yet
        jobViewBean

        EventRecorder.logUserEvent("reJobPositionOpeningPreview", object: HashMap<String, String>() {
            init {
                put("is_paid", isPaid.toString())
            }
        })

        val intent = Intent(this, ManagerJobEditActivity::class.java)
        // Opens the edit screen in preview mode, identified by the loaded bean's id, status and
        // verified flag.
        intent.putExtra("status", jobViewBean.status)
        intent.putExtra("jobId", jobViewBean.id)
        intent.putExtra("verified", jobViewBean.verified)
        intent.putExtra("IS_PREVIEW", true)
        startActivity(intent)
    }

    private fun postAnotherJob() {
        EventRecorder.logUserEvent("reJobPositionOpeningPostAnother", object: HashMap<String, String>() {
            init {
                put("is_paid", isPaid.toString())
            }
        })

        PostJobActivity.start(this, false)
        // Closes this screen after the new posting starts, since back navigation is disabled here.
        finish()
    }

    private fun shareJob() {
        EventRecorder.logUserEvent("reShareOpeningJob", object: HashMap<String, String>() {
            init {
                put("is_paid", isPaid.toString())
            }
        })

        // Experience ids 1 and 2 both share as "Any Experience". Any other id, such as 3, shares
        // the bean's own experience text.
        val experience = if (jobViewBean.experienceId == 1 ||
            jobViewBean.experienceId == 2
        ) {
            "Any Experience"
        } else {
            jobViewBean.experience
        }

        val name = jobViewBean.company.simpleName

        // Uses the jobId from the intent, not the bean's id, for the shared link data.
        ShareUtils.shareHiringPost(this, jobId, name, jobViewBean.title, experience)

        val body = JsonObject()
        body.addProperty("jobId", jobId)
        body.addProperty("isShared", true)
        body.addProperty("shareType", 3)
        // Reports the share to the server with shareType 3. The call is subscribed with no
        // handlers, so its result does not affect the screen.
        ApiClient.getInstance().getApiService().postCandidateSaveShare(body)
            .compose(ApiRequests.jsonTransformer())
            .subscribe()
    }

    private fun startChat() {
        EventRecorder.logUserEvent("reJoinChatListOpeningJob", object: HashMap<String, String>() {
            init {
                put("is_paid", isPaid.toString())
            }
        })

        val intent = Intent(this, RecruiterMainActivity::class.java)
        // Opens the main screen at index 0 with the postJob flag, then finishes this screen so it
        // is not left in the back stack.
        intent.putExtra("CURRENT_INDEX", 0)
        intent.putExtra("postJob", true)
        startActivity(intent)
        finish()
    }
}
