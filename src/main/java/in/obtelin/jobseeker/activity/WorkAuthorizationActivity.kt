/*
 * Screen that asks two yes/no questions through radio groups and posts the answers to the server.
 * The record passed in the launch intent is read in onCreate and used to preselect both groups if
 * it is already recorded; otherwise it is created when a button is first checked. The toolbar save
 * button stays disabled until both questions have an answer. Saving sends the two flags as JSON
 * and, on success, returns the record to the caller in the result intent and closes.
 */
package `in`.obtelin.jobseeker.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.google.gson.JsonObject
import `in`.obtelin.network.ApiClient
import app.rx2.ApiErrorObserver
import app.rx2.ApiRequests
import `in`.obtelin.R
import `in`.obtelin.app.BaseActivity
import `in`.obtelin.common.view.CommonToolbar
import `in`.obtelin.jobseeker.bean.WorkAuthorization
import `in`.obtelin.net.exception.ApiException
import `in`.obtelin.utils.ToastUtils

class WorkAuthorizationActivity : BaseActivity() {
    /**
     * Null until the screen is launched with a record or a radio button is checked; each listener
     * creates it on demand before writing to it.
     */
    private var workAuthorization: WorkAuthorization? = null
    private lateinit var commonToolbar: CommonToolbar
    private lateinit var rgLegally: RadioGroup
    private lateinit var rgSponsorship: RadioGroup

    /**
     * Set by the listeners or by the restore step; save is enabled only when both are true.
     */
    private var legallyAnswered = false
    private var sponsorshipAnswered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_authorization)
        // Reads the key that start writes; stays null when the caller passed no record.
        workAuthorization = intent.getParcelableExtra(authInfoKey)
        initViews()
    }

    private fun initViews() {
        commonToolbar = findViewById(R.id.common_toolbar)
        commonToolbar.setRightBtnText(getString(R.string.save))
        // Starts disabled so nothing can be sent before both questions are answered.
        commonToolbar.btnRightBtn.isEnabled = false
        commonToolbar.setLeftBtnOnClickListener { v: View? -> finish() }
        commonToolbar.setRightBtnOnClickListener { v: View? -> save() }

        rgLegally = findViewById(R.id.rg_legally)
        // Each branch marks the question answered, writes the flag into the record and recomputes
        // the save state, which turns on only if the other group is answered too; checking yes
        // here first leaves save off until a sponsorship choice is made.
        rgLegally.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.rb_legally_no -> {
                    legallyAnswered = true
                    if (workAuthorization == null) workAuthorization = WorkAuthorization()
                    workAuthorization!!.isIfAuthorization = false
                    commonToolbar.btnRightBtn.isEnabled =
                        if (legallyAnswered) (if (sponsorshipAnswered) true else false) else false
                }

                R.id.rb_legally_yes -> {
                    legallyAnswered = true
                    if (workAuthorization == null) workAuthorization = WorkAuthorization()
                    workAuthorization!!.isIfAuthorization = true
                    commonToolbar.btnRightBtn.isEnabled =
                        if (legallyAnswered) (if (sponsorshipAnswered) true else false) else false
                }
            }
        }

        rgSponsorship = findViewById(R.id.rg_sponsorship)
        // Mirrors the first group for the sponsorship flag.
        rgSponsorship.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.rb_sponsorship_no -> {
                    sponsorshipAnswered = true
                    if (workAuthorization == null) workAuthorization = WorkAuthorization()
                    workAuthorization!!.isNeedSponsorship = false
                    commonToolbar.btnRightBtn.isEnabled =
                        if (legallyAnswered) (if (sponsorshipAnswered) true else false) else false
                }

                R.id.rb_sponsorship_yes -> {
                    sponsorshipAnswered = true
                    if (workAuthorization == null) workAuthorization = WorkAuthorization()
                    workAuthorization!!.isNeedSponsorship = true
                    commonToolbar.btnRightBtn.isEnabled =
                        if (legallyAnswered) (if (sponsorshipAnswered) true else false) else false
                }
            }
        }

        // Restore the answers of an existing record
        if (workAuthorization != null && workAuthorization!!.isIfRecord()) {
            legallyAnswered = true
            sponsorshipAnswered = true
            // check() fires the listeners registered above, which write the same flags back, so
            // those listeners must be set before this block runs.
            if (workAuthorization!!.isIfAuthorization()) rgLegally.check(R.id.rb_legally_yes)
            else rgLegally.check(R.id.rb_legally_no)
            if (workAuthorization!!.isNeedSponsorship()) rgSponsorship.check(R.id.rb_sponsorship_yes)
            else rgSponsorship.check(R.id.rb_sponsorship_no)
            commonToolbar.btnRightBtn.isEnabled =
                if (legallyAnswered) (if (sponsorshipAnswered) true else false) else false
        }

    }

    private fun save() {
        // The loading indicator is dismissed in both the error and the success callbacks.
        showLoading2()

        var jo = JsonObject()
        // Save is enabled only after a listener has created the record, so both values are read
        // from it.
        jo.addProperty("ifAuthorization", workAuthorization?.isIfAuthorization)
        jo.addProperty("needSponsorship", workAuthorization?.isNeedSponsorship)
        ApiClient.getInstance().getApi().addWorkAuthorization(jo).compose(ApiRequests.jsonTransformer())
            .subscribe(object : ApiErrorObserver<JsonObject>() {
                // On failure the screen stays open with its answers, so the user can press save
                // again.
                override fun onApiError(ex: ApiException) {
                    dismissLoading()
                    ToastUtils.showCenterToast(ex.displayMessage)
                }

                override fun onNext(result: JsonObject) {
                    dismissLoading()
                    ToastUtils.showCenterToast(getString(R.string.successfully))
                    // Hands back the local record, not the server response, under the key that
                    // callers read through getAuthResultKey.
                    var intent = Intent()
                    intent.putExtra(authResultKey, workAuthorization)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })


    }

    companion object {
        private var authInfoKey = "WORK_AUTH_INFO"
        private var authResultKey = "WORK_AUTH_RESULT"

        /**
         * These getters expose the private keys so callers can build or read the intents.
         */
        fun getAuthInfoKey(): String {
            return authInfoKey
        }

        fun getAuthResultKey(): String {
            return authResultKey
        }

        /**
         * Launches the screen for a result with requestCode; the caller receives RESULT_OK and the
         * record only after a successful save.
         */
        fun start(activity: Activity, workAuthorization: WorkAuthorization?, requestCode: Int) {
            val intent = Intent(activity, WorkAuthorizationActivity::class.java)
            intent.putExtra(authInfoKey, workAuthorization)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
