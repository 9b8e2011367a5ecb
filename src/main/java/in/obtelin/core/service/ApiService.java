/*
 * Declares the app's HTTP contract with its backend as a Retrofit interface. Each method's
 * annotation gives the verb and a relative path, and its parameter annotations decide whether an
 * argument becomes a query pair, a path segment, a header, a form field, a multipart part or the
 * converted request body. Most paths start with a service segment such as login,
 * candidate-service, recruiter-service, job-service or basedict-service. Every method returns j
 * typed either with Result wrapping a bean or with a raw Gson JsonObject that callers read field
 * by field. The interface holds no state and imposes no call order, and several paths are declared
 * more than once with different parameters or result types.
 */
package in.obtelin.core.service;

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
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.CodeBean;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.DictVersionBean;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.FilterBean;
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
import in.obtelin.jobseeker.bean.AdvantageData;
import in.obtelin.jobseeker.bean.CandidateBase;
import in.obtelin.jobseeker.bean.CandidateChannels;
import in.obtelin.jobseeker.bean.CandidateInteractiveBean;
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
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.jobseeker.bean.SaveJobBean;
import in.obtelin.jobseeker.bean.SkillTagsInfo;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.JobseekerTrueCallerLogin;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.login.bean.RecruiterTrueCallerLogin;
import in.obtelin.net.bean.Result;
import in.obtelin.recruiter.bean.BlockResultBean;
import in.obtelin.recruiter.bean.CandidateList;
import in.obtelin.recruiter.bean.CandidateProfile;
import in.obtelin.recruiter.bean.ChatSecretData;
import in.obtelin.recruiter.bean.CompanyDetailBean;
import in.obtelin.recruiter.bean.CompanyResultBean;
import in.obtelin.recruiter.bean.CompanyVerificationDocument;
import in.obtelin.recruiter.bean.CurrentRightList;
import in.obtelin.recruiter.bean.EmailVerifyResult;
import in.obtelin.recruiter.bean.EventCandidateListBean;
import in.obtelin.recruiter.bean.GetRecruiterBasicInfo;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.recruiter.bean.PayHistoryListBean;
import in.obtelin.recruiter.bean.PostJobPopup;
import in.obtelin.recruiter.bean.PostJobResult;
import in.obtelin.recruiter.bean.PostedJobs;
import in.obtelin.recruiter.bean.RecruiterAndCompanyProfile;
import in.obtelin.recruiter.bean.RecruiterChannels;
import in.obtelin.recruiter.bean.RecruiterInteractiveBean;
import in.obtelin.recruiter.bean.RecruiterMeInfoBean;
import in.obtelin.recruiter.bean.RecruiterProfileBean;
import in.obtelin.recruiter.bean.RecruiterShareBean;
import in.obtelin.recruiter.bean.RecruiterStageBean;
import in.obtelin.recruiter.bean.ReferCodeBean;
import in.obtelin.recruiter.bean.ReferResultBean;
import in.obtelin.recruiter.bean.RefuseReasonBean;
import in.obtelin.recruiter.bean.SaveCandidateProfile;
import in.obtelin.recruiter.bean.SearchCompany;
import in.obtelin.recruiter.bean.UpdateJobStatus;
import in.obtelin.recruiter.bean.VerifyResult;
import in.obtelin.recruiter.bean.VipRecommendBean;

import io.reactivex.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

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
 * Retrofit supplies the implementation at runtime through a dynamic proxy built from these
 * annotations, so editing a path string or a parameter annotation changes the request on the wire
 * directly. No path begins with a slash, so each one is resolved relative to the base URL and
 * keeps any path prefix that base URL carries.
 */
