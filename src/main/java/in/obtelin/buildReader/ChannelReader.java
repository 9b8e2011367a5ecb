/*
 * Turns the channel entry of an APK's signing block into data: readChannelString fetches the raw
 * text, readChannelMap parses it as a flat JSON object into string pairs, and readChannel splits
 * off the "channel" key into a ChannelInfo. A missing entry or malformed JSON gives null at each
 * level.
 */
package in.obtelin.buildReader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelReader {

    public static ChannelInfo readChannel(File apk) {
        Map<String, String> infoMap = readChannelMap(apk);
        if (infoMap == null) return null;
        String channel = infoMap.get("channel");
        // After removal the map holds only the extra keys; JSON without a "channel" key gives a
        // null channel rather than an error.
        infoMap.remove("channel");
        return new ChannelInfo(channel, infoMap);
    }

    public static Map<String, String> readChannelMap(File apk) {
        try {
            String content = readChannelString(apk);
            if (content == null) {
                return null;
            }
            // Text that is not a JSON object throws JSONException, caught below to return null.
            JSONObject jsonObject = new JSONObject(content);
            Iterator<?> iterator = jsonObject.keys();
            Map<String, String> map = new HashMap<>();

            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                map.put(key, jsonObject.getString(key));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readChannelString(File apk) {
        // id of the channel entry in the APK signing block
        return ApkSigningBlockReader.readIdString(apk, 1903654775);
    }
}
