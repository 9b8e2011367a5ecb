/*
 * Shows a bottom popup with a Paytm option, a "click here" text and a buy button, and reports taps
 * on these to a single listener. onCreate looks up the views and subscribes to the clicks of the
 * text and the button through RxBinding. A buy tap is forwarded only when the Paytm checkbox is
 * checked, and the checkbox view is passed along with it.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import in.obtelin.R;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding4.view.RxView;

public class PaymentBottomView extends BottomPopupView {
    private RelativeLayout paytmLayout;
    private CheckBox paytmCheckBox;
    private TextView clickHereText;
    private Button buyButton;
    private PaymentActionListener listener;
    private Context context;

    public PaymentBottomView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        paytmLayout = findViewById(R.id.rl_paytm);
        paytmCheckBox = findViewById(R.id.cb_paytm);
        clickHereText = findViewById(R.id.tv_click_here);

        // Clicks are throttled to one per 500 ms
        RxView.clicks(clickHereText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<kotlin.Unit>() {
                    @Override
                    public void accept(kotlin.Unit clickEvent) {
                        // The listener is looked up at click time, so it can be registered after
                        // onCreate has run.
                        if (null != listener) {
                            listener.onClickHere();
                        }
                    }
                });

        buyButton = findViewById(R.id.btn_buy);
        RxView.clicks(buyButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<kotlin.Unit>() {
                    @Override
                    public void accept(kotlin.Unit clickEvent) {
                        // When the Paytm checkbox is unchecked, a buy tap is ignored without any
                        // callback.
                        if (null != listener && paytmCheckBox.isChecked()) {
                            listener.onBuyClicked(paytmCheckBox);
                        }
                    }
                });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_view_payment;
    }

    public interface PaymentActionListener {
        void onClickHere();

        void onBuyClicked(View paytmCheckBox);
    }

    /**
     * One listener receives both the "click here" and the buy callbacks, and setting a new one
     * replaces the previous one.
     */
    public void setOnBuyButtonClickListener(PaymentActionListener listener) {
        this.listener = listener;
    }

}
