/*
 * Custom layout that inflates item_verify_my into itself and keeps references to three of its
 * child views; it adds no behavior beyond that.
 */
package in.obtelin.recruiter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import in.obtelin.R;

public class RecruiterVerifyItemView extends ConstraintLayout {
    /**
     * All three are looked up once in the constructor.
     */
    private View smallRedVerifyView, redItemView, orangeItemView;
    public RecruiterVerifyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_verify_my, this);
        smallRedVerifyView = findViewById(R.id.small_red_verify);
        redItemView = findViewById(R.id.red_item);
        orangeItemView = findViewById(R.id.orange_item);
    }
}
