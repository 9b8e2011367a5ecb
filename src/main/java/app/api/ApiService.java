/*
 * Declares the app's HTTP API as a Retrofit interface. Retrofit builds the implementation at
 * runtime, and each call of a method becomes one request: the verb and relative path come from its
 * annotation and are resolved against the base URL of the Retrofit instance that creates it. Paths
 * start with a service segment such as login, candidate-service, recruiter-service, job-service,
 * basedict-service, company-service, chat-service, datastatistics, membership or finance. Callers
 * pass bodies as Gson JsonObject, JsonArray, Map or an already serialized String, and get back an
 * RxJava Observable of either a Result-wrapped bean or a bare JsonObject. Some paths are declared
 * more than once with different result types, so the method chosen decides how one response is
 * read.
 */
package app.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.obtelin.chat.bean.AvailibaleServiceBean;
import in.obtelin.chat.bean.ChatFilterResultBean;
import in.obtelin.chat.bean.ChatInfoBean;
import in.obtelin.chat.bean.ChatMarkDataBean;
import in.obtelin.chat.bean.ChatRecruiterSearchAllBean;
import in.obtelin.chat.bean.ChatSearchViewAllBean;
import in.obtelin.chat.bean.CheckShowGuideRateBean;
import in.obtelin.chat.bean.CheckUserIsClosedBean;
import in.obtelin.chat.bean.MessageShowReferralBannerInfoBean;
import in.obtelin.chat.bean.VideoServiceStatusBean;
import in.obtelin.common.bean.ABTestBean;
import in.obtelin.common.bean.AutoCompletePlaceResult;
import in.obtelin.common.bean.ChatBenefitsInfo;
import in.obtelin.common.bean.ChatCommonWordsBean;
import in.obtelin.common.bean.ChatGreetingBean;
import in.obtelin.common.bean.ChatkeywordBean;
import in.obtelin.common.bean.CheckHaveSamePreferenceBean;
import in.obtelin.common.bean.CheckHotJobResult;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.bean.CheckUpdateBean;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.CodeBean;
import in.obtelin.common.bean.ContactUsBean;
import in.obtelin.common.bean.DesktopDigitalBean;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.DictVersionBean;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.FilterBean;
import in.obtelin.common.bean.GuideBean;
import in.obtelin.common.bean.HotJobBean;
import in.obtelin.common.bean.InviteBean;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.common.bean.JobseekerRedDotBean;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.bean.NotificationSettingBean;
import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.bean.PlaceCityBean;
import in.obtelin.common.bean.ProductPageInfo;
import in.obtelin.common.bean.ReasonItem;
import in.obtelin.common.bean.RecordConfigBean;
import in.obtelin.common.bean.RecruiterRedDotBean;
import in.obtelin.common.bean.RemindConfigBean;
import in.obtelin.common.bean.ResultBean;
import in.obtelin.common.bean.SalaryDictBean;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.bean.SearchSchool;
import in.obtelin.common.bean.SearchedDictBean;
import in.obtelin.common.bean.SensitiveWord;
import in.obtelin.common.bean.ShareResumeBean;
import in.obtelin.common.bean.SurveyInfo;
import in.obtelin.common.bean.TokenBean;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.common.bean.WhatsAppSwitchBean;
import in.obtelin.jobseeker.bean.AdvantageData;
import in.obtelin.jobseeker.bean.CandidateBase;
import in.obtelin.jobseeker.bean.CandidateChannels;
import in.obtelin.jobseeker.bean.CandidateInteractiveBean;
import in.obtelin.jobseeker.bean.CandidatePayBean;
import in.obtelin.jobseeker.bean.CandidatePayHistoryBean;
import in.obtelin.jobseeker.bean.CandidateProfileData;
import in.obtelin.jobseeker.bean.CurrentOpeningsBean;
import in.obtelin.jobseeker.bean.EventJobListBean;
import in.obtelin.jobseeker.bean.HomePageData;
import in.obtelin.jobseeker.bean.JobPreference;
import in.obtelin.jobseeker.bean.JobSeekerMeInfoBean;
import in.obtelin.jobseeker.bean.JobStatusInfo;
import in.obtelin.jobseeker.bean.JobViewBean;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.jobseeker.bean.MajorSearchBean;
import in.obtelin.jobseeker.bean.MiniCvBean;
import in.obtelin.jobseeker.bean.MiniJdBean;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.jobseeker.bean.NearbyLocationInfo;
import in.obtelin.jobseeker.bean.ProfileFullBean;
import in.obtelin.jobseeker.bean.RecommendTagInfo;
import in.obtelin.jobseeker.bean.RecruiterViewBean;
import in.obtelin.jobseeker.bean.RemainDaysBean;
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.jobseeker.bean.SaveJobBean;
import in.obtelin.jobseeker.bean.SkillTagsInfo;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.JobseekerTrueCallerLogin;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.login.bean.RecruiterTrueCallerLogin;
import in.obtelin.net.bean.Result;
import in.obtelin.recruiter.bean.BlockResultBean;
import in.obtelin.recruiter.bean.BlockVipBean;
import in.obtelin.recruiter.bean.CandidateList;
import in.obtelin.recruiter.bean.CandidateProfile;
import in.obtelin.recruiter.bean.ChatSecretData;
import in.obtelin.recruiter.bean.ChatsAndVipBean;
import in.obtelin.recruiter.bean.ChatsPayBean;
import in.obtelin.recruiter.bean.CloseMsgBean;
import in.obtelin.recruiter.bean.CompanyDetailBean;
import in.obtelin.recruiter.bean.CompanyResultBean;
import in.obtelin.recruiter.bean.CompanyVerificationDocument;
import in.obtelin.recruiter.bean.CurrentMemberShipBean;
import in.obtelin.recruiter.bean.CurrentRightList;
import in.obtelin.recruiter.bean.EmailVerifyResult;
import in.obtelin.recruiter.bean.EventCandidateListBean;
import in.obtelin.recruiter.bean.GetRecruiterBasicInfo;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.recruiter.bean.HotJobAndVipBean;
import in.obtelin.recruiter.bean.IsVipBean;
import in.obtelin.recruiter.bean.PayConfigBean;
import in.obtelin.recruiter.bean.PayHistoryListBean;
import in.obtelin.recruiter.bean.PayMentHistoryBean;
import in.obtelin.recruiter.bean.PostJobPopup;
import in.obtelin.recruiter.bean.PostJobResult;
import in.obtelin.recruiter.bean.PostedJobs;
import in.obtelin.recruiter.bean.RecruiterAndCompanyProfile;
import in.obtelin.recruiter.bean.RecruiterChannels;
import in.obtelin.recruiter.bean.RecruiterInteractiveBean;
import in.obtelin.recruiter.bean.RecruiterJobUsageBean;
import in.obtelin.recruiter.bean.RecruiterMeInfoBean;
import in.obtelin.recruiter.bean.RecruiterProfileBean;
import in.obtelin.recruiter.bean.RecruiterShareBean;
import in.obtelin.recruiter.bean.RecruiterStageBean;
import in.obtelin.recruiter.bean.RecruiterUsageChatBean;
import in.obtelin.recruiter.bean.ReferCodeBean;
import in.obtelin.recruiter.bean.ReferResultBean;
import in.obtelin.recruiter.bean.RefuseReasonBean;
import in.obtelin.recruiter.bean.RestrictedBean;
import in.obtelin.recruiter.bean.SaveCandidateProfile;
import in.obtelin.recruiter.bean.SearchCompany;
import in.obtelin.recruiter.bean.SliderItem;
import in.obtelin.recruiter.bean.VerifyResult;
import in.obtelin.recruiter.bean.VipBlockBean;
import in.obtelin.recruiter.bean.VipPayBean;
import in.obtelin.recruiter.bean.VipRecommendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit definitions of the backend endpoints used by the app.
 */
