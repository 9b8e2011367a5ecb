/*
 * Each add reads the stored JSON through PreferenceStore, changes the list in memory with addFirst
 * and writes the whole list back, so nothing is cached between calls. Both roles share load and
 * addFirst and differ only in preference key and element type.
 */
package in.obtelin.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.obtelin.common.bean.JobseekerSearchHistoryBean;
import in.obtelin.common.bean.RecruiterSearchHistoryBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Recent searches as JSON in "mypref", newest first, at most 10 per role; adding a search that is
 * already listed (same key and city) moves it to the top.
 */
public class SearchHistoryUtils {
    private static final int MAX_SIZE = 10;
    private static final String JOBSEEKER_KEY = "jobseeker_search_history";
    private static final String RECRUITER_KEY = "recruiter_search_history";

    public static List<JobseekerSearchHistoryBean> getJobseekerHistory() {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // JobseekerSearchHistoryBean objects rather than maps.
        return load(JOBSEEKER_KEY, new TypeToken<ArrayList<JobseekerSearchHistoryBean>>() {}.getType());
    }

    public static void saveJobseekerHistory(List<JobseekerSearchHistoryBean> history) {
        PreferenceStore.putString2(JOBSEEKER_KEY, new Gson().toJson(history));
    }

    public static void addJobseekerHistory(JobseekerSearchHistoryBean bean) {
        List<JobseekerSearchHistoryBean> history = getJobseekerHistory();
        addFirst(history, bean);
        saveJobseekerHistory(history);
    }

    public static List<RecruiterSearchHistoryBean> getRecruiterHistory() {
        return load(RECRUITER_KEY, new TypeToken<ArrayList<RecruiterSearchHistoryBean>>() {}.getType());
    }

    public static void saveRecruiterHistory(List<RecruiterSearchHistoryBean> history) {
        PreferenceStore.putString2(RECRUITER_KEY, new Gson().toJson(history));
    }

    public static void addRecruiterHistory(RecruiterSearchHistoryBean bean) {
        List<RecruiterSearchHistoryBean> history = getRecruiterHistory();
        addFirst(history, bean);
        saveRecruiterHistory(history);
    }

    /**
     * For the recruiter calls to compile, RecruiterSearchHistoryBean must extend
     * JobseekerSearchHistoryBean; key and city come from that base type.
     */
    private static <T extends JobseekerSearchHistoryBean> void addFirst(List<T> history, T bean) {
        for (Iterator<T> it = history.iterator(); it.hasNext(); ) {
            T old = it.next();
            // Objects.equals accepts null keys or cities; the city match relies on the city bean's
            // own equals.
            if (Objects.equals(old.getKey(), bean.getKey()) && Objects.equals(old.getCityBean(), bean.getCityBean())) {
                it.remove();
            }
        }
        // For example, with 10 entries stored and a new search, the new one goes to index 0 and
        // the loop below drops the oldest, leaving 10.
        history.add(0, bean);
        while (history.size() > MAX_SIZE) {
            history.remove(history.size() - 1);
        }
    }

    private static <T> List<T> load(String key, Type type) {
        // When Gson returns null, load swaps it for a new empty ArrayList that callers can add to.
        List<T> history = new Gson().fromJson(PreferenceStore.getStringPref(key, "[]"), type);
        return history == null ? new ArrayList<>() : history;
    }
}
