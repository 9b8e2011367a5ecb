/*
 * Carries one education entry between Android components by implementing Parcelable. writeToParcel
 * flattens all sixteen fields into a Parcel, and the protected Parcel constructor, reached through
 * CREATOR, rebuilds them. Because a Parcel stores no field names, both sides must handle the same
 * fields in the same order with the same types. The getters and setters are plain accessors for
 * the rest of the app.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EducationBean implements Parcelable {
    private String id;
    private String schoolName;
    private long schoolId;
    private int educationId;
    private String education;
    private int degreeId;
    private String degree;
    private String major;
    private String majorOther;
    private String startTime;
    private String endTime;
    private boolean isPresent;
    private String experience;
    private int majorId;
    private String grade;
    private int checkSentence;

    /**
     * Public no-argument constructor leaves strings null, numbers 0 and isPresent false, for
     * callers that fill the entry through the setters.
     */
    public EducationBean() {
    }


    /**
     * Android looks up this static field by name to unparcel the class. createFromParcel delegates
     * to the Parcel constructor, and newArray supplies typed arrays when arrays of entries are
     * parcelled.
     */
    public static final Creator<EducationBean> CREATOR = new Creator<EducationBean>() {
        @Override
        public EducationBean createFromParcel(Parcel in) {
            return new EducationBean(in);
        }

        @Override
        public EducationBean[] newArray(int size) {
            return new EducationBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: id, schoolName, schoolId as a long, then educationId, and
        // so on. A new field inserted anywhere needs the same insertion at the same position in
        // the Parcel constructor, or every later read picks up the wrong value.
        dest.writeString(this.id);
        dest.writeString(this.schoolName);
        dest.writeLong(this.schoolId);
        dest.writeInt(this.educationId);
        dest.writeString(this.education);
        dest.writeInt(this.degreeId);
        dest.writeString(this.degree);
        dest.writeString(this.major);
        dest.writeString(this.majorOther);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // Parcel has no boolean slot here, so the flag goes out as a byte: 1 for true and 0 for
        // false.
        dest.writeByte((byte) (this.isPresent ? 1 : 0));
        dest.writeString(this.experience);
        dest.writeInt(this.majorId);
        dest.writeString(this.grade);
        dest.writeInt(this.checkSentence);
    }

    /**
     * Reads in exactly the order writeToParcel writes. String fields round-trip null as null
     * through writeString and readString.
     */
    protected EducationBean(Parcel in) {
        this.id = in.readString();
        this.schoolName = in.readString();
        this.schoolId = in.readLong();
        this.educationId = in.readInt();
        this.education = in.readString();
        this.degreeId = in.readInt();
        this.degree = in.readString();
        this.major = in.readString();
        this.majorOther = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        // Any nonzero byte counts as true, so the 1 written for true comes back as true and 0
        // comes back as false.
        this.isPresent = in.readByte() != 0;
        this.experience = in.readString();
        this.majorId = in.readInt();
        this.grade = in.readString();
        this.checkSentence = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getCheckSentence() {
        return checkSentence;
    }

    public String getDegree() {
        return degree;
    }

    public int getDegreeId() {
        return degreeId;
    }

    public String getEducation() {
        return education;
    }

    public int getEducationId() {
        return educationId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExperience() {
        return experience;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getMajor() {
        return major;
    }

    public int getMajorId() {
        return majorId;
    }

    public String getMajorOther() {
        return majorOther;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public void setCheckSentence(int checkSentence) {
        this.checkSentence = checkSentence;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEducationId(int educationId) {
        this.educationId = educationId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMajorId(int majorId) {
        this.majorId = majorId;
    }

    public void setMajorOther(String majorOther) {
        this.majorOther = majorOther;
    }

    /**
     * Setter drops the is prefix, so the accessor pair is isPresent and setPresent. Both address
     * the isPresent field.
     */
    public void setPresent(boolean present) {
        isPresent = present;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
