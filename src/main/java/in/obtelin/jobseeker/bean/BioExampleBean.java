/*
 * Mutable holder pairing an avatar drawable with a job title and job content text, all set at
 * construction and changeable through setters.
 */
package in.obtelin.jobseeker.bean;

import android.graphics.drawable.Drawable;

public class BioExampleBean {
    private Drawable avatarDrawable;
    private String jobTitle;
    private String jobContent;

    /**
     * Arguments are stored as given, nulls included, and the drawable is kept by reference.
     */
    public BioExampleBean(Drawable avatarDrawable, String jobTitle, String jobContent) {
        this.avatarDrawable = avatarDrawable;
        this.jobTitle = jobTitle;
        this.jobContent = jobContent;
    }

    public Drawable getAvatarDrawable() { return avatarDrawable; }

    public String getJobContent() { return jobContent; }

    public String getJobTitle() { return jobTitle; }

    public void setAvatarDrawable(Drawable avatarDrawable){
        this.avatarDrawable = avatarDrawable;
    }

    public void setJobContent(String jobContent){
        this.jobContent = jobContent;
    }

    public void setJobTitle(String jobTitle){
        this.jobTitle = jobTitle;
    }
}
