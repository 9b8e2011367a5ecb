/*
 * Shows a resume file in a WebView, choosing a viewer from the URL's extension: Office documents
 * go through Microsoft's online Office viewer, images load directly, PDFs go through a hosted PDF
 * viewer page, and anything else goes through the Google Docs viewer. startPreview opens a
 * preview-only screen with a share button and no confirm button. startPreviewForResult shows a
 * confirm button that returns RESULT_OK to the caller. initData needs resumeUrl from initViews and
 * the WebView from initListeners, so both must run first. ResumeWebViewClient toggles the progress
 * bar, logs load time, closes the screen on SSL errors and hands non-web links to the system.
 */
package in.obtelin.jobseeker.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import in.obtelin.R;
import in.obtelin.chat.ResumeShareHelper;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;

import java.util.HashMap;

import in.obtelin.chat.download.FileDownloader;

public class PreviewAndUploadResumeActivity extends BaseActivity {
    private Button confirmButton;
    private CommonToolbar toolbar;
    private AlertDialog dialog;

    private WebView webView;
    private FrameLayout container;
    private ProgressBar progressBar;
    private String resumeUrl;
    private boolean previewOnly;
    private boolean haveImage;
    private String fileUrl;
    private String imageUrl;
    private String resumeName;
    private long loadStartTime;

    /**
     * Preview-only entry: shows the share button with the file, image and name extras; the confirm
     * button is hidden and no result is returned.
     */
    public static void startPreview(Context context, String resumeUrl, boolean haveImage, String fileUrl, String imageUrl, String resumeName) {
        Intent intent = new Intent(context, PreviewAndUploadResumeActivity.class);
        intent.putExtra("RESUME_URL", resumeUrl);
        intent.putExtra("PREVIEW_RESUME_ONLY", true);
        intent.putExtra("HAVE_IMAGE", haveImage);
        intent.putExtra("FILE_URL", fileUrl);
        intent.putExtra("IMAGE_URL", imageUrl);
        intent.putExtra("RESUME_NAME", resumeName);

        context.startActivity(intent);
    }

    /**
     * Selection entry: no share data is passed, and the confirm button finishes with RESULT_OK for
     * requestCode.
     */
    public static void startPreviewForResult(AppCompatActivity activity, String resumeUrl, int requestCode) {
        Intent intent = new Intent(activity, PreviewAndUploadResumeActivity.class);
        intent.putExtra("RESUME_URL", resumeUrl);
        intent.putExtra("PREVIEW_RESUME_ONLY", false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Drops the query string before comparing, so a signed link like files/cv.pdf?sig=1 is checked
     * as files/cv.pdf and matches ".pdf". The comparison is case-sensitive, so callers must list
     * each casing they accept.
     */
    private boolean endsWithExtension(String url, String type) {
        if (url.contains("?")) {
            int index = url.indexOf('?');
            url = url.substring(0, index);
            return url.endsWith(type);
        } else {
            return url.endsWith(type);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container and stopped before destroy(), so it stops
        // loading and leaves the view hierarchy before its resources are released.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        Log.e("ViewResumeActivity", "resumeUrl  " + resumeUrl);
        // Start time for the load_time value reported in onPageFinished.
        loadStartTime = System.currentTimeMillis();
        // Only all-lowercase and all-uppercase extensions are listed, so a mixed-case name such as
        // cv.Pdf falls through to the Google Docs viewer.
        if (endsWithExtension(resumeUrl, ".doc") || endsWithExtension(resumeUrl, ".docx") || endsWithExtension(resumeUrl, ".DOC") || endsWithExtension(resumeUrl, ".DOCX")
            || endsWithExtension(resumeUrl, ".xls") || endsWithExtension(resumeUrl, ".xlsx") || endsWithExtension(resumeUrl, ".XLS") || endsWithExtension(resumeUrl, ".XLSX")) {
            // The resume URL is encoded as a single query value, so its own ? and & characters do
            // not split the viewer's query string.
            String url =  "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(resumeUrl);
            webView.loadUrl(url);
        } else if (endsWithExtension(resumeUrl, ".JPG") || endsWithExtension(resumeUrl, ".jpg") || endsWithExtension(resumeUrl, ".JPEG") || endsWithExtension(resumeUrl, ".jpeg") ||
                endsWithExtension(resumeUrl, ".PNG") || endsWithExtension(resumeUrl, ".png")) {
            webView.loadUrl(resumeUrl);
        } else if (endsWithExtension(resumeUrl, ".PDF") || endsWithExtension(resumeUrl, ".pdf")) {
            webView.loadUrl("https://pdf.jobapp.example/web/viewer.html?file=" + Uri.encode(resumeUrl));
        } else {
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(resumeUrl));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_preview_and_upload_resume;
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setTitle(getString(R.string.resume));
        toolbar.setLeftBtnOnClickListener(this::onBackClicked);
        // The share button exists only in preview-only mode, and it uses the extras that only
        // startPreview supplies.
        if (previewOnly) {
            toolbar.setRightBtnIcon(ContextCompat.getDrawable(this, R.drawable.ic_share_black));
            toolbar.setRightBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResumeShareHelper.shareResume(resumeUrl, PreviewAndUploadResumeActivity.this, fileUrl, resumeName, imageUrl);
                }
            });
        }

        container = findViewById(R.id.fl_container);
        progressBar = findViewById(R.id.progressbar);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // The confirm button is shown only when the screen was opened with startPreviewForResult.
        if (previewOnly) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }
        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The WebView is built in code and added to the container; initData loads into this
        // instance, and onDestroy tears it down.
        webView = new WebView(PreviewAndUploadResumeActivity.this);
        container.addView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBlockNetworkImage(false);
        // Compatibility mode lets an https page load some http content instead of blocking all of
        // it.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new ResumeWebViewClient());
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            resumeUrl = getIntent().getExtras().getString("RESUME_URL");
            // When the flag is missing, previewOnly is false, so the confirm button shows and no
            // share button is added.
            previewOnly = getIntent().getBooleanExtra("PREVIEW_RESUME_ONLY", false);
            haveImage = getIntent().getBooleanExtra("HAVE_IMAGE", false);
            fileUrl = getIntent().getStringExtra("FILE_URL");
            imageUrl = getIntent().getStringExtra("IMAGE_URL");
            resumeName = getIntent().getStringExtra("RESUME_NAME");
        } else {
            previewOnly = false;
        }
        EventRecorder.logSimpleUserEvent("caChatResumePreviewPage");
    }

    private void onBackClicked(View btn) {
        finish();
    }

    private class ResumeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // Sent each time a page finishes loading; load_time is always measured from initData,
            // so for a later page it also includes the earlier loads.
            EventRecorder.logUserEvent("caChatResumeLoadStatus", new HashMap<String, String>() {{
                put("channel_url", "");
                put("load_status", "");
                put("load_time", System.currentTimeMillis() - loadStartTime + "");
                put("filetype", FileDownloader.getFileExtension(resumeUrl));
            }});
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtils.logError(error.toString());
            handler.cancel();
            finish();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (!TextUtils.isEmpty(hitTestResult.getExtra())) {
                int type = hitTestResult.getType();
            }
            // Web links stay inside this WebView.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                return false;
            }
            // Other schemes are handed to the system as ACTION_VIEW; if no app can handle them,
            // the exception is only printed and the WebView still does not load the link.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
