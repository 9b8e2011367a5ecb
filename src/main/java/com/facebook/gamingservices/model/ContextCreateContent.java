/*
 * Wraps one optional string and writes it as the sole Parcel entry.
 */
package com.facebook.gamingservices.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import com.facebook.share.model.ShareModel;

public class ContextCreateContent implements ShareModel {
    @Nullable private String a;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeString accepts null, so an unset field still serializes cleanly.
        out.writeString(a);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
