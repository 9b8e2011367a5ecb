/*
 * A view callback that receives bytes read, total length and a percent as progress advances.
 */
package app.remote

import `in`.obtelin.common.mvp.MvpView as BaseView

interface ProgressListener :BaseView{
    fun onProgressUpdate(bytesRead: Int, contentLength: Int, percent: Int)
}
