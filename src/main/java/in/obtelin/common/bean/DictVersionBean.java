/*
 * Holds a flat set of integer values keyed by dictionary names, plus one refresh flag, as read
 * from or written to JSON by Gson. Each @SerializedName pins a snake_case JSON key to a camelCase
 * field. Fields can therefore be renamed in Java without changing the wire format, but editing a
 * key string silently stops that value from being read. Gson reads and writes the fields directly
 * by reflection, so the getters and setters serve only Java callers, and toString prints every
 * field for logging.
 */
package in.obtelin.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Relies on the implicit no-argument constructor, so Gson creates instances with every int at 0
 * and refresh false. Any key missing from the JSON keeps that default, so a reader cannot tell an
 * absent key from an explicit 0.
 */
public class DictVersionBean {

    /**
     * Every int field follows this pattern: the annotation names the JSON key and the field takes
     * its number. Because the fields are primitive, a JSON null leaves the value at 0. A
     * fractional number such as 1.5, or one beyond the int range, makes Gson throw while parsing
     * instead of truncating.
     */
    @SerializedName("availability_status")
    private int availabilityStatus;
    @SerializedName("benefit_type")
    private int benefitType;
    @SerializedName("break_time")
    private int breakTime;
    @SerializedName("candidate_draft_replay")
    private int candidateDraftReplay;
    /**
     * Candidate and recruiter keys come in parallel pairs (greeting, greeting_new, draft_replay,
     * reports, reports_chat, and the two cross report keys). Each member of a pair is a separate
     * key and is filled on its own, so one side can be present while the other stays 0.
     */
    @SerializedName("candidate_greeting")
    private int candidateGreeting;
    @SerializedName("candidate_greeting_new")
    private int candidateGreetingNew;
    @SerializedName("candidate_profile_quality")
    private int candidateProfileQuality;
    @SerializedName("candidate_report_recruiter")
    private int candidateReportRecruiter;
    @SerializedName("candidate_reports")
    private int candidateReports;
    @SerializedName("candidate_reports_chat")
    private int candidateReportsChat;
    @SerializedName("channel_type")
    private int channelType;
    @SerializedName("city")
    private int city;
    @SerializedName("company_strength")
    private int companyStrength;
    @SerializedName("default_avatar")
    private int defaultAvatar;
    @SerializedName("degree_type")
    private int degreeType;
    @SerializedName("experience_type")
    private int experienceType;
    @SerializedName("financing_stage")
    private int financingStage;
    @SerializedName("hot_channel_type")
    private int hotChannelType;
    @SerializedName("industry_type")
    private int industryType;
    @SerializedName("job_type")
    private int jobType;
    @SerializedName("joining_availability")
    private int joiningAvailability;
    @SerializedName("over_time")
    private int overTime;
    @SerializedName("recruiter_draft_replay")
    private int recruiterDraftReplay;
    @SerializedName("recruiter_greeting")
    private int recruiterGreeting;
    @SerializedName("recruiter_greeting_new")
    private int recruiterGreetingNew;
    @SerializedName("recruiter_report_candidate")
    private int recruiterReportCandidate;
    @SerializedName("recruiter_reports")
    private int recruiterReports;
    @SerializedName("recruiter_reports_chat")
    private int recruiterReportsChat;
    @SerializedName("region_type")
    private int regionType;
    /**
     * Three separate keys share the salary_roll_type prefix and each is parsed independently. A
     * response carrying only the hour or the month key leaves the other two fields at 0.
     */
    @SerializedName("salary_roll_type")
    private int salaryRollType;
    @SerializedName("salary_roll_type_hour")
    private int salaryRollTypeHour;
    @SerializedName("salary_roll_type_month")
    private int salaryRollTypeMonth;
    @SerializedName("salary_type")
    private int salaryType;
    @SerializedName("sensitive_word")
    private int sensitiveWord;
    @SerializedName("without_interest_reason")
    private int withoutInterestReason;
    @SerializedName("workplace_policy")
    private int workplacePolicy;
    /**
     * The only non-int field. With no key present it stays false, and its accessor uses the is
     * prefix rather than get.
     */
    @SerializedName("refresh")
    private boolean refresh;

    /**
     * Getters return the primitive values directly, so callers always receive a number, even for
     * keys the JSON never sent.
     */
    public int getAvailabilityStatus() {
        return availabilityStatus;
    }

