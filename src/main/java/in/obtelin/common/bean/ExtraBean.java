/*
 * Groups two optional server-sent sections: an Update, with a force-upgrade flag, a message and a
 * url, and a Guide, with a close-disable flag and a url to open. Either section stays null until
 * it is set. Update can be parcelled on its own, but Guide and this outer class do not implement
 * Parcelable, so only the Update part can be passed through a Parcel.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraBean {
    private Guide guide;
    private Update update;

    public Guide getGuide() {
        return guide;
    }

    public Update getUpdate() {
        return update;
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }


    /**
     * The parcel layout is one flag byte, then message, then url; the Parcel constructor reads
     * them back in that order.
     */
    public static class Update implements Parcelable {
        // region ***字段***
        private boolean isForceUpgrade;
        private String message;
        private String url;
        // endregion

        // region ***setter***
        public void setIsForceUpgrade(boolean isForceUpgrade) {
            this.isForceUpgrade = isForceUpgrade;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        // endregion

        // region ***getter***
        public boolean isIsForceUpgrade() {
            return isForceUpgrade;
        }


        public String getMessage() {
            return message;
        }


        public String getUrl() {
            return url;
        }

        // endregion

        protected Update(Parcel in) {
            // Any nonzero byte becomes true; writeToParcel writes only 1 or 0.
            isForceUpgrade = in.readByte() != 0;
            message = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isForceUpgrade ? 1 : 0));
            dest.writeString(message);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Update> CREATOR = new Creator<Update>() {
            @Override
            public Update createFromParcel(Parcel in) {
                return new Update(in);
            }

            @Override
            public Update[] newArray(int size) {
                return new Update[size];
            }
        };
    }


    /**
     * Guide is a plain holder with no parcel support and no constructor logic, so both of its
     * fields start as false and null.
     */
    public static class Guide {
        // region ***字段***
        private boolean disableClose;
        private String openUrl;
        // endregion

        // region ***setter***
        public void setDisableClose(boolean disableClose) {
            this.disableClose = disableClose;
        }

        public void setOpenUrl(String openUrl) {
            this.openUrl = openUrl;
        }
        // endregion

        // region ***getter***
        public String getOpenUrl() {
            return openUrl;
        }

        public boolean isDisableClose() {
            return disableClose;
        }
        // endregion
    }
}
