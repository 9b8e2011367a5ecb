/*
 * Edits a job seeker's search status, notice period and "not searching" flag, starting from a
 * JobStatusInfo passed in as an intent extra. initViews reads that extra and attaches the
 * presenter, initListeners binds views and listeners, and initData fills the controls. initData
 * uses both the views and jobStatusInfo, so it must run after the other two. Listeners keep three
 * int fields in step with the controls, and Save sends them to the presenter. onProgressUpdate
 * writes the values it receives, plus display labels, into the same JobStatusInfo and returns it
 * as RESULT_OK.
 */
package `in`.obtelin.jobseeker.activity.personal

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import `in`.obtelin.jobstatus.presenter.JobStatusPresenter
import app.remote.ProgressListener
import `in`.obtelin.R
import `in`.obtelin.common.mvp.BaseMvpActivity
import `in`.obtelin.common.view.CommonToolbar
import `in`.obtelin.jobseeker.bean.JobStatusInfo

class JobSearchingStatusActivity : BaseMvpActivity<JobStatusPresenter>(), ProgressListener {
    /**
     * Codes sent on save: status 1 is actively applying and 2 is casually looking. Notice period
     * runs 1 to 4, from immediate to 2+ weeks. searchJob is 0 when the not-searching switch is on
     * and 1 otherwise. The default 1s are replaced in initData.
     */
    private var selectedStatus: Int = 1
    private var selectedNoticePeriod: Int = 1
    private var selectedSearchJob: Int = 1

    companion object {
        private val JOB_STATUS_INFO_KEY: String = "JOB_STATUS_INFO"
        fun getStatusInfoKey(): String {
            return JOB_STATUS_INFO_KEY
        }

        private val JOB_STATUS_RESULT_KEY: String = "JOB_STATUS_RESULT"
        fun getStatusResultKey(): String {
            return JOB_STATUS_RESULT_KEY
        }

        /**
         * The caller gets the edited info back in onActivityResult under getStatusResultKey(),
         * matched by requestCode, and only when a save completes through onProgressUpdate.
         */
        fun start(context: Activity, jobStatusInfo: JobStatusInfo, requestCode: Int) {
            val intent = Intent(context, JobSearchingStatusActivity::class.java)
            intent.putExtra(getStatusInfoKey(), jobStatusInfo)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var jobStatusInfo: JobStatusInfo

    override fun getLayoutResId(): Int {
        return R.layout.activity_job_searching_status
    }

    private lateinit var commonToolbar: CommonToolbar

    private lateinit var rgJobSearchingStatus: RadioGroup
    private lateinit var rbActivelyApplying: RadioButton
    private lateinit var rbCasuallyLooking: RadioButton

    private lateinit var rgJobSearchingAvailability: RadioGroup
    private lateinit var rbImmediately: RadioButton
    private lateinit var rbOneWeek: RadioButton
    private lateinit var rbTwoWeek: RadioButton
    private lateinit var rbTwoWeekPlus: RadioButton

    private lateinit var switchNotSearch: Switch

    override fun initViews() {
        // The !! throws if the extra is absent, so the activity must be launched through start().
        jobStatusInfo = intent.getParcelableExtra(getStatusInfoKey())!!

        presenter = JobStatusPresenter()
        presenter.attachView(this)
    }
    override fun initListeners() {
        commonToolbar = findViewById(R.id.common_toolbar)
        commonToolbar.setLeftBtnOnClickListener { v -> onBackClick(v) }
        commonToolbar.setRightBtnText(getString(R.string.save))
        commonToolbar.setRightBtnOnClickListener { v -> onSaveClick(v) }

        rgJobSearchingStatus = findViewById(R.id.rg_job_searching_status)
        rgJobSearchingStatus.setOnCheckedChangeListener { group, checkedId -> onStatusChanged(group, checkedId) }
        rbActivelyApplying = findViewById(R.id.rb_actively_applying)
        rbCasuallyLooking = findViewById(R.id.rb_casually_looking)

        rgJobSearchingAvailability = findViewById(R.id.rg_job_searching_availability)
        rgJobSearchingAvailability.setOnCheckedChangeListener { group, checkedId -> onAvailabilityChanged(group, checkedId) }
        rbImmediately = findViewById(R.id.rb_immediately)
        rbOneWeek = findViewById(R.id.rb_one_week)
        rbTwoWeek = findViewById(R.id.rb_two_week)
        rbTwoWeekPlus = findViewById(R.id.rb_two_week_plus)

        switchNotSearch = findViewById(R.id.switch_not_search)
        switchNotSearch.setOnCheckedChangeListener { buttonView, isChecked -> onSearchSwitchChanged(buttonView, isChecked) }
    }

    /**
     * Checking a radio or the switch here fires the listeners set in initListeners, which store
     * the same codes again. A code outside the known branches checks nothing, but the raw value
     * still sits in its selected field and is sent on save unless the user picks another option.
     */
    override fun initData() {
        selectedStatus = jobStatusInfo.status
        when (jobStatusInfo.status) {
            1 -> {rbActivelyApplying.isChecked = true}
            2 -> {rbCasuallyLooking.isChecked = true}
        }
        selectedNoticePeriod = jobStatusInfo.noticePeriod
        when (jobStatusInfo.noticePeriod) {
            1 -> {rbImmediately.isChecked = true}
            2 -> {rbOneWeek.isChecked = true}
            3 -> {rbTwoWeek.isChecked = true}
            4 -> {rbTwoWeekPlus.isChecked = true}
        }
        selectedSearchJob = jobStatusInfo.searchJob
        // Only 0 and 1 change the controls. Any other value leaves the switch and the enabled
        // states as the layout defines them.
        when (jobStatusInfo.searchJob) {
            0 -> {
                switchNotSearch.isChecked = true
                // Disabling a RadioGroup does not disable its child buttons, so each button is
                // disabled on its own as well.
                rgJobSearchingStatus.isEnabled = false
                rgJobSearchingAvailability.isEnabled = false
                rbActivelyApplying.isEnabled = false
                rbCasuallyLooking.isEnabled = false
                rbImmediately.isEnabled = false
                rbOneWeek.isEnabled = false
                rbTwoWeek.isEnabled = false
                rbTwoWeekPlus.isEnabled = false
            }
            1 -> {
                switchNotSearch.isChecked = false
                rgJobSearchingStatus.isEnabled = true
                rgJobSearchingAvailability.isEnabled = true
                rbActivelyApplying.isEnabled = true
                rbCasuallyLooking.isEnabled = true
                rbImmediately.isEnabled = true
                rbOneWeek.isEnabled = true
                rbTwoWeek.isEnabled = true
                rbTwoWeekPlus.isEnabled = true
            }
        }
    }

    /**
     * All three fields are sent even when the switch is on, so status and notice period carry
     * their last choices alongside searchJob 0.
     */
    private fun onSaveClick(v: View) {
        presenter.saveJobStatus(selectedStatus, selectedNoticePeriod, selectedSearchJob)
    }

    /**
     * An id not listed, such as -1 after the group is cleared, leaves selectedStatus unchanged.
     */
    private fun onStatusChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_actively_applying -> {
                selectedStatus = 1
            }

            R.id.rb_casually_looking -> {
                selectedStatus = 2
            }
        }
    }

