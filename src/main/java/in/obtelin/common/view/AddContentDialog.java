/*
 * A dialog that cannot be cancelled, with a title, an input field capped at maxLength and a live
 * character counter. Its cancel and save buttons only forward to a Listener. The constructor
 * stores the texts and the limit, and onCreate inflates the layout, sizes the window and wires the
 * views. clearInput, getInput and setInput use the field created in onCreate, so they work only
 * after the dialog has been created. A listener must be set before either button is tapped,
 * because the click handlers call it without a null check.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import in.obtelin.R;
import in.obtelin.utils.ScreenUtils;
import app.common.screen.DensityUtils;

public class AddContentDialog extends AlertDialog {
    private String title;
    private String hint;
    private int maxLength;
    private TextView titleView;
    private EditText input;
    private TextView cancelButton;
    private TextView saveButton;
    private TextView countView;
    private TextView totalCountView;
    private Listener listener;
    private Context context;

    public AddContentDialog(@NonNull Context context, String title, String hint, int maxLength) {
        super(context);
        this.context = context;
        this.title = title;
        this.hint = hint;
        this.maxLength = maxLength;
    }

    @Override
    public void dismiss() {
        // Clears the field before closing, so the next time the dialog is shown it starts empty.
        // This relies on onCreate having already run.
        clearInput();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_add_tag);

        //设置窗口大小
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        int padding = DensityUtils.dp2px(context, 30);
        // The window spans the screen width minus 30dp. For example, a 1080px screen at density 3
        // gives 1080 - 90 = 990px.
        lp.width = ScreenUtils.getScreenWidth(context) - padding;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        countView = findViewById(R.id.tv_no);
        totalCountView = findViewById(R.id.tv_no_total);
        totalCountView.setText("/" + maxLength);
        cancelButton = findViewById(R.id.tv_cancel);
        saveButton = findViewById(R.id.tv_save);
        cancelButton.setOnClickListener(this::onCancelClick);
        saveButton.setOnClickListener(this::onSaveClick);
        input = findViewById(R.id.et_tag);
        input.setHint(hint);
        // The length filter blocks input past maxLength, so the counter can never exceed the
        // "/max" total shown beside it.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed after every edit, including clearInput and setInput,
                // because they also change the text.
                countView.setText(String.valueOf(s.length()));
            }
        });

        // 移除 FLAG_ALT_FOCUSABLE_IM，使 EditText 可以弹出软键盘
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        );

        // Outside taps and the back key do not close the dialog, so it closes only through code
        // the listener runs.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void onCancelClick(View view) {
        listener.onCancel();
    }

    private void onSaveClick(View view) {
        listener.onSave();
    }

    public void clearInput() {
        input.setText("");
    }

    public String getInput() {
        // Leading and trailing whitespace is trimmed, so input made only of spaces returns "".
        return input.getText().toString().trim();
    }

    public void setInput(String in) {
        input.setText(in);
    }

    public interface Listener {
        void onCancel();
        void onSave();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