public interface ApiService {

    /**
     * POSTs to the same login/mobile path as loginRecruiterByMobile. The request is built the same
     * way for both; the two differ only in the bean the Result data is deserialized into. Callers
     * must pick the variant that matches the role being logged in.
     */
    @POST("login/mobile")
    Observable<Result<JobseekerLoginResult>> loginJobseekerByMobile(@Body JsonObject jsonObject);

    /**
     * Methods typed Observable<JsonObject> receive the raw body with no Result wrapper, so any
     * status or data fields must be read from the JSON by hand.
     */
    @POST("login/role")
    Observable<JsonObject> postLoginRole(@Body JsonObject jsonObject);

    /**
     * Exchanges the caller-built JSON for a fresh TokenBean inside Result. The shape of the
     * request object is decided at the call site, not here.
     */
    @POST("login/token")
    Observable<Result<TokenBean>> refreshToken(@Body JsonObject jsonObject);

    /**
     * Takes no parameters. Because POST must carry a body, Retrofit sends an empty one, so the
     * request carries only the client's headers.
     */
    @POST("login/logout")
    Observable<JsonObject> logout();

    @POST("login/mobile")
    Observable<Result<RecruiterLoginResult>> loginRecruiterByMobile(@Body JsonObject jsonObject);

    /**
     * Sent as application/x-www-form-urlencoded, one form field per map entry. Retrofit throws
     * IllegalArgumentException at call time if the map itself, any key or any value is null.
     * loginJobseekerFirebase shares this path and encoding and differs only in the result bean.
     */
    @FormUrlEncoded
    @POST("login/firebase")
    Observable<Result<RecruiterLoginResult>> loginRecruiterFirebase(@FieldMap Map<String, String> params);

    /**
     * Shares login/mail with loginJobseekerByMail. As with the mobile and Firebase pairs, only the
     * deserialized result type differs.
     */
    @POST("login/mail")
    Observable<Result<RecruiterLoginResult>> loginRecruiterByMail(@Body JsonObject jsonObject);

    @POST("login/otp")
    Observable<JsonObject> verifyOtp(@Body JsonObject jsonObject);

    /**
     * PUT to login/user/role, shared with updateJobseekerRole. Each returns the login result bean
     * of its own role, so the caller must use the variant matching the role being switched to.
     */
    @PUT("login/user/role")
    Observable<Result<RecruiterLoginResult>> updateRecruiterRole(@Body JsonObject jsonObject);

    @POST("recruiter-service/company/register/replace")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<RecruiterLoginResult>> replaceCompanyRegister(@Body String requestBody);

    @FormUrlEncoded
    @POST("login/firebase")
    Observable<Result<JobseekerLoginResult>> loginJobseekerFirebase(@FieldMap Map<String, String> params);

    @POST("login/mail")
    Observable<Result<JobseekerLoginResult>> loginJobseekerByMail(@Body JsonObject jsonObject);

    /**
     * resendMail and changeMail both return the raw body, so success flags must be read from the
     * JSON by the caller.
     */
    @POST("login/resendMail")
    Observable<JsonObject> resendMail(@Body JsonObject jsonObject);

    @POST("login/changeMail")
    Observable<JsonObject> changeMail(@Body JsonObject jsonObject);

    @PUT("login/user/role")
    Observable<Result<JobseekerLoginResult>> updateJobseekerRole(@Body JsonObject jsonObject);

    /**
     * resetPassword and validateMailOtp share the Result<ResultBean> wrapper, so the caller reads
     * their outcome the same way.
     */
    @POST("login/resetPassword")
    Observable<Result<ResultBean>> resetPassword(@Body JsonObject jsonObject);

    @POST("login/validateMailOtp")
    Observable<Result<ResultBean>> validateMailOtp(@Body JsonObject jsonObject);

    /**
     * Has no body parameter, so an empty POST body is sent. Any device details must reach the
     * server through headers added outside this interface.
     */
    @POST("login/device")
    Observable<JsonObject> postDeviceInfo();

    /**
     * POST and GET on the same login/users/invitation/mobiles path: the POST submits the caller's
     * JSON and the GET reads the stored invitation data back as an InviteBean.
     */
    @POST("login/users/invitation/mobiles")
    Observable<JsonObject> postInvitationMobiles(@Body JsonObject jsonObject);

    @GET("login/users/invitation/mobiles")
    Observable<Result<InviteBean>> getInvitationMobiles();

    @GET("login/users/code")
    Observable<Result<CodeBean>> getUserCode();

    @GET("login/version/check")
    Observable<Result<CheckUpdateBean>> getCheckVersion();

    @POST("login/user/retention")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<GuideBean>> getGuideData(@Body JsonObject jsonObject);

    /**
     * login/truecaller is declared twice with identical headers; the jobseeker and recruiter
     * variants differ only in the login bean the response is parsed into.
     */
    @POST("login/truecaller")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<JobseekerTrueCallerLogin>> loginJobseekerByTrueCaller(@Body JsonObject jsonObject);

    @POST("login/truecaller")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<RecruiterTrueCallerLogin>> loginRecruiterByTrueCaller(@Body JsonObject jsonObject);

    /**
     * Declares a JSON Content-Type but takes no body, so the request goes out with an empty body
     * under that header.
     */
    @POST("login/upgrade/notNow")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postUpgradeNotNow();

    /**
     * Returns the list of survey options; postUserSource sends the caller's chosen option back as
     * a JSON object.
     */
    @GET("login/user/source/list")
    Observable<Result<List<SurveyInfo>>> getUserSourceList();

    @POST("login/user/source")
    Observable<JsonObject> postUserSource(@Body JsonObject jsonObject);

    @POST("login/user/feedback")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postUserFeedback(@Body JsonObject jsonObject);

    /**
     * Unlike most login endpoints here, this returns a typed CheckUserIsClosedBean, so the
     * cancellation outcome is read from a bean rather than raw JSON.
     */
    @POST("login/user/cancellation")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<CheckUserIsClosedBean>> postUserCancellation(@Body JsonObject jsonObject);

    @POST("login/referer/closeTipByType")
    Observable<JsonObject> closeReferralTip(@Body JsonObject jsonObject);

    @GET("login/referer/messageTipByType")
    Observable<Result<MessageShowReferralBannerInfoBean>> getReferralMessageTip(@Query("messageType") String messageType);


    /**
     * notIncludeAll is a primitive boolean, so it is always sent, as the text true or false. A
     * null dictType omits that query parameter.
     */
    @GET("basedict-service/dict/get/by/type")
    Observable<Result<List<DictBean>>> getDictBeans(@Query("dictType") String dictType,
                                                       @Query("notIncludeAll") boolean notIncludeAll);

    @GET("basedict-service/dict/get/by/type")
    Observable<Result<List<DictBean>>> getDictBeansByRegion(@Header("X-Region") String region,
                                                       @Query("dictType") String dictType,
                                                       @Query("notIncludeAll") boolean notIncludeAll);

    /**
     * The GET returns the whole list, while addEducation returns only the single EducationBean the
     * server created from the map body.
     */
    @GET("candidate-service/candidates/educations")
    Observable<Result<List<EducationBean>>> getEducations();

    @POST("candidate-service/candidates/educations")
    Observable<Result<EducationBean>> addEducation(@Body Map<String, Object> param);


