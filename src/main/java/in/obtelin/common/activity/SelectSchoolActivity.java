/*
 * Lets the user pick a school from suggestions or type one freely, and returns the choice to the
 * launching activity as a SearchSchool under "SCHOOL_NAME" with RESULT_OK. Callers open it through
 * start. initViews creates the presenter and reads the extras, initListeners finds the views and
 * wires the listeners and the text stream, and initData pre-fills the input. Debounced text drives
 * the character counter, the submit button and presenter.searchSchools, whose results come back
 * through showSchools. selectedSchool is seeded from the intent, replaced by a tapped suggestion
 * and compared against the input on submit.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.obtelin.R;
import in.obtelin.common.adapter.SchoolSuggestionWordsAdapter;
import in.obtelin.common.bean.SearchSchool;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import com.jakewharton.rxbinding4.widget.RxTextView;

import in.obtelin.mvp.contract.SchoolSearchView;

import presenter.SchoolSearchPresenter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SelectSchoolActivity
    extends BaseMvpActivity<SchoolSearchPresenter> implements SchoolSearchView {
  /**
   * Submit returns this object only while the trimmed input still equals its name.
   */
  private SearchSchool selectedSchool;
  private RecyclerView suggestionList;
  private SchoolSuggestionWordsAdapter suggestionAdapter;
  private EditText schoolNameInput;

  private TextView charCountView;

  private Button submitButton;

  private ImageButton backButton;
  private ImageButton deleteButton;
  private TextView tvBarTitle;
  private String title;
  /**
   * Disposed in onDestroy so no later emission reaches the views of a finished activity.
   */
  private Disposable searchDisposable;

  /**
   * The school travels as a parcelable extra, and the result comes back under the same
   * "SCHOOL_NAME" key with the given request code.
   */
  public static void start(
      AppCompatActivity activity, String title, SearchSchool schoolName, int requestCode) {
    Intent intent = new Intent(activity, SelectSchoolActivity.class);
    intent.putExtra("TITLE", title);
    intent.putExtra("SCHOOL_NAME", schoolName);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_select_school;
  }

  /**
   * The list was made invisible when the search was issued, so it reappears only once results
   * arrive here.
   */
  @Override public void showSchools(List<SearchSchool> schools) {
    suggestionAdapter.setList(schools);
    suggestionList.setVisibility(View.VISIBLE);
  }

  /**
   * Uses the views found in initListeners and the title and school read in initViews, so it must
   * run after both.
   */
  @Override protected void initData() {
    this.tvBarTitle.setText(title);
    this.schoolNameInput.setHint(getString(R.string.eg_institute_name));
    if (this.selectedSchool != null && this.selectedSchool.getSchoolName() != null) {
      this.schoolNameInput.setText(this.selectedSchool.getSchoolName());
      // Puts the cursor at the end of the pre-filled name but never past position 300: a
      // 12-character name gets the cursor at 12, and a 350-character name gets it at 300.
      if (this.selectedSchool.getSchoolName().length() >= 300) {
        this.schoolNameInput.setSelection(300);
      } else {
        this.schoolNameInput.setSelection(this.selectedSchool.getSchoolName().length());
      }
    }
    this.schoolNameInput.requestFocus();
  }

  @Override protected void initListeners() {
    this.backButton = findViewById(R.id.ib_back);
    this.tvBarTitle = findViewById(R.id.tv_bar_title);
    this.submitButton = findViewById(R.id.btn_submit);
    this.suggestionList = findViewById(R.id.rv_suggestion_words);
    this.suggestionList.setLayoutManager(new LinearLayoutManager(this));
    this.suggestionAdapter = new SchoolSuggestionWordsAdapter(R.layout.item_search_school, new ArrayList<>());
    this.suggestionAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        KeyboardUtils.hideActivityKeyboard(SelectSchoolActivity.this);

        // A tapped suggestion is returned at once without the submit button, so the whole object
        // from the list is passed back rather than only its name.
        selectedSchool = suggestionAdapter.getData().get(position);
        trackCustomEvent("selecte searched channel:" + selectedSchool.getSchoolName());

        Intent intent = new Intent();
        intent.putExtra("SCHOOL_NAME", selectedSchool);
        setResult(RESULT_OK, intent);
        finish();
      }
    });
    this.suggestionList.setAdapter(this.suggestionAdapter);
    this.schoolNameInput = this.findViewById(R.id.et_school_name);
    deleteButton = findViewById(R.id.ib_delete);
    this.trackViewClick(deleteButton, "delete", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing the text also sends an empty string through the debounced stream, which hides
        // the list. Calling cancelPrevious here acts at once instead of after the 500 ms delay.
        deleteButton.setVisibility(View.GONE);
        schoolNameInput.setText("");
        presenter.cancelPrevious();
      }
    });

    this.charCountView = this.findViewById(R.id.tv_no);

    this.trackViewClick(backButton, "back", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Reacts only after typing pauses for 500 ms. debounce emits on a background scheduler, so
    // observeOn moves the work back to the main thread, where views may be touched.
    searchDisposable = RxTextView.textChanges(schoolNameInput)
        .debounce(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map(CharSequence::toString)
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(String s) {
            charCountView.setText(String.valueOf(s.length()));
            // The counter uses the secondary color only at exactly 300 characters and the primary
            // color at any other length.
            if (s.length() == 300) {
              charCountView.setTextColor(
                  ContextCompat.getColor(SelectSchoolActivity.this, R.color.color_secondary13));
            } else {
              charCountView.setTextColor(
                  ContextCompat.getColor(SelectSchoolActivity.this, R.color.color_primary1));
            }

            // This count includes spaces, but the click handler checks the trimmed text. So "a"
            // followed by two spaces enables the button, yet tapping it still shows the toast.
            if (s.length() >= 3) {
              submitButton.setEnabled(true);
            } else {
              submitButton.setEnabled(false);
            }

            suggestionAdapter.setKeyword(s);
            if (TextUtils.isEmpty(s)) {
              deleteButton.setVisibility(View.GONE);
              suggestionList.setVisibility(View.INVISIBLE);
              presenter.cancelPrevious();
            } else {
              deleteButton.setVisibility(View.VISIBLE);
            }

            if (KeyboardUtils.isKeyboardShowing(SelectSchoolActivity.this)) {
              // Search only while the soft keyboard is shown
              if (s.length() > 1) {
                suggestionList.setVisibility(View.INVISIBLE);
                presenter.searchSchools(s);
              }
            }
          }
        });

    this.trackViewClick(submitButton, submitButton.getText().toString(), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (schoolNameInput.getText().toString().trim().length() >= 3) {
          Intent intent = new Intent();
          // Returns the chosen school object only if its name is unedited. Otherwise a new
          // SearchSchool holding just the trimmed text is returned, so a picked school with one
          // extra word added becomes a custom entry.
          if (selectedSchool != null
              && schoolNameInput.getText().toString().trim().equals(selectedSchool.getSchoolName())) {
            intent.putExtra("SCHOOL_NAME", selectedSchool);
            trackCustomEvent("selecte company name success by channel:" + selectedSchool.getSchoolName());
          } else {
            SearchSchool searchSchool = new SearchSchool();
            searchSchool.setSchoolName(schoolNameInput.getText().toString().trim());
            intent.putExtra("SCHOOL_NAME", searchSchool);
            trackCustomEvent("selecte company name success by custom:" + searchSchool.getSchoolName());
          }
          setResult(RESULT_OK, intent);
          finish();
        } else {
          ToastUtils.showCenterToast("Company name needs to be no less than 3 characters");
          trackCustomError("Company name needs to be no less than 3 characters");
        }
      }
    });
  }

  /**
   * getParcelableExtra gives null when no school was passed, and initData checks for that.
   */
  @Override protected void initViews() {
    presenter = new SchoolSearchPresenter();
    presenter.attachView(this);
    if (getIntent() != null) {
      title = getIntent().getStringExtra("TITLE");
      selectedSchool = getIntent().getParcelableExtra("SCHOOL_NAME");
    }
  }

  @Override
  protected void onDestroy() {
    searchDisposable.dispose();
    super.onDestroy();
  }
}
