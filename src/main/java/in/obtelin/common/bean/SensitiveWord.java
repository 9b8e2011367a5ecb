/*
 * Groups a list of words under one level string. The level can be changed later, but the list has
 * no setter.
 */
package in.obtelin.common.bean;

import java.util.List;

public class SensitiveWord {

    private String level;
    private List<String> words;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<String> getWords() {
        return words;
    }
}
