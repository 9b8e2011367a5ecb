/*
 * Creates signed-in accounts by calling the app's own service, turning each Observable into a
 * plain value with await. That method subscribes and pumps the Robolectric main looper until a
 * value or an error arrives, or until 20 seconds pass. login asks for an OTP, reads it back from
 * the backend's last SMS to that number, and signs in. jobseeker and recruiter start with login,
 * post their profile data, then switch role. store saves each returned session in AppConfig and
 * PreferenceStore, and chat writes the chat metadata.
 */
package in.obtelin;

import com.google.gson.JsonObject;
import com.sendbird.android.SendBird;
import com.sendbird.android.User;

import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.data.AppConfig;
import app.rx2.ApiRequests;
import backend.Backend;
import in.obtelin.app.AppController;
import in.obtelin.jobseeker.bean.JobPreference;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.LoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.PreferenceStore;
import io.reactivex.Observable;

/**
 * Accounts made through the app's own service calls, as its sign-up screens make them, with the session stored as
 * RoleRouter stores it: the next SplashActivity signs in. The account made last is the one signed in.
 */
public final class Accounts {
    /** A category (Sales Executive) and a city of the backend's dictionaries. */
    public static final int CATEGORY = 111, CITY_ID = 101;
    /**
     * The city name that goes with CITY_ID; the one-argument jobseeker and recruiter overloads use
     * this trio.
     */
    public static final String CITY = "Bengaluru";

    private Accounts() {
    }

    /** Phone number + OTP sign-in (MobileLoginActivity, MobileDigitCodeActivity); role 1 recruiter, 2 job seeker. */
    public static LoginResult<?> login(String mobile, int role) {
        // Cleared before the OTP request, so that request goes out after the previous test's
        // sign-in has been dropped.
        AppConfig.accessToken = null; // a new sign-in, as in a new process: no earlier test's token goes along
        JsonObject otp = new JsonObject();
        otp.addProperty("mobile", mobile);
        otp.addProperty("type", 1);
        // The response is discarded; awaiting it makes sure the backend has recorded the SMS
        // before lastSms reads it.
        await(ApiClient.getInstance().getService().verifyOtp(otp).compose(ApiRequests.jsonTransformer()));
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        // Keeps every digit of the message, e.g. "code: 12-34" gives "1234", so any other digit in
        // the text would end up in the code too.
        body.addProperty("otpCode", Backend.lastSms(mobile).replaceAll("\\D", ""));
        body.addProperty("role", role);
        // Only role 1 takes the recruiter endpoint; any other value takes the job seeker one. The
        // result goes through store, so the tokens are set before the caller's next request.
        return store(await(role == 1
                ? ApiClient.getInstance().getService().loginRecruiterByMobile(body).compose(ApiRequests.commonTransformer())
                : ApiClient.getInstance().getService().loginJobseekerByMobile(body).compose(ApiRequests.commonTransformer())));
    }

    /** A job seeker (fresher) with preference, card, education and advantage: RoleRouter opens JobseekerMainActivity. */
    public static JobseekerLoginResult jobseeker(String mobile) {
        // Delegates with the default category 111, city id 101 and "Bengaluru".
        return jobseeker(mobile, CATEGORY, CITY_ID, CITY);
    }

