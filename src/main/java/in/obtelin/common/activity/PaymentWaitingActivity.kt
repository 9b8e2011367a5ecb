/*
 * Shows a payment-waiting screen that keeps an optional transaction id from the launching Intent
 * and offers a help link to NeedHelpActivity. It creates and attaches a NoOpPresenter in
 * initViews.
 */
package `in`.obtelin.common.activity

import android.widget.Button
import android.widget.TextView
import `in`.obtelin.R
import `in`.obtelin.common.mvp.BaseMvpActivity
import `in`.obtelin.location.presenter.NoOpPresenter

class PaymentWaitingActivity : BaseMvpActivity<NoOpPresenter>(){

    private lateinit var tvHelp: TextView
    private lateinit var btnRefresh: Button

    private var txnId: String = ""

    override fun getLayoutResId(): Int = R.layout.activity_payment_waiting

    override fun initListeners() {
        tvHelp = findViewById(R.id.tv_help)
        btnRefresh = findViewById(R.id.btn_refresh)
        trackViewClick(tvHelp, tvHelp.text.toString()) {
            NeedHelpActivity.start(this, "PaymentWaitingActivity")
        }
    }

    override fun initViews() {
        presenter = NoOpPresenter()
        presenter.attachView(this)
        // txnId stays the empty string when the TXN_ID extra is absent.
        if (intent.getStringExtra(txnIdKey) != null) {
            txnId = intent.getStringExtra(txnIdKey)!!
        }
    }

    override fun initData() {

    }

    /**
     * super is not called, so pressing back does nothing and the user cannot leave this way.
     */
    override fun onBackPressed() {

    }

    companion object {
        private val txnIdKey = "TXN_ID"
        val paymentResultKey = "PAYMENT_RESULT"
    }
}
