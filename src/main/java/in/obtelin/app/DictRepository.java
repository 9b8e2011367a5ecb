/*
 * Keeps versioned dictionary lists (cities, degrees, salaries, sensitive words and others) for two
 * regions, "in" and "us", as JSON files in an app-private cache folder. updateDictVersions
 * compares each locally recorded version with the server's and calls fetchDict for stale ones.
 * fetchDict downloads asynchronously and hands results to saveDict, which writes the file and
 * records the version. The getters build a file name of the form type_region.json and read the
 * cached file, or a bundled asset of the same name when no cache file exists yet. Callers get
 * freshly parsed lists, or null when the file is empty, unreadable or fails to parse.
 */
package in.obtelin.app;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.DictVersionBean;
import in.obtelin.common.bean.SalaryDictBean;
import in.obtelin.common.bean.SensitiveWord;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.UserUtils;
import app.data.AppConfig;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton obtained through getInstance; it holds no mutable fields, since all state
 * lives in the cache files and the "local_dict_info" preferences.
 */
public class DictRepository {
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile DictRepository instance;

    /**
     * Computed once at class load from the global context, so AppController must already hold a
     * context before this class is first touched; saveDict writes here and every getter reads here
     * first.
     */
    public static final String dictCacheDir = AppController.getGlobalContext().getFilesDir()
        .getAbsolutePath() + File.separator + "dict_cache";

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static DictRepository getInstance() {
        if (instance == null) {
            synchronized (DictRepository.class) {
                if (instance == null) {
                    instance = new DictRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Each stored version uses the key dictType_region, the same key saveDict writes, such as
     * "new_salary_roll_type_us". When no value is stored yet, the default given here counts as the
     * local version. For example, with "channel_type_in" unset (11) and a server channel version
     * of 11, nothing is fetched; a server version of 12 fetches it. Downloads run asynchronously,
     * so this method returns before any file is updated.
     */
    public void updateDictVersions(DictVersionBean dictVersionBean) {
        int industryVersionIn = (int)PreferenceStore.getValue("local_dict_info", "industry_type_in", 10);
        int degreeVersionIn = (int)PreferenceStore.getValue("local_dict_info", "degree_type_in", 10);
        int expVersionIn = (int)PreferenceStore.getValue("local_dict_info", "experience_type_in", 10);
        int channelVersionIn = (int)PreferenceStore.getValue("local_dict_info", "channel_type_in", 11);
        int jobTypeVersionIn = (int)PreferenceStore.getValue("local_dict_info", "job_type_in", 10);
        int companyVersionIn = (int)PreferenceStore.getValue("local_dict_info", "company_strength_in", 10);
        int financingVersionIn = (int)PreferenceStore.getValue("local_dict_info", "financing_stage_in", 10);
        int cityVersionIn = (int)PreferenceStore.getValue("local_dict_info", "city_in", 10);
        int salaryTypeVersionIn = (int)PreferenceStore.getValue("local_dict_info", "salary_roll_type_in", 11);

        int defaultAvatarVersionIn = (int)PreferenceStore.getValue("local_dict_info", "default_avatar_in", 10);
        int sensitiveWordVersionIn = (int)PreferenceStore.getValue("local_dict_info", "sensitive_word_in", 12);

        int degreeVersionUs = (int)PreferenceStore.getValue("local_dict_info", "degree_type_us", 10);
        int salaryTypeVersionUs = (int)PreferenceStore.getValue("local_dict_info", "new_salary_roll_type_us", 10);
        int channelVersionUs = (int)PreferenceStore.getValue("local_dict_info", "channel_type_us", 11);
        int defaultAvatarVersionUs = (int)PreferenceStore.getValue("local_dict_info", "default_avatar_us", 10);
        int expVersionUs = (int)PreferenceStore.getValue("local_dict_info", "experience_type_us", 10);
        int sensitiveWordVersionUs = (int)PreferenceStore.getValue("local_dict_info", "sensitive_word_us", 12);

        // Created before any fetch is started, so the asynchronous saveDict callbacks have a
        // folder to write into.
        File cacheDirFile = new File(dictCacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }

        // A refresh zeroes every local version, so every dictionary whose server version is above
        // 0 is fetched again regardless of what is stored.
        if (dictVersionBean.isRefresh()) {
            industryVersionIn = 0;
            degreeVersionIn = 0;
            expVersionIn = 0;
            channelVersionIn = 0;
            jobTypeVersionIn = 0;
            companyVersionIn = 0;
            financingVersionIn = 0;
            cityVersionIn = 0;
            salaryTypeVersionIn = 0;
            defaultAvatarVersionIn = 0;
            sensitiveWordVersionIn = 0;

            degreeVersionUs = 0;
            salaryTypeVersionUs = 0;
            channelVersionUs = 0;
            defaultAvatarVersionUs = 0;
            expVersionUs = 0;
            sensitiveWordVersionUs = 0;
        }

        //头像
        if (defaultAvatarVersionIn < dictVersionBean.getDefaultAvatar()) {
            // Both regions of the avatar list are compared against the single server avatar
            // version, and the same holds for degree, channel, experience and sensitive word
            // below, so one server bump refetches both regions.
            fetchDict("default_avatar", "in", false, dictVersionBean.getDefaultAvatar());
        }

        if (defaultAvatarVersionUs < dictVersionBean.getDefaultAvatar()) {
            fetchDict("default_avatar", "us", false, dictVersionBean.getDefaultAvatar());
        }

        //印度字典//印度公司规模
        if (companyVersionIn < dictVersionBean.getCompanyStrength()) {
            fetchDict("company_strength", "in", true, dictVersionBean.getCompanyStrength());
        }

        //印度职位类型
        if (jobTypeVersionIn < dictVersionBean.getJobType()) {
            fetchDict("job_type", "in", false, dictVersionBean.getJobType());
        }

        //印度薪资范围
        if (salaryTypeVersionIn < dictVersionBean.getSalaryRollType()) {
            fetchDict("salary_roll_type", "in", false, dictVersionBean.getSalaryRollType());
        }

        //美国薪资范围
        if (salaryTypeVersionUs < dictVersionBean.getSalaryRollTypeMonth()) {
            // The US salary list is a different dictionary type with its own server version
            // (getSalaryRollTypeMonth), not a US copy of salary_roll_type.
            fetchDict("new_salary_roll_type", "us", false, dictVersionBean.getSalaryRollTypeMonth());
        }

        //印度行业类别
        if (industryVersionIn < dictVersionBean.getIndustryType()) {
            fetchDict("industry_type", "in", true, dictVersionBean.getIndustryType());
        }

        //印度融资阶段
        if (financingVersionIn < dictVersionBean.getFinancingStage()) {
            fetchDict("financing_stage", "in", false, dictVersionBean.getFinancingStage());
        }

        //印度学历字典
        if (degreeVersionIn < dictVersionBean.getDegreeType()) {
            fetchDict("degree_type", "in", true, dictVersionBean.getDegreeType());
        }

        //美国学历字典
        if (degreeVersionUs < dictVersionBean.getDegreeType()) {
            fetchDict("degree_type", "us", true, dictVersionBean.getDegreeType());
        }

        //印度经验范围
        if (expVersionIn < dictVersionBean.getExperienceType()) {
            fetchDict("experience_type", "in", false, dictVersionBean.getExperienceType());
        }

        //印度渠道
        if (channelVersionIn < dictVersionBean.getChannelType()) {
            fetchDict("channel_type", "in", false, dictVersionBean.getChannelType());
        }

        //美国渠道
        if (channelVersionUs < dictVersionBean.getChannelType()) {
            fetchDict("channel_type", "us", false, dictVersionBean.getChannelType());
        }

        //印度城市
        if (cityVersionIn < dictVersionBean.getCity()) {
            fetchDict("city", "in", false, dictVersionBean.getCity());
        }

        //美国经验范围
        if (expVersionUs < dictVersionBean.getExperienceType()) {
            fetchDict("experience_type", "us", false, dictVersionBean.getExperienceType());
        }

        //印度敏感词
        if (sensitiveWordVersionIn < dictVersionBean.getSensitiveWord()) {
            fetchDict("sensitive_word", "in", false, dictVersionBean.getSensitiveWord());
        }

        //美国敏感词
        if (sensitiveWordVersionUs < dictVersionBean.getSensitiveWord()) {
            fetchDict("sensitive_word", "us", false, dictVersionBean.getSensitiveWord());
        }
    }

    /**
     * Picks the endpoint by dictType, and each result is saved under the same dictType and region
     * it was requested with. Errors are ignored in onApiError. In that case saveDict is never
     * called and the stored version stays old, so the next updateDictVersions call tries again.
     * showProgress only reaches the generic endpoint in the default branch; the salary branch
     * always passes false.
     */
    private void fetchDict(String dictType, String region, boolean showProgress, int version) {
        switch (dictType) {
            case "sensitive_word": {
                // Sensitive words, cities and the two salary types each come back as a different
                // bean type, so each needs its own call and observer instead of the generic
                // DictBean endpoint.
                ApiClient.getInstance().getAccountApi().getSensitiveWords(region)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<List<SensitiveWord>>() {
                        @Override
                        protected void onApiError(ApiException e) {
                        }

                        @Override
                        public void onNext(@NonNull List<SensitiveWord> list) {
                            // The list is turned back into JSON so that getSensitiveWords can
                            // parse the cached file just like a bundled asset.
                            saveDict(dictType, region, JsonUtils.toJson(list).getBytes(), version);
                        }
                    });
                break;
            }
            case "city": {
                ApiClient.getInstance().getAccountApi().getDeptInitial(region)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<List<CityBean>>() {
                        @Override
                        protected void onApiError(ApiException e) {
                        }

                        @Override
                        public void onNext(@NonNull List<CityBean> list) {
                            saveDict(dictType, region, JsonUtils.toJson(list).getBytes(), version);
                        }
                    });
                break;
            }
            case "salary_roll_type": {
                ApiClient.getInstance().getAccountApi().getSalarys(region, dictType, false)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<List<SalaryDictBean>>() {
                        @Override
                        protected void onApiError(ApiException e) {
                        }

                        @Override
                        public void onNext(@NonNull List<SalaryDictBean> list) {
                            saveDict(dictType, region, JsonUtils.toJson(list).getBytes(), version);
                        }
                    });
                break;
            }
            case "new_salary_roll_type": {
                ApiClient.getInstance().getAccountApi().getSalaryDict(region)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<List<SalaryDictBean>>() {
                        @Override
                        protected void onApiError(ApiException e) {
                        }

                        @Override
                        public void onNext(@NonNull List<SalaryDictBean> list) {
                            saveDict(dictType, region, JsonUtils.toJson(list).getBytes(), version);
                        }
                    });
                break;
            }
            default:
                // Covers every dictionary type not named above, for example degree_type,
                // channel_type, job_type and default_avatar, all returned as DictBean lists.
                ApiClient.getInstance().getAccountApi().getDictBeansByRegion(region, dictType, showProgress)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<List<DictBean>>() {
                        @Override
                        protected void onApiError(ApiException e) {
                        }

                        @Override
                        public void onNext(@NonNull List<DictBean> list) {
                            saveDict(dictType, region, JsonUtils.toJson(list).getBytes(), version);
                            // Avatar entries carry an image address in dictItemName. Preloading
                            // each one through Glide warms its image cache after the list is
                            // saved.
                            if (dictType.equals("default_avatar")) {
                                for (DictBean bean : list) {
                                    Glide.with(AppController.appContext).load(bean.getDictItemName()).preload();
                                }
                            }
                        }
                    });
                break;
        }
    }

    /**
     * Writes the file first and records the version second. updateDictVersions later compares that
     * recorded version, so the key dictType_region must stay in step with the file name.
     */
    private void saveDict(String dictType, String region, byte[] bytes, int version) {
        FileUtils.writeToFile(dictCacheDir + File.separator + dictType + "_" + region + ".json", new ByteArrayInputStream(bytes));
        PreferenceStore.putValue("local_dict_info", dictType + "_" + region, version);
    }

    /**
     * The region comes only from the user's settings (city_us or city_in), not from an argument.
     * It is synchronized on the repository, so two getters never read files at the same time.
     */
    public synchronized List<CityBean> getCityList() {
        StringBuilder builder = new StringBuilder();
        builder.append("city");
        builder.append("_");
        if (UserUtils.isUsRegion()) {
            builder.append("us");
        } else {
            builder.append("in");
        }
        builder.append(".json");

        List<CityBean> cityBeans = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        String filename = builder.toString();
        try {
            // A downloaded cache file takes priority; when none exists yet, the bundled asset with
            // the same name is used. If neither exists, the IOException path returns null.
            File cacheFile = new File(dictCacheDir + File.separator + builder);
            if (cacheFile.exists()) {
                isr = new InputStreamReader(new FileInputStream(cacheFile));
            } else {
                AssetManager manager = AppController.appContext.getAssets();
                isr = new InputStreamReader(manager.open(filename));
            }
            br = new BufferedReader(isr);
            String line = "";
            String result = "";
            // Lines are joined without their line breaks. This is harmless for JSON, but the text
            // of a string value that spans lines would lose its break.
            while ((line = br.readLine()) != null) {
                result += line;
            }
            // Empty content and a null parse result both give null, so callers must check for null
            // rather than for an empty list.
            if (!TextUtils.isEmpty(result)) {
                Type type = new TypeToken<List<CityBean>>() {
                }.getType();
                cityBeans = (List<CityBean>) JsonUtils.fromJsonType(result, type);
                if (cityBeans != null) {
                    return cityBeans;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every return path, including the early returns inside the try.
            closeReader(br, isr);
        }
    }

    /**
     * Passing -1 as regionId makes loadDict choose the region from the dictionary type and the
     * region string.
     */
    public List<DictBean> getDictList(String dictType, String region) {
        return loadDict(dictType, region, -1);
    }

    /**
     * A regionId other than -1 overrides region: 0 selects "in" and any other value selects "us".
     * With -1, only degree_type, channel_type, default_avatar and experience_type have US files.
     * For those, an empty region means the user's own region, "us" in any case means US, and
     * anything else means "in". Every other type always reads its "_in" file; for example,
     * loadDict("job_type", "us", -1) reads job_type_in.json.
     */
    public List<DictBean> loadDict(String dictType, String region, int regionId) {
        StringBuilder builder = new StringBuilder();
        builder.append(dictType);
        builder.append("_");

        if (regionId != -1) {
            if (regionId == 0) {
                builder.append("in");
            } else {
                builder.append("us");
            }
        } else {
            // These four are exactly the dictionary types that updateDictVersions fetches for "us"
            // with a DictBean result, so only they have a US file to read.
            if (dictType.equals("degree_type") || dictType.equals("channel_type") || dictType.equals("default_avatar") || dictType.equals("experience_type")) {
                if (TextUtils.isEmpty(region)) {
                    if (UserUtils.isUsRegion()) {
                        builder.append("us");
                    } else {
                        builder.append("in");
                    }
                } else if (region.equalsIgnoreCase("us")) {
                    builder.append("us");
                } else {
                    builder.append("in");
                }
            } else {
                builder.append("in");
            }
        }

        builder.append(".json");

        List<DictBean> dictBeans = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        String filename = builder.toString();
        try {
            // The read, parse and null rules are the same as in getCityList. Each call parses a
            // new list, so callers may change what they get back.
            File cacheFile = new File(dictCacheDir + File.separator + builder);
            if (cacheFile.exists()) {
                isr = new InputStreamReader(new FileInputStream(cacheFile));
            } else {
                AssetManager manager = AppController.appContext.getAssets();
                isr = new InputStreamReader(manager.open(filename));
            }
            br = new BufferedReader(isr);
            String line = "";
            String result = "";
            while ((line = br.readLine()) != null) {
                result += line;
            }
            if (!TextUtils.isEmpty(result)) {
                Type type = new TypeToken<List<DictBean>>() {
                }.getType();
                dictBeans = (List<DictBean>) JsonUtils.fromJsonType(result, type);
                if (dictBeans != null) {
                    return dictBeans;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeReader(br, isr);
        }
    }

    /**
     * These four wrappers always read the "in" file, because loadDict ignores the region for these
     * types anyway. They are synchronized, while getDictList and loadDict themselves are not.
     */
    public synchronized List<DictBean> getJobDicts() {
        return getDictList("job_type", "in");
    }

    public synchronized List<DictBean> getIndustryDicts() {
        return getDictList("industry_type", "in");
    }

    public synchronized List<DictBean> getCompanyStrengthDicts() {
        return getDictList("company_strength", "in");
    }

    public synchronized List<DictBean> getFinancingStageDicts() {
        return getDictList("financing_stage", "in");
    }

    public synchronized List<DictBean> getDegreeDicts(String region) {
        return getDictList("degree_type", region);
    }

    public synchronized List<DictBean> getExperienceDicts(String region) {
        return getDictList("experience_type", region);
    }

    public synchronized List<DictBean> getDefaultAvatarDicts(String region) {
        return getDictList("default_avatar", region);
    }

    /**
     * Returns an empty list, never null, when nothing could be loaded. Clearing child on each bean
     * only changes this freshly parsed copy; the cached file stays as it is.
     */
    public synchronized List<DictBean> getDegreeDictsWithoutChild(String region) {
        List<DictBean> dictBeans = getDictList("degree_type", region);
        List<DictBean> degreeBeans = new ArrayList<>();
        if (dictBeans == null) {
            return degreeBeans;
        }
        for (DictBean bean : dictBeans) {
            bean.setChild(null);
            degreeBeans.add(bean);
        }
        return degreeBeans;
    }

    /**
     * regionId, when it is not -1, decides the file over region; for example, regionId 1 reads
     * channel_type_us.json even when region is "in".
     */
    public synchronized List<DictBean> getChannelDicts(String region, int regionId) {
        return loadDict("channel_type", region, regionId);
    }

    /**
     * region must not be null, because equalsIgnoreCase is called on it directly. Anything other
     * than "us" in any case reads the "in" file.
     */
    public synchronized List<SensitiveWord> getSensitiveWords(String region) {
        StringBuilder builder = new StringBuilder();
        builder.append("sensitive_word");
        builder.append("_");
        if (region.equalsIgnoreCase("us")) {
            builder.append("us");
        } else {
            builder.append("in");
        }
        builder.append(".json");

        List<SensitiveWord> words = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        String filename = builder.toString();
        try {
            File cacheFile = new File(dictCacheDir + File.separator + builder);
            if (cacheFile.exists()) {
                isr = new InputStreamReader(new FileInputStream(cacheFile));
            } else {
                AssetManager manager = AppController.appContext.getAssets();
                isr = new InputStreamReader(manager.open(filename));
            }
            br = new BufferedReader(isr);
            String line = "";
            String result = "";
            while ((line = br.readLine()) != null) {
                result += line;
            }
            if (!TextUtils.isEmpty(result)) {
                Type type = new TypeToken<List<SensitiveWord>>() {
                }.getType();
                words = (List<SensitiveWord>) JsonUtils.fromJsonType(result, type);
                if (words != null) {
                    return words;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeReader(br, isr);
        }
    }

    /**
     * The type prefix follows the user's region, and the suffix follows region, or the user's
     * region when region is empty. A US user always reads new_salary_roll_type_*, so region "in"
     * gives new_salary_roll_type_in.json, which updateDictVersions never downloads. That file can
     * only come from the bundled assets.
     */
    public List<SalaryDictBean> getSalaryRollDicts(String region, boolean isCreate) {
        StringBuilder builder = new StringBuilder();
        if (UserUtils.isUsRegion()) {
            builder.append("new_salary_roll_type");
        } else {
            builder.append("salary_roll_type");
        }
        builder.append("_");
        if (TextUtils.isEmpty(region)) {
            if (UserUtils.isUsRegion()) {
                builder.append("us");
            } else {
                builder.append("in");
            }
        } else if (region.equalsIgnoreCase("us")) {
            builder.append("us");
        } else {
            builder.append("in");
        }
        builder.append(".json");

        List<SalaryDictBean> dictBeans = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        String filename = builder.toString();
        try {
            File cacheFile = new File(dictCacheDir + File.separator + builder);
            if (cacheFile.exists()) {
                isr = new InputStreamReader(new FileInputStream(cacheFile));
            } else {
                AssetManager manager = AppController.appContext.getAssets();
                isr = new InputStreamReader(manager.open(filename));
            }
            br = new BufferedReader(isr);
            String line = "";
            String result = "";
            while ((line = br.readLine()) != null) {
                result += line;
            }
            if (!TextUtils.isEmpty(result)) {
                Type type = new TypeToken<List<SalaryDictBean>>() {
                }.getType();
                dictBeans = (List<SalaryDictBean>) JsonUtils.fromJsonType(result, type);
                if (dictBeans != null) {
                    if (isCreate) {
                        //移除第一个默认项
                        for (int i = 0; i < dictBeans.size(); i++) {
                            // Only the first entry whose isDefault equals
                            // AppConfig.defaultSalaryFlag is removed. The break stops the loop
                            // right after removal, so the index shift caused by remove never skips
                            // or repeats an entry.
                            if (dictBeans.get(i).getIsDefault() == AppConfig.defaultSalaryFlag) {
                                dictBeans.remove(i);
                                break;
                            }
                        }
                    }
                    return dictBeans;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeReader(br, isr);
        }
    }

    /**
     * Closing the BufferedReader also closes the reader it wraps. The InputStreamReader is closed
     * directly only when br was never created, for example when an exception was thrown before it
     * was built. A failure to close is printed and not passed on to the caller.
     */
    private static void closeReader(BufferedReader br, InputStreamReader isr) {
        try {
            if (br != null) {
                br.close();
            } else if (isr != null) {
                isr.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
