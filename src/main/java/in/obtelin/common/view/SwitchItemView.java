package in.obtelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.obtelin.R;

/**
 * Settings row with a title, a summary and a switch. A tap goes to the row's click listener; the
 * switch only shows the state set through setCheckBox.
 */
public class SwitchItemView extends RelativeLayout {
    private final TextView titleView, summaryView;
    private final CompoundButton checkBox;

    public SwitchItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_switch_item, this, true);
        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.summary);
        checkBox = findViewById(R.id.check_box);
        checkBox.setClickable(false);
    }

    public void setTitleAndDescription(String title, String summary) {
        titleView.setText(title);
        summaryView.setText(summary);
    }

    public void setCheckBox(boolean checked) {
        checkBox.setChecked(checked);
    }
}
