package in.obtelin.js2;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiService;
import app.data.AppConfig;
import in.obtelin.app.AppController;
import in.obtelin.jobseeker.bean.JobPreference;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.network.ApiClient;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.PreferenceStore;

/** Temporary (until Accounts lands): a signed-in job seeker as Accounts.jobseeker makes it; launchState as Splash sets it. */
public final class TmpSeeker {
    public static JobseekerLoginResult jobseeker(String mobile) {
        ApiService s = ApiClient.getInstance().getService();
        JsonObject o = new JsonObject();
        o.addProperty("mobile", mobile);
        o.addProperty("type", 1);
        s.verifyOtp(o).blockingFirst();
        o.addProperty("otpCode", backend.Backend.lastSms(mobile).replaceAll("\\D", ""));
        o.addProperty("role", 2);
        JobseekerLoginResult r = s.loginJobseekerByMobile(o).blockingFirst().getData();
        AppConfig.accessToken = r.getIdToken();
        AppConfig.deviceId = r.getRefreshToken();
        PreferenceStore.putString2("refreshToken", r.getRefreshToken());
        PreferenceStore.putString2("token", r.getIdToken());
        PreferenceStore.setMobileNumber(r.getMobile());
        AppConfig.errorCount = 2;
        AppController.jobseekerLogin = r;
        AppController.candidateSid = r.getCandidateSid();
        JobPreference p = new JobPreference();
        p.setChannelIds(Arrays.asList(111));
        p.setCityId(101);
        p.setCity("Bengaluru");
        p.setJobTypeId(1);
        p.setSalaryType(1);
        p.setSalaryMin("0");
        p.setSalaryMax("0");
        p.setSalaryUnit(1);
        p.setIndustryTags(Arrays.asList(-1));
        s.postCandidatePreference(JsonUtils.toJson(p)).blockingFirst();
        JsonObject card = new JsonObject();
        card.addProperty("firstName", "Asha");
        card.addProperty("lastName", "Rao");
        card.addProperty("email", "asha" + mobile.substring(1) + "@example.com");
        card.addProperty("birthDate", "1998-09");
        card.addProperty("workStartDate", "");
        card.addProperty("status", 1);
        card.addProperty("advantage", "");
        card.addProperty("identity", 2);
        card.addProperty("gender", 2);
        card.addProperty("avatarCode", 1);
        s.postCandidateProfile(card).blockingFirst();
        Map<String, Object> edu = new HashMap<>();
        edu.put("schoolName", "Delhi University");
        edu.put("educationId", "3");
        edu.put("degreeId", "31");
        edu.put("major", "Commerce");
        edu.put("majorId", "1");
        edu.put("startTime", "2016-07");
        edu.put("endTime", "2019-07");
        edu.put("isPresent", false);
        s.addEducation(edu).blockingFirst();
        JsonObject adv = new JsonObject();
        adv.addProperty("advantage", "Friendly and hard-working sales person.");
        adv.addProperty("checkSentence", 0);
        s.putCandidateAdvantage(adv).blockingFirst();
        app.data.DictCache.getInstance().fetchDictVersion();
        in.obtelin.Screens.idle();
        AppController.launchState = 1;
        return r;
    }
}