    /**
     * Parameter order does not matter to Retrofit: the String becomes the body and id fills {id}.
     * The id is percent-encoded so it stays in one path segment, and a null id throws
     * IllegalArgumentException when the method is called.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @PUT("candidate-service/candidates/educations/{id}")
    Observable<JsonObject> updateEducation(@Body String requestBody, @Path("id") String id);

    @DELETE("candidate-service/candidates/educations/{id}")
    Observable<JsonObject> deleteEducation(@Path("id") String id);

    /**
     * Experience endpoints mirror the education ones: a list GET, a POST of a Map that returns the
     * created bean, and a PUT of a pre-serialized String keyed by id.
     */
    @GET("candidate-service/candidates/experiences")
    Observable<Result<List<ExperienceBean>>> getExperiences();

    @POST("candidate-service/candidates/experiences")
    Observable<Result<ExperienceBean>> addExperience(@Body Map<String, Object> param);

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @PUT("candidate-service/candidates/experiences/{id}")
    Observable<JsonObject> updateExperience(@Body String requestBody, @Path("id") String id);

    @HTTP(method = "DELETE", path = "candidate-service/candidates/experiences/{id}", hasBody = true)
    Observable<JsonObject> deleteExperience(@Path("id") String id);

    @POST("candidate-service/candidates/add/workAuthorization")
    Observable<JsonObject> addWorkAuthorization(@Body JsonObject paramsObj);

    /**
     * The saved preferences come from this endpoint. getCanPreferencesOptions lists the channels
     * that can be chosen, and abFlag is always sent as true or false.
     */
    @GET("candidate-service/candidates/preferences")
    Observable<Result<List<JobPreferenceBean>>> getJobPreferences();

    @GET("candidate-service/candidates/preferences/options")
    Observable<Result<List<CandidateChannels>>> getCanPreferencesOptions(@Query("abFlag") boolean abFlag);

    /**
     * Preference create and update both take a raw JSON String with forced UTF-8 JSON headers and
     * return untyped JSON. The PUT adds the preference id as a path segment.
     */
    @POST("candidate-service/candidates/preferences")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postCandidatePreference(@Body String obj);

    @PUT("candidate-service/candidates/preferences/{id}")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> updateCandidatePreference(@Body String obj, @Path("id") String id);

    /**
     * Unlike the other deletes in this group, this one returns a typed JobPreference inside
     * Result.
     */
    @DELETE("candidate-service/candidates/preferences/{id}")
    Observable<Result<JobPreference>> deletePreference(@Path("id") String id);

    @GET("candidate-service/candidates/resumes")
    Observable<Result<List<Resume>>> getResumes();

    @POST("candidate-service/candidates/search")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    Observable<Result<CandidateList>> searchCandidates(@Query("searchDirect") boolean searchDirect,
                                                          @Query("cityId") int cityId,
                                                          @Query("qs") String qs,
                                                          @Query("pageNum") int pageNum,
                                                          @Query("pageSize") int pageSize,
                                                          @Body String obj);

    @Multipart
    @POST("file/resources")
    Observable<Result<UploadBean>> fileUpload(@Part("module") String module, @Part MultipartBody.Part file);

    /**
     * Registers a resume record from JSON and returns the stored Resume. putResumeName and
     * deleteResumeResume later address it by id.
     */
    @POST("candidate-service/candidates/resumes")
    Observable<Result<Resume>> postResume(@Body JsonObject jsonObject);

    /**
     * Sends text to the spelling check and returns the flagged words in a
     * CheckSensitiveWordsResult.
     */
    @POST("basedict-service/checking/spellingMistakes")
    Observable<Result<CheckSensitiveWordsResult>> postCheckSpellingMistakes(@Body JsonObject jsonObject);

    @GET("candidate-service/candidate/experience/v1/AB")
    Observable<Result<ABTestBean>> getABTest();


    /**
     * Hits the same dict endpoint as getDictBeans with dictType fixed inside the URL and
     * notIncludeAll never sent. The items are read as ReasonItem instead of DictBean.
     */
    @GET("basedict-service/dict/get/by/type?dictType=without_interest_reason")
    Observable<Result<List<ReasonItem>>> getWithoutInterestReasonList();


    /**
     * The base GET feeds the single-field PUTs that follow: name, gender, birth date, work date,
     * identity and mobile each replace one attribute from a small JSON object and return the raw
     * body.
     */
    @GET("candidate-service/candidates/base")
    Observable<Result<CandidateBase>> getCandidateBase();

    @PUT("candidate-service/candidates/name")
    Observable<JsonObject> putCandidateName(@Body JsonObject jsonObject);

    @PUT("candidate-service/candidates/gender")
    Observable<JsonObject> putGender(@Body JsonObject jsonObject);

    @PUT("candidate-service/candidates/birth-date")
    Observable<JsonObject> putBirthDate(@Body JsonObject jsonObject);

    @PUT("candidate-service/candidates/work-date")
    Observable<JsonObject> putWorkDate(@Body JsonObject jsonObject);

    @PUT("candidate-service/candidates/identity")
    Observable<JsonObject> putCandidateIdentity(@Body JsonObject jsonObject);

    @PUT("candidate-service/candidates/mobile")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> putCandidateMobile(@Body JsonObject jsonObject);

    /**
     * putCandidateAdvantage and putCandidateHomepage, unlike the single-field PUTs above, return
     * typed beans echoing the saved content.
     */
    @PUT("candidate-service/candidates/advantage")
    Observable<Result<AdvantageData>> putCandidateAdvantage(@Body JsonObject jsonObject);

    @PUT("candidate-service/candidates/homepage")
    Observable<Result<HomePageData>> putCandidateHomepage(@Body JsonObject jsonObject);

    /**
     * Reads the profile summary that backs the jobseeker's own page; getMyCandidateProfile returns
     * the fuller profile bean.
     */
    @GET("candidate-service/candidates/overview")
    Observable<Result<JobSeekerMeInfoBean>> getJobSeekerMeInfoBean();

    @GET("candidate-service/candidates/profile")
    Observable<Result<MyCandidateProfileBean>> getMyCandidateProfile();

    @POST("candidate-service/candidates/profile")
    Observable<Result<CandidateProfileData>> postCandidateProfile(@Body JsonObject jsonObject);

    @GET("candidate-service/candidates/getJobStatus")
    Observable<Result<JobStatusInfo>> getJobStatus();

    @POST("candidate-service/candidates/updateJobStatus")
    Observable<JsonObject> updateJobStatus(@Body JsonObject jsonObject);

    @GET("candidate-service/candidate/skill/tags")
    Observable<Result<SkillTagsInfo>> getSkillTags();

    /**
     * The body is a JsonArray rather than an object, so the skill tags are sent as a bare JSON
     * list; getSkillTags reads them back as SkillTagsInfo.
     */
    @POST("candidate-service/candidate/skill/tags")
    Observable<JsonObject> postSkillTags(@Body JsonArray jsonArray);

    @GET("candidate-service/getRemindConfig")
    Observable<Result<RemindConfigBean>> getRemindConfig();

    @PUT("candidate-service/candidates/avatars")
    Observable<JsonObject> putAvatars(@Body JsonObject jsonObject);

    /**
     * The candidate canned replies use one path with three verbs: PUT edits, POST adds and GET
     * lists. deleteCandidateDraftDataById removes one by id and returns the updated list. The
     * recruiter endpoints just below follow the same pattern.
     */
    @PUT("candidate-service/candidate/draft/reply")
    Observable<JsonObject> putCandidateDraftReply(@Body JsonObject jsonObject);

    @POST("candidate-service/candidate/draft/reply")
    Observable<JsonObject> postCandidateDraftReply(@Body JsonObject jsonObject);

    @GET("candidate-service/candidate/draft/reply")
    Observable<Result<List<ChatCommonWordsBean>>> getCandidateDraftReply();

    @PUT("recruiter-service/recruiter/draft/reply")
    Observable<JsonObject> putRecruiterDraftReply(@Body JsonObject jsonObject);

    @POST("recruiter-service/recruiter/draft/reply")
    Observable<JsonObject> postRecruiterDraftReply(@Body JsonObject jsonObject);

