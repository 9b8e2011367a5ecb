// Stand-in for autoimageslider: com.smarteist.autoimageslider.SliderAnimations (page transforms; the stand-in slides plainly).
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