public interface ApiService {
    /**
     * The reply is kept as an untyped JsonObject, so any field the caller needs is read by name
     * rather than through a bean. The same holds for every method here that returns j<JsonObject>.
     */
    @POST("candidate-service/candidates/add/workAuthorization")
    j<JsonObject> addWorkAuthorization(@Body JsonObject body);
    /**
     * stageId, pageNum and pageSize are appended as query pairs in declaration order. A null
     * stageId is left out of the URL instead of being sent empty. The primitive page values are
     * always sent, so a pageNum of 0 still appears as pageNum=0. getEventCandidates takes the same
     * three parameters on the candidate side.
     */
    @GET("job-service/stages/jobs/list")
    j<Result<EventJobListBean>> getStageJobs(@Query("stageId") String stageId, @Query("pageNum") long pageNum, @Query("pageSize") int pageSize);
    /**
     * Takes the same productType query as getProductPage but uses a different path and result
     * bean, so the two are distinct endpoints despite the shared parameter.
     */
    @GET("recruiter-service/getProductBPage")
    j<Result<ChatBenefitsInfo>> fetchRecruiterProductB(@Query("productType") String productType);
    /**
     * The company name is URL-encoded into the query, so names with spaces or ampersands reach the
     * server intact. For example, "A & B" is sent as companyName=A%20%26%20B.
     */
    @GET("company-service/companies/isRegister")
    j<Result<CompanyResultBean>> checkCompanyRegistered(@Query("companyName") String companyName);
    /**
     * This POST has no body parameter, so Retrofit attaches an empty request body, which OkHttp
     * requires for POST.
     */
    @POST("login/device")
    j<JsonObject> loginDevice();
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @PUT("candidate-service/candidates/educations/{id}")
    j<JsonObject> updateEducation(@Body String body, @Path("id") String id);
    @GET("basedict-service/school/name")
    j<Result<List<SearchSchool>>> searchSchoolByName(@Query("schoolName") String schoolName);
    /**
     * The String body is sent alongside five query pairs: searchDirect, cityId, qs, pageNum and
     * pageSize. Booleans are written as true or false, and a null qs is dropped from the URL. The
     * extra charset entry goes out as an ordinary header named charset, separate from
     * Content-Type.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    @POST("candidate-service/candidates/search")
    j<Result<CandidateList>> searchCandidates(@Query("searchDirect") boolean searchDirect, @Query("cityId") int cityId, @Query("qs") String qs, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Body String body);
    /**
     * Writes the auto-reply marks with PUT and reads the resulting list back as ChatMarkDataBean.
     * getRecruiterAutoReplyMarks reads the same path with GET.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @PUT("recruiter-service/recruiter/mark/candidate/autoReply")
    j<Result<List<ChatMarkDataBean>>> postAutoReplyMarks(@Body JsonObject body);
    /**
     * Shares its path with getCandidateRecommendFilters but adds preferenceId. As a primitive long
     * it is always sent, so 0 appears as preferenceId=0 rather than being omitted.
     */
    @GET("candidate-service/filter/candidate/recommend")
    j<Result<List<FilterBean>>> getRecommendedCandidateFilters(@Query("preferenceId") long preferenceId);
    /**
     * Parameter order does not matter to Retrofit. The body is converted from the first argument
     * and the id fills {id}, just as in updateJob, which uses the same order.
     */
    @PUT("job-service/jobs/{id}/status")
    j<Result<UpdateJobStatus>> updateJobStatus(@Body JsonObject body, @Path("id") String id);
    /**
     * The candidate draft replies form a set: this PUT, the POST and GET on the same path, and the
     * DELETE by id. Deleting returns a typed list, while creating and updating return raw JSON.
     */
    @PUT("candidate-service/candidate/draft/reply")
    j<JsonObject> replyCandidateDraft(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/recruiters/chat/assistant/feedback")
    j<JsonObject> sendChatAssistantFeedback(@Body JsonObject body);
    /**
     * Uses the same POST path as loginMobileRecruiter. The only difference is the declared result
     * type, so the method chosen decides whether the reply is read as JobseekerLoginResult or
     * RecruiterLoginResult.
     */
    @POST("login/mobile")
    j<Result<JobseekerLoginResult>> loginMobileJobseeker(@Body JsonObject body);
    @GET("recruiter-service/recruiters/overview")
    j<Result<RecruiterMeInfoBean>> getRecruiterOverview();
    @GET("crm-service/staff/getAvailableStaff")
    j<Result<AvailibaleServiceBean>> getAvailableStaff();
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/isRecruiterPayBlock")
    j<Result<BlockResultBean>> checkRecruiterPayBlock(@Body JsonObject body);
    /**
     * The recruiter draft replies mirror the candidate set: create by POST, update by PUT, list by
     * GET, and this DELETE by id. The DELETE returns the list type instead of raw JSON.
     */
    @DELETE("recruiter-service/recruiter/draft/reply/{id}")
    j<Result<List<ChatCommonWordsBean>>> deleteRecruiterDraftReply(@Path("id") String id);
    @PUT("candidate-service/candidates/identity")
    j<JsonObject> updateCandidateIdentity(@Body JsonObject body);
    /**
     * Uses the same path as loginTrueCallerRecruiter with a different result bean; both send
     * explicit JSON headers.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("login/truecaller")
    j<Result<JobseekerTrueCallerLogin>> loginTrueCallerJobseeker(@Body JsonObject body);
    /**
     * Form-encoded login: each map entry becomes one URL-encoded field, and an empty map sends an
     * empty form. A null map, key or value makes Retrofit throw when the request is built.
     * loginFirebaseJobseeker posts the same form to the same path but reads a different result
     * type.
     */
    @FormUrlEncoded
    @POST("login/firebase")
    j<Result<RecruiterLoginResult>> loginFirebaseRecruiter(@FieldMap Map<String, String> fields);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("login/user/feedback")
    j<JsonObject> sendLoginUserFeedback(@Body JsonObject body);
    /**
     * Uses the same path as getRecommendedCandidateFilters but takes no arguments, so the server
     * receives no preferenceId key at all.
     */
    @GET("candidate-service/filter/candidate/recommend")
    j<Result<List<FilterBean>>> getCandidateRecommendFilters();
    /**
     * checkMailForReset is a separate path with the same body and result types, so the two checks
     * must not be interchanged.
     */
    @POST("login/isRegisterByMail")
    j<Result<ResultBean>> checkMailRegistered(@Body JsonObject body);
    @POST("login/mobile")
    j<Result<RecruiterLoginResult>> loginMobileRecruiter(@Body JsonObject body);
    @PUT("candidate-service/candidates/birth-date")
    j<JsonObject> updateBirthDate(@Body JsonObject body);
    @GET("company-service/companies/search")
    j<Result<List<SearchCompany>>> searchCompanies(@Query("keyword") String keyword);
    @GET("recruiter-service/recruiters/interactive/badge")
    j<Result<RecruiterRedDotBean>> getRecruiterRedDot();
    @GET("recruiter-service/filter/recruiter/vipRecommend")
    j<Result<VipRecommendBean>> getVipRecommend();
    /**
     * The String body is labelled JSON by the header. replaceRecruiterCompanyRegister is a
     * distinct path that returns a RecruiterLoginResult instead of raw JSON.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/company/replace")
    j<JsonObject> replaceCompany(@Body String body);
    @GET("recruiter-service/recruiter/mark/candidate/autoReply")
    j<Result<List<ChatMarkDataBean>>> getRecruiterAutoReplyMarks();
    /**
     * Filters recruiter chats with a JSON body. The neighbouring chat-search path is declared
     * twice and read as two different beans.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("chat-search-service/recuriterChatFilter")
    j<Result<ChatFilterResultBean>> filterRecruiterChats(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("login/bindMobile")
    j<Result<ResultBean>> bindMobile(@Body JsonObject body);
    @GET("login/users/code")
    j<Result<CodeBean>> getLoginCode();
    @GET("candidate-service/candidates/educations")
    j<Result<List<EducationBean>>> getCandidateEducations();
    /**
     * X-Region is a per-call header, and a null region leaves the header out entirely. The same
     * path is declared three times: here as DictBean, in getSalaryDicts as SalaryDictBean, and in
     * getDictsByTypeShort without the header. For example, dictType "x" with notIncludeAll false
     * produces dictType=x&notIncludeAll=false.
     */
    @GET("basedict-service/dict/get/by/type")
    j<Result<List<DictBean>>> getDictsByType(@Header("X-Region") String region, @Query("dictType") String dictType, @Query("notIncludeAll") boolean notIncludeAll);
    @POST("candidate-service/candidates/updateJobStatus")
    j<JsonObject> updateCandidateJobStatus(@Body JsonObject body);
    @POST("login/user/source")
    j<JsonObject> postUserSource(@Body JsonObject body);
    /**
     * Removes a saved candidate by id. saveRecruiterCandidate adds one by POST, and both read the
     * reply as SaveCandidateProfile.
     */
    @DELETE("recruiter-service/candidates/saved/{id}")
    j<Result<SaveCandidateProfile>> deleteSavedCandidate(@Path("id") String id);
    /**
     * Although it yields AdvantageData, the request is a PUT carrying the body, so each call
     * submits that body rather than performing a plain read.
     */
    @PUT("candidate-service/candidates/advantage")
    j<Result<AdvantageData>> getCandidateAdvantage(@Body JsonObject body);
    /**
     * Posts to login/role. This is a different path from the PUT on login/user/role used by
     * updateLoginUserRole and updateLoginRoleRecruiter.
     */
    @POST("login/role")
    j<JsonObject> updateLoginRole(@Body JsonObject body);
    @POST("login/resendMail")
    j<JsonObject> resendMail(@Body JsonObject body);
    @POST("candidate-service/candidates/report/records")
    j<JsonObject> reportCandidateRecords(@Body JsonObject body);
    @GET("job-service/candidates/companies/jobs")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    j<Result<JobsBean>> getCompanyJobs(@Query("companyId") String companyId, @Query("status") int status, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @GET("basedict-service/dict/hot/industry")
    j<Result<List<DictBean>>> getHotIndustryDicts(@Query("role") int role);
    @GET("candidate-service/candidates/base")
    j<Result<CandidateBase>> getCandidateBase();
    /**
     * Takes nine arguments: eight query pairs appended in declaration order and one String body,
     * whose position does not affect the URL. A null preferenceId or refreshId is dropped. For
     * example, refreshId null with refresh 1 and detailed true yields ...&refresh=1&detailed=true
     * with no refreshId key. getCandidateRecommendations has the same shape, with jobId in place
     * of preferenceId.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    @POST("job-service/v1/jobs/recommendation")
    j<Result<JobsBean>> getJobRecommendations(@Query("type") int type, @Query("preferenceId") String preferenceId, @Query("cityId") int cityId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("refresh") int refresh, @Body String body, @Query("detailed") boolean detailed, @Query("refreshId") String refreshId);
    /**
     * Deletes one education by id. addEducations creates with a Map body and updateEducation
     * replaces with a String body, so three body styles share this resource.
     */
    @DELETE("candidate-service/candidates/educations/{id}")
    j<JsonObject> deleteCandidateEducation(@Path("id") String id);
    @PUT("company-service/companies/{id}")
    j<Result<GetRecruiterCompany>> updateRecruiterCompany(@Path("id") String id, @Body JsonObject body);
    @GET("datastatistics/event/config")
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    j<Result<RecordConfigBean>> getEventConfig();
    /**
     * The recruiter id is URL-encoded into {recruiterId}, so a slash inside the id is sent as %2F
     * instead of adding a path segment.
     */
    @GET("recruiter-service/recruiters/verification/{recruiterId}/reason")
    j<Result<RefuseReasonBean>> getVerificationRefuseReasons(@Path("recruiterId") String recruiterId);
    @DELETE("candidate-service/candidate/draft/reply/{id}")
    j<Result<List<ChatCommonWordsBean>>> deleteCandidateDraftReply(@Path("id") String id);
    /**
     * Recruiter greetings are read here and written by postGreetingNew with PUT on the same path.
     * The candidate pair is getCandidateGreetings and postCandidateGreeting.
     */
    @GET("recruiter-service/recruiter/greeting/new")
    j<Result<List<ChatGreetingBean>>> getRecruiterGreetings();
    /**
     * A PUT with only a path id, so Retrofit sends an empty body. markSavedMeJobViewed and
     * postVisitedMeViewed do the same on candidate paths.
     */
    @PUT("recruiter-service/v2/candidates/saved-me/{id}/viewed")
    j<JsonObject> markSavedMeViewed(@Path("id") String id);
    /**
     * Sends the same request as getDictsByType but reads it as SalaryDictBean. getSalaryDictV1 is
     * a separate salary path that takes only the region header.
     */
    @GET("basedict-service/dict/get/by/type")
    j<Result<List<SalaryDictBean>>> getSalaryDicts(@Header("X-Region") String region, @Query("dictType") String dictType, @Query("notIncludeAll") boolean notIncludeAll);
    @GET("basedict-service/dict/get/by/type?dictType=without_interest_reason")
    j<Result<List<ReasonItem>>> getWithoutInterestReasons();
    @POST("login/google")
    j<Result<RecruiterLoginResult>> loginGoogleRecruiter(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    @POST("basedict-service/insert/custom/channel")
    j<JsonObject> insertCustomChannel(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/company/register/replace")
    j<Result<RecruiterLoginResult>> replaceRecruiterCompanyRegister(@Body String body);
    @PUT("recruiter-service/recruiters/designation")
    j<JsonObject> updateRecruiterDesignation(@Body JsonObject body);
    /**
     * Uses the same path as searchJobClassificationByRegion, which adds regionId. This form sends
     * only channelName, which is dropped when null.
     */
    @GET("basedict-service/dict/search/jobClassification")
    j<Result<List<SearchClassificationBean>>> searchJobClassification(@Query("channelName") String channelName);
    @POST("recruiter-service/recruiters/report/records")
    j<JsonObject> reportRecruiterRecords(@Body JsonObject body);
    /**
     * A POST whose inputs are all query pairs, so Retrofit sends an empty body. Unlike
     * getJobRecommendations, it has no type, preference or city argument.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    @POST("job-service/jobs/comprehensive/recommendation")
    j<Result<JobsBean>> getComprehensiveJobRecommendations(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("refresh") int refresh, @Query("refreshId") String refreshId, @Query("detailed") boolean detailed);
    /**
     * Posts the payload and reads the reply as CheckSensitiveWordsResult. getSensitiveWords
     * fetches a word list separately, by region.
     */
    @POST("basedict-service/checking/spellingMistakes")
    j<Result<CheckSensitiveWordsResult>> checkSpelling(@Body JsonObject body);
    @POST("login/changeMail")
    j<JsonObject> changeMail(@Body JsonObject body);
    @GET("recruiter-service/recruiters/jobs/options")
    j<Result<List<RecruiterChannels>>> getRecruiterJobOptions();
    @GET("candidate-service/candidate/experience/v1/AB")
    j<Result<ABTestBean>> getExperienceAbTest();
    @GET("recruiter-service/recruiters/jobs/list")
    j<Result<List<PostedJobs>>> getPostedJobs();
    /**
     * The Map is handed as a whole to the configured body converter. addExperiences and
     * addEducations take the same Map<String, Object> shape.
     */
    @POST("developer/data/matching/connect")
    j<JsonObject> connectDataMatching(@Body Map<String, Object> body);
    /**
     * Writes candidate notification settings with PUT and gets them back typed;
     * getCandidateNotificationSettings reads the same path. The recruiter pair lives under
     * recruiter-service.
     */
    @PUT("candidate-service/candidates/notification/settings")
    j<Result<NotificationSettingBean>> updateNotificationSettings(@Body JsonObject body);
    /**
     * Reads the stored nearby location. putNearInfo writes it with PUT and returns the same
     * NearbyLocationInfo bean.
     */
    @GET("job-service/google/place/getLastNearInfo")
    j<Result<NearbyLocationInfo>> getLastNearInfo();
    /**
     * Bulk events go as one String body to event/bulk. postEvent sends a single JsonObject to
     * event, and sendDataStatistics posts to data; all three reply with raw JSON.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("datastatistics/event/bulk")
    j<JsonObject> postEventBulk(@Body String body);
    @POST("recruiter-service/recruiter/jobs/share/exposure/save")
    j<JsonObject> saveJobShareExposure(@Body JsonObject body);
    @GET("recruiter-service/tipComment")
    j<Result<CheckShowGuideRateBean>> getTipComment();
    /**
     * The resume is described by a JsonObject, not a multipart part, and comes back as a Resume.
     * getCandidateResumes lists resumes, updateResumeName renames one, and deleteResume removes
     * one by id.
     */
    @POST("candidate-service/candidates/resumes")
    j<Result<Resume>> uploadResume(@Body JsonObject body);
    @POST("login/logout")
    j<JsonObject> logout();
    /**
     * Paging here uses an int pageNum, while the saved-me and visited-me lists use long. Both
     * render as plain decimals, for example pageNum=2&pageSize=20.
     */
    @GET("candidate-service/v2/jobs/visited")
    j<Result<CandidateInteractiveBean>> getVisitedJobs(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @POST("recruiter-service/candidates/visited")
    j<JsonObject> postCandidatesVisited(@Body JsonObject body);
    /**
     * Uses the same login/mail path as loginMailRecruiter; only the result bean differs.
     */
    @POST("login/mail")
    j<Result<JobseekerLoginResult>> loginMailJobseeker(@Body JsonObject body);
    /**
     * Three recruiter email calls share the verification/email prefix: this one, the code request
     * and the check. The interface does not enforce an order between them.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/recruiters/verification/email")
    j<Result<EmailVerifyResult>> verifyRecruiterEmail(@Body JsonObject body);
    /**
     * status is a primitive int and so is always sent, while a null recruiterId is left out of the
     * query.
     */
    @GET("job-service/recruiters/jobs/list")
    j<Result<List<CurrentOpeningsBean>>> getRecruiterOpenJobs(@Query("recruiterId") String recruiterId, @Query("status") int status);
    @GET("candidate-service/candidates/jobs/post")
    j<Result<CandidateInteractiveBean>> getJobPostCandidates(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @PUT("candidate-service/v2/jobs/saved-me/{id}/viewed")
    j<JsonObject> markSavedMeJobViewed(@Path("id") String id);
    /**
     * Sends the same PUT as updateLoginRoleRecruiter but reads the reply as JobseekerLoginResult.
     */
    @PUT("login/user/role")
    j<Result<JobseekerLoginResult>> updateLoginUserRole(@Body JsonObject body);
    /**
     * Uses the same path as searchMajors with a different result bean. The parameters are declared
     * in another order, which only changes the order of the query pairs: dictType comes first here
     * and searchName first there.
     */
    @GET("basedict-service/dict/search/dictItemNameByType")
    j<Result<List<SearchedDictBean>>> searchDictItems(@Query("dictType") String dictType, @Query("regionId") int regionId, @Query("searchName") String searchName);
    @POST("login/users/invitation/mobiles")
    j<JsonObject> postInvitationMobiles(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @PUT("recruiter-service/recruiters/mobile")
    j<JsonObject> updateRecruiterMobile(@Body JsonObject body);
    /**
     * A PUT with no arguments, so the body is empty. viewRecruiterInteractiveBadge targets
     * badge/view instead of badge/save.
     */
    @PUT("recruiter-service/recruiters/interactive/badge/save")
    j<JsonObject> saveRecruiterBadge();
    @POST("recruiter-service/recruiters/jobs/payment/manual")
    j<JsonObject> submitManualPayment(@Body JsonObject body);
    @POST("recruiter-service/recruiter/draft/reply")
    j<JsonObject> createRecruiterDraftReply(@Body JsonObject body);
    @GET("candidate-service/candidates/jobs/chat")
    j<Result<CandidateInteractiveBean>> getChatJobs(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @GET("candidate-service/candidates/overview")
    j<Result<JobSeekerMeInfoBean>> getCandidateOverview();
    @GET("candidate-service/candidates/getJobStatus")
    j<Result<JobStatusInfo>> getJobStatus();
    @GET("candidate-service/candidate/preference/add/another")
    j<Result<CheckHaveSamePreferenceBean>> checkSamePreference(@Query("jobId") String jobId);
    /**
     * Updates one preference by id with a String JSON body. updateCandidatePreferences POSTs to
     * the collection path, and deletePreference removes by id and returns a JobPreference.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @PUT("candidate-service/candidates/preferences/{id}")
    j<JsonObject> updatePreferences(@Body String body, @Path("id") String id);
    @GET("basedict-service/dict/v1/salary")
    j<Result<List<SalaryDictBean>>> getSalaryDictV1(@Header("X-Region") String region);
    @PUT("recruiter-service/recruiters/base")
    j<JsonObject> updateRecruiterBase(@Body JsonObject body);
    @GET("candidate-service/v2/jobs/saved-me")
    j<Result<CandidateInteractiveBean>> getSavedMeJobs(@Query("pageNum") long pageNum, @Query("pageSize") int pageSize);
    @POST("login/mail")
    j<Result<RecruiterLoginResult>> loginMailRecruiter(@Body JsonObject body);
    @GET("recruiter-service/getCurrentRightList")
    j<Result<CurrentRightList>> getCurrentRightList();
    /**
     * Creates a finance transaction and returns OrderInfo. verifyPayment posts to
     * verifyTransaction and returns PaymentResult; the interface links the two only through what
     * the caller places in the second body.
     */
    @POST("finance/api/createTransaction")
    j<Result<OrderInfo>> createTransaction(@Body JsonObject body);
    @GET("recruiter-service/getChatRightsFlow")
    j<Result<PayHistoryListBean>> getChatRightsFlow();
    @GET("basedict-service/dict/search/jobClassification")
    j<Result<List<SearchClassificationBean>>> searchJobClassificationByRegion(@Query("channelName") String channelName, @Query("regionId") int regionId);
    @POST("candidate-service/candidates/preUploadResume")
    j<JsonObject> preUploadResume(@Body JsonObject body);
    @GET("candidate-service/v2/jobs/visited-me")
    j<Result<CandidateInteractiveBean>> getVisitedMeJobs(@Query("pageNum") long pageNum, @Query("pageSize") int pageSize);
    @POST("candidate-service/candidates/experiences")
    j<Result<ExperienceBean>> addExperiences(@Body Map<String, Object> body);
    /**
     * Three place-detail calls exist: details with only place_id, this newDetails call adding
     * main_text and description, and googleDetail. Any null text argument is simply left out of
     * the query.
     */
    @GET("job-service/google/place/newDetails")
    j<Result<PlaceCityBean>> getPlaceDetailsNew(@Query("place_id") String placeId, @Query("main_text") String mainText, @Query("description") String description);
    /**
     * Reads referral tip info by messageType. closeReferralTip dismisses a tip by posting a JSON
     * body.
     */
    @GET("login/referer/messageTipByType")
    j<Result<MessageShowReferralBannerInfoBean>> getReferralBannerInfo(@Query("messageType") String messageType);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("basedict-service/dept/user/commit")
    j<JsonObject> commitDeptUser(@Body JsonObject body);
    @GET("candidate-service/candidate/profile/completion")
    j<Result<ProfileFullBean>> getProfileCompletion();
    /**
     * The only method here whose body is a JsonArray. getSkillTags reads the tags back as
     * SkillTagsInfo rather than as an array.
     */
    @POST("candidate-service/candidate/skill/tags")
    j<JsonObject> postSkillTags(@Body JsonArray body);
    @GET("job-service/google/place/details")
    j<Result<PlaceCityBean>> getPlaceDetails(@Query("place_id") String placeId);
    /**
     * The candidate badge has three calls: this GET reads it, viewCandidateInteractiveBadge PUTs
     * to badge/view, and updateInteractiveBadge PUTs to badge/save.
     */
    @GET("candidate-service/candidates/interactive/badge")
    j<Result<JobseekerRedDotBean>> getCandidateInteractiveBadge();
    @PUT("recruiter-service/recruiters/avatars")
    j<JsonObject> updateRecruiterAvatars(@Body JsonObject body);
    @GET("candidate-service/candidates/preferences")
    j<Result<List<JobPreferenceBean>>> getCandidatePreferences();
    @GET("job-service/jobs/{id}/chat-info")
    j<Result<MiniJdBean>> getJobChatInfo(@Path("id") String id);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @PUT("candidate-service/candidates/experiences/{id}")
    j<JsonObject> updateExperience(@Body String body, @Path("id") String id);
    @GET("recruiter-service/candidates/genius")
    j<Result<RecruiterInteractiveBean>> getGeniusCandidates(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @GET("candidate-service/candidates/notification/settings")
    j<Result<NotificationSettingBean>> getCandidateNotificationSettings();
    /**
     * Uses the same path as getRecruiterCandidateProfile, which also sends preferenceId; this
     * variant sends no query.
     */
    @GET("candidate-service/recruiters/candidates/{id}/profile")
    j<Result<CandidateProfile>> getCandidateProfileForRecruiter(@Path("id") String id);
    /**
     * Document uploads take three forms: this String body to uploadRecruiterAndCompanyDocument,
     * updateRecruiterDocument to recruiters/document, and uploadCompanyDocument under
     * company-service. Only the last returns a typed bean.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/uploadRecruiterAndCompanyDocument")
    j<JsonObject> uploadRecruiterDocument(@Body String body);
    @DELETE("candidate-service/candidates/resumes/{id}")
    j<JsonObject> deleteResume(@Path("id") String id);
    @PUT("candidate-service/candidates/work-date")
    j<JsonObject> updateWorkDate(@Body JsonObject body);
    @GET("recruiter-service/v2/candidates/visited-me")
    j<Result<RecruiterInteractiveBean>> getVisitedMeRecruiter(@Query("pageNum") long pageNum, @Query("pageSize") int pageSize);
    @GET("company-service/candidates/companies/{id}/details")
    j<Result<CompanyDetailBean>> getCompanyDetails(@Path("id") String id);
    @FormUrlEncoded
    @POST("login/firebase")
    j<Result<JobseekerLoginResult>> loginFirebaseJobseeker(@FieldMap Map<String, String> fields);
    /**
     * The job lifecycle spans two services. Creation posts to recruiter-service/jobs and updateJob
     * PUTs to recruiter-service/jobs/{id}, while updateJobStatus and deleteJob use job-service
     * paths.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/jobs")
    j<Result<PostJobResult>> postJob(@Body JsonObject body);
    /**
     * Mirrors searchCandidates on the job side but without searchDirect. cityId and paging are
     * always sent, and a null qs is dropped.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    @POST("job-service/jobs/search")
    j<Result<JobsBean>> searchJobs(@Query("cityId") int cityId, @Query("qs") String qs, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Body String body);
    /**
     * The stage is a primitive int in the path, so a stage of 2 yields
     * recruiter-service/recruiters/verification/2/process.
     */
    @GET("recruiter-service/recruiters/verification/{stage}/process")
    j<Result<RecruiterStageBean>> getVerificationStage(@Path("stage") int stage);
    @GET("recruiter-service/recruiters/notification/settings")
    j<Result<NotificationSettingBean>> getRecruiterNotificationSettings();
    @PUT("login/user/role")
    j<Result<RecruiterLoginResult>> updateLoginRoleRecruiter(@Body JsonObject body);
    @POST("login/token")
    j<Result<TokenBean>> getLoginToken(@Body JsonObject body);
    /**
     * abFlag is a primitive boolean, so the query always carries abFlag=true or abFlag=false.
     */
    @GET("candidate-service/candidates/preferences/options")
    j<Result<List<CandidateChannels>>> getPreferenceOptions(@Query("abFlag") boolean abFlag);
    @POST("finance/api/verifyTransaction")
    j<Result<PaymentResult>> verifyPayment(@Body JsonObject body);
    @POST("candidate-service/candidates/profile")
    j<Result<CandidateProfileData>> updateCandidateProfile(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("chat-search-service/recuriterChatSearch")
    j<Result<ChatSearchViewAllBean>> searchChatsCandidate(@Body JsonObject body);
    /**
     * Returns the nested CityBean.ValueBean type, while getInitialCities returns whole CityBean
     * entries under the same dept prefix.
     */
    @GET("basedict-service/dept/search")
    j<Result<List<CityBean.ValueBean>>> searchDeptCities(@Query("keywords") String keywords);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    @POST("recruiter-service/recruiters/profile")
    j<Result<RecruiterAndCompanyProfile>> updateRecruiterProfile(@Body String body);
    /**
     * A null region omits X-Region, as in the other calls that take the region header.
     */
    @GET("chat-service/chats/sensitive/words")
    j<Result<List<SensitiveWord>>> getSensitiveWords(@Header("X-Region") String region);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/recruiter/invite/code")
    j<JsonObject> createRecruiterInviteCode(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/recruiters/document")
    j<JsonObject> updateRecruiterDocument(@Body String body);
    /**
     * region is an int path segment, so 1 yields job-service/internship/benefit/recommend/1.
     */
    @GET("job-service/internship/benefit/recommend/{region}")
    j<Result<List<String>>> getBenefitRecommend(@Path("region") int region);
    @POST("login/isRegisterByMailForReset")
    j<Result<ResultBean>> checkMailForReset(@Body JsonObject body);
    @GET("candidate-service/candidate/greeting/new")
    j<Result<List<ChatGreetingBean>>> getCandidateGreetings();
    @GET("recruiter-service/recruiters/verification/result")
    j<Result<VerifyResult>> getVerifyResult();
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("login/truecaller")
    j<Result<RecruiterTrueCallerLogin>> loginTrueCallerRecruiter(@Body JsonObject body);
    @GET("candidate-service/candidates/resumes")
    j<Result<List<Resume>>> getCandidateResumes();
    /**
     * candidateId fills the path, while preferenceId and jobId are optional query pairs. Passing
     * null for either leaves that key out, so a call with only jobId set sends just jobId.
     */
    @GET("candidate-service/candidates/{candidateId}/profiles/micro")
    j<Result<MiniCvBean>> getMiniCv(@Path("candidateId") String candidateId, @Query("preferenceId") String preferenceId, @Query("jobId") String jobId);
    @PUT("candidate-service/candidates/gender")
    j<JsonObject> updateGender(@Body JsonObject body);
    @GET("recruiter-service/getProductPage")
    j<Result<ProductPageInfo>> getProductPage(@Query("productType") String productType);
    @GET("candidate-service/stages/candidates/list")
    j<Result<EventCandidateListBean>> getEventCandidates(@Query("stageId") String stageId, @Query("pageNum") long pageNum, @Query("pageSize") int pageSize);
    /**
     * The typed input is URL-encoded as the input query value; a null input sends no input key.
     */
    @GET("job-service/google/place/autocomplete")
    j<Result<AutoCompletePlaceResult>> getPlaceAutocomplete(@Query("input") String input);
    @GET("recruiter-service/v2/candidates/saved-me")
    j<Result<RecruiterInteractiveBean>> getRecruiterSavedMe(@Query("pageNum") long pageNum, @Query("pageSize") int pageSize);
    @POST("login/resetPassword")
    j<Result<ResultBean>> resetPassword(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json", "charset: UTF-8"})
    @POST("candidate-service/candidates/recommendation")
    j<Result<CandidateList>> getCandidateRecommendations(@Query("type") int type, @Query("jobId") String jobId, @Query("cityId") int cityId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("refresh") int refresh, @Body String body, @Query("detailed") boolean detailed, @Query("refreshId") String refreshId);
    /**
     * role is a primitive int query and is always sent, together with the two paging values.
     */
    @GET("recruiter-service/recruiters/chat/assistant/robot")
    j<Result<ChatSecretData>> getRobotChatSecret(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("role") int role);
    @GET("job-service/google/place/googleDetail")
    j<Result<PlaceCityBean>> getGooglePlaceDetail(@Query("place_id") String placeId);
    /**
     * The result list is declared as ArrayList rather than List, and the request is a POST with a
     * JSON body even though it returns pictures.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/company/album/pictures")
    j<Result<ArrayList<GetRecruiterCompany.AlbumDTO>>> getCompanyAlbumPictures(@Body JsonObject body);
    @POST("candidate-service/v2/jobs/visited")
    j<JsonObject> postV2JobsVisited(@Body JsonObject body);
    @Multipart
    @POST("file/resources")
    j<Result<UploadBean>> uploadFile(@Part("module") String module, @Part MultipartBody.Part file);
    @PUT("recruiter-service/recruiters/email")
    j<JsonObject> updateRecruiterEmail(@Body JsonObject body);
    @GET("recruiter-service/recruiters/jobs/locations/guess")
    j<Result<LocationBean>> getRecruiterLocationGuess();
    @PUT("candidate-service/candidates/avatars")
    j<JsonObject> updateCandidateAvatars(@Body JsonObject body);
    @POST("crm-service/staff/activityEvent")
    j<Result<VideoServiceStatusBean>> sendCrmActivityEvent(@Body JsonObject body);
    @PUT("candidate-service/candidates/interactive/badge/view")
    j<JsonObject> viewCandidateInteractiveBadge();
    @GET("basedict-service/dict/search/dictItemNameByType")
    j<Result<List<MajorSearchBean>>> searchMajors(@Query("searchName") String searchName, @Query("dictType") String dictType, @Query("regionId") int regionId);
    @GET("candidate-service/candidate/skill/tags")
    j<Result<SkillTagsInfo>> getSkillTags();
    /**
     * The rename body is a HashMap passed whole to the converter; the id fills the path and the
     * reply is read as a Resume.
     */
    @PUT("candidate-service/candidates/resumes/{id}/name")
    j<Result<Resume>> updateResumeName(@Path("id") String id, @Body HashMap<String, Object> body);
    @DELETE("job-service/jobs/{id}")
    j<JsonObject> deleteJob(@Path("id") String id);
    /**
     * Saved jobs: saveJob posts one and this DELETE removes one by id, and both read SaveJobBean.
     */
    @DELETE("candidate-service/jobs/saved/{id}")
    j<Result<SaveJobBean>> deleteSavedJob(@Path("id") String id);
    @PUT("recruiter-service/recruiters/interactive/badge/view")
    j<JsonObject> viewRecruiterInteractiveBadge();
    /**
     * A null channelId is dropped, so the request then has no query at all.
     */
    @GET("recruiter-service/recruiter/skill/recommend/tags")
    j<Result<List<RecommendTagInfo>>> getRecommendedSkillTags(@Query("channelId") String channelId);
    @GET("login/users/invitation/mobiles")
    j<Result<InviteBean>> getInviteMobiles();
    @GET("candidate-service/recruiters/candidates/{id}/profile")
    j<Result<CandidateProfile>> getRecruiterCandidateProfile(@Path("id") String id, @Query("preferenceId") String preferenceId);
    @GET("recruiter-service/recruiter/jobs/share/pop")
    j<Result<RecruiterShareBean>> getRecruiterSharePop();
    @POST("login/referee/inviteCode")
    j<Result<ReferCodeBean>> getReferCode(@Body JsonObject body);
    @HTTP(method = "DELETE", path = "candidate-service/candidates/experiences/{id}", hasBody = true)
    j<JsonObject> deleteExperience(@Path("id") String id);
    @GET("basedict-service/dict/version")
    j<Result<DictVersionBean>> getDictVersion();
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("login/user/cancellation")
    j<Result<CheckUserIsClosedBean>> cancelAccount(@Body JsonObject body);
    @GET("basedict-service/dept/get/initial")
    j<Result<List<CityBean>>> getInitialCities(@Header("X-Region") String region);
    @GET("recruiter-service/recruiters/candidates/chat")
    j<Result<RecruiterInteractiveBean>> getRecruiterCandidatesChat(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @GET("candidate-service/candidates/profile")
    j<Result<MyCandidateProfileBean>> getCandidateProfile();
    @PUT("recruiter-service/recruiter/greeting/new")
    j<JsonObject> postGreetingNew(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("company-service/companies/document")
    j<Result<CompanyVerificationDocument>> uploadCompanyDocument(@Body String body);
    @POST("login/validateMailOtp")
    j<Result<ResultBean>> validateMailOtp(@Body JsonObject body);
    /**
     * Uses the same chat-search path as searchChatsCandidate; the two differ only in the bean the
     * reply is read as.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("chat-search-service/recuriterChatSearch")
    j<Result<ChatRecruiterSearchAllBean>> searchRecruiterChats(@Body JsonObject body);
    @PUT("recruiter-service/jobs/{id}")
    j<JsonObject> updateJob(@Body JsonObject body, @Path("id") String id);
    @PUT("recruiter-service/recruiters/notification/settings")
    j<Result<NotificationSettingBean>> updateRecruiterNotificationSettings(@Body JsonObject body);
    @GET("candidate-service/v2/jobs/saved")
    j<Result<CandidateInteractiveBean>> getSavedJobs(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @GET("recruiter-service/recruiter/draft/reply")
    j<Result<List<ChatCommonWordsBean>>> getRecruiterDraftReplies();
    @GET("recruiter-service/candidates/recruiters/{id}/profile")
    j<Result<RecruiterViewBean>> getRecruiterViewProfile(@Path("id") String id);
    @GET("recruiter-service/recruiters/company")
    j<Result<GetRecruiterCompany>> getRecruiterCompany();
    @PUT("job-service/google/place/putNearInfo")
    j<Result<NearbyLocationInfo>> putNearInfo(@Body JsonObject body);
    /**
     * The company logo and location updates both take the company id in the path. The location
     * update returns GetRecruiterCompany, while the logo update returns raw JSON.
     */
    @PUT("company-service/companies/{id}/logo")
    j<JsonObject> updateCompanyLogo(@Path("id") String id, @Body JsonObject body);
    @GET("job-service/candidates/jobs/{id}")
    j<Result<JobViewBean>> getCandidateJobView(@Path("id") String id);
    @GET("recruiter-service/recruiters/jobs/check/popup")
    j<Result<PostJobPopup>> getPostJobPopup();
    /**
     * regionId is always sent, and jobId is dropped when null.
     */
    @GET("recruiter-service/filter/recruiter/recommend")
    j<Result<List<FilterBean>>> getRecommendFilters(@Query("regionId") int regionId, @Query("jobId") String jobId);
    @GET("candidate-service/candidate/draft/reply")
    j<Result<List<ChatCommonWordsBean>>> getCandidateDraftReplies();
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("datastatistics/data")
    j<JsonObject> sendDataStatistics(@Body JsonObject body);
    @PUT("candidate-service/candidates/interactive/badge/save")
    j<JsonObject> updateInteractiveBadge();
    @PUT("candidate-service/v2/jobs/visited-me/{id}/viewed")
    j<JsonObject> postVisitedMeViewed(@Path("id") String id);
    @PUT("candidate-service/candidate/greeting/new")
    j<JsonObject> postCandidateGreeting(@Body JsonObject body);
    @GET("recruiter-service/v2/candidates/saved")
    j<Result<RecruiterInteractiveBean>> getSavedCandidates(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @GET("recruiter-service/recruiters/base")
    j<Result<GetRecruiterBasicInfo>> getRecruiterBasicInfo();
    /**
     * A PUT to the recruiter visited-me path with only the id, so Retrofit sends an empty body.
     */
    @PUT("recruiter-service/v2/candidates/visited-me/{id}/viewed")
    j<JsonObject> postSavedMeRecruiterViewed(@Path("id") String id);
    @POST("candidate-service/candidate/draft/reply")
    j<JsonObject> postCandidateDraftReply(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("login/isBindMobile")
    j<Result<ResultBean>> checkBindMobile();
    @POST("login/otp")
    j<JsonObject> loginOtp(@Body JsonObject body);
    /**
     * A PUT that returns HomePageData, so the body is submitted on every call rather than the data
     * being fetched by GET.
     */
    @PUT("candidate-service/candidates/homepage")
    j<Result<HomePageData>> getHomepage(@Body JsonObject body);
    @POST("candidate-service/candidates/educations")
    j<Result<EducationBean>> addEducations(@Body Map<String, Object> body);
    /**
     * channelUrl is URL-encoded as a query value rather than being treated as part of the path.
     */
    @GET("chat-service/common/chatChannel")
    j<Result<ChatInfoBean>> getChatChannel(@Query("channelUrl") String channelUrl);
    @POST("candidate-service/jobs/saved")
    j<Result<SaveJobBean>> saveJob(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("datastatistics/event")
    j<JsonObject> postEvent(@Body JsonObject body);
    @POST("login/referer/closeTipByType")
    j<JsonObject> closeReferralTip(@Body JsonObject body);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("candidate-service/candidates/preferences")
    j<JsonObject> updateCandidatePreferences(@Body String body);
    @POST("recruiter-service/candidates/save/share/remindAgain")
    j<JsonObject> remindSaveShare(@Body JsonObject body);
    @GET("candidate-service/candidates/experiences")
    j<Result<List<ExperienceBean>>> getExperiences();
    /**
     * The candidate and recruiter mobile updates are separate PUT paths, and both send JSON with
     * explicit headers.
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @PUT("candidate-service/candidates/mobile")
    j<JsonObject> updateCandidateMobile(@Body JsonObject body);
    @GET("recruiter-service/recruiters/profile")
    j<Result<RecruiterProfileBean>> getRecruiterProfile();
    /**
     * Lists survey sources. postUserSource posts to login/user/source with a JSON body.
     */
    @GET("login/user/source/list")
    j<Result<List<SurveyInfo>>> getSurveySources();
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/recruiters/verification/email/code")
    j<JsonObject> sendEmailVerifyCode(@Body JsonObject body);
    @PUT("candidate-service/candidates/name")
    j<JsonObject> updateCandidateName(@Body JsonObject body);
    @POST("login/google")
    j<Result<JobseekerLoginResult>> loginGoogleJobseeker(@Body JsonObject body);
    /**
     * Reads the sign-in invite code. getReferCode posts to referee/inviteCode and returns a
     * ReferCodeBean.
     */
    @GET("login/referer/signInviteCode")
    j<Result<ReferResultBean>> getSignInviteCode();
    /**
     * Removes the mark for one candidate by candidateId. markRecruiterCandidate creates a mark by
     * POST on the parent path.
     */
    @DELETE("recruiter-service/recruiter/mark/candidate/{candidateId}")
    j<JsonObject> deleteRecruiterMark(@Path("candidateId") String candidateId);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/recruiters/verification/email/check")
    j<JsonObject> checkEmailVerify(@Body JsonObject body);
    @GET("chat-service/chats/relevant/words")
    j<Result<ChatkeywordBean>> getRelevantWords();
    @GET("basedict-service/dict/get/by/type")
    j<Result<List<DictBean>>> getDictsByTypeShort(@Query("dictType") String dictType, @Query("notIncludeAll") boolean notIncludeAll);
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept: application/json"})
    @POST("recruiter-service/recruiter/mark/candidate")
    j<JsonObject> markRecruiterCandidate(@Body JsonObject body);
    @PUT("recruiter-service/company/{companyId}/location")
    j<Result<GetRecruiterCompany>> updateCompanyLocation(@Path("companyId") String companyId, @Body JsonObject body);
    /**
     * Uses a path under rest rather than a service segment, and resumeId is URL-encoded into it.
     */
    @GET("rest/share/resume/{resumeId}")
    j<Result<ShareResumeBean>> getSharedResume(@Path("resumeId") String resumeId);
    @DELETE("candidate-service/candidates/preferences/{id}")
    j<Result<JobPreference>> deletePreference(@Path("id") String id);
    @POST("recruiter-service/candidates/saved")
    j<Result<SaveCandidateProfile>> saveRecruiterCandidate(@Body JsonObject body);
    @GET("recruiter-service/recruiters/candidates/interview")
    j<Result<RecruiterInteractiveBean>> getRecruiterInterviewCandidates(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @PUT("recruiter-service/recruiter/draft/reply")
    j<JsonObject> updateRecruiterDraftReply(@Body JsonObject body);
    /**
     * Share saves and share-exposure saves are separate POST paths under recruiter/jobs/share.
     * getRecruiterSharePop reads share/pop.
     */
    @POST("recruiter-service/recruiter/jobs/share/save")
    j<JsonObject> saveRecruiterShare(@Body JsonObject body);
}
