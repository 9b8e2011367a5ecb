// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** The current user's channels that are not hidden, latest last message first, page by page. */
public class GroupChannelListQuery {
    private int limit = 20, offset;
    private List<String> urls, customTypes;

    public void setLimit(int limit) { this.limit = limit; }

    public void setChannelUrlsFilter(List<String> urls) { this.urls = urls; }

    public void setCustomTypesFilter(List<String> customTypes) { this.customTypes = customTypes; }

    /**
     * The handler here is a BiConsumer, unlike the SDK, whose next takes a
     * GroupChannelListQueryResultHandler with the same list-and-error result, so a lambda fits
     * either.
     */
    public void next(BiConsumer<List<GroupChannel>, SendBirdException> handler) {
        SendBirdException e = SendBird.notConnected();
        List<GroupChannel> all = new ArrayList<>();
        if (e == null) {
            for (GroupChannel c : SendBird.channels.values()) {
                if (c.isMember(SendBird.me()) && !c.hidden.containsKey(SendBird.me())
                        && (urls == null || urls.contains(c.url)) && (customTypes == null || customTypes.contains(c.customType))) all.add(c);
            }
        }
        all.sort((a, b) -> Long.compare(last(b), last(a)));
        List<GroupChannel> page = new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
        offset += page.size();
        SendBird.post(() -> handler.accept(e == null ? page : null, e));
    }

    private static long last(GroupChannel c) {
        BaseMessage m = c.getLastMessage();
        return m == null ? c.createdAt : m.createdAt;
    }
}
