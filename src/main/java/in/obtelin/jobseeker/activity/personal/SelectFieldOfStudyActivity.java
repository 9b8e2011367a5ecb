/*
 * Shows a vertical list of fields of study handed in by the caller and returns the tapped one with
 * RESULT_OK. start puts the list in the intent, and initData reads it back into the adapter. That
 * adapter is created in initListeners, which therefore has to run first. Tapping an item named
 * "other" or "others", in any case, opens a text dialog, and its non-empty input is returned with
 * that item. Any other tap returns the item with an empty extra string.
 */
package in.obtelin.jobseeker.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.obtelin.R;
import in.obtelin.common.bean.FieldOfStudyNode;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.common.view.AddContentDialog;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.RecyclerViewDivider;
import in.obtelin.jobseeker.adapter.FieldOfStudyAdapter;
import in.obtelin.utils.ToastUtils;
import app.common.screen.DensityUtils;

import java.util.ArrayList;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SelectFieldOfStudyActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private FieldOfStudyAdapter adapter;
    private ArrayList<FieldOfStudyNode> fieldOfStudyList;
    /**
     * Input length limit passed to the dialog.
     */
    private int maxLength = 50;
    /**
     * Created on the first "other" tap and reused afterwards, so its listener is set only once.
     */
    private AddContentDialog dialog;
    /**
     * Row last tapped as "other"; the dialog's save handler reads this field rather than a
     * captured position.
     */
    private int otherPosition;

    public static void start(AppCompatActivity activity, ArrayList<FieldOfStudyNode> data, int requestCode) {
        Intent intent = new Intent(activity, SelectFieldOfStudyActivity.class);
        intent.putParcelableArrayListExtra("FIELD_OF_STUDY_DATA", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_field_of_study;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Stays null if the caller supplied no list under FIELD_OF_STUDY_DATA.
            fieldOfStudyList = getIntent().getParcelableArrayListExtra("FIELD_OF_STUDY_DATA");
        }
        // The adapter shows this same list, so click positions index directly into
        // fieldOfStudyList.
        adapter.setList(fieldOfStudyList);
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.rv_field_of_study);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(this, 0.66f),
                getResources().getColor(R.color.dividing_color)));
        adapter = new FieldOfStudyAdapter(R.layout.item_filed_of_study, new ArrayList<>());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the exact names "other" and "others", ignoring case, trigger free-text
                // entry; "Other field" does not.
                if (fieldOfStudyList.get(position).getDictItemName().equalsIgnoreCase("other")
                        || fieldOfStudyList.get(position).getDictItemName().equalsIgnoreCase("others")) {
                    if (dialog == null) {
                        dialog = new AddContentDialog(
                                SelectFieldOfStudyActivity.this,
                                getString(R.string.str_add_field_of_study),
                                getString(R.string.please_enter_a_field_of_study),
                                maxLength);
                        dialog.setListener(new AddContentDialog.Listener() {
                            @Override
                            public void onSave() {
                                // Empty input shows a toast and leaves the dialog open for another
                                // try.
                                if (TextUtils.isEmpty(dialog.getInput())) {
                                    ToastUtils.showCenterToast(getString(R.string.str_content_can_not_be_empty));
                                } else {
                                    Intent intent = new Intent();
                                    // Sends the "other" node together with the typed text, so the
                                    // caller gets both the dictionary entry and the user's
                                    // wording.
                                    intent.putExtra("FIELD_OF_STUDY_RESULT", fieldOfStudyList.get(otherPosition));
                                    intent.putExtra("FIELD_OF_STUDY_EXTRA_RESULT", dialog.getInput());
                                    setResult(Activity.RESULT_OK, intent);
                                    dialog.dismiss();
                                    finish();
                                }
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        });
                    }
                    // Set on every tap before showing, so the reused dialog saves against the most
                    // recent row.
                    otherPosition = position;
                    dialog.show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("FIELD_OF_STUDY_RESULT", fieldOfStudyList.get(position));
                    // An empty string rather than no extra, so the caller finds the key in both
                    // cases.
                    intent.putExtra("FIELD_OF_STUDY_EXTRA_RESULT", "");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
