/*
 * Shows a small centered dialog with a seconds counter that counts down from 10 each time the
 * dialog is shown, and closes the dialog when it reaches zero. onCreate sizes the window and then
 * calls startCountdown, which only registers a show listener. That listener starts a
 * java.util.Timer. Each timer tick is posted to the main thread, where secondsLeft is decremented
 * and the text updated. secondsLeft and timer are shared by the listener and tick, and the timer
 * thread touches neither of them directly.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.common.screen.DensityUtils;

import in.obtelin.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends Dialog {
    private TextView countdownText;
    private Context context;
    private int secondsLeft = 10;  // 倒计时起始时间（秒）
    /**
     * Non-null only while a countdown runs; cancelTimer sets it back to null.
     */
    private Timer timer;

    public CountdownDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    private void startCountdown() {
        countdownText = findViewById(R.id.tv_second);
        countdownText.setText("10s");
        Handler handler = new Handler(Looper.getMainLooper());
        // 每秒更新倒计时
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Cancelling any earlier timer and resetting to 10 means a dialog shown again
                // restarts from 10 instead of running two timers.
                cancelTimer();
                secondsLeft = 10;
                countdownText.setText(secondsLeft + "s");
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Timer runs its tasks on a background thread, so the view update is
                        // handed to the main looper.
                        handler.post(() -> tick());
                    }

                    private void tick() {
                        secondsLeft -= 1;
                        // The first tick comes 1000 ms after the dialog shows and turns 10 into 9.
                        // The tenth tick reaches 0 and dismisses, about ten seconds after the
                        // dialog appears.
                        if (secondsLeft <= 0) {
                            cancelTimer();  // 倒计时结束
                            dismiss();  // 关闭对话框
                        } else {
                            countdownText.setText(secondsLeft + "s");  // 更新文本
                        }
                    }
                }, 1000, 1000);  // 每秒触发一次
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 200dp converted to pixels, for example 600 px at density 3.
        lp.width = DensityUtils.dpToPx(context, 200);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(R.layout.dialog_wait_for_video_verify_result);  // 设置对话框布局
        window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_oval));  // 设置背景
        // Called after setContentView because startCountdown looks up tv_second in the inflated
        // layout.
        startCountdown();  // 开始倒计时
    }
}
