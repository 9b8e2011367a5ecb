/*
 * Lets the user pick an education level and a degree from a two-column grid, then returns the
 * choice to the calling screen. loadEducationLevels reads the cached degree dictionary on an IO
 * thread and builds a three-level tree of levels, degrees and fields of study in educationLevels.
 * It then hands that tree to the adapter on the main thread. When a SelectEducationEventBean
 * arrives, the handler finds the degree's parent level in that tree and finishes with RESULT_OK,
 * putting the title, the codes and the degree's fields of study in the result.
 */
package in.obtelin.jobseeker.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import in.obtelin.R;
import in.obtelin.common.bean.DegreeNode;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.EducationLevelNode;
import in.obtelin.common.bean.FieldOfStudyNode;
import in.obtelin.common.bean.SelectEducationEventBean;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.jobseeker.adapter.EducationLeveAndDegreeAdapter;

import app.data.DictCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.tree.TreeNode;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SelectEducationLevelActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private EducationLeveAndDegreeAdapter adapter;

    /**
     * Replaced as a whole on each load; the event handler searches only its top level, for the
     * selected degree's parent.
     */
    private List<EducationLevelNode> educationLevels;

    /**
     * The caller gets EDUCATION_TITLE, EDUCATION_ID, DEGREE_ID and FIELDOFSTUDY_DATA back under
     * requestCode.
     */
    public static void start(AppCompatActivity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectEducationLevelActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showReplyChatDialog(SelectEducationEventBean selectEducationEventBean) {
        ArrayList<FieldOfStudyNode> fieldOfStudyNodes = new ArrayList<>();
        DegreeNode degreeNode = selectEducationEventBean.getDegreeNode();
        // If no level's id matches the degree's pId, these stay empty strings and the list stays
        // empty, but RESULT_OK is still returned.
        String title = "";
        String selectDegreeId = "";
        String selectEduId = "";
        for (EducationLevelNode educationLevelNode : educationLevels) {
            if (educationLevelNode.getId().equals(degreeNode.getpId())) {
                // A level named "Bachelor" with a degree named "B.Tech" gives "Bachelor - B.Tech";
                // the two IDs returned are dictionary item codes, not node ids.
                title = educationLevelNode.getDictItemName() + " - " + degreeNode.getDictItemName();
                selectDegreeId = degreeNode.getDictItemCode();
                selectEduId = educationLevelNode.getDictItemCode();
                // Add to fieldOfStudy
                List<TreeNode> fieldOfStudyListData = degreeNode.getChild();
                // The cast holds for degrees built in loadEducationLevels, whose children are all
                // FieldOfStudyNode; a Parcelable list is needed for the intent extra.
                for (TreeNode treeNode : fieldOfStudyListData) {
                    fieldOfStudyNodes.add((FieldOfStudyNode)treeNode);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("EDUCATION_TITLE", title);
        intent.putExtra("EDUCATION_ID", selectEduId);
        intent.putExtra("DEGREE_ID", selectDegreeId);
        intent.putParcelableArrayListExtra("FIELDOFSTUDY_DATA", fieldOfStudyNodes);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_education_level;
    }

    @Override
    protected void initViews() {
    }

    /**
     * The adapter is created here rather than in initViews; the load started by initData fills it
     * later.
     */
    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.rv_education);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new EducationLeveAndDegreeAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadEducationLevels();
    }

    /**
     * The loading indicator is dismissed on both the success and the error path, so a failed build
     * does not leave it showing.
     */
    private void loadEducationLevels() {
        showLoading2();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // A fresh list on every load, so reloading replaces the tree instead of appending
                // to it.
                educationLevels = new ArrayList<>();
                // Each level item's children are degrees, and each degree's children are fields of
                // study. Every DictBean is copied into the matching node type with its id, name,
                // type name, item code, type, dict id and pId.
                List<DictBean> degreeLevelList = DictCache.getInstance().getDegreeTypes("in");
                for (DictBean item : degreeLevelList) {
                    List<TreeNode> degrees = new ArrayList<>();
                    for (DictBean degreeDt : item.getChild()) {
                        List<TreeNode> areaOfInterest = new ArrayList<>();
                        for (DictBean interestDt : degreeDt.getChild()) {
                            areaOfInterest.add(new FieldOfStudyNode(
                                    interestDt.getId(), interestDt.getDictItemName(),
                                    interestDt.getDictTypeName(), interestDt.getDictItemCode(),
                                    interestDt.getDictType(), interestDt.getDictId(), interestDt.getpId()));
                        }
                        degrees.add(new DegreeNode(degreeDt.getId(), areaOfInterest, degreeDt.getDictItemName(),
                                degreeDt.getDictTypeName(), degreeDt.getDictItemCode(), degreeDt.getDictType(), degreeDt.getDictId(), degreeDt.getpId()));
                    }
                    educationLevels.add(new EducationLevelNode(item.getId(), degrees, item.getDictItemName(), item.getDictTypeName(), item.getDictItemCode(),
                            item.getDictType(), item.getDictId(), item.getpId()));
                }
                // Only signals that the build is done; the subscriber ignores the value and reads
                // educationLevels.
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                       @Override
                       public void accept(Boolean baseResponse) {
                           adapter.setList(educationLevels);
                           dismissLoading();
                       }
                   }
                        ,
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Exceptions thrown while building the tree arrive here; the
                                // adapter is not updated.
                                dismissLoading();
                            }
                        }
                );
    }
}
