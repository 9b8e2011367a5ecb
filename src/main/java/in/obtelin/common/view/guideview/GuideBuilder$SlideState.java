/*
 * Two slide directions, UP and DOWN, with no fields or behaviour.
 */
package in.obtelin.common.view.guideview;

public enum GuideBuilder$SlideState {
        UP,
        DOWN
    }
