/*
 * Sorts DictFilter selections into lists of integer codes by each item's dict type, then returns
 * them in one of three forms: a JSON candidate bean, setters on a recruiter bean, or maps of
 * printed lists. Each method scans the whole list once and skips items of types it does not
 * handle. Each code is parsed with Integer.parseInt, so a non-numeric or null code throws
 * NumberFormatException and ends the call. Null or empty input gives empty lists, never missing
 * ones.
 */
package in.obtelin.utils;

import in.obtelin.common.bean.DictFilter;
import in.obtelin.jobseeker.bean.CandidateFilterListBean;
import in.obtelin.recruiter.bean.RecruiterFilterListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class FilterUtils {

    /**
     * Fills all seven categories and serializes the bean through JsonUtils. For example, two
     * degree_type items with codes "1" and "3" reach setEducation as [1, 3]. A category with no
     * selection gets an empty list, not null.
     */
    public static String toCandidateFilterJson(ArrayList<DictFilter> data) {
        CandidateFilterListBean candidateFilterListBean = new CandidateFilterListBean();

        ArrayList<Integer> degreeList = new ArrayList<>();
        ArrayList<Integer> experienceList = new ArrayList<>();
        ArrayList<Integer> financingList = new ArrayList<>();
        ArrayList<Integer> industryList = new ArrayList<>();
        ArrayList<Integer> strengthList = new ArrayList<>();
        ArrayList<Integer> salaryList = new ArrayList<>();
        ArrayList<Integer> workplaceList = new ArrayList<>();

        if (data != null && data.size() > 0) {
            for (DictFilter item :
                    data) {
                // The checks are separate ifs, not else-ifs, but the type strings all differ, so
                // each item lands in at most one list and the order of the checks does not matter.
                if ("company_strength".equals(item.getDictType())) {
                    strengthList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("financing_stage".equals(item.getDictType())) {
                    financingList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("degree_type".equals(item.getDictType())) {
                    degreeList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("experience_type".equals(item.getDictType())) {
                    experienceList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("industry_type".equals(item.getDictType())) {
                    industryList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("salary_type".equals(item.getDictType())) {
                    salaryList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("workplace_policy".equals(item.getDictType())) {
                    workplaceList.add(Integer.parseInt(item.getDictItemCode()));
                }
            }
        }

        candidateFilterListBean.setStrength(strengthList);
        candidateFilterListBean.setExperience(experienceList);
        candidateFilterListBean.setIndustry(industryList);
        candidateFilterListBean.setFinancing(financingList);
        // degree_type codes are stored through setEducation; the other six categories use setters
        // named after their list.
        candidateFilterListBean.setEducation(degreeList);
        candidateFilterListBean.setSalary(salaryList);
        candidateFilterListBean.setWorkplacePolicy(workplaceList);

        // toJson returns null only for a null object, and the bean is always created above, so a
        // JSON string always comes back.
        return JsonUtils.toJson(candidateFilterListBean);
    }

    /**
     * Mutates the caller's bean in place and overwrites only its education, experience and salary
     * lists; items of other types are ignored. A null bean throws NullPointerException at the
     * first setter.
     */
    public static void fillRecruiterFilter(RecruiterFilterListBean recruiterFilterListBean, ArrayList<DictFilter> data) {
        ArrayList<Integer> degreeList = new ArrayList<>();
        ArrayList<Integer> experienceList = new ArrayList<>();
        ArrayList<Integer> salaryList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (DictFilter item :
                    data) {
                if ("degree_type".equals(item.getDictType())) {
                    degreeList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("experience_type".equals(item.getDictType())) {
                    experienceList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("salary_type".equals(item.getDictType())) {
                    salaryList.add(Integer.parseInt(item.getDictItemCode()));
                }
            }
        }

        recruiterFilterListBean.setEducation(degreeList);
        recruiterFilterListBean.setExperience(experienceList);
        recruiterFilterListBean.setSalary(salaryList);
    }

    /**
     * Handles the same three categories as fillRecruiterFilter but returns them as text.
     * Arrays.toString prints codes 2 and 5 as "[2, 5]" and an empty list as "[]", so the
     * education, experience and salary keys are always present.
     */
    public static HashMap<String, String> buildEducationExperienceSalaryMap(ArrayList<DictFilter> data) {
        HashMap<String, String> map = new HashMap<>();
        ArrayList<Integer> degreeList = new ArrayList<>();
        ArrayList<Integer> experienceList = new ArrayList<>();
        ArrayList<Integer> salaryList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (DictFilter item :
                    data) {
                if ("degree_type".equals(item.getDictType())) {
                    degreeList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("experience_type".equals(item.getDictType())) {
                    experienceList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("salary_type".equals(item.getDictType())) {
                    salaryList.add(Integer.parseInt(item.getDictItemCode()));
                }
            }
        }
        map.put("education", Arrays.toString(degreeList.toArray()));
        map.put("experience", Arrays.toString(experienceList.toArray()));
        map.put("salary", Arrays.toString(salaryList.toArray()));

        return map;
    }

    /**
     * Covers the same seven categories as toCandidateFilterJson but returns printed lists. Here
     * degree_type codes sit under the key degree, while buildEducationExperienceSalaryMap puts the
     * same codes under education.
     */
    public static HashMap<String, String> buildFullFilterMap(ArrayList<DictFilter> data) {
        HashMap<String, String> map = new HashMap<>();

        ArrayList<Integer> degreeList = new ArrayList<>();
        ArrayList<Integer> experienceList = new ArrayList<>();
        ArrayList<Integer> financingList = new ArrayList<>();
        ArrayList<Integer> industryList = new ArrayList<>();
        ArrayList<Integer> strengthList = new ArrayList<>();
        ArrayList<Integer> salaryList = new ArrayList<>();
        ArrayList<Integer> workplacePolicyList = new ArrayList<>();

        if (data != null && data.size() > 0) {
            for (DictFilter item :
                    data) {
                if ("company_strength".equals(item.getDictType())) {
                    strengthList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("financing_stage".equals(item.getDictType())) {
                    financingList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("degree_type".equals(item.getDictType())) {
                    degreeList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("experience_type".equals(item.getDictType())) {
                    experienceList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("industry_type".equals(item.getDictType())) {
                    industryList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("salary_type".equals(item.getDictType())) {
                    salaryList.add(Integer.parseInt(item.getDictItemCode()));
                }
                if ("workplace_policy".equals(item.getDictType())) {
                    workplacePolicyList.add(Integer.parseInt(item.getDictItemCode()));
                }
            }
        }


        map.put("workplacePolicy", Arrays.toString(workplacePolicyList.toArray()));
        map.put("degree", Arrays.toString(degreeList.toArray()));
        map.put("salary", Arrays.toString(salaryList.toArray()));
        map.put("experience", Arrays.toString(experienceList.toArray()));
        map.put("industry", Arrays.toString(industryList.toArray()));
        map.put("strength", Arrays.toString(strengthList.toArray()));
        map.put("financing", Arrays.toString(financingList.toArray()));

        // Each category is also logged at info level under the tag aaa. LogUtils drops these lines
        // unless debugEnabled is set, and it prefixes each line with the current thread's name.
        LogUtils.logInfoArgs("aaa", "workplacePolicy : " + Arrays.toString(workplacePolicyList.toArray()));
        LogUtils.logInfoArgs("aaa", "degree : " + Arrays.toString(degreeList.toArray()));
        LogUtils.logInfoArgs("aaa", "salary : " + Arrays.toString(salaryList.toArray()));
        LogUtils.logInfoArgs("aaa", "experience : " + Arrays.toString(experienceList.toArray()));
        LogUtils.logInfoArgs("aaa", "industry : " + Arrays.toString(industryList.toArray()));
        LogUtils.logInfoArgs("aaa", "strength : " + Arrays.toString(strengthList.toArray()));
        LogUtils.logInfoArgs("aaa", "financing : " + Arrays.toString(financingList.toArray()));

        return map;
    }
}
