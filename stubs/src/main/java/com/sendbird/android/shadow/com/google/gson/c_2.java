// Stands in for the SendBird v3 SDK's bundled copy of gson (in-memory, no server): the scrambled JsonArray.
package com.sendbird.android.shadow.com.google.gson;

public class c_2 extends JsonArray {
    public void m(String value) { add(value); }
}
