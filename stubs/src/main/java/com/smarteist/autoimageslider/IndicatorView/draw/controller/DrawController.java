// Stand-in for autoimageslider: com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController.ClickListener (a page dot was tapped).
package com.smarteist.autoimageslider.IndicatorView.draw.controller;

public class DrawController {
    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
