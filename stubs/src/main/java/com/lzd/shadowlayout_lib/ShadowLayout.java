// Stand-in for ShadowLayout: com.lzd.shadowlayout_lib.ShadowLayout, a container whose shadow is the platform elevation.
package com.lzd.shadowlayout_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
