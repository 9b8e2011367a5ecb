/*
 * Holds an optional string list and two optional integers, writing them into an Android Parcel.
 */
package com.facebook.gamingservices.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import com.facebook.share.model.ShareModel;

import java.util.List;

public class ContextChooseContent implements ShareModel {
    @Nullable private Integer b;
    @Nullable private Integer c;
    @Nullable private List<String> a;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order is list, b, then c; any reader must consume fields in this sequence.
        out.writeStringList(a);
        out.writeValue(b);
        out.writeValue(c);
    }

    @Override
    public int describeContents() {
        // Zero flags no file descriptors among the written contents.
        return 0;
    }
}
