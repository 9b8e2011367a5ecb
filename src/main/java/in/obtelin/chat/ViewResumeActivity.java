/*
 * Shows one shared resume full screen. onCreate reads the resume id, name and channel from the
 * intent, and loadResumeInfo then fetches the file and link URLs. Only after that fetch succeeds
 * is the share button wired and the resume opened. openResumeByType sends images to a zoomable
 * PhotoView and every other type to a WebView pointed at an online viewer, hiding the unused
 * container. Both paths log the load time, measured from when opening began, tagged with the
 * channel and file extension.
 */
package in.obtelin.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import in.obtelin.network.ApiClient;
import in.obtelin.chat.download.FileDownloader;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.ShareResumeBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import java.util.HashMap;

public class ViewResumeActivity extends BaseActivity {

    private ImageView backButton;
    private ImageView menuButton;
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout imageContainer;
    private PhotoView photoView;
    private Bitmap bitmap;
    /**
     * Read from the intent; when it is empty nothing is fetched and the screen stays on its
     * initial layout.
     */
    private String resumeId;
    private String channelUrl;
    /**
     * Set when openResumeByType starts; load_time events report the milliseconds elapsed since
     * then.
     */
    private long loadStartTime;
    private TextView loadingText;
    private String candidateId;
    private String cvId;
    private boolean isImage;

    private String resumeName;
    /**
     * fileUrl is what sharing checks and sends, viewUrl is what gets displayed, and linkUrl is
     * forwarded to sharing. All three stay null until the fetch succeeds.
     */
    private String fileUrl;
    private String viewUrl;
    private String linkUrl;

    private boolean hasLink;

    private boolean canPreview = ChatMessageUtils.isJobseekerMode();

    private void initViews() {
        backButton = findViewById(R.id.backButton);
        menuButton = findViewById(R.id.menu_resume_button);
        imageContainer = findViewById(R.id.ll_image_resume);
        photoView = findViewById(R.id.resume_iv);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.loading);
        backButton.setOnClickListener(this::onBackClick);
        loadingText = findViewById(R.id.tv_loading);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void setupShareButton() {
        menuButton.setOnClickListener(this::onShareClick);
    }

