/*
 * Shows a fixed close-account message with two ways out, the toolbar's left button and the cancel
 * button. Both of them just finish the activity.
 */
package `in`.obtelin.common.activity

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import `in`.obtelin.R
import `in`.obtelin.common.mvp.BaseActivity
import `in`.obtelin.common.view.CommonToolbar

class CloseAccountActivity : BaseActivity() {
    private lateinit var commonToolbar: CommonToolbar
    private lateinit var tvContent: TextView
    private lateinit var btnCancelCloseAccount: Button
    override fun getLayoutResId(): Int = R.layout.activity_close_account

    override fun initViews() {}

    /**
     * Views are looked up here rather than in initViews, so initData must run after this method or
     * reading the lateinit tvContent throws.
     */
    override fun initListeners() {
            commonToolbar = findViewById(R.id.common_toolbar)
            commonToolbar.setLeftBtnOnClickListener {
                finish()
            }

            tvContent = findViewById(R.id.tv_content)
            btnCancelCloseAccount = findViewById(R.id.btn_cancel_close_account)
            trackViewClick(btnCancelCloseAccount, "cancel close account") {
                finish()
            }
    }

    override fun initData() {
            tvContent.text = getString(R.string.close_account_in)
    }



    companion object {
        /**
         * Launches the screen with no extras, and no result is expected back.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CloseAccountActivity::class.java))
        }
    }
}
