/*
 * Turns a flat list of selected dictionary filters into request parameters. Each item is sorted by
 * its dict type into a per-type list of integer codes, and each list is rendered with
 * Arrays.toString into one map value. One variant covers degree, experience and salary, and a
 * detailed variant adds workplace policy, industry, company strength and financing stage. Items
 * keep their input order, duplicates are kept, and items whose type matches no branch are dropped.
 */
package in.obtelin.utils;

import in.obtelin.common.bean.DictFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DictFilterUtils {


    /**
     * 按字典类型汇总筛选项编码 (学历、经验、薪资)
     */
    public static HashMap<String, String> toFilterMap(ArrayList<DictFilter> dictFilters) {
        ArrayList<Integer> degreeList = new ArrayList<>();
        ArrayList<Integer> experienceList = new ArrayList<>();
        ArrayList<Integer> salaryList = new ArrayList<>();
        if (dictFilters != null && dictFilters.size() > 0) {
            for (DictFilter dictFilter : dictFilters) {
                if ("degree_type".equals(dictFilter.getDictType())) {
                    degreeList.add(Integer.parseInt(dictFilter.getDictItemCode()));
                }
                if ("experience_type".equals(dictFilter.getDictType())) {
                    experienceList.add(Integer.parseInt(dictFilter.getDictItemCode()));
                }
                if ("salary_type".equals(dictFilter.getDictType())) {
                    salaryList.add(Integer.parseInt(dictFilter.getDictItemCode()));
                }
            }
        }

        HashMap<String, String> result = new HashMap<>();
        // The key for degree_type is "education" here but "degree" in toDetailedFilterMap, so the
        // two maps are not interchangeable.
        result.put("education", Arrays.toString(degreeList.toArray()));
        result.put("experience", Arrays.toString(experienceList.toArray()));
        result.put("salary", Arrays.toString(salaryList.toArray()));
        return result;
    }

    /**
     * 按字典类型汇总筛选项编码 (含办公方式、行业、规模、融资阶段)
     */
    public static HashMap<String, String> toDetailedFilterMap(ArrayList<DictFilter> dictFilters) {
        ArrayList<Integer> degreeList = new ArrayList<>();
        ArrayList<Integer> experienceList = new ArrayList<>();
        ArrayList<Integer> financingList = new ArrayList<>();
        ArrayList<Integer> industryList = new ArrayList<>();
        ArrayList<Integer> strengthList = new ArrayList<>();
        ArrayList<Integer> salaryList = new ArrayList<>();
        ArrayList<Integer> workPlaceList = new ArrayList<>();
        if (dictFilters != null && dictFilters.size() > 0) {
            for (DictFilter dictFilter : dictFilters) {
                // The checks are independent ifs rather than else-if, but the type strings are
                // distinct, so each item lands in at most one list.
                if ("company_strength".equals(dictFilter.getDictType())) {
                    strengthList.add(Integer.parseInt(dictFilter.getDictItemCode()));
                }
                if ("financing_stage".equals(dictFilter.getDictType())) {
                    financingList.add(Integer.parseInt(dictFilter.getDictItemCode()));
                }
                if ("degree_type".equals(dictFilter.getDictType())) {
                    degreeList.add(Integer.parseInt(dictFilter.getDictItemCode()));
                }
                if ("experience_type".equals(dictFilter.getDictType())) {
                    experienceList.add(Integer.parseInt(dictFilter.getDictItemCode()));
                }
                if ("industry_type".equals(dictFilter.getDictType())) {
                    industryList.add(Integer.parseInt(dictFilter.getDictItemCode()));
                }
                if ("salary_type".equals(dictFilter.getDictType())) {
                    salaryList.add(Integer.parseInt(dictFilter.getDictItemCode()));
                }
                if ("workplace_policy".equals(dictFilter.getDictType())) {
                    workPlaceList.add(Integer.parseInt(dictFilter.getDictItemCode()));
                }
            }
        }

        HashMap<String, String> result = new HashMap<>();
        result.put("workplacePolicy", Arrays.toString(workPlaceList.toArray()));
        result.put("degree", Arrays.toString(degreeList.toArray()));
        result.put("salary", Arrays.toString(salaryList.toArray()));
        result.put("experience", Arrays.toString(experienceList.toArray()));
        result.put("industry", Arrays.toString(industryList.toArray()));
        result.put("strength", Arrays.toString(strengthList.toArray()));
        result.put("financing", Arrays.toString(financingList.toArray()));
        // Each rendered list is also logged under the tag "aaa". The strings are rebuilt from the
        // same lists, so they match the map values.
        LogUtils.logInfoArgs("aaa","workplacePolicy : " + Arrays.toString(workPlaceList.toArray()));
        LogUtils.logInfoArgs("aaa","degree : " + Arrays.toString(degreeList.toArray()));
        LogUtils.logInfoArgs("aaa","salary : " + Arrays.toString(salaryList.toArray()));
        LogUtils.logInfoArgs("aaa","experience : " + Arrays.toString(experienceList.toArray()));
        LogUtils.logInfoArgs("aaa","industry : " + Arrays.toString(industryList.toArray()));
        LogUtils.logInfoArgs("aaa","strength : " + Arrays.toString(strengthList.toArray()));
        LogUtils.logInfoArgs("aaa","financing : " + Arrays.toString(financingList.toArray()));
        return result;
    }
}