    public int getBenefitType() {
        return benefitType;
    }

    public int getBreakTime() {
        return breakTime;
    }

    public int getCandidateDraftReplay() {
        return candidateDraftReplay;
    }

    public int getCandidateGreeting() {
        return candidateGreeting;
    }

    public int getCandidateGreetingNew() {
        return candidateGreetingNew;
    }

    public int getCandidateProfileQuality() {
        return candidateProfileQuality;
    }

    public int getCandidateReportRecruiter() {
        return candidateReportRecruiter;
    }

    public int getCandidateReports() {
        return candidateReports;
    }
    public int getCandidateReportsChat() {
        return candidateReportsChat;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getCity() {
        return city;
    }

    public int getCompanyStrength() {
        return companyStrength;
    }

    public int getDefaultAvatar() {
        return defaultAvatar;
    }

    public int getDegreeType() {
        return degreeType;
    }

    public int getExperienceType() {
        return experienceType;
    }

    public int getFinancingStage() {
        return financingStage;
    }

    public int getHotChannelType() {
        return hotChannelType;
    }

    public int getIndustryType() {
        return industryType;
    }

    public int getJobType() {
        return jobType;
    }

    public int getJoiningAvailability() {
        return joiningAvailability;
    }

    public int getOverTime() {
        return overTime;
    }

    public int getRecruiterDraftReplay() {
        return recruiterDraftReplay;
    }

    public int getRecruiterGreeting() {
        return recruiterGreeting;
    }

    public int getRecruiterGreetingNew() {
        return recruiterGreetingNew;
    }

    public int getRecruiterReportCandidate() {
        return recruiterReportCandidate;
    }

    public int getRecruiterReports() {
        return recruiterReports;
    }

    public int getRecruiterReportsChat() {
        return recruiterReportsChat;
    }

    public int getRegionType() {
        return regionType;
    }

    public int getSalaryRollType() {
        return salaryRollType;
    }

    public int getSalaryRollTypeHour() {
        return salaryRollTypeHour;
    }

    public int getSalaryRollTypeMonth() {
        return salaryRollTypeMonth;
    }

    public int getSalaryType() {
        return salaryType;
    }

    public int getSensitiveWord() {
        return sensitiveWord;
    }

    public int getWithoutInterestReason() {
        return withoutInterestReason;
    }

    public int getWorkplacePolicy() {
        return workplacePolicy;
    }

    /**
     * Boolean getter in JavaBean form, isRefresh, while its setter keeps the set prefix as
     * setRefresh.
     */
    public boolean isRefresh() {
        return refresh;
    }

    /**
     * Setters store the value unchecked: 0 and negative numbers are accepted, and nothing in this
     * class ties one field to another.
     */
    public void setAvailabilityStatus(int availabilityStatus) {
        this.availabilityStatus = availabilityStatus;
    }

    public void setBenefitType(int benefitType) {
        this.benefitType = benefitType;
    }

    public void setBreakTime(int breakTime) {
        this.breakTime = breakTime;
    }

    public void setCandidateDraftReplay(int candidateDraftReplay) {
        this.candidateDraftReplay = candidateDraftReplay;
    }

    public void setCandidateGreeting(int candidateGreeting) {
        this.candidateGreeting = candidateGreeting;
    }

    public void setCandidateGreetingNew(int candidateGreetingNew) {
        this.candidateGreetingNew = candidateGreetingNew;
    }

    public void setCandidateProfileQuality(int candidateProfileQuality) {
        this.candidateProfileQuality = candidateProfileQuality;
    }

    public void setCandidateReportRecruiter(int candidateReportRecruiter) {
        this.candidateReportRecruiter = candidateReportRecruiter;
    }

    public void setCandidateReports(int candidateReports) {
        this.candidateReports = candidateReports;
    }
    public void setCandidateReportsChat(int candidateReportsChat) {
        this.candidateReportsChat = candidateReportsChat;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCompanyStrength(int companyStrength) {
        this.companyStrength = companyStrength;
    }

    public void setDefaultAvatar(int defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    public void setDegreeType(int degreeType) {
        this.degreeType = degreeType;
    }

    public void setExperienceType(int experienceType) {
        this.experienceType = experienceType;
    }

    public void setFinancingStage(int financingStage) {
        this.financingStage = financingStage;
    }

    public void setHotChannelType(int hotChannelType) {
        this.hotChannelType = hotChannelType;
    }

    public void setIndustryType(int industryType) {
        this.industryType = industryType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public void setJoiningAvailability(int joiningAvailability) {
        this.joiningAvailability = joiningAvailability;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public void setRecruiterDraftReplay(int recruiterDraftReplay) {
        this.recruiterDraftReplay = recruiterDraftReplay;
    }

    public void setRecruiterGreeting(int recruiterGreeting) {
        this.recruiterGreeting = recruiterGreeting;
    }

    public void setRecruiterGreetingNew(int recruiterGreetingNew) {
        this.recruiterGreetingNew = recruiterGreetingNew;
    }

    public void setRecruiterReportCandidate(int recruiterReportCandidate) {
        this.recruiterReportCandidate = recruiterReportCandidate;
    }

    public void setRecruiterReports(int recruiterReports) {
        this.recruiterReports = recruiterReports;
    }

    public void setRecruiterReportsChat(int recruiterReportsChat) {
        this.recruiterReportsChat = recruiterReportsChat;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRegionType(int regionType) {
        this.regionType = regionType;
    }

    public void setSalaryRollType(int salaryRollType) {
        this.salaryRollType = salaryRollType;
    }

    public void setSalaryRollTypeHour(int salaryRollTypeHour) {
        this.salaryRollTypeHour = salaryRollTypeHour;
    }

    public void setSalaryRollTypeMonth(int salaryRollTypeMonth) {
        this.salaryRollTypeMonth = salaryRollTypeMonth;
    }

    public void setSalaryType(int salaryType) {
        this.salaryType = salaryType;
    }

    public void setSensitiveWord(int sensitiveWord) {
        this.sensitiveWord = sensitiveWord;
    }

    public void setWithoutInterestReason(int withoutInterestReason) {
        this.withoutInterestReason = withoutInterestReason;
    }

    public void setWorkplacePolicy(int workplacePolicy) {
        this.workplacePolicy = workplacePolicy;
    }

    /**
     * Lists all 37 fields, the 36 ints and refresh, each exactly once but in an order unrelated to
     * the declarations. A field added to the class must also be added here by hand, or it will be
     * missing from logged output.
     */
    @Override
    public String toString() {
        // Built by plain string concatenation on each call. An instance with no keys set prints
        // every number as 0 and refresh=false, e.g. "DictVersionBean{companyStrength=0, jobType=0,
        // ...}".
        return "DictVersionBean{" +
                "companyStrength=" + companyStrength +
                ", jobType=" + jobType +
                ", recruiterDraftReplay=" + recruiterDraftReplay +
                ", candidateGreetingNew=" + candidateGreetingNew +
                ", city=" + city +
                ", hotChannelType=" + hotChannelType +
                ", recruiterGreeting=" + recruiterGreeting +
                ", salaryRollType=" + salaryRollType +
                ", defaultAvatar=" + defaultAvatar +
                ", industryType=" + industryType +
                ", regionType=" + regionType +
                ", recruiterReportsChat=" + recruiterReportsChat +
                ", workplacePolicy=" + workplacePolicy +
                ", financingStage=" + financingStage +
                ", experienceType=" + experienceType +
                ", recruiterReportCandidate=" + recruiterReportCandidate +
                ", recruiterReports=" + recruiterReports +
                ", channelType=" + channelType +
                ", overTime=" + overTime +
                ", candidateDraftReplay=" + candidateDraftReplay +
                ", sensitiveWord=" + sensitiveWord +
                ", recruiterGreetingNew=" + recruiterGreetingNew +
                ", candidateReportRecruiter=" + candidateReportRecruiter +
                ", withoutInterestReason=" + withoutInterestReason +
                ", refresh=" + refresh +
                ", candidateGreeting=" + candidateGreeting +
                ", availabilityStatus=" + availabilityStatus +
                ", benefitType=" + benefitType +
                ", degreeType=" + degreeType +
                ", candidateProfileQuality=" + candidateProfileQuality +
                ", salaryRollTypeMonth=" + salaryRollTypeMonth +
                ", salaryRollTypeHour=" + salaryRollTypeHour +
                ", breakTime=" + breakTime +
                ", candidateReports=" + candidateReports +
                ", salaryType=" + salaryType +
                ", candidateReportsChat=" + candidateReportsChat +
                ", joiningAvailability=" + joiningAvailability +
                '}';
    }
}
