/*
 * Holds a list of GetRecruiterCompany.AlbumDTO items and a list of ChatSecretListBean items; the
 * second is read and written through getAssistantRobots and setAssistantRobots.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class ChatSecretData {
    private List<GetRecruiterCompany.AlbumDTO> album;
    private List<ChatSecretListBean> list;
    private int total;

    public List<GetRecruiterCompany.AlbumDTO> getAlbum() {
        return this.album;
    }

    public List<ChatSecretListBean> getAssistantRobots() {
        return this.list;
    }

    public void setAlbum(List<GetRecruiterCompany.AlbumDTO> album) {
        this.album = album;
    }

    public void setAssistantRobots(List<ChatSecretListBean> list) {
        this.list = list;
    }
}
