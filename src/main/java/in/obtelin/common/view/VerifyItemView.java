/*
 * Compound view that inflates its own layout into itself and is filled through setup.
 */
package in.obtelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import in.obtelin.R;

/**
 * One verification option: an icon, a title and a line of description.
 */
public class VerifyItemView extends RelativeLayout {
    public VerifyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_verify_item, this, true);
    }

    /**
     * Looks up each child on every call, so setup can be called again to change the row. The icon
     * must be a drawable resource id.
     */
    public void setup(String title, String description, @DrawableRes int icon) {
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(description);
        ((ImageView) findViewById(R.id.icon)).setImageResource(icon);
    }
}