    @GET("recruiter-service/recruiter/draft/reply")
    Observable<Result<List<ChatCommonWordsBean>>> getRecruiterDraftReply();

    @GET("candidate-service/filter/candidate/recommend")
    Observable<Result<List<FilterBean>>> getCandidateFilter();

    /**
     * Same dict path as getDictBeansByRegion, but the items are parsed as SalaryDictBean.
     * getSalaryDict instead reads a dedicated salary endpoint keyed only by the region header.
     */
    @GET("basedict-service/dict/get/by/type")
    Observable<Result<List<SalaryDictBean>>> getSalarys(@Header("X-Region") String region, @Query("dictType") String dictType,
                                                            @Query("notIncludeAll") boolean notIncludeAll);

    @GET("basedict-service/dict/v1/salary")
    Observable<Result<List<SalaryDictBean>>> getSalaryDict(@Header("X-Region") String region);

    /**
     * Returns a DictVersionBean, the only dictionary-version data any method here exposes.
     */
    @GET("basedict-service/dict/version")
    Observable<Result<DictVersionBean>> getDictVersion();

    /**
     * Candidate and recruiter notification settings have the same GET/PUT pair on their own
     * service. Each PUT returns the resulting NotificationSettingBean, so callers can refresh
     * their state from the response.
     */
    @GET("candidate-service/candidates/notification/settings")
    Observable<Result<NotificationSettingBean>> getNotificationSettings();

    @PUT("candidate-service/candidates/notification/settings")
    Observable<Result<NotificationSettingBean>> postNotificationSettings(@Body JsonObject jsonObject);

    @GET("recruiter-service/recruiters/notification/settings")
    Observable<Result<NotificationSettingBean>> getRecruiterNotificationSettings();

    @PUT("recruiter-service/recruiters/notification/settings")
    Observable<Result<NotificationSettingBean>> postRecruiterNotificationSettings(@Body JsonObject jsonObject);

    /**
     * Reads the recruiter's greeting list; the PUT beside it sends the caller's JSON to the same
     * path and returns raw JSON.
     */
    @GET("recruiter-service/recruiter/greeting/new")
    Observable<Result<List<ChatGreetingBean>>> getRecruitterGreeting();

    @PUT("recruiter-service/recruiter/greeting/new")
    Observable<JsonObject> putRecruitterGreeting(@Body JsonObject jsonObject);

    /**
     * Named as a getter but sent as a POST with a JSON body. The result is typed as a concrete
     * ArrayList of GetRecruiterCompany.AlbumDTO.
     */
    @POST("recruiter-service/company/album/pictures")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<ArrayList<GetRecruiterCompany.AlbumDTO>>> getAlbumDTOList(@Body JsonObject jsonObject);

    /**
     * The company id fills {id}, and the updated GetRecruiterCompany is returned.
     * recruiterCompanyLocation below returns the same bean from a recruiter-service path.
     */
    @PUT("company-service/companies/{id}")
    Observable<Result<GetRecruiterCompany>> putCompanyModification(@Path("id") String companyId, @Body JsonObject jsonObject);

    @GET("candidate-service/candidate/profile/completion")
    Observable<Result<ProfileFullBean>> getProfileFull();

    @GET("candidate-service/candidate/greeting/new")
    Observable<Result<List<ChatGreetingBean>>> getCandidateGreeting();

    @PUT("candidate-service/candidate/greeting/new")
    Observable<JsonObject> putCandidateGreeting(@Body JsonObject jsonObject);

    /**
     * Candidate and recruiter reports go to parallel report/records paths, each taking the
     * caller's JSON and returning the raw body.
     */
    @POST("candidate-service/candidates/report/records")
    Observable<JsonObject> postReport(@Body JsonObject jsonObject);

    @POST("recruiter-service/recruiters/report/records")
    Observable<JsonObject> postRecruiterReport(@Body JsonObject jsonObject);

    /**
     * The search results come back as CityBean.ValueBean items, the same inner type whose parent
     * CityBean getDeptInitial returns.
     */
    @GET("basedict-service/dept/search")
    Observable<Result<List<CityBean.ValueBean>>> searchDetpList(@Query("keywords") String keywords);

    @GET("candidate-service/candidate/preference/add/another")
    Observable<Result<CheckHaveSamePreferenceBean>> getIsHaveSamePreference(@Query("jobId") String jobId);

    /**
     * role is sent as a plain integer query value.
     */
    @GET("basedict-service/dict/hot/industry")
    Observable<Result<List<DictBean>>> getHotIndustry(@Query("role") int role);

    /**
     * Same path as searchDictItemNameByType. Query values are appended in declaration order, so
     * this sends searchName, dictType, regionId while the other sends dictType, regionId,
     * searchName. The items are parsed as MajorSearchBean here and SearchedDictBean there.
     */
    @GET("basedict-service/dict/search/dictItemNameByType")
    Observable<Result<List<MajorSearchBean>>> getSearchMajor(@Query("searchName") String searchName,
                                                                @Query("dictType") String dictType,
                                                                @Query("regionId") int regionId);

    @GET("basedict-service/dict/search/dictItemNameByType")
    Observable<Result<List<SearchedDictBean>>> searchDictItemNameByType(@Query("dictType") String dictType,
                                                                           @Query("regionId") int regionId,
                                                                           @Query("searchName") String searchName);

    @POST("job-service/jobs/comprehensive/recommendation")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    Observable<Result<JobsBean>> getHomeJobs(@Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize,
                                                @Query("refresh") int refresh,
                                                @Query("refreshId") String refreshId,
                                                @Query("detailed") boolean detailed);

    /**
     * The String body sits between query parameters, but Retrofit binds by annotation, not
     * position. A null preferenceId or refreshId is omitted from the URL, while type, cityId,
     * pageNum, pageSize, refresh and detailed are always sent.
     */
    @POST("job-service/v1/jobs/recommendation")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    Observable<Result<JobsBean>> getFilterJobsList(@Query("type") int type,
                                                @Query("preferenceId") String preferenceId,
                                                @Query("cityId") int cityId,
                                                @Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize,
                                                @Query("refresh") int refresh,
                                                @Body String obj,
                                                      @Query("detailed") boolean detailed,
                                                      @Query("refreshId") String refreshId);

    /**
     * Job search takes cityId, qs and paging as query values and the filter JSON as a String body.
     * It returns the same JobsBean as the recommendation feeds, so one list parser can handle all
     * three.
     */
    @POST("job-service/jobs/search")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    Observable<Result<JobsBean>> searchJobs(@Query("cityId") int cityId,
                                               @Query("qs") String qs,
                                               @Query("pageNum") int pageNum,
                                               @Query("pageSize") int pageSize,
                                               @Body String obj);

    /**
     * The recruiter-side twin of getFilterJobsList: same query layout, with jobId in place of
     * preferenceId. The result is a CandidateList, the same type searchCandidates returns.
     */
    @POST("candidate-service/candidates/recommendation")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    Observable<Result<CandidateList>> getCandidateRecommendation(@Query("type") int type,
                                                                    @Query("jobId") String jobId,
                                                                    @Query("cityId") int cityId,
                                                                    @Query("pageNum") int pageNum,
                                                                    @Query("pageSize") int pageSize,
                                                                    @Query("refresh") int refresh,
                                                                    @Body String obj,
                                                                    @Query("detailed") boolean detailed,
                                                                    @Query("refreshId") String refreshId);

    @POST("basedict-service/dept/user/commit")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postDept(@Body JsonObject jsonObject);


    /**
     * getJobDetail returns the full JobViewBean, while getMiniJd reads the job's chat-info
     * summary; both put the job id in the path.
     */
    @GET("job-service/candidates/jobs/{id}")
    Observable<Result<JobViewBean>> getJobDetail(@Path("id") String jobId);

