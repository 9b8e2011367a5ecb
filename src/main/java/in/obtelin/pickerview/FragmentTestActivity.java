/*
 * A test activity whose only job is to show the fragment test layout.
 */
package in.obtelin.pickerview;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import in.obtelin.R;

public class FragmentTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds all the screen's content.
        setContentView(R.layout.activity_fragmenttest);
    }
}
