/*
 * Holds process-wide settings as public static fields: push and sound flags, counters, screen
 * metrics, session and page-view identifiers, tokens, URLs and membership beans. Nothing here
 * synchronizes access, so every thread reads and writes the same fields directly. Fields without
 * an initializer stay null, 0 or false until other code assigns them.
 */
package app.data;

import in.obtelin.recruiter.bean.BlockVipBean;
import in.obtelin.recruiter.bean.PayConfigBean;

public class AppConfig {
    public static boolean isPushEnabled = true;
    public static boolean isSoundEnabled = true;
    public static int unreadCount;
    public static String sourcePlatform = "web";
    public static long appCreateTime;
    public static int preferenceMaxCount = 3;
    public static int pageSizeDefault = 2;
    /**
     * Value of SalaryDictBean.getIsDefault that marks the default salary entry. When asked to
     * filter, DictCache.loadSalaryRollTypes removes the first entry that carries this value.
     */
    public static int defaultSalaryFlag = 1;
    public static String emptyText = "";
    public static String otjPolicyUrl = "https://www.recruit.example/otj-policy/";
    public static String otjTermsUrl = "https://www.recruit.example/otj-terms/";
    public static int sourceTypeCode = 2;
    public static String fromChatSource = "FROM_CHAT";
    public static String fromMyMembershipSource = "FROM_MY_MEMBERSHIP";
    public static PayConfigBean payConfig;
    public static long vipTypeOne = 1;
    public static long vipTypeTwo = 2;
    public static long vipTypeThree = 3;

    public static String paymentHeadPicUrl = "https://prod.recruit.example/app/file/simpleFileProvider?filePath=app-biz/pay/razorpay-head-pic.png";
    public static int currentRole;

    public static String accessToken, refreshToken;

    public static String fcmToken, appApkUrl = "https://prod.recruit.example/app/file/simpleFileProvider?filePath=prod-apk-package/app-official-release.apk";

    public static int screenHeight, screenWidth,
            screenDensityDpi;

    public static BlockVipBean blockVipBean, vipBean;

    public static String screenDensityLabel,
            screenDensityDpiText, distinctId,
            privacyUrl,
            termsUrl,
            jobseekerPageViewId,
            recruiterPageViewId,
            pageViewId, sessionId;

    public static long sessionStartTime;

    /**
     * Channel reported when the APK carries no channel entry.
     */
    public static final String DEFAULT_CHANNEL = "gp";
    public static String googleAdId, firebaseToken;

}
