/*
 * Reads a text file from the app's bundled assets into one string for the picker samples; any I/O
 * failure is printed and only the text read so far is returned.
 */
package in.obtelin.pickerview;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取文本文件
 */

public class AssetTextReader {

    public String readAssetFile(Context context, String fileName) {

        StringBuilder sb = new StringBuilder();
        BufferedReader bf = null;

        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));

            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with no separator: "a\nb"
                // becomes "ab".
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns an empty string if the file cannot be opened.
        return sb.toString();
    }

}