    /**
     * The order is required: login first so the profile calls run under the new session, and the
     * role update last so the stored session carries the final role.
     */
    public static JobseekerLoginResult jobseeker(String mobile, int category, int cityId, String city) {
        login(mobile, 2);
        JobPreference p = new JobPreference(); // CreateJobPreferenceActivity
        // A one-element list holding the chosen category.
        p.setChannelIds(Arrays.asList(category));
        p.setCityId(cityId);
        p.setCity(city);
        p.setJobTypeId(1);
        p.setSalaryType(1);
        p.setSalaryMin("0");
        p.setSalaryMax("0");
        p.setSalaryUnit(1);
        p.setIndustryTags(Arrays.asList(-1));
        await(ApiClient.getInstance().getService().postCandidatePreference(JsonUtils.toJson(p)).compose(ApiRequests.jsonTransformer()));
        JsonObject card = new JsonObject(); // JobSeekerCardActivity
        card.addProperty("firstName", "Asha");
        // Takes the last four characters of the number, e.g. "+91983000010" gives "Rao0010", so
        // each number gets its own last name; a number shorter than four characters throws.
        card.addProperty("lastName", "Rao" + mobile.substring(mobile.length() - 4));
        card.addProperty("email", "asha" + mobile.substring(1) + "@example.com");
        card.addProperty("birthDate", "1998-09");
        card.addProperty("workStartDate", "");
        card.addProperty("status", 1);
        card.addProperty("advantage", "");
        card.addProperty("identity", 2);
        card.addProperty("gender", 2);
        card.addProperty("avatarCode", 1);
        await(ApiClient.getInstance().getService().postCandidateProfile(card).compose(ApiRequests.commonTransformer()));
        Map<String, Object> edu = new HashMap<>(); // RegistrationHighestEducationActivity
        edu.put("schoolName", "Delhi University");
        edu.put("educationId", "3");
        edu.put("degreeId", "31");
        edu.put("major", "Commerce");
        edu.put("majorId", "1");
        edu.put("startTime", "2016-07");
        edu.put("endTime", "2019-07");
        edu.put("isPresent", false);
        await(ApiClient.getInstance().getService().addEducation(edu).compose(ApiRequests.commonTransformer()));
        JsonObject adv = new JsonObject(); // MyAdvantageActivity
        adv.addProperty("advantage", "Friendly and hard-working sales person who likes to meet new customers every day.");
        adv.addProperty("checkSentence", 0);
        await(ApiClient.getInstance().getService().putCandidateAdvantage(adv).compose(ApiRequests.commonTransformer()));
        JsonObject role = new JsonObject();
        role.addProperty("role", 2);
        // The role update returns a fresh login result; storing it replaces the session saved by
        // login.
        JobseekerLoginResult r = store(await(ApiClient.getInstance().getService().updateJobseekerRole(role).compose(ApiRequests.commonTransformer())));
        // Uses the candidate sid as the chat user and "2" as the chat role.
        return chat(r, r.getCandidateSid(), "2", r.getRoleInfo().getId());
    }

    /** A recruiter with profile, company and one live job: RoleRouter opens RecruiterMainActivity. */
    public static RecruiterLoginResult recruiter(String mobile) {
        return recruiter(mobile, CATEGORY, CITY_ID, CITY);
    }

    /**
     * Same order as the job seeker path: sign in, post the profile with its company, post a job,
     * then switch role.
     */
    public static RecruiterLoginResult recruiter(String mobile, int category, int cityId, String city) {
        login(mobile, 1);
        RecruiterProfile profile = new RecruiterProfile(); // CreateRecruiterProfileActivity
        profile.setFirstName("Ravi");
        profile.setLastName("Kumar" + mobile.substring(mobile.length() - 4));
        profile.setType(1);
        profile.setDesignation("HR Manager");
        profile.setEmail("ravi" + mobile.substring(1) + "@example.com");
        profile.setAvatarCode(1);
        RecruiterProfile.CompanyBean company = new RecruiterProfile.CompanyBean();
        company.setFullName("Acme " + mobile.substring(mobile.length() - 4) + " Pvt Ltd");
        // The short name uses the same four-digit suffix as the full name, e.g. "Acme 0010".
        company.setSimpleName("Acme " + mobile.substring(mobile.length() - 4)); // CreateCompanyActivity requires the short name
        company.setIndustryId(1);
        company.setStrengthId(1);
        profile.setCompany(company);
        await(ApiClient.getInstance().getService().updateRecruiterProfile(JsonUtils.toJson(profile)).compose(ApiRequests.commonTransformer()));
        JsonObject job = new JsonObject(); // PostJobActivity
        job.addProperty("title", "Sales Executive");
        // The category goes out as a string, e.g. 111 becomes "111".
        job.addProperty("channelId", String.valueOf(category));
        job.addProperty("typeId", "1");
        job.addProperty("regionId", 0);
        job.addProperty("experienceId", "1");
        job.addProperty("degreeId", "3");
        job.addProperty("salaryMin", "10000");
        job.addProperty("salaryMax", "15000");
        job.addProperty("salaryUnit", 1);
        job.addProperty("salaryType", 0);
        job.addProperty("salaryMonths", 12);
        job.addProperty("detail", "Meet customers and sell our products in the city.");
        job.addProperty("status", 1);
        job.addProperty("workFromHome", false);
        JsonObject location = new JsonObject();
        location.addProperty("city", city);
        location.addProperty("cityId", cityId);
        // Built from the city, e.g. "MG Road, Bengaluru".
        location.addProperty("address", "MG Road, " + city);
        job.add("location", location);
        await(ApiClient.getInstance().getService().postNewJob(job).compose(ApiRequests.commonTransformer()));
        JsonObject role = new JsonObject();
        role.addProperty("role", 1);
        // Re-stored as in the job seeker path, then the recruiter sid and chat role "1" go into
        // chat.
        RecruiterLoginResult r = store(await(ApiClient.getInstance().getService().updateRecruiterRole(role).compose(ApiRequests.commonTransformer())));
        return chat(r, r.getRecruiterSid(), "1", r.getRoleInfo().getId());
    }

