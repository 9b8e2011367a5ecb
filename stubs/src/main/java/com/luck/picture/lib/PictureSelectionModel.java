// Stand-in for PictureSelector v2's builder (com.luck.picture.lib.PictureSelectionModel): maps the v2 options onto the served v3 builder.
package com.luck.picture.lib;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

public class PictureSelectionModel {
    private final com.luck.picture.lib.basic.PictureSelectionModel model;

    PictureSelectionModel(com.luck.picture.lib.basic.PictureSelectionModel model) {
        this.model = model;
    }

    /** v3 has no theme resource: its look comes from PictureSelectorStyle. */
    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    /** v3's default look is the WeChat style. */
    public PictureSelectionModel isWeChatStyle(boolean weChatStyle) {
        return this;
    }

    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle windowAnimationStyle) {
        PictureSelectorStyle style = new PictureSelectorStyle();
        style.setWindowAnimationStyle(windowAnimationStyle);
        model.setSelectorUIStyle(style);
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        model.setImageEngine(engine);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        model.setMaxSelectNum(maxSelectNum);
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        model.isDisplayCamera(isCamera);
        return this;
    }

    /** No compress engine is served for v3, so pictures are handed back uncompressed. */
    public PictureSelectionModel isCompress(boolean isCompress) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean enabled) {
        model.isMaxSelectEnabledMask(enabled);
        return this;
    }

    /** v2 counts MB, v3 KB. */
    public PictureSelectionModel queryMaxFileSize(float maxFileSizeMb) {
        model.setFilterMaxFileSize((long) (maxFileSizeMb * 1024));
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        model.setRequestedOrientation(orientation);
        return this;
    }

    public void forResult(int requestCode) {
        model.forResult(requestCode);
    }
}
