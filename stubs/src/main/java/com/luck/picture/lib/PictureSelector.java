// Stand-in for PictureSelector v2's entry class (com.luck.picture.lib.PictureSelector): hands on to the served v3 selector (com.luck.picture.lib.basic).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelector {
    private final com.luck.picture.lib.basic.PictureSelector selector;

    private PictureSelector(Activity activity) {
        selector = com.luck.picture.lib.basic.PictureSelector.create((Context) activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** chooseMode as in v3's SelectMimeType. */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(selector.openGallery(chooseMode));
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);
    }
}
