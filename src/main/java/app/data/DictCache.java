/*
 * Keeps lookup lists (cities, degrees, salary types, avatars, sensitive words and others) as JSON
 * files in an internal-storage folder, and falls back to copies bundled in the assets when no
 * downloaded file exists. fetchDictVersion gets the server's version numbers and passes them to
 * refreshDictionaries. That method compares each number with the version stored under
 * "local_dict_info" and calls fetchDict for each outdated list. fetchDict downloads the list,
 * re-serializes it and passes it to saveDictFile, which writes <type>_<country>.json and records
 * the version. The load methods rebuild the same file name, read the file and parse it with a Gson
 * type token.
 */
package app.data;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import in.obtelin.network.ApiClient;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.DictVersionBean;
import in.obtelin.common.bean.SalaryDictBean;
import in.obtelin.common.bean.SensitiveWord;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.PreferenceStore;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class DictCache {
    /**
     * Computed once when the class loads, so AppController's global context must already exist the
     * first time DictCache is touched.
     */
    public static final String dictCacheDir = AppController.getGlobalContext().getFilesDir().getAbsolutePath() + File.separator + "dict_cache";
    /**
     * volatile so the double-checked locking in getInstance only publishes a fully constructed
     * instance.
     */
    private volatile static DictCache instance = null;
    
    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static DictCache getInstance() {
        if (instance == null) {
            synchronized (DictCache.class) {
                if (instance == null) {
                    instance = new DictCache();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * The file name and the preference key use the same <type>_<country> form. For example,
     * ("city", "in") writes dict_cache/city_in.json and stores the version under key city_in,
     * which is the key refreshDictionaries reads back. The version is recorded after the write
     * call returns.
     */
    private void saveDictFile(String dictType, String country, byte[] dictContent, int version) {
        String fileName = dictCacheDir + File.separator + dictType + "_" + country + ".json";
        FileUtils.writeToFile(fileName, new ByteArrayInputStream(dictContent));
        
        PreferenceStore.putValue("local_dict_info", dictType + "_" + country, version);
    }
    
    /**
     * Chooses the endpoint and element type from dictType. City, sensitive words and both salary
     * types have their own calls; default_avatar and every other type use the region dictionary
     * call with isBiz. Requests run asynchronously. Only onNext saves, and onApiError does
     * nothing, so a failed download leaves the stored version unchanged and is requested again the
     * next time refreshDictionaries sees the newer server version.
     */
    private void fetchDict(String dictType, String country, boolean isBiz, int version) {
        switch (dictType) {
            case "city": {
                ApiClient.getInstance().getApiService().getDeptInitial(country)
                        .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<CityBean>>() {
                    @Override
                    public void onNext(@NonNull List<CityBean> cityBeans) {
                        saveDictFile(dictType, country, JsonUtils.toJson(cityBeans).getBytes(), version);
                    }
                    
                    @Override
                    protected void onApiError(ApiException e) {
                    
                    }
                });
                break;
            }
            
            case "default_avatar": {
                ApiClient.getInstance().getApiService().getDictBeansByRegion(country, dictType, isBiz)
                        .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<DictBean>>() {
                    @Override
                    public void onNext(@NonNull List<DictBean> dicts) {
                        saveDictFile(dictType, country, JsonUtils.toJson(dicts).getBytes(), version);
                        
                        // Preload the avatar images so they are cached before first use.
                        for (DictBean dictBean : dicts) {
                            // Uses the application context, so the preloads are not tied to any
                            // screen's lifecycle.
                            Glide.with(AppController.appContext)
                                    .load(dictBean.getDictItemName()).preload();
                        }
                    }
                    
                    @Override
                    protected void onApiError(ApiException e) {
                    
                    }
                });
                break;
            }
            
            case "sensitive_word": {
                ApiClient.getInstance().getApiService().getSensitiveWords(country)
                        .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<SensitiveWord>>() {
                    @Override
                    public void onNext(@NonNull List<SensitiveWord> cityBeans) {
                        saveDictFile(dictType, country, JsonUtils.toJson(cityBeans).getBytes(), version);
                    }
                    
                    @Override
                    protected void onApiError(ApiException e) {
                    
                    }
                });
                break;
            }
            
            case "salary_roll_type": {
                // Passes false as the third argument whatever isBiz the caller gave.
                ApiClient.getInstance().getApiService().getSalarys(country, dictType, false)
                        .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<SalaryDictBean>>() {
                    @Override
                    public void onNext(@NonNull List<SalaryDictBean> dicts) {
                        saveDictFile(dictType, country, JsonUtils.toJson(dicts).getBytes(), version);
                    }
                    
                    @Override
                    protected void onApiError(ApiException e) {
                    
                    }
                });
                break;
            }
            
            case "new_salary_roll_type": {
                ApiClient.getInstance().getApiService().getSalaryDict(country)
                        .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<SalaryDictBean>>() {
                    @Override
                    public void onNext(@NonNull List<SalaryDictBean> dicts) {
                        saveDictFile(dictType, country, JsonUtils.toJson(dicts).getBytes(), version);
                    }
                    
                    @Override
                    protected void onApiError(ApiException e) {
                    
                    }
                });
                break;
            }
            
            default: {
                ApiClient.getInstance().getApiService().getDictBeansByRegion(country, dictType, isBiz)
                        .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<DictBean>>() {
                    @Override
                    public void onNext(@NonNull List<DictBean> dicts) {
                        saveDictFile(dictType, country, JsonUtils.toJson(dicts).getBytes(), version);
                    }
                    
                    @Override
                    protected void onApiError(ApiException e) {
                    
                    }
                });
                break;
            }
        }
    }
    
    /**
     * Always reads the India list, city_in.json. Lines are joined without separators, which still
     * gives parseable JSON because JSON strings cannot contain raw line breaks. Returns null if
     * neither the file nor the asset can be opened, if the content is empty, or if parsing yields
     * null.
     */
    public synchronized List<CityBean> loadCities() {
        String assetFile = "";
        
        assetFile = assetFile + "city" + "_" + "in" + ".json";
        
        String text;
        // A downloaded copy in the cache directory takes priority over the asset with the same
        // name.
        File file = new File(dictCacheDir + File.separator + assetFile);
        BufferedReader reader = null;
        
        try {
            // Prefer the downloaded copy, fall back to the bundled asset.
            if (file.exists()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                AssetManager asset = AppController.appContext.getAssets();
                reader = new BufferedReader(new InputStreamReader(asset.open(assetFile)));
            }
            
            String json = "";
            while ((text = reader.readLine()) != null) {
                json = json + text;
            }
            
            if (!TextUtils.isEmpty(json)) {
                List<CityBean> list = JsonUtils.fromJsonType(json, new TypeToken<List<CityBean>>() {
                }.getType());
                
                if (list != null) {
                    return list;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        
        return null;
    }
    /**
     * Builds <dictType>_<suffix>.json. Any inSource other than -1 forces the suffix: 0 gives "in"
     * and any other value gives "us". With -1, only degree_type, channel_type, default_avatar and
     * experience_type can get "us", and only when country equals "us" ignoring case; a null, empty
     * or other country gives "in". For example, ("degree_type", "US", -1) reads
     * degree_type_us.json, while ("job_type", "us", -1) reads job_type_in.json. Unlike most of its
     * callers, this method is not synchronized.
     */
    public List<DictBean> loadDict(final String dictType, String country, int inSource) {
        String assetFile = "";
        
        assetFile = assetFile + dictType;
        assetFile += "_";
        
        if (inSource != -1) {
            if (inSource == 0) {
                assetFile += "in";
            } else {
                assetFile += "us";
            }
        } else {
            // Only these dictionaries have a separate "us" variant.
            if (dictType.equals("degree_type")
                    || dictType.equals("channel_type")
                    || dictType.equals("default_avatar")
                    || dictType.equals("experience_type")) {
                if (TextUtils.isEmpty(country)) {
                    assetFile += "in";
                } else {
                    if (country.equalsIgnoreCase("us")) {
                        assetFile += "us";
                    } else {
                        assetFile += "in";
                    }
                }
            } else {
                assetFile += "in";
            }
        }
        
        assetFile += ".json";
        
        String text;
        File file = new File(dictCacheDir + File.separator + assetFile);
        BufferedReader reader = null;
        
        try {
            if (file.exists()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                AssetManager asset = AppController.appContext.getAssets();
                reader = new BufferedReader(new InputStreamReader(asset.open(assetFile)));
            }
            
            String json = "";
            while ((text = reader.readLine()) != null) {
                json = json + text;
            }
            
            // An empty file or asset is treated the same as a failed parse and ends in null.
            if (!TextUtils.isEmpty(json)) {
                List<DictBean> newList = JsonUtils.fromJsonType(json, new TypeToken<List<DictBean>>() {
                }.getType());
                
                if (newList != null) {
                    return newList;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        
        return null;
    }
    
    /**
     * Never returns null: if loading fails it returns an empty list. Each call parses new objects,
     * so clearing the children does not change lists returned by earlier calls.
     */
    public synchronized List<DictBean> getDegreeTypesNoChild(String country) {
        List<DictBean> list = getDictList("degree_type", country);
        List<DictBean> degrees = new ArrayList<>();
        if (list == null) {
            return degrees;
        }
        
        for (DictBean self : list) {
            self.setChild(null);
            degrees.add(self);
        }
        
        return degrees;
    }
    
    /**
     * Passes inSource through, so a caller can force the in or us file regardless of country.
     */
    public synchronized List<DictBean> getChannelTypes(String country, int inSource) {
        return loadDict("channel_type", country, inSource);
    }
    
    /**
     * A null or empty country, or any country other than "us", reads salary_roll_type_in.json.
     * Like loadDict, this method is not synchronized.
     */
    public List<SalaryDictBean> loadSalaryRollTypes(final String country, boolean filteredDefaultNegotiable) {
        String assetFile = "";
        
        assetFile = assetFile + "salary_roll_type";
        assetFile += "_";
        
        if (TextUtils.isEmpty(country)) {
            assetFile += "in";
        } else {
            if (country.equalsIgnoreCase("us")) {
                assetFile += "us";
            } else {
                assetFile += "in";
            }
        }
        
        assetFile += ".json";
    
        File file = new File(dictCacheDir + File.separator + assetFile);
        BufferedReader reader = null;
        
        try {
            if (file.exists()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                AssetManager asset = AppController.appContext.getAssets();
                reader = new BufferedReader(new InputStreamReader(asset.open(assetFile)));
            }
            
            String json = "";
            String s;
            while ((s = reader.readLine()) != null) {
                json = json + s;
            }
            
            if (!TextUtils.isEmpty(json)) {
                List<SalaryDictBean> list = JsonUtils.fromJsonType(json, new TypeToken<List<SalaryDictBean>>() {
                }.getType());
                
                if (list != null) {
                    // Example: if filteredDefaultNegotiable is true and the second entry has
                    // isDefault 1 (AppConfig.defaultSalaryFlag), only that entry is removed. Later
                    // entries with the same flag stay, because the loop breaks after the first
                    // removal.
                    if (filteredDefaultNegotiable) {
                        // Drop the first entry marked as default.
                        for (int i = 0; i < list.size(); i++) {
                            SalaryDictBean bean = list.get(i);
                            
                            if (bean.getIsDefault() == AppConfig.defaultSalaryFlag) {
                                list.remove(i);
                                
                                break;
                            }
                        }
                    }
                    
                    return list;
                }
            }
            
            // Reached when the content is empty or parsing gives null; an IOException instead
            // falls through to the final return.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        
        return null;
    }
    
    /**
     * Passes -1, so the suffix comes from the country rule in loadDict rather than from a forced
     * source.
     */
    public List<DictBean> getDictList(String dictType, String country) {
        return loadDict(dictType, country, -1);
    }
    
    /**
     * Used in every finally block. It allows a null reader, because the reader stays null when
     * opening the file or the asset throws. Close errors are only printed.
     */
    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    public synchronized List<DictBean> getDefaultAvatars(String country) {
        return getDictList("default_avatar", country);
    }
    
    public synchronized List<DictBean> getDegreeTypes(String country) {
        return getDictList("degree_type", country);
    }
    
    public synchronized List<DictBean> getExperienceTypes(String country) {
        return getDictList("experience_type", country);
    }
    
    /**
     * These four getters pass "in". Their types are not among loadDict's "us"-capable lists, so
     * any country would resolve to the _in file anyway.
     */
    public synchronized List<DictBean> getFinancingStages() {
        return getDictList("financing_stage", "in");
    }
    
    public synchronized List<DictBean> getIndustryTypes() {
        return getDictList("industry_type", "in");
    }
    
    public synchronized List<DictBean> getJobTypes() {
        return getDictList("job_type", "in");
    }
    
    public synchronized List<DictBean> getCompanyStrengths() {
        return getDictList("company_strength", "in");
    }
    
    /**
     * A country of "us", ignoring case, reads sensitive_word_us.json; any other value reads
     * sensitive_word_in.json.
     */
    public synchronized List<SensitiveWord> loadSensitiveWords(String country) {
        String assetFile = "";
        
        assetFile = assetFile + "sensitive_word";
        assetFile += "_";
        
        if (country.equalsIgnoreCase("us")) {
            assetFile += "us";
        } else {
            assetFile += "in";
        }
        
        assetFile += ".json";
        
        String text;
        File file = new File(dictCacheDir + File.separator + assetFile);
        BufferedReader reader = null;
        
        try {
            if (file.exists()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                AssetManager asset = AppController.appContext.getAssets();
                reader = new BufferedReader(new InputStreamReader(asset.open(assetFile)));
            }
            
            String json = "";
            while ((text = reader.readLine()) != null) {
                json = json + text;
            }
            
            if (!TextUtils.isEmpty(json)) {
                List<SensitiveWord> list = JsonUtils.fromJsonType(json, new TypeToken<List<SensitiveWord>>() {
                }.getType());
                
                if (list != null) {
                    return list;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        
        return null;
    }
    
    /**
     * Reads the stored version of each list from "local_dict_info". When nothing is stored, it
     * uses the per-type default number given in each call. Each comparison below uses an _in
     * version and fetches with country "in". A fetch is only started here; the stored version
     * changes later, when its download succeeds.
     */
    public void refreshDictionaries(DictVersionBean versionBean) {
        int industryTypeLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "industry_type_in", 11);
        int degreeTypeLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "degree_type_in", 11);
        int experienceTypeLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "experience_type_in", 11);
        int channelTypeLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "channel_type_in", 17);
        int jobTypeLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "job_type_in", 11);
        int companyStrengthLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "company_strength_in", 11);
        int financingStageLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "financing_stage_in", 11);
        int cityLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "city_in", 11);
        int salaryRollTypeLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "salary_roll_type_in", 13);
        int defaultAvatarLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "default_avatar_in", 13);
        int sensitiveWordsLocalVersion_in = (Integer) PreferenceStore.getValue("local_dict_info", "sensitive_word_in", 13);
        
        int degreeTypeLocalVersion_us = (Integer) PreferenceStore.getValue("local_dict_info", "degree_type_us", 12);
        int newSalaryRollTypeLocalVersion_us = (Integer) PreferenceStore.getValue("local_dict_info", "new_salary_roll_type_us", 12);
        int channelTypeLocalVersion_us = (Integer) PreferenceStore.getValue("local_dict_info", "channel_type_us", 16);
        int defaultAvatarLocalVersion_us = (Integer) PreferenceStore.getValue("local_dict_info", "default_avatar_us", 14);
        int experienceTypeLocalVersion_us = (Integer) PreferenceStore.getValue("local_dict_info", "experience_type_us", 12);
        int sensitiveWordsLocalVersion_us = (Integer) PreferenceStore.getValue("local_dict_info", "sensitive_word_us", 14);
        
        // Creates the cache directory so the files written by saveDictFile have a folder to go
        // into.
        File dir = new File(dictCacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        // A refresh request sets every _in version to 0, so each list whose server version is
        // above 0 is downloaded again, whatever is cached.
        if (versionBean.isRefresh()) {
            industryTypeLocalVersion_in = 0;
            degreeTypeLocalVersion_in = 0;
            experienceTypeLocalVersion_in = 0;
            channelTypeLocalVersion_in = 0;
            jobTypeLocalVersion_in = 0;
            companyStrengthLocalVersion_in = 0;
            financingStageLocalVersion_in = 0;
            cityLocalVersion_in = 0;
            salaryRollTypeLocalVersion_in = 0;
            defaultAvatarLocalVersion_in = 0;
            sensitiveWordsLocalVersion_in = 0;
        }
        
        // Download each dictionary whose server version is newer than the cached one.
        if (defaultAvatarLocalVersion_in < versionBean.getDefaultAvatar()) {
            fetchDict("default_avatar", "in", false, versionBean.getDefaultAvatar());
        }
        
        if (companyStrengthLocalVersion_in < versionBean.getCompanyStrength()) {
            // company_strength, industry_type and degree_type are fetched with isBiz true; the
            // others use false.
            fetchDict("company_strength", "in", true, versionBean.getCompanyStrength());
        }
        
        if (jobTypeLocalVersion_in < versionBean.getJobType()) {
            fetchDict("job_type", "in", false, versionBean.getJobType());
        }
        
        if (salaryRollTypeLocalVersion_in < versionBean.getSalaryRollType()) {
            fetchDict("salary_roll_type", "in", false, versionBean.getSalaryRollType());
        }
        
        if (industryTypeLocalVersion_in < versionBean.getIndustryType()) {
            fetchDict("industry_type", "in", true, versionBean.getIndustryType());
        }
        
        if (financingStageLocalVersion_in < versionBean.getFinancingStage()) {
            fetchDict("financing_stage", "in", false, versionBean.getFinancingStage());
        }
        
        if (degreeTypeLocalVersion_in < versionBean.getDegreeType()) {
            fetchDict("degree_type", "in", true, versionBean.getDegreeType());
        }
        
        if (experienceTypeLocalVersion_in < versionBean.getExperienceType()) {
            fetchDict("experience_type", "in", false, versionBean.getExperienceType());
        }
        
        if (channelTypeLocalVersion_in < versionBean.getChannelType()) {
            fetchDict("channel_type", "in", false, versionBean.getChannelType());
        }
        
        if (cityLocalVersion_in < versionBean.getCity()) {
            // Example: stored city_in is 11 and the server reports 12, so fetchDict("city", "in",
            // false, 12) runs. Once the download is saved, the stored version becomes 12 and a
            // later call that reports 12 skips it.
            fetchDict("city", "in", false, versionBean.getCity());
        }
        
        if (sensitiveWordsLocalVersion_in < versionBean.getSensitiveWord()) {
            fetchDict("sensitive_word", "in", false, versionBean.getSensitiveWord());
        }
    }
    
    /**
     * Asynchronous entry point. The response goes to refreshDictionaries on the singleton, and a
     * failed version request leaves every cached list as it is.
     */
    public void fetchDictVersion() {
        ApiClient.getInstance().getApiService().getDictVersion().compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<DictVersionBean>() {
                    @Override
                    public void onNext(DictVersionBean dictList) {
                        DictCache.getInstance().refreshDictionaries(dictList);
                    }
                    
                    @Override
                    protected void onApiError(ApiException e) {
                    
                    }
                });
    }
}
