/*
 * Event carrying one string of words, fixed at construction.
 */
package in.obtelin.common.bean;

public class SelectCommonWordsEvent {

    private String words;

    public SelectCommonWordsEvent(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
