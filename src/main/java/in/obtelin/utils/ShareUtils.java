/*
 * Builds share messages and deep links for jobs, candidate profiles, invitations and company
 * pages, and passes them to the Android share chooser; it also opens the refer page and the recall
 * screens. Links start with the US or India web address chosen by UserUtils.isUsRegion and carry
 * Base64-encoded ids, most of them with the current user's uid from AppController.userUid. The job
 * and profile share methods get their links from buildJobLink and buildProfileLink and swallow
 * every exception. shareInvitation and shareCompanyPage have no try block; they check the activity
 * and a matching app before launching.
 */
package in.obtelin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import in.obtelin.R;
import app.data.AppConfig;
import in.obtelin.app.AppController;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.chat.ChatUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ShareUtils {
    /**
     * Speaks about the recruiter in the third person and ends with the job link. Any exception,
     * including the NullPointerException buildJobLink throws for a null jobId, is swallowed, so a
     * failed share shows the user nothing.
     */
    public static void shareJobPosting(Context context, String jobId, String companyName, String recruiterName, String jobTitle, String experience) {
        try {
            String jobLink = ShareUtils.buildJobLink(jobId, companyName, jobTitle);

            String shareMessage = companyName + " is hiring " + jobTitle + " with " + experience +
                    " on JobBoard. If interested in the job or joining their team, download the free app and chat directly with " +
                    recruiterName + ".\n\n#hiring #jobs #recruiting #jobseeker #hr #resume #remote #career #work\n\n" +
                    jobLink;

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
            // createChooser shows the app picker even when the user has set a default app for text
            // sharing.
            context.startActivity(Intent.createChooser(sendIntent, "Select an App"));
        } catch (Exception e) {
        }
    }

 /**
  * Same flow as shareJobPosting, but with a first-person message from the candidate and a profile
  * link; exceptions are swallowed here too.
  */
 public static void shareMyProfile(Context context, String rawId, String candidateName, String preferenceId, String jobTitle, String city) {
    try {
        String profileLink = ShareUtils.buildProfileLink(rawId, candidateName, preferenceId, jobTitle);
        String shareMessage = "Check out my profile on JobBoard! I'd love to land a role as " + jobTitle + " in " + city + ".\n\n#jobs #recruiting #jobseeker #hr #resume #remote #career #work\n\n" + profileLink;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
        context.startActivity(Intent.createChooser(sendIntent, "Select an App"));
    } catch (Exception e) {
    }
}

/**
 * rawJobId must be non-null. The region picks the US or India base URL, and generateUniqueNumber
 * makes every call produce a different link.
 */
public static String buildJobLink(String rawJobId, String rawCompanyName, String rawJobName) {
    // Base64.DEFAULT ends its output with a newline, which trim removes before formatting: "123"
    // encodes to "MTIz\n" and goes into the link as "MTIz".
    String queryJobId = Base64.encodeToString(rawJobId.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    String uid;
    // With no signed-in uid, the link's uid argument is an empty string.
    if (TextUtils.isEmpty(AppController.userUid)) {
        uid = "";
    } else {
        uid = Base64.encodeToString(AppController.userUid.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }
    // Arguments in order are the literal 1, the job id, the unique number, the percent-encoded
    // company and job names, then the uid; buildProfileLink passes 0 first and adds a preference
    // id after the id.
    return (UserUtils.isUsRegion() ? UrlConstants.webUrlUs : UrlConstants.webUrlIn) +
            String.format(UrlConstants.queryFormatWithoutRegion, 1, queryJobId.trim(), StringUtils.generateUniqueNumber(), Uri.encode(rawCompanyName, "UTF-8"), Uri.encode(rawJobName, "UTF-8"), uid);
}

/**
 * rawId and preferenceId must be non-null. Both are Base64-encoded and trimmed; candidateName and
 * jobTitle are percent-encoded as they stand.
 */
public static String buildProfileLink(String rawId, String candidateName, String preferenceId, String jobTitle) {
    String queryId = Base64.encodeToString(rawId.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    String queryPreferenceId = Base64.encodeToString(preferenceId.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    // The uid is handled as in buildJobLink: Base64-encoded when set, empty otherwise.
    String uid = !TextUtils.isEmpty(AppController.userUid) ? Base64.encodeToString(AppController.userUid.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT) : "";
    String test = "http://203.0.113.1:82/webjobboard?" + String.format(UrlConstants.queryFormatWithRegion, 0, queryId.trim(), queryPreferenceId.trim(), StringUtils.generateUniqueNumber(), Uri.encode(candidateName, "UTF-8"), Uri.encode(jobTitle, "UTF-8"), uid);
    // Arguments are the literal 0, the trimmed candidate id and preference id, a unique number,
    // the percent-encoded name and title, and the uid, with the region base URL in front.
    return (UserUtils.isUsRegion() ? UrlConstants.webUrlUs : UrlConstants.webUrlIn) + String.format(UrlConstants.queryFormatWithRegion, 0, queryId.trim(), queryPreferenceId.trim(), StringUtils.generateUniqueNumber(), Uri.encode(candidateName, "UTF-8"), Uri.encode(jobTitle, "UTF-8"), uid);
}

/**
 * Opens an in-app web view titled "Refer & Earn". %1$s takes the raw uid, which String.format
 * writes as "null" when unset, and %2$d needs AppConfig.currentRole to be an integer type,
 * otherwise String.format throws.
 */
public static void openReferPage(Activity activity) {
    ObtelinWebViewActivity.start(activity, String.format(UserUtils.isUsRegion() ? "https://us.jobboard.example/refer-mobile?id=%1$s&role=%2$d" : "https://in.jobboard.example/refer-mobile?id=%1$s&role=%2$d", AppController.userUid, AppConfig.currentRole), "Refer & Earn");
}

    /**
     * Opens the job a recall push points to; the push id goes along as the trace id.
     */
    public static void openCandidateRecallWebView(Context context, String jobId, String pushId) {
        // Starts the job detail screen with the job seeker preference key from UserSessionManager
        // and the source tag "recall".
        CandidateJobDetailActivity.launchWithTrace(jobId, UserSessionManager.getJsPreferenceKey(), "recall", pushId, null);
    }

    /**
     * Opens the resume a recruiter recall push points to; the push id goes along as the trace id.
     */
    public static void openRecruiterRecallWebView(Context context, String candidateId, String preferenceId, String pushId) {
        // Passes the candidate and preference ids with the source tag "recall" and the push id
        // last; the null arguments are left empty.
        OnlineResumeActivity.launchWithTrace(candidateId, preferenceId, null, null, "recall", null, pushId);
    }

    /**
     * The recruiter's own first-person post; the job link is built as in shareJobPosting, but no
     * recruiter name appears, and exceptions are likewise swallowed.
     */
    public static void shareHiringPost(Context context, String jobId, String companyName, String title, String experience) {
        try {
            String jobLink = ShareUtils.buildJobLink(jobId, companyName, title);

            String shareMessage = "I'm hiring " + title + " with " + experience +
                    " on JobBoard! Connect with me directly on the app if you're interested in this job or joining our team.\n\n" +
                    "#hiring #jobs #recruiting #jobseeker #hr #resume #remote #career #work\n\n" +
                    jobLink;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(Intent.createChooser(sendIntent, "Select an App"));
        } catch (Exception e) {
        }
    }

    /**
     * A third-person message that names the candidate, for sharing someone else's profile; the
     * link comes from buildProfileLink, so a null rawId or preferenceId ends in a swallowed
     * exception.
     */
    public static void shareCandidateProfile(Context context, String rawId, String candidateName, String preferenceId, String jobTitle, String city) {
        try {
            String profileLink = ShareUtils.buildProfileLink(rawId, candidateName, preferenceId, jobTitle);
            String shareMessage = "Check out this awesome profile on JobBoard! " + candidateName + " is looking for a job as " + jobTitle + " in " + city + ".\n\n" +
                    "#jobs #recruiting #jobseeker #hr #resume #remote #career #work\n\n" + profileLink;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(Intent.createChooser(sendIntent, "Select an App"));
        } catch (Exception e) {
        }
    }

    /**
     * role is "2" in job seeker mode and "1" otherwise, Base64-encoded like the uid. There is no
     * try block here, so the launch is guarded by checks instead.
     */
    public static void shareInvitation(Activity activity, String inviteRewardDesc) {
        String role = ChatUtils.isJobseekerMode() ? "2" : "1";
        String roleId = Base64.encodeToString(role.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        String uid = "";
        if (!TextUtils.isEmpty(AppController.userUid)) {
            uid = Base64.encodeToString(AppController.userUid.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        }

        // The uid is trimmed and percent-encoded so Base64 characters such as '+', '/' and '='
        // survive in the query; an empty uid gives "uid=" with no value.
        String inviteLinkText = "I heard you're looking for talent! I've been loving JobBoard and recommend using it to chat with great candidates! (Plus, you can get " + inviteRewardDesc + " just for trying it for free)\n\n" +
                (UserUtils.isUsRegion() ? "https://us.jobboard.example/invitation?" : "https://in.jobboard.example/invitation?") +
                "uid=" + Uri.encode(uid.trim()) +
                "&role=" + roleId.trim();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, inviteLinkText);
        // resolveActivity returns null when no installed app takes plain-text sends; then, as for
        // a null or finishing activity, the share is silently skipped.
        if (activity != null && !activity.isFinishing() && sendIntent.resolveActivity(activity.getPackageManager()) != null)
            activity.startActivity(Intent.createChooser(sendIntent, "Select an App"));
    }

    /**
     * from only decides which analytics event is logged, "editCompany" or "previewCompany"; any
     * other value shares without tracking.
     */
    public static void shareCompanyPage(Activity activity, String from) {
        String companyIdEncoded = "";
        String companyIdRaw = "";
        String companyName = "";
        // Without recruiter or company info, the name and both ids stay empty, so the link carries
        // an empty c value.
        if (AppController.getRecruiterInfo() != null && AppController.getRecruiterInfo().getCompany() != null) {
            companyName = AppController.getRecruiterInfo().getCompany().getSimpleName();
            companyIdRaw = AppController.getRecruiterInfo().getCompany().getId();
            if (companyIdRaw != null) {
                // trim drops the newline that Base64.DEFAULT appends.
                companyIdEncoded = Base64.encodeToString(companyIdRaw.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();
            }
        }
        // Generated once so the shared link and the tracked share_id carry the same t value.
        String timeStamp = StringUtils.generateUniqueNumber();
        String linkBase = UserUtils.isUsRegion() ? "https://us.jobboard.example/company-homepage?c=%1$s&t=%2$s" : "https://in.jobboard.example/company-homepage?c=%1$s&t=%2$s";
        String link = String.format(linkBase, companyIdEncoded, timeStamp);
        // The string resource receives the company name and the link as its two format arguments
        // and is read through the application context, not the activity.
        String shareText = AppController.appContext.getString(R.string.share_company_text, companyName, link);
        // Both branches log the same properties, with share_id repeating the link's query part;
        // only the event name differs.
        if ("editCompany".equals(from)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("recruiter_id", AppController.recruiterRoleId);
            map.put("company_id", companyIdRaw);
            map.put("share_id", String.format("c=%1$s&t=%2$s", companyIdEncoded, timeStamp));
            RecordUtils.trackEventWithProps("reMeCompanyInformationShare", map);
        } else if ("previewCompany".equals(from)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("recruiter_id", AppController.recruiterRoleId);
            map.put("company_id", companyIdRaw);
            map.put("share_id", String.format("c=%1$s&t=%2$s", companyIdEncoded, timeStamp));
            RecordUtils.trackEventWithProps("reMeCompanyPreviewShare", map);
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        if (activity != null && !activity.isFinishing() && sendIntent.resolveActivity(activity.getPackageManager()) != null)
            activity.startActivity(Intent.createChooser(sendIntent, "Select an App"));
    }

    public static void shareImage(Context context, String imagePath) {
        try
        {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // FileProvider.getUriForFile uses the package name plus ".fileprovider" as authority
            // and throws IllegalArgumentException for a path outside that provider's configured
            // roots; the catch below prints it and nothing is shared.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imagePath)));
            shareIntent.setType("image/*");
            // Launches only when some app accepts an image stream.
            if (shareIntent.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(Intent.createChooser(shareIntent, "Select an App"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
