/*
 * Groups two nested settings: a maximum count under preference and a group number under
 * jobPayPage. Each stays null until it is filled.
 */
package in.obtelin.common.bean;

public class ABTestBean {

    private PreferenceBean preference;
    private JobPayPageBean jobPayPage;

    public PreferenceBean getPreference() {
        return preference;
    }

    public JobPayPageBean getJobPayPage() {
        return jobPayPage;
    }

    public static class PreferenceBean {

        private int maxCount;

        public int getMaxCount() {
            return maxCount;
        }
    }

    public static class JobPayPageBean {

        private int group;

        /**
         * This is a primitive int, so it reads 0 when no value was set.
         */
        public int getGroup() {
            return group;
        }
    }
}