    /**
     * For example, checking rb_two_week sets selectedNoticePeriod to 3, which onProgressUpdate
     * later labels "2 weeks notice period".
     */
    private fun onAvailabilityChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_immediately -> {
                selectedNoticePeriod = 1
            }

            R.id.rb_one_week -> {
                selectedNoticePeriod = 2
            }

            R.id.rb_two_week -> {
                selectedNoticePeriod = 3
            }

            R.id.rb_two_week_plus -> {
                selectedNoticePeriod = 4
            }
        }
    }

    /**
     * These branches mirror the ones in initData. A radio button added to the layout must be
     * enabled and disabled in both places.
     */
    private fun onSearchSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            selectedSearchJob = 0
            rgJobSearchingStatus.isEnabled = false
            rgJobSearchingAvailability.isEnabled = false
            rbActivelyApplying.isEnabled = false
            rbCasuallyLooking.isEnabled = false
            rbImmediately.isEnabled = false
            rbOneWeek.isEnabled = false
            rbTwoWeek.isEnabled = false
            rbTwoWeekPlus.isEnabled = false
        } else {
            selectedSearchJob = 1
            rgJobSearchingStatus.isEnabled = true
            rgJobSearchingAvailability.isEnabled = true
            rbActivelyApplying.isEnabled = true
            rbCasuallyLooking.isEnabled = true
            rbImmediately.isEnabled = true
            rbOneWeek.isEnabled = true
            rbTwoWeek.isEnabled = true
            rbTwoWeekPlus.isEnabled = true
        }
    }

    /**
     * Finishing without setResult gives the caller the default canceled result, so no edits are
     * returned.
     */
    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * The values passed in replace the incoming object's fields before it is returned. For
     * example, status 2 and noticePeriod 3 give "Casually looking" and "2 weeks notice period". An
     * unknown code keeps the label the object arrived with, even though its number has changed.
     */
    override fun onProgressUpdate(status: Int, noticePeriod: Int, searchJob: Int) {
        jobStatusInfo.status = status
        jobStatusInfo.noticePeriod = noticePeriod
        jobStatusInfo.searchJob = searchJob
        when (jobStatusInfo.status) {
            1 -> {jobStatusInfo.showStatus = "Actively applying"}
            2 -> {jobStatusInfo.showStatus = "Casually looking"}
        }
        when (jobStatusInfo.noticePeriod) {
            1 -> {jobStatusInfo.showNoticePeriod = "Immediate Joining"}
            2 -> {jobStatusInfo.showNoticePeriod = "1 week notice period"}
            3 -> {jobStatusInfo.showNoticePeriod = "2 weeks notice period"}
            4 -> {jobStatusInfo.showNoticePeriod = "2+ weeks notice period"}
        }

        val intent = Intent()
        intent.putExtra(getStatusResultKey(), jobStatusInfo)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Forwards to the base activity's loading indicator, so the presenter can show and hide it
     * through this listener.
     */
    override fun showLoading() {
        showLoading2()
    }

    override fun hideLoading() {
        dismissLoading()
    }

}
