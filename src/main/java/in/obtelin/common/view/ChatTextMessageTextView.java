/*
 * A chat text view that finds URL tokens in its current text and registers them with the parent
 * class as underlined, case-insensitive clickable keywords. Each keyword opens its link in the
 * in-app web view. init reads the text and the link colour at the moment it is called, so call it
 * after setText and setLinkColor.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.StringUtils;

import java.util.ArrayList;

/**
 * 高亮文本中匹配的链接，点击后在网页中打开
 */
public class ChatTextMessageTextView extends MultiHighLightAndClickTextView {
    /**
     * These are parallel lists: the same index holds one link's text, its click handler and its
     * colour.
     */
    private ArrayList<String> linkTexts = new ArrayList<>();
    private ArrayList<View.OnClickListener> linkClickListeners = new ArrayList<>();
    private ArrayList<Integer> linkColors = new ArrayList<>();
    /**
     * The colour stays 0 until setLinkColor is called.
     */
    private int linkColor;

    public ChatTextMessageTextView(Context context)
    {
        super(context);
    }

    /**
     * Newlines become spaces and the text is split on spaces. Each token that matches WEB_URL
     * becomes a link, and duplicate links are added once per occurrence.
     */
    private void collectLinks() {
        linkTexts.clear();
        linkClickListeners.clear();
        linkColors.clear();

        String sourceText = getText().toString()
                .replaceAll("\n"," ");
        if (StringUtils.isEmpty(sourceText)){
            return;
        }
        String[] items = sourceText.split(" ");
        for (String item : items) {
            if (Patterns.WEB_URL.matcher(item).matches()) {
                linkTexts.add(item);
                // Each lambda captures its own token, so every highlight opens the URL it covers.
                linkClickListeners.add((v) -> openLink(item, v));
                linkColors.add(linkColor);
            }
        }

    }

    public void init()
    {
        setSourceText(getText().toString());
        collectLinks();

        // With no links the highlighting step is skipped, though setSourceText has already run.
        if (linkTexts.size() == 0) {
            return;
        }

        setKeywords(linkTexts);
        setListeners(linkClickListeners);
        setColors(linkColors);
        setCaseInsensitive(true);
        setUnderline(true);
        applyHighlights();
    }

    public ChatTextMessageTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void openLink(String Url, View view) {
        ObtelinWebViewActivity.start(getContext(), Url, null);
    }

    public void setLinkColor(int color) {
        this.linkColor = color;
    }
}
