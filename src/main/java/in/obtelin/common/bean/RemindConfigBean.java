/*
 * Read-only holder of three long day counts named for main, chat and chat-list notifications. With
 * no setters here, they default to 0.
 */
package in.obtelin.common.bean;

public class RemindConfigBean {

    private long notificationMainDays;
    private long notificationChatDays;
    private long notificationChatListDays;

    public long getNotificationMainDays() {
        return notificationMainDays;
    }

    public long getNotificationChatDays() {
        return notificationChatDays;
    }

    public long getNotificationChatListDays() {
        return notificationChatListDays;
    }
}
