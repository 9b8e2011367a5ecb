// Stands in for the SendBird v3 SDK's bundled copy of gson (in-memory, no server): hands on to the served gson JsonArray.
package com.sendbird.android.shadow.com.google.gson;

public class JsonArray {
    private final com.google.gson.JsonArray array = new com.google.gson.JsonArray();

    public void add(String value) { array.add(value); }

    public int size() { return array.size(); }

    @Override public String toString() { return array.toString(); }
}
