/*
 * Mutable record of an image's local path and its pixel height and width.
 */
package in.obtelin.chat.bean;

public class ChatImageInfo {
    private int height;
    private String localPath;
    private int width;

    /**
     * The arguments are height then width, so swapping them would store the dimensions transposed
     * without any error.
     */
    public ChatImageInfo(String localPath, int height, int width) {
        this.localPath = localPath;
        this.height = height;
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
