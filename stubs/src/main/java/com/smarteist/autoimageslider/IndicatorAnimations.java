// Stand-in for autoimageslider: com.smarteist.autoimageslider.IndicatorAnimations (page-dot animation styles; the stand-in's dots do not animate).
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    THIN_WORM
}
