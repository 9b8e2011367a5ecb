/*
 * A drawer-toggle arrow drawable that, while showBadge is true, draws a circle near its top-right
 * corner and optional badge text over it. Positions are fractions of the bounds: on 48px bounds
 * the centre is at (44.88, 3.12) with a radius of 6.24.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {
    private Paint circlePaint;
    private Paint textPaint;
    private String badgeText;
    private boolean showBadge;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!showBadge) return;
        Rect bounds = getBounds();
        float circleX = bounds.width() * 0.935f;
        float circleY = bounds.height() * 0.065f;
        // 绘制红点
        canvas.drawCircle(circleX, circleY, bounds.width() * 0.13f, circlePaint);

        // 绘制数字
        if (badgeText != null && badgeText.length() != 0) {
            Rect rect = new Rect();
            textPaint.getTextBounds(badgeText, 0, badgeText.length(), rect);
            // The baseline is moved down by half the text height so the glyphs sit around circleY.
            // Horizontal centring depends on textPaint's alignment.
            canvas.drawText(badgeText, circleX, circleY + rect.height() / 2, textPaint);
        }

    }

    protected BadgeDrawerArrowDrawable(Context context) {
        super(context);
    }
}
