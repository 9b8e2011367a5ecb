/*
 * A dialog that cannot be cancelled, showing a header image loaded with Glide, a title, a
 * description and two buttons whose taps go to an optional Callback2. The constructor only stores
 * the content. onCreate inflates the layout, sizes the window, scales the header to the window
 * width and fills in the texts. Neither button closes the dialog itself, so the listener has to
 * dismiss it.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.obtelin.R;
import in.obtelin.utils.ScreenUtils;
import app.common.screen.DensityUtils;

public class ChatBenefitRetainDialog extends AlertDialog {
    private ImageView headerImage;
    private TextView titleView;
    private TextView descView;
    private Button topButton;
    private Button bottomButton;
    /**
     * The default drawable is shown while the image loads and again if the load fails.
     */
    private RequestOptions placeholderOptions = new RequestOptions()
            .placeholder(R.drawable.ic_chat_benefit_retain_default)
            .error(R.drawable.ic_chat_benefit_retain_default);
    private Callback2 listener;
    private String imageUrl;
    private String title;
    private String desc;
    private String topText;
    private String bottomText;
    private Context context;


    public ChatBenefitRetainDialog(@NonNull Context context, String imageUrl, String title, String desc, String topText, String bottomText) {
        super(context, R.style.ScreenShotDialog);
        this.context = context;
        this.imageUrl = imageUrl;
        this.title = title;
        this.desc = desc;
        this.topText = topText;
        this.bottomText = bottomText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_chat_benefit_retain);

        //设置窗口大小
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is the screen width minus 80dp, and the header below is sized from this same
        // width.
        int padding = DensityUtils.dp2px(context, 80);
        lp.width = ScreenUtils.getScreenWidth(context) - padding;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The back key and outside taps are ignored, so the buttons are the only way to act on the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        headerImage = findViewById(R.id.iv_header);
        ConstraintLayout.LayoutParams headerImageLayoutParams = (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();
        headerImageLayoutParams.width = lp.width;
        // The header keeps a 280:110 ratio using integer division. A width of 1000px gives a
        // height of 1000 * 110 / 280 = 392px.
        headerImageLayoutParams.height = lp.width * 110 / 280;
        headerImage.setLayoutParams(headerImageLayoutParams);
        Glide.with(context).load(imageUrl).apply(placeholderOptions).into(headerImage);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        topButton = findViewById(R.id.btn_top);
        bottomButton = findViewById(R.id.btn_bottom);

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps on either button do nothing.
                if (listener != null) {
                    listener.onTopClick();
                }
            }
        });
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomClick();
                }
            }
        });

        titleView.setText(title);
        descView.setText(desc);
        topButton.setText(topText);
        bottomButton.setText(bottomText);
    }

    public interface Callback2 {
        void onTopClick();
        void onBottomClick();
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }
}