    @GET("job-service/jobs/{id}/chat-info")
    Observable<Result<MiniJdBean>> getMiniJd(@Path("id") String jobId);

    /**
     * candidateId is required in the path. A null preferenceId or jobId is left out of the query,
     * so the server receives only the context that was supplied.
     */
    @GET("candidate-service/candidates/{candidateId}/profiles/micro")
    Observable<Result<MiniCvBean>> getMiniCv(@Path("candidateId") String candidateId,
                                                @Query("preferenceId") String preferenceId,
                                                @Query("jobId") String jobId);

    /**
     * Both methods use one path and return CandidateProfile. The second adds preferenceId; passing
     * null there omits it and makes the request identical to the first.
     */
    @GET("candidate-service/recruiters/candidates/{id}/profile")
    Observable<Result<CandidateProfile>> getCandidateProfile(@Path("id") String id);

    @GET("candidate-service/recruiters/candidates/{id}/profile")
    Observable<Result<CandidateProfile>> getCandidateProfileByPreference(@Path("id") String id,
                                                                            @Query("preferenceId") String preferenceId);

    /**
     * The Java parameter is named type but goes out as the query value status. The JSON
     * Content-Type header is attached to this GET even though it has no body.
     */
    @GET("job-service/candidates/companies/jobs")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    Observable<Result<JobsBean>> getCompanyJobs(@Query("companyId") String companyId, @Query("status") int type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The datastatistics endpoints: data and event take one JsonObject, event/bulk takes a
     * pre-serialized String batch, and event/config returns the RecordConfigBean.
     * postDesktopDigitalBean posts to the same event path but reads a typed result.
     */
    @POST("datastatistics/data")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postDataStatistics(@Body JsonObject jsonObject);

    @POST("datastatistics/event/bulk")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postEventBulk(@Body String jsonObject);

    @POST("datastatistics/event")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postDataEvent(@Body JsonObject jsonObject);

    @GET("datastatistics/event/config")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<RecordConfigBean>> getEventConfig();

    /**
     * The body is a HashMap, serialized by the registered converter into a JSON object; the id
     * selects which resume is renamed.
     */
    @PUT("candidate-service/candidates/resumes/{id}/name")
    Observable<Result<Resume>> putResumeName(@Path("id") String id, @Body HashMap<String, Object> params);

    @DELETE("candidate-service/candidates/resumes/{id}")
    Observable<JsonObject> deleteResumeResume(@Path("id") String id);

    /**
     * Paged recruiter listings: the genius feed and the saved list return RecruiterInteractiveBean
     * for the given pageNum and pageSize.
     */
    @GET("recruiter-service/candidates/genius")
    Observable<Result<RecruiterInteractiveBean>> recruiterGeneices(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("recruiter-service/candidates/recruiters/{id}/profile")
    Observable<Result<RecruiterViewBean>> getRecruiterViewBean(@Path("id") String id);

    @GET("recruiter-service/v2/candidates/saved")
    Observable<Result<RecruiterInteractiveBean>> getRecruiterSaved(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST("recruiter-service/candidates/visited")
    Observable<JsonObject> postRecruiterVisited(@Body JsonObject jsonObject);

    /**
     * Marks one visited-me or saved-me entry as viewed. These PUTs have no body parameter, so
     * Retrofit sends an empty body.
     */
    @PUT("recruiter-service/v2/candidates/visited-me/{id}/viewed")
    Observable<JsonObject> putRecruiterVisitedMe(@Path("id") String id);

    @PUT("recruiter-service/v2/candidates/saved-me/{id}/viewed")
    Observable<JsonObject> putRecruiterSavedMe(@Path("id") String id);


    /**
     * The GET and PUT share one path and both return the full list of marks, so after a PUT the
     * caller receives the list as it now stands.
     */
    @GET("recruiter-service/recruiter/mark/candidate/autoReply")
    Observable<Result<List<ChatMarkDataBean>>> getAutoReplyMarks();

    @PUT("recruiter-service/recruiter/mark/candidate/autoReply")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<List<ChatMarkDataBean>>> putAutoReplyMarks(@Body JsonObject jsonObject);

    /**
     * Marks are added by JSON POST and removed by candidate id in the path. The id is
     * percent-encoded and must not be null.
     */
    @POST("recruiter-service/recruiter/mark/candidate")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postMarkData(@Body JsonObject jsonObject);

    @DELETE("recruiter-service/recruiter/mark/candidate/{candidateId}")
    Observable<JsonObject> deleteMarkData(@Path("candidateId") String candidateId);

    @POST("recruiter-service/recruiters/chat/assistant/feedback")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postFeedBack(@Body JsonObject jsonObject);


    /**
     * saveJob posts the caller's JSON and saveDeleteJob removes by id. Both return a SaveJobBean,
     * so the saved state can be read from either response.
     */
    @POST("candidate-service/jobs/saved")
    Observable<Result<SaveJobBean>> saveJob(@Body JsonObject jsonObject);

    @POST("candidate-service/v2/jobs/visited")
    Observable<JsonObject> postVisitedJobs(@Body JsonObject jsonObject);

    @GET("candidate-service/v2/jobs/visited")
    Observable<Result<CandidateInteractiveBean>> getVisitedJobs(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @PUT("candidate-service/v2/jobs/visited-me/{id}/viewed")
    Observable<JsonObject> putVisitedMe(@Path("id") String id);


    @PUT("candidate-service/v2/jobs/saved-me/{id}/viewed")
    Observable<JsonObject> putSaveJobViewed(@Path("id") String id);

    @GET("candidate-service/v2/jobs/saved")
    Observable<Result<CandidateInteractiveBean>> getSavedJobs(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @DELETE("candidate-service/jobs/saved/{id}")
    Observable<Result<SaveJobBean>> saveDeleteJob(@Path("id") String id);

    /**
     * The visited-me and saved-me listings take pageNum as a long while pageSize stays int. Either
     * way the number is written into the URL as decimal text.
     */
    @GET("candidate-service/v2/jobs/visited-me")
    Observable<Result<CandidateInteractiveBean>> getVisitedMe(@Query("pageNum") long pageNum, @Query("pageSize") int pageSize);

    @GET("candidate-service/v2/jobs/saved-me")
    Observable<Result<CandidateInteractiveBean>> getSavedMe(@Query("pageNum") long pageNum, @Query("pageSize") int pageSize);

    @GET("candidate-service/candidates/jobs/chat")
    Observable<Result<CandidateInteractiveBean>> getCandidateChatJobs(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("candidate-service/candidates/jobs/post")
    Observable<Result<CandidateInteractiveBean>> getCandidatePostJobs(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("recruiter-service/v2/candidates/visited-me")
    Observable<Result<RecruiterInteractiveBean>> getRecruiterVisitedCandidate(@Query("pageNum") long pageNum, @Query("pageSize") int pageSize);

    @GET("recruiter-service/v2/candidates/saved-me")
    Observable<Result<RecruiterInteractiveBean>> getRecruiterSavedCandidate(@Query("pageNum") long pageNum, @Query("pageSize") int pageSize);

    @POST("recruiter-service/candidates/saved")
    Observable<Result<SaveCandidateProfile>> saveCandidate(@Body JsonObject jsonObject);

    @GET("recruiter-service/recruiters/candidates/chat")
    Observable<Result<RecruiterInteractiveBean>> recruiterChat(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Reports through CheckHotJobResult whether the given job is blocked from being opened to
     * chat.
     */
    @GET("job-service/hotjob/judgeHotjobBlockForOpen")
    Observable<Result<CheckHotJobResult>> isHotJobBlockForOpenToChat(@Query("jobId") String jobId);

    @GET("recruiter-service/recruiters/jobs/options")
    Observable<Result<List<RecruiterChannels>>> getRecriterJobsOptions();

    @GET("recruiter-service/recruiters/jobs/locations/guess")
    Observable<Result<LocationBean>> getGuessLocation();

    /**
     * Google Places lookups are proxied through job-service. The autocomplete input and place_id
     * go out as query values, and a null one is omitted.
     */
    @GET("job-service/google/place/autocomplete")
    Observable<Result<AutoCompletePlaceResult>> getGoogleAutoCOmplete(@Query("input") String input);

    @GET("job-service/google/place/details")
    Observable<Result<PlaceCityBean>> getGooglePlaceCityBean(@Query("place_id") String place_id);

    @GET("job-service/google/place/googleDetail")
    Observable<Result<PlaceCityBean>> getGooglePlaceBean(@Query("place_id") String place_id);

    /**
     * Reads the last stored nearby location; putNearInfo sends a new one and returns the stored
     * NearbyLocationInfo.
     */
    @GET("job-service/google/place/getLastNearInfo")
    Observable<Result<NearbyLocationInfo>> getLastNearInfo();

    @PUT("job-service/google/place/putNearInfo")
    Observable<Result<NearbyLocationInfo>> putNearInfo(@Body JsonObject jsonObject);

    @GET("recruiter-service/recruiters/exclusiveJob/outboundChat/combine")
    Observable<Result<HotJobBean>> getOutboundChatJobs();

    @GET("recruiter-service/recruiters/getCommonJobPage")
    Observable<Result<HotJobBean>> getCommonJobPages();

    @GET("job-service/stages/list")
    Observable<Result<List<SliderItem>>> getStageList();

    /**
     * The stage job and candidate lists page by a long pageNum and filter by stageId; a null
     * stageId drops that query value.
     */
    @GET("job-service/stages/jobs/list")
    Observable<Result<EventJobListBean>> getStageJobList(@Query("stageId") String stageId, @Query("pageNum") long pageNum, @Query("pageSize") int pageSize);

    @GET("candidate-service/stages/candidates/list")
    Observable<Result<EventCandidateListBean>> getStageCandidateList(@Query("stageId") String stageId, @Query("pageNum") long pageNum, @Query("pageSize") int pageSize);

    @GET("recruiter-service/filter/recruiter/vipRecommend")
    Observable<Result<VipRecommendBean>> getVipRecommends();

    @GET("recruiter-service/recruiters/jobs/list")
    Observable<Result<List<PostedJobs>>> getRecruiterPostJobs();

    /**
     * status is always sent as an int, while a null recruiterId is omitted from the query.
     */
    @GET("job-service/recruiters/jobs/list")
    Observable<Result<List<CurrentOpeningsBean>>> getCurrentOpeningsList(@Query("recruiterId") String recruiterId, @Query("status") int status);

    /**
     * The new status is the JSON body and the job id fills the path. The response is a
     * VipBlockBean, so a status change can come back with block details.
     */
    @PUT("job-service/jobs/{id}/status")
    Observable<Result<VipBlockBean>> setJobsStatus(@Body JsonObject jsonObject, @Path("id") String id);

    @DELETE("job-service/jobs/{id}")
    Observable<JsonObject> deleteJobs(@Path("id") String id);

    /**
     * Membership rights come from two places: this membership path, queried by recruiterId and
     * returning CurrentMemberShipBean, and getCurrentRightLists on recruiter-service, returning
     * CurrentRightList with no parameters.
     */
    @GET("membership/getCurrentRightList")
    Observable<Result<CurrentMemberShipBean>> getCurrentRightList(@Query("recruiterId") String recruiterId);

    @GET("rest/share/resume/{resumeId}")
    Observable<Result<ShareResumeBean>> getShareResumeBean(@Path("resumeId") String resumeId);

    @POST("candidate-service/candidates/preUploadResume")
    Observable<JsonObject> preUploadResume(@Body JsonObject jsonObject);

    @GET("recruiter-service/recruiters/base")
    Observable<Result<GetRecruiterBasicInfo>> getRecruiterBasicInfo();

    @PUT("recruiter-service/recruiters/base")
    Observable<JsonObject> putRecruiterBase(@Body JsonObject jsonObject);

    /**
     * Adds a custom channel from the caller's JSON, with UTF-8 JSON and a literal charset header.
     */
    @POST("basedict-service/insert/custom/channel")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json","charset: UTF-8"})
    Observable<JsonObject> insertCustomChannel(@Body JsonObject jsonObject);

    @GET("recruiter-service/getCurrentRightList")
    Observable<Result<CurrentRightList>> getCurrentRightLists();

    /**
     * Two overloads of one classification search: the second adds regionId, which as an int is
     * always sent.
     */
    @GET("basedict-service/dict/search/jobClassification")
    Observable<Result<List<SearchClassificationBean>>> getSearchClassification(@Query("channelName") String channelName);

    @GET("basedict-service/dict/search/jobClassification")
    Observable<Result<List<SearchClassificationBean>>> getSearchClassWithRegionId(@Query("channelName") String channelName, @Query("regionId") int regionId);

    @POST("datastatistics/event")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<DesktopDigitalBean>> postDesktopDigitalBean(@Body JsonObject jsonObject);

    /**
     * updateTheJob PUTs the JSON to the job's id, and postNewJob creates one. Both return
     * PostJobResult, so create and edit results can be handled by the same code.
     */
    @PUT("recruiter-service/jobs/{id}")
    Observable<Result<PostJobResult>> updateTheJob(@Body JsonObject jsonObject, @Path("id") String id);

    @POST("recruiter-service/jobs")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<PostJobResult>> postNewJob(@Body JsonObject jsonObject);

    @GET("basedict-service/school/name")
    Observable<Result<List<SearchSchool>>> getSchoolData(@Query("schoolName") String schoolName);

    /**
     * The second query name is OptType with a capital O; query names are case-sensitive, so that
     * is the exact name sent, whatever the Java parameter is called.
     */
    @GET("job-service/vip/job/disable/msg")
    Observable<Result<CloseMsgBean>> getCloseMessage(@Query("jobId") String jobId, @Query("OptType") int optType);

    @GET("recruiter-service/recruiters/candidates/interview")
    Observable<Result<RecruiterInteractiveBean>> recruiterInterview(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("login/referer/signInviteCode")
    Observable<Result<ReferResultBean>> getReferrerSign();

    /**
     * Despite its get prefix this is a POST carrying the code in the JSON body, returning a
     * ReferCodeBean.
     */
    @POST("login/referee/inviteCode")
    Observable<Result<ReferCodeBean>> getRefresCode(@Body JsonObject jsonObject);

    @GET("basedict-service/dept/get/initial")
    Observable<Result<List<CityBean>>> getDeptInitial(@Header("X-Region") String region);

    /**
     * Both registration checks POST the mail in JSON and return ResultBean; they differ only in
     * path, one for sign-up and one for the reset flow.
     */
    @POST("login/isRegisterByMail")
    Observable<Result<ResultBean>> isRegisterByMail(@Body JsonObject jsonObject);


    @POST("login/isRegisterByMailForReset")
    Observable<Result<ResultBean>> isRegisterByMailForReset(@Body JsonObject jsonObject);


    @GET("recruiter-service/recruiters/profile")
    Observable<Result<RecruiterProfileBean>> getRecruiterProfile();

    /**
     * A POST with a raw JSON String body that returns the combined recruiter and company profile,
     * while getRecruiterProfile reads just the recruiter part.
     */
    @POST("recruiter-service/recruiters/profile")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    Observable<Result<RecruiterAndCompanyProfile>> updateRecruiterProfile(@Body String obj);

    @GET("recruiter-service/recruiters/overview")
    Observable<Result<RecruiterMeInfoBean>> getRecruiterMeInfoBean();

    @GET("recruiter-service/recruiters/jobs/check/popup")
    Observable<Result<PostJobPopup>> getPostJobPopup();


    /**
     * Recruiter single-field PUTs for designation, email, mobile and avatars. Each takes a small
     * JSON object and returns the raw body; only the mobile call forces JSON headers.
     */
    @PUT("recruiter-service/recruiters/designation")
    Observable<JsonObject> putRecruiterDesignation(@Body JsonObject jsonObject);

    @PUT("recruiter-service/recruiters/email")
    Observable<JsonObject> putRecruiterNewEmail(@Body JsonObject jsonObject);

    @PUT("recruiter-service/recruiters/mobile")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> putRecruiterMobile(@Body JsonObject jsonObject);

    @PUT("recruiter-service/recruiters/avatars")
    Observable<JsonObject> putRecruiterAvatars(@Body JsonObject jsonObject);

    @DELETE("recruiter-service/candidates/saved/{id}")
    Observable<Result<SaveCandidateProfile>> saveDeleteCandidate(@Path("id") String id);

    /**
     * The share save, remind-again and exposure calls each post caller-built JSON and return the
     * raw body.
     */
    @POST("recruiter-service/recruiter/jobs/share/save")
    Observable<JsonObject> postCandidateSaveShare(@Body JsonObject jsonObject);

    @POST("recruiter-service/candidates/save/share/remindAgain")
    Observable<JsonObject> postCandidateSaveShareRemindAgain(@Body JsonObject jsonObject);

    @POST("recruiter-service/recruiter/jobs/share/exposure/save")
    Observable<JsonObject> postCandidateSaveShareExposure(@Body JsonObject jsonObject);

    /**
     * jobType selects the mixed page. Being an int, it is always sent.
     */
    @GET("recruiter-service/recruiters/getJobMixedPage")
    Observable<Result<HotJobAndVipBean>> getListJobAndVipRecommend(@Query("jobType") int jobType);

    /**
     * Paged live-job listings: hot jobs and all live jobs share RecruiterJobUsageBean, while
     * today's chat partners come back as RecruiterUsageChatBean.
     */
    @GET("recruiter-service/recruiterLiveHotJobs")
    Observable<Result<RecruiterJobUsageBean>> listRecruiterLiveHotJobs(@Query("pageNum") int pageNum,
                                                                          @Query("pageSize") int pageSize);

    @GET("recruiter-service/recruiterLiveJobs")
    Observable<Result<RecruiterJobUsageBean>> listRecruiterLiveJobs(@Query("pageNum") int pageNum,
                                                               @Query("pageSize") int pageSize);

    @GET("recruiter-service/recruiterTodayTalkedUser")
    Observable<Result<RecruiterUsageChatBean>> getRecruiterTodayTalkedUser(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("recruiter-service/getChatPackageAndVipPage")
    Observable<Result<ChatsAndVipBean>> getChatPackageAndVipPage();

    @GET("candidate-service/getCandidateRemainDays")
    Observable<Result<RemainDaysBean>> getCandidateRemainDays();

    /**
     * Company replacement takes a raw JSON String and returns raw JSON, unlike
     * replaceCompanyRegister, which returns a login result.
     */
    @POST("recruiter-service/company/replace")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> replaceCompany(@Body String obj);

    @GET("company-service/companies/search")
    Observable<Result<List<SearchCompany>>> getCompaniesList(@Query("keyword") String keyword);

    /**
     * Checks by name whether a company is registered; a null companyName omits the query value.
     */
    @GET("company-service/companies/isRegister")
    Observable<Result<CompanyResultBean>> getCompaniesRegister(@Query("companyName") String companyName);

    @GET("recruiter-service/recruiters/company")
    Observable<Result<GetRecruiterCompany>> getRecruiterCompany();

    @PUT("company-service/companies/{id}/logo")
    Observable<JsonObject> putCompanyImages(@Path("id") String id, @Body JsonObject jsonObject);

    /**
     * The document uploads all take a pre-serialized JSON String under forced JSON headers. Only
     * the company one returns a typed bean.
     */
    @POST("company-service/companies/document")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<CompanyVerificationDocument>> postCompanyVerificationDocument(@Body String obj);

    @POST("recruiter-service/recruiters/document")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postRecruiterDocument(@Body String obj);

    @POST("recruiter-service/uploadRecruiterAndCompanyDocument")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> uploadRecruiterAndCompanyDocument(@Body String obj);

    /**
     * The refusal reason is keyed by the recruiter id in the path; getVerifyResult needs no id.
     */
    @GET("recruiter-service/recruiters/verification/{recruiterId}/reason")
    Observable<Result<RefuseReasonBean>> getRefuseReasonBean(@Path("recruiterId") String recruiterId);

    @GET("recruiter-service/recruiters/verification/result")
    Observable<Result<VerifyResult>> getVerifyResult();

    /**
     * stage is an int path segment, written as its decimal text inside the verification path.
     */
    @GET("recruiter-service/recruiters/verification/{stage}/process")
    Observable<Result<RecruiterStageBean>> getStageBean(@Path("stage") int stage);

    @POST("recruiter-service/recruiter/invite/code")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> recruiterInviteCode(@Body JsonObject jsonObject);

    /**
     * The verification email is sent here and returns EmailVerifyResult; the code from the email
     * is posted to the next endpoint, which returns raw JSON.
     */
    @POST("recruiter-service/recruiters/verification/email")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<EmailVerifyResult>> ezerciterVerifyEmail(@Body JsonObject jsonObject);

    @POST("recruiter-service/recruiters/verification/email/code")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> ezerciterCodeEmail(@Body JsonObject jsonObject);

    /**
     * A GET whose recruiterId and type are both optional query values, omitted when null; the
     * response is untyped JSON.
     */
    @GET("membership/block/touch")
    Observable<JsonObject> ezerciterMemberBlockTouch(@Query("recruiterId") String recruiterId, @Query("type") String type);

    @GET("company-service/candidates/companies/{id}/details")
    Observable<Result<CompanyDetailBean>> getCompanyDetailBean(@Path("id") String id);

    @GET("recruiter-service/getProductPage")
    Observable<Result<ProductPageInfo>> getProductPageInfo(@Query("productType") String productType);


    /**
     * Deleting a recruiter canned reply returns the remaining list, not just a status.
     */
    @DELETE("recruiter-service/recruiter/draft/reply/{id}")
    Observable<Result<List<ChatCommonWordsBean>>> deleteRecruiterDraftDataById(@Path("id") String id);

    @DELETE("candidate-service/candidate/draft/reply/{id}")
    Observable<Result<List<ChatCommonWordsBean>>> deleteCandidateDraftDataById(@Path("id") String id);

    @GET("recruiter-service/getChatPackagePage")
    Observable<Result<ChatsPayBean>> getPayMentDaya();

    /**
     * The VIP check and the block search both identify the recruiter by a recruiterId query value.
     */
    @GET("membership/ifVip")
    Observable<Result<IsVipBean>> getMemberIfVip(@Query("recruiterId") String recruiterId);

    @GET("recruiter-service/getChatRightsFlow")
    Observable<Result<PayHistoryListBean>> getChatRightsFlow();

    /**
     * Returns an AvailibaleServiceBean for available staff. postStaffActivityEvent reports an
     * event with the caller's JSON and returns a VideoServiceStatusBean.
     */
    @GET("crm-service/staff/getAvailableStaff")
    Observable<Result<AvailibaleServiceBean>> getAvailableStaff();

    @POST("crm-service/staff/activityEvent")
    Observable<Result<VideoServiceStatusBean>> postStaffActivityEvent(@Body JsonObject jsonObject);

    @GET("recruiter-service/getChatRightsFlowVip")
    Observable<Result<List<PayMentHistoryBean>>> getChatRightsFlowVip();

    @GET("recruiter-service/getRestrictedPage")
    Observable<Result<RestrictedBean>> getRestrictedPage();

    /**
     * A POST with a JSON body whose answer comes back as BlockResultBean.
     */
    @POST("recruiter-service/isRecruiterPayBlock")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<BlockResultBean>> postBlockValue(@Body JsonObject jsonObject);

    @GET("candidate-service/getCandidateProductList")
    Observable<Result<CandidatePayBean>> getCandidateProductList();

    @GET("candidate-service/getPayFlowHistory")
    Observable<Result<List<CandidatePayHistoryBean>>> getPayFlowHistory();

    /**
     * The sensitive word list is keyed by the X-Region header; a null region sends no header.
     */
    @GET("chat-service/chats/sensitive/words")
    Observable<Result<List<SensitiveWord>>> getSensitiveWords(@Header("X-Region") String region);

    @GET("chat-service/chats/relevant/words")
    Observable<Result<ChatkeywordBean>> getRelevantWords();

    @GET("chat-service/common/chatChannel")
    Observable<Result<ChatInfoBean>> getChatInfoBean(@Query("channelUrl") String channelUrl);

    /**
     * recuriterChatSearch is declared twice with identical headers. searchChatViewAll and
     * searchRecruiterViewAll send the caller's JSON the same way and parse the response into
     * different beans.
     */
    @POST("chat-search-service/recuriterChatFilter")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<ChatFilterResultBean>> chatFilterer(@Body JsonObject jsonObject);

    @POST("chat-search-service/recuriterChatSearch")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<ChatSearchViewAllBean>> searchChatViewAll(@Body JsonObject jsonObject);

    @POST("chat-search-service/recuriterChatSearch")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<Result<ChatRecruiterSearchAllBean>> searchRecruiterViewAll(@Body JsonObject jsonObject);

    /**
     * role is always sent, as an int alongside the paging values.
     */
    @GET("recruiter-service/recruiters/chat/assistant/robot")
    Observable<Result<ChatSecretData>> getChatSecretaryData(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("role") int role);

    @GET("membership/block/search")
    Observable<Result<BlockVipBean>> getBlockVipBean(@Query("recruiterId") String recruiterId, @Query("type") String type);

    @GET("recruiter-service/recruiter/jobs/share/pop")
    Observable<Result<RecruiterShareBean>> getRecruiterShareBean();

    /**
     * Reads the candidate-service notification popUp path, whatever side the method name suggests,
     * and returns a WhatsAppSwitchBean.
     */
    @GET("candidate-service/candidates/notification/settings/popUp")
    Observable<Result<WhatsAppSwitchBean>> getRecruiterWhatsAppSwitchBean();

    @POST("recruiter-service/recruiters/verification/email/check")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    Observable<JsonObject> postRecruiterVerificationEmailCheck(@Body JsonObject jsonObject);

    /**
     * Both query values are Strings, so either is left out of the URL when null.
     */
    @GET("rule-engine/getContentByRecruiter")
    Observable<Result<VipPayBean>> getRecruiterRuleContentValue(@Query("ruleListName") String ruleListName, @Query("recruiterId") String recruiterId);

    /**
     * The finance endpoints: the Razorpay meta GET returns a PayConfigBean, createTransaction
     * returns an OrderInfo and verifyTransaction returns a PaymentResult. The request fields of
     * both POSTs are set by the caller's JSON.
     */
    @GET("finance/api/razorpay/meta")
    Observable<Result<PayConfigBean>> getPayConfigBean();

    @GET("rule-engine/purchase/page/popText")
    Observable<Result<ContactUsBean>> getContactUsBean();

    @POST("finance/api/createTransaction")
    Observable<Result<OrderInfo>> postOrderInfo(@Body JsonObject jsonObject);

    @POST("finance/api/verifyTransaction")
    Observable<Result<PaymentResult>> postPaymentResult(@Body JsonObject jsonObject);

    @GET("recruiter-service/getProductBPage")
    Observable<Result<ChatBenefitsInfo>> getRecruiterSubscribeInfo(@Query("productType") String productType);

    /**
     * companyId fills the path and the location is the JSON body; the response is the whole
     * updated GetRecruiterCompany.
     */
    @PUT("recruiter-service/company/{companyId}/location")
    Observable<Result<GetRecruiterCompany>> recruiterCompanyLocation(@Path("companyId") String companyId,
                                                                        @Body JsonObject jsonObject);


    /**
     * The interactive badge GET returns the counts. The view and save PUTs carry no body, so
     * Retrofit sends an empty one, and return raw JSON. The recruiter side below mirrors this.
     */
    @GET("candidate-service/candidates/interactive/badge")
    Observable<Result<JobseekerRedDotBean>> candidateInteractiveBadge();

    @PUT("candidate-service/candidates/interactive/badge/view")
    Observable<JsonObject> candidateInteractiveBadgeView();

    @PUT("candidate-service/candidates/interactive/badge/save")
    Observable<JsonObject> candidateInteractiveBadgeSave();

    @PUT("recruiter-service/recruiters/interactive/badge/view")
    Observable<JsonObject> recruiterInteractiveBadgeView();

    @PUT("recruiter-service/recruiters/interactive/badge/save")
    Observable<JsonObject> recruiterInteractiveBadgeSave();

    @GET("recruiter-service/recruiters/interactive/badge")
    Observable<Result<RecruiterRedDotBean>> getRecruiterInteractiveBadgeInfo();

    /**
     * The region is an int placed in the path, and the benefits come back as plain strings.
     */
    @GET("job-service/internship/benefit/recommend/{region}")
    Observable<Result<List<String>>> getInternshipBenefits(@Path("region") int region);

    /**
     * A null channelId omits the query value.
     */
    @GET("recruiter-service/recruiter/skill/recommend/tags")
    Observable<Result<List<RecommendTagInfo>>> getRecommendSkillTags(@Query("channelId") String channelId);

    @GET("recruiter-service/tipComment")
    Observable<Result<CheckShowGuideRateBean>> getTipComment();

    /**
     * The Map body is serialized by the registered converter into a JSON object of string pairs,
     * sent as a POST.
     */
    @POST("developer/data/matching/connect")
    Observable<JsonObject> postMatchingConnect(@Body Map<String, String> params);

    /**
     * bindMobile posts the number in JSON, while checkBindMobile is a POST with no body. Both
     * report through ResultBean.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("login/bindMobile")
    Observable<Result<ResultBean>> bindMobile(@Body JsonObject jsonObject);

    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("login/isBindMobile")
    Observable<Result<ResultBean>> checkBindMobile();

    /**
     * login/google is declared twice, sending the same JSON and reading either the jobseeker or
     * the recruiter login result.
     */
    @POST("login/google")
    Observable<Result<JobseekerLoginResult>> loginGoogleJobseeker(@Body JsonObject jsonObject);

    @POST("login/google")
    Observable<Result<RecruiterLoginResult>> loginGoogleRecruiter(@Body JsonObject jsonObject);

    @POST("recruiter-service/recruiters/jobs/payment/manual")
    Observable<JsonObject> submitManualPayment(@Body JsonObject jsonObject);

    /**
     * Coordinates are passed as Strings, so the caller controls their text format, and any null
     * value is left out of the query.
     */
    @GET("place/city/by/location")
    Observable<Result<PlaceCityBean>> getPlaceCityByLocation(@Query("lat") String lat, @Query("lng") String lng, @Query("language") String language);

    /**
     * Sends the caller's JSON with a PUT to email/resume and returns the raw body.
     */
    @PUT("email/resume")
    Observable<JsonObject> putEmailResume(@Body JsonObject jsonObject);
}
