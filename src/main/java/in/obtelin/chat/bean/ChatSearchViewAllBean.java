/*
 * One page of chat search results: the current page number, the total number of pages and the
 * entries on this page.
 */
package in.obtelin.chat.bean;

import java.util.List;

public class ChatSearchViewAllBean {

    private int currentPage;
    private int totalPage;
    private List<ChatSearchViewAllListBean> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ChatSearchViewAllListBean> getList() {
        return list;
    }
}
