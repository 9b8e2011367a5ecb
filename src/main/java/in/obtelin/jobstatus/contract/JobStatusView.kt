/*
 * Declares the view callback that displays the three job status values.
 */
package `in`.obtelin.jobstatus.contract

import `in`.obtelin.common.mvp.MvpView

interface JobStatusView : MvpView {
    fun showJobStatus(status: Int, noticePeriod: Int, searchJob:Int)
}
