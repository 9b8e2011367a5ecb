/*
 * Shows a bottom popup for choosing between two payment options, each with a row and a checkbox
 * that act as one mutually exclusive pair. The constructor stores the initially selected payment
 * code. onCreate wires every clickable view to the single onClick handler and applies that initial
 * selection. The buy button reports the chosen option as a numeric code to the registered
 * listener. Closing the popup restores the initial selection before dismissing it.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import in.obtelin.R;

public class PayBottomView extends BottomPopupView implements View.OnClickListener {
    private CheckBox razorpayCheckBox;
    private CheckBox googleCheckBox;
    private RelativeLayout razorpayLayout;
    private RelativeLayout googleLayout;
    private TextView buyButton;
    private PaymentSelectionListener buyListener;
    private Context context;
    private String selectedPayment;
    private View closeView;

    public PayBottomView(@NonNull Context context, String selectedPayment) {
        super(context);
        this.context = context;
        this.selectedPayment = selectedPayment;
    }

    private void restoreSelection() {
        // Code "4" checks the Google option and "5" checks the Razorpay option. Any other value,
        // including null, leaves both checkboxes as they are.
        if ("4".equals(selectedPayment)) {
            selectGoogle();
        } else if ("5".equals(selectedPayment)) {
            selectRazorpay();
        }
    }

    private void selectGoogle() {
        razorpayCheckBox.setChecked(false);
        googleCheckBox.setChecked(true);
    }

    private void selectRazorpay() {
        razorpayCheckBox.setChecked(true);
        googleCheckBox.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        // Both the row and its checkbox are routed to the same branch. When a checkbox that is
        // already checked is tapped, it toggles itself off, and then selectRazorpay or
        // selectGoogle checks it again, so one option always stays selected once either has been
        // chosen.
        int i = view.getId();
        if (i == R.id.rl_razorypay || i == R.id.cb_razorypay) {
            selectRazorpay();
        } else if (i == R.id.rl_google || i == R.id.cb_google) {
            selectGoogle();
        } else if (i == R.id.btn_buy) {
            if (buyListener != null) {
                // Reports 5 when Razorpay is checked and 4 otherwise, so the result is 4 when
                // neither box is checked.
                buyListener.onPaymentSelected(razorpayCheckBox.isChecked() ? 5 : 4);
            }
        } else if (i == R.id.close_rl) {
            // Discards any change made in the popup by returning to the initial selection before
            // dismiss() is called.
            restoreSelection();
            dismiss();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        razorpayLayout = findViewById(R.id.rl_razorypay);
        razorpayLayout.setOnClickListener(this);
        razorpayCheckBox = findViewById(R.id.cb_razorypay);
        razorpayCheckBox.setOnClickListener(this);

        googleLayout = findViewById(R.id.rl_google);
        googleLayout.setOnClickListener(this);
        googleCheckBox = findViewById(R.id.cb_google);
        googleCheckBox.setOnClickListener(this);

        buyButton = findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);

        closeView = findViewById(R.id.close_rl);
        closeView.setOnClickListener(this);

        // The initial selection is applied only after the checkboxes have been looked up, because
        // restoreSelection dereferences them.
        restoreSelection();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_view_pay;
    }

    public interface PaymentSelectionListener {
        void onPaymentSelected(int paymentType);
    }

    /**
     * The listener is read each time buy is pressed, so it can be set before or after the popup is
     * created.
     */
    public void setOnBuyButtonClickListener(PaymentSelectionListener listener) {
        this.buyListener = listener;
    }
}