    private void loadResumeInfo() {
        // Without an id no request is made, so showLoading is never called and needs no matching
        // dismiss.
        if (TextUtils.isEmpty(resumeId))
            return;
        showLoading();
        ApiClient.getInstance().getApiService().getShareResumeBean(resumeId)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ShareResumeBean>() {
                    @Override
                    protected void onApiError(ApiException apiException) {
                        // On failure the error is shown as a toast, and the share button stays
                        // without a listener.
                        ToastUtils.showToastMessage(apiException.getDisplayMessage());
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ShareResumeBean resumeDetailBean) {
                        fileUrl = resumeDetailBean.getFile();
                        linkUrl = resumeDetailBean.getLink();
                        // A resume that has a link is displayed from that link, otherwise from
                        // getUnsafeFile's URL, while sharing still checks the plain file URL.
                        viewUrl = resumeDetailBean.isHasLink()? resumeDetailBean.getLink(): resumeDetailBean.getUnsafeFile();
                        hasLink = resumeDetailBean.isHasLink();

                        dismissLoading();
                        // The share listener is attached only here, so taps before a successful
                        // load do nothing.
                        setupShareButton();
                        openResumeByType();
                    }
                });
    }

    private void onShareClick(View v) {
        // Guards against a response without a file URL.
        if (TextUtils.isEmpty(fileUrl))
            return;
        ResumeShareHelper.shareResume(viewUrl, ViewResumeActivity.this, fileUrl, resumeName, linkUrl);
    }

    private void openResumeByType() {
        // Set before the empty check, so the timer starts even when nothing will be opened.
        loadStartTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(viewUrl))
            return;
        // Only the image branch sets isImage. Every type not listed, like rtf and txt, ends up in
        // the generic viewer.
        if (endsWithExtension(viewUrl, ".doc") ||
                endsWithExtension(viewUrl, ".docx") ||
                    endsWithExtension(viewUrl, ".xls") ||
                        endsWithExtension(viewUrl, ".xlsx") ) {
            showInWebView("office");
        } else if (endsWithExtension(viewUrl, ".jpeg") ||
                        endsWithExtension(viewUrl, ".jpg") ||
                            endsWithExtension(viewUrl, ".png")) {
            isImage = true;
            showImagePreview();
        }
        else if (endsWithExtension(viewUrl, ".pdf")) {
            showInWebView("pdf");
        } else if (endsWithExtension(viewUrl, ".rtf") ||
                    endsWithExtension(viewUrl, ".txt")) {
            showInWebView("other");
        } else {
            showInWebView("other");
        }
    }

    /**
     * show image
     */
    private void showImagePreview() {
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        imageContainer.setVisibility(View.VISIBLE);
        // The decode is sized to the screen's pixel dimensions. Only onResourceReady hides the
        // spinner.
        Point point = getScreenSize(ViewResumeActivity.this);
        // Glide is bound to the application context here, so the request is not tied to this
        // activity's lifecycle.
        Glide.with(AppController.appContext).asBitmap().load(viewUrl).override(point.x, point.y).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(photoView) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                loadingText.setVisibility(View.GONE);
                bitmap = resource;
                progressBar.setVisibility(View.GONE);
                EventRecorder.logUserEvent("reChatResumeLoadStatus", new HashMap<String, String>(){{
                    put("channel_url", channelUrl);
                    put("load_status", "");
                    put("load_time", (System.currentTimeMillis() - loadStartTime) + "");
                    put("filetype", FileDownloader.getFileExtension(viewUrl));
                }});
            }
        });
    }

    /**
     * show in webView
     * @param type office, pdf or other
     */
    private void showInWebView(String type) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on for the hosted viewers, while file and file-URL access are
        // turned off.
        webSettings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport scales the page to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the spinner and logs the load time when the viewer page finishes loading.
                progressBar.setVisibility(View.GONE);
                EventRecorder.logUserEvent("reChatResumeLoadStatus", new HashMap<String, String>(){{
                    put("channel_url", channelUrl);
                    put("load_status", "");
                    put("load_time", (System.currentTimeMillis() - loadStartTime) + "");
                    put("filetype", FileDownloader.getFileExtension(viewUrl));
                }});
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // viewUrl is encoded and appended as the viewer's source parameter. pdf and office each map to their
        // own hosted viewer, and any other type falls back to the generic one.
        String urlToLoad = "";
        switch (type) {
            case "pdf":
                urlToLoad = "https://pdf.viewer.example/web/viewer.html?file=" + Uri.encode(viewUrl);
                break;
            case "office":
                urlToLoad = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(viewUrl);
                break;
            case "other":
                urlToLoad =  "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(viewUrl);
                break;
            default:
                urlToLoad =  "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(viewUrl);
        }
        webView.loadUrl(urlToLoad);
        // The WebView is shown and the image container hidden right after loadUrl, while the
        // spinner stays until onPageFinished.
        webView.setVisibility(View.VISIBLE);
        imageContainer.setVisibility(View.GONE);
    }

    // Compares the extension case-insensitively, ignoring any query string
    private boolean endsWithExtension(String url, String extension) {
        // Example: 'a/cv.PDF?v=2' is cut to 'a/cv.PDF', lowercased, and matches '.pdf'; only the
        // first '?' counts.
        if (url.contains("?")){
            String subStr = url.substring(0, url.indexOf('?'));
            return subStr.toLowerCase().endsWith(extension);
        } else{
            return url.toLowerCase().endsWith(extension);
        }
    }

    public Point getScreenSize(Context context) {
        // Uses the default display's full size in pixels, which sets the image decode size above.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);
        // Get the intent
        if (getIntent().getExtras() != null) {
            resumeId = getIntent().getExtras().getString("resume_id");
            // resume_id comes from the extras Bundle and the rest come via getStringExtra; both
            // read the same extras, so any missing key yields null.
            resumeName = getIntent().getStringExtra("resume_name");
            channelUrl = getIntent().getStringExtra("channel_url");
            // The preview-page event is logged only when extras exist; with none, nothing is
            // logged and resumeId stays null.
            EventRecorder.logUserEvent("reChatResumePreviewPage", new HashMap<String, String>(){{
                put("channel_url", channelUrl);
            }});
            candidateId = getIntent().getStringExtra("candidate_id");
            cvId = getIntent().getStringExtra("cv_id");
        }

        // Views must be bound before loadResumeInfo, whose callbacks use the spinner, the WebView
        // and the image views.
        initViews();
        loadResumeInfo();
    }

    /**
     * share
     * @param type share type to log
     */
    public void shareProfile(String type) {

        // Logs a share with the recruiter, job, candidate, cv, resume and channel ids plus the
        // given type.
        EventRecorder.logUserEvent("reShareProfileFile", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", UserSessionManager.getJobId());
            put("candidate_id", candidateId);
            put("mini_preference_id", cvId);
            put("resume_id", resumeId);
            put("shareType", type);
            put("channel_url", channelUrl);
        }});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar up navigation behaves like the back button.
        onBackPressed();
        return true;
    }

}