    /** The session as RoleRouter.onJobseekerLogin / onRecruiterLogin and MobileLoginActivity store it. */
    private static <L extends LoginResult<?>> L store(L r) {
        // Written both to the in-memory AppConfig and to the preferences, so requests in this
        // process and a later SplashActivity both find the session.
        AppConfig.refreshToken = r.getRefreshToken();
        AppConfig.accessToken = r.getIdToken();
        PreferenceStore.putString2("refreshToken", r.getRefreshToken());
        PreferenceStore.putString2("token", r.getIdToken());
        PreferenceStore.setMobileNumber(r.getMobile());
        // Anything that is not a RecruiterLoginResult is cast to JobseekerLoginResult, so another
        // LoginResult subclass would throw ClassCastException.
        if (r instanceof RecruiterLoginResult) {
            PreferenceStore.setUserTypeKey("R");
            AppController.setRecruiterLogin((RecruiterLoginResult) r);
        } else {
            PreferenceStore.setUserTypeKey("U");
            AppController.setJobseekerLogin((JobseekerLoginResult) r);
        }
        return r;
    }

    /**
     * The chat metadata SendBirdManager.updateUserMetaData writes when the user's app first connects to chat (the other
     * member's "id" is what a chat sends to ask whether an account is closed); the chat connection stays as it was.
     */
    private static <L extends LoginResult<?>> L chat(L r, String sid, String role, String id) {
        Map<String, String> meta = new HashMap<>();
        meta.put("phone", r.getMobile());
        meta.put("role", role);
        meta.put("id", id);
        meta.put("recruiterAid", r.getRecruiterAid());
        meta.put("candidateAid", r.getCandidateAid());
        // Remembered so the connection can be put back the way it was after the metadata is
        // written.
        User was = SendBird.getCurrentUser();
        SendBird.connect(sid, (u, e) -> u.updateMetaData(meta, null));
        // If nobody was connected it disconnects; otherwise it reconnects as the earlier user.
        if (was == null) SendBird.disconnect(null);
        else SendBird.connect(was.getUserId(), (u, e) -> { });
        // Lets the callbacks queued on the main looper run before returning.
        ShadowLooper.idleMainLooper();
        return r;
    }

    /** A job of the signed-in job seeker's work experience, as EditExperienceActivity saves it (industry 1, category 111). */
    public static void experience(String company, String designation, String start, String end, boolean present, String content) {
        Map<String, Object> job = new HashMap<>();
        job.put("companyName", company);
        job.put("industryId", "1");
        // A literal "111" rather than CATEGORY, so changing that constant leaves experiences in
        // category 111.
        job.put("channelId", "111");
        job.put("designation", designation);
        job.put("startTime", start);
        job.put("endTime", end);
        job.put("isPresent", present);
        job.put("jobContent", content);
        await(ApiClient.getInstance().getService().addExperience(job).compose(ApiRequests.commonTransformer()));
    }

    /** Runs a call of the app's service to its end, letting the main looper deliver the answer; a failure is thrown. */
    public static <T> T await(Observable<T> call) {
        // Index 0 holds the value and index 1 the error; an array is used because the lambdas
        // below can only write into a final reference.
        Object[] out = new Object[2];
        call.subscribe(v -> out[0] = v, e -> out[1] = e);
        // Stops on the first value or error, or after 20000 ms; on a timeout both slots stay null
        // and the method returns null.
        for (long end = System.currentTimeMillis() + 20000; out[0] == null && out[1] == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            // Yields so background threads running the request can make progress between looper
            // passes.
            Thread.yield();
        }
        // Turns a failed call into an AssertionError with the original error as its cause, so the
        // test fails at this call.
        if (out[1] != null) throw new AssertionError("backend call failed", (Throwable) out[1]);
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }
}
