package in.obtelin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import in.obtelin.R;
import in.obtelin.common.view.CommonToolbar;

/**
 * In-app browser: loads a URL in a WebView under a toolbar showing the given title.
 */
public class ObtelinWebViewActivity extends BaseActivity {
    private static final String URL_KEY = "url";
    private static final String TITLE_KEY = "title";
    private static final String DISABLE_CLOSE_KEY = "disable_close";

    private WebView webView;
    private boolean disableClose;

    public static void start(Context context, String url, String title) {
        launch(false, context, url, title);
    }

    /**
     * With disableClose set, back only steps back through the page history and never closes the
     * screen. A context that is not an Activity starts it in a new task.
     */
    public static void launch(boolean disableClose, Context context, String url, String title) {
        Intent intent = new Intent(context, ObtelinWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(DISABLE_CLOSE_KEY, disableClose);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obtelin_web_view);
        disableClose = getIntent().getBooleanExtra(DISABLE_CLOSE_KEY, false);
        CommonToolbar toolbar = findViewById(R.id.common_toolbar);
        toolbar.setTitle(getIntent().getStringExtra(TITLE_KEY));
        toolbar.setLeftBtnOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (!disableClose) {
            super.onBackPressed();
        }
    }
}
