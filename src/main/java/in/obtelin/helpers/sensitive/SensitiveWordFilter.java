/*
 * Scores and masks user text against region-specific sensitive word lists. The singleton's
 * constructor loads the "in" or "us" lists into static fields, turns each entry's level label into
 * a number from 1 to 7 and moves the "special" entry's words into their own list. filterText first
 * rejects text holding any special word. It then searches for every other word, keeps only matches
 * that stand clear of word characters, records the smallest level hit and masks level-1 hits in
 * place. It returns that level, or 0 when nothing matched, paired with the possibly masked text.
 */
package in.obtelin.helpers.sensitive;

import android.util.Pair;

import in.obtelin.app.DictRepository;
import in.obtelin.common.bean.SensitiveWord;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SensitiveWordFilter {

    private static volatile SensitiveWordFilter instance;

    // Sensitive Words
    private static List<SensitiveWord> sensitiveWords;
    // Special Words
    private static List<String> specialWords;

    public static SensitiveWordFilter getInstance() {
        if (instance == null) {
            synchronized (SensitiveWordFilter.class) {
                if (instance == null) {
                    instance = new SensitiveWordFilter();
                }
            }
        }
        return instance;
    }

    private SensitiveWordFilter() {

        String region;
        if (UserUtils.isIndiaRegion()) {
            region = "in";
        } else {
            region = "us";
        }
        sensitiveWords = DictRepository.getInstance().getSensitiveWords(region);
        // 将不规范的等级转为标准等级
        for (int i = 0; i < sensitiveWords.size(); i++) {
            // Labels map in order, from "1-1" to 1 up to "4" to 7. Any other label is left as it
            // is, and a non-numeric one makes Integer.parseInt in filterText throw when a word of
            // that entry matches.
            switch (sensitiveWords.get(i).getLevel()) {
                case "1-1":
                    sensitiveWords.get(i).setLevel(String.valueOf(1));
                    break;
                case "1-2":
                    sensitiveWords.get(i).setLevel(String.valueOf(2));
                    break;
                case "2-1":
                    sensitiveWords.get(i).setLevel(String.valueOf(3));
                    break;
                case "2-2":
                    sensitiveWords.get(i).setLevel(String.valueOf(4));
                    break;
                case "2-3":
                    sensitiveWords.get(i).setLevel(String.valueOf(5));
                    break;
                case "3":
                    sensitiveWords.get(i).setLevel(String.valueOf(6));
                    break;
                case "4":
                    sensitiveWords.get(i).setLevel(String.valueOf(7));
                    break;
                // If several entries are labelled "special", only the last one's words are kept,
                // though every such entry is removed.
                case "special":
                    specialWords = sensitiveWords.get(i).getWords();
                    sensitiveWords.remove(i);
                    // 删除后下一项移到当前位置
                    i--;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * @param orgText         原始文本
     * @param skipSpecialWord 是否忽略特殊词
     * @return 匹配等级(1-7, 1为最严重, 7为最轻, 0为未匹配到, 命中特殊词时为1)及处理后的文本
     */
    public Pair<Integer, String> filterText(String orgText, boolean skipSpecialWord) {

        String originalText = orgText;
        // Text for which StringUtils.isEmpty is true comes back with level 0 and unchanged.
        if (StringUtils.isEmpty(originalText)) return new Pair<>(0, originalText);

        LogUtils.logDebugWithTag("SensitiveWordUtils", "originalText：" + originalText);

        if (!skipSpecialWord && specialWords != null) {   // 特殊词一票否决
            for (String word : specialWords) {
                // Only the all-lowercase and all-uppercase forms of a special word are searched,
                // as plain substrings. For example, the word "Foo" is found in "xFOOx" but not in
                // "Foo". A hit returns level 1 with the text unmasked.
                if (originalText.contains(word.toLowerCase()) || originalText.contains(word.toUpperCase()))
                    return new Pair<>(1, originalText);
            }
        }

        long matchStartTime = System.currentTimeMillis();   // 计时

        // 将匹配到的词 按 <开始位置, 结束位置>存储, 方便做星号替代
        ArrayList<Pair<Integer, Integer>> wordList = new ArrayList<>();

        // 匹配到的词语的最高等级, 数字越大等级越低
        int sensitiveWordMatchedLevel = 0;
        for (SensitiveWord sensitiveLevels : sensitiveWords) {
            for (String sensitiveWord : sensitiveLevels.getWords()) {
                // Cleared for each word so that the masking below only uses this word's matches.
                wordList.clear();
                // Pattern.quote 使敏感词按字面匹配
                Pattern pattern = Pattern.compile(Pattern.quote(sensitiveWord), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(originalText);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // A match is kept only when each neighbouring character that exists fails
                    // EmailValidator.isWordChar; a match covering the whole text has no neighbours
                    // and is always kept.
                    if (start > 0) {
                        if (end < originalText.length()) {   // 不是开头，不是结尾
                            if (EmailValidator.isWordChar(originalText.substring(start - 1, start))
                                    || EmailValidator.isWordChar(originalText.substring(end, end + 1))) {
                            } else {
                                wordList.add(new Pair<>(start, end));
                            }
                        } else {    // 单词结尾
                            if (EmailValidator.isWordChar(originalText.substring(start - 1, start))) {
                            } else {
                                wordList.add(new Pair<>(start, end));
                            }
                        }
                    } else {   // 单词开头
                        if (end < originalText.length()) {   // 不是结尾
                            if (EmailValidator.isWordChar(originalText.substring(end, end + 1))) {
                            } else {
                                wordList.add(new Pair<>(start, end));
                            }
                        } else {    // 单词结尾
                            wordList.add(new Pair<>(start, end));
                        }
                    }
                }

                // Matches from any word of an entry set the result to the smallest level seen so
                // far, across all entries.
                if (wordList.size() > 0) {
                    if (sensitiveWordMatchedLevel == 0) {
                        sensitiveWordMatchedLevel = Integer.parseInt(sensitiveLevels.getLevel());
                    } else {
                        sensitiveWordMatchedLevel = Math.min(sensitiveWordMatchedLevel, Integer.parseInt(sensitiveLevels.getLevel()));
                    }

                    // 如果匹配到的词语为1级, 则需 修改原文本
                    if (Integer.parseInt(sensitiveLevels.getLevel()) == 1) {
                        for (Pair<Integer, Integer> location : wordList) {
                            LogUtils.logErrorArgs("matched string：", location.second);
                            StringBuilder sensitiveBuilder = new StringBuilder(originalText);
                            for (int i = location.first + 1; i < location.second; i++) {
                                sensitiveBuilder.replace(i, i + 1, "*");
                            }
                            originalText = sensitiveBuilder.toString();
                        }
                        LogUtils.logDebugWithTag("SensitiveWordUtils", "Replaced string：" + originalText);
                    }
                }

            }
        }

        LogUtils.logDebugWithTag("SensitiveWordUtils", "Match Level：" + sensitiveWordMatchedLevel);
        LogUtils.logDebugWithTag("SensitiveWordUtils", "Match execution time：" + (System.currentTimeMillis() - matchStartTime));

        // The returned text differs from the input only when a level-1 word matched.
        return new Pair<>(sensitiveWordMatchedLevel, originalText);
    }


}
