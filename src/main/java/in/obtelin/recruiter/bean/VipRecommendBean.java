/*
 * Holds the Gson-mapped form of a recommendation filter payload: a list of general filter
 * conditions plus one nested VIP condition made of an age range and a list of gender choices. The
 * nested classes follow the JSON nesting, so callers read bean, then vipCondition, then age or
 * gender, and any level can be null when its key is missing.
 */
package in.obtelin.recruiter.bean;

import com.google.gson.annotations.SerializedName;

import in.obtelin.common.bean.FilterBean;

import java.util.List;

public class VipRecommendBean {

    @SerializedName("condition")
    private List<FilterBean> condition;
    @SerializedName("vipCondition")
    private VipConditionBean vipCondition;

    public List<FilterBean> getCondition() {
        return condition;
    }

    public VipConditionBean getVipCondition() {
        return vipCondition;
    }

    public void setCondition(List<FilterBean> condition) {
        this.condition = condition;
    }

    public void setVipCondition(VipConditionBean vipCondition) {
        this.vipCondition = vipCondition;
    }

    /**
     * Both fields stay null when the JSON has no age or gender key, so callers must check before
     * reading the range or the list.
     */
    public static class VipConditionBean {

        @SerializedName("age")
        private AgeBean age;
        @SerializedName("gender")
        private List<GenderBean> gender;

        public AgeBean getAge() {
            return age;
        }

        public List<GenderBean> getGender() {
            return gender;
        }

        public void setAge(AgeBean age) {
            this.age = age;
        }

        public void setGender(List<GenderBean> gender) {
            this.gender = gender;
        }

        public static class AgeBean {

            /**
             * The bounds are primitive ints, so a missing key leaves 0 rather than null, and
             * nothing here enforces that minAge is at most maxAge.
             */
            @SerializedName("minAge")
            private int minAge;
            @SerializedName("maxAge")
            private int maxAge;

            public int getMinAge() {
                return minAge;
            }

            public int getMaxAge() {
                return maxAge;
            }

            public void setMinAge(int minAge) {
                this.minAge = minAge;
            }

            public void setMaxAge(int maxAge) {
                this.maxAge = maxAge;
            }
        }

        public static class GenderBean {

            @SerializedName("code")
            private int code;
            @SerializedName("showName")
            private String showName;
            /**
             * Has no SerializedName, so Gson maps it from a key literally named select when
             * present and otherwise leaves it false; the setter lets callers flag an entry as
             * chosen.
             */
            private boolean select;

            public int getCode() {
                return code;
            }

            public String getShowName() {
                return showName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
