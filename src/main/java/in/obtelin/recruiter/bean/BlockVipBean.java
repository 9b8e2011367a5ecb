/*
 * Carries a stage number and seven text values, and can be passed between Android components as a
 * Parcelable. writeToParcel writes the int first and then the strings in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Both methods
 * must change together: adding, removing or reordering a field on one side only makes every later
 * read pick up the wrong value.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BlockVipBean implements Parcelable {
    private int blockStage;
    private String vipSearch;
    private String trialSearch;
    private String vipFilter;
    private String trialFilter;
    private String button;
    private String searchText;
    private String filterText;

    /**
     * Reads fields in exactly the order writeToParcel writes them; being protected, it is reached
     * from other packages through CREATOR.
     */
    protected BlockVipBean(Parcel in) {
        blockStage = in.readInt();
        vipSearch = in.readString();
        trialSearch = in.readString();
        vipFilter = in.readString();
        trialFilter = in.readString();
        button = in.readString();
        searchText = in.readString();
        filterText = in.readString();
    }

    /**
     * Used by the Android framework to rebuild instances; newArray returns an array whose slots
     * are all null.
     */
    public static final Creator<BlockVipBean> CREATOR = new Creator<BlockVipBean>() {
        @Override
        public BlockVipBean createFromParcel(Parcel in) {
            return new BlockVipBean(in);
        }

        @Override
        public BlockVipBean[] newArray(int size) {
            return new BlockVipBean[size];
        }
    };

    public int getBlockStage() {
        return blockStage;
    }

    public String getButton() {
        return button;
    }

    public String getFilterText() {
        return filterText;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getTrialFilter() {
        return trialFilter;
    }

    public String getTrialSearch() {
        return trialSearch;
    }

    public String getVipFilter() {
        return vipFilter;
    }

    public String getVipSearch() {
        return vipSearch;
    }

    public void setBlockStage(int blockStage) {
        this.blockStage = blockStage;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setTrialFilter(String trialFilter) {
        this.trialFilter = trialFilter;
    }

    public void setTrialSearch(String trialSearch) {
        this.trialSearch = trialSearch;
    }

    public void setVipFilter(String vipFilter) {
        this.vipFilter = vipFilter;
    }

    public void setVipSearch(String vipSearch) {
        this.vipSearch = vipSearch;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(blockStage);
        dest.writeString(vipSearch);
        dest.writeString(trialSearch);
        dest.writeString(vipFilter);
        dest.writeString(trialFilter);
        dest.writeString(button);
        dest.writeString(searchText);
        dest.writeString(filterText);
    }

}
