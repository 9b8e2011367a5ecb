package app.remote

import app.mvp.BaseView

interface ProgressListener :BaseView{
    /**
     * All three values are Int, so lengths above Int.MAX_VALUE cannot be reported.
     */
    fun onProgressUpdate(bytesRead: Int, contentLength: Int, percent: Int)
}
