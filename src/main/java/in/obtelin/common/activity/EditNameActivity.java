/*
 * Lets the user edit a first and last name. initData fills both fields from the FIRST_NAME and
 * LAST_NAME intent extras. The toolbar save button sends the trimmed names to ProfilePresenter.
 * Back and the toolbar left button ask for confirmation when the text differs from what was
 * loaded. initData reads firstNameEdit and lastNameEdit, which initListeners assigns, so
 * initListeners must run first.
 */
package in.obtelin.common.activity;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import in.obtelin.R;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.utils.ToastUtils;

import in.obtelin.mvp.contract.SimpleView;

import presenter.ProfilePresenter;

public class EditNameActivity extends BaseMvpActivity<ProfilePresenter> implements SimpleView {
  private CommonToolbar toolbar;
  private RelativeLayout firstNameLayout, lastNameLayout;
  private EditText firstNameEdit, lastNameEdit;
  /**
   * Baseline values from the intent, set to "" when an extra is missing or empty, so confirmExit
   * never compares against null.
   */
  private String firstName, lastName;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_edit_name;
  }

  @Override
  protected void initViews() {
    // The presenter is created and attached here, before any save click can call presenter.submit.
    presenter = new ProfilePresenter();
    presenter.attachView(this);
  }

  @Override
  protected void initData() {
    firstNameEdit.setHint(getString(R.string.eg_first_name));
    lastNameEdit.setHint(getString(R.string.eg_last_name));

    firstName = getIntent().getStringExtra("FIRST_NAME");
    if (!TextUtils.isEmpty(firstName)) {
      firstNameEdit.setText(firstName);
      // The cursor goes to the end of the loaded name but no further than position 30, so a
      // 35-character name leaves it at 30 and a 12-character name at 12.
      if (firstName.length() > 30) {
        firstNameEdit.setSelection(30);
      } else {
        firstNameEdit.setSelection(firstName.length());
      }
    } else {
      firstName = "";
    }

    lastName = getIntent().getStringExtra("LAST_NAME");
    if (!TextUtils.isEmpty(lastName)) {
      lastNameEdit.setText(lastName);
      if (lastName.length() > 30) {
        lastNameEdit.setSelection(30);
      } else {
        lastNameEdit.setSelection(lastName.length());
      }
    } else {
      lastName = "";
    }
  }

  @Override
  protected void initListeners() {
    //toolbar
    toolbar = findViewById(R.id.common_toolbar);
    toolbar.setTitle(getString(R.string.my_name));
    toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        confirmExit();
      }
    });

    toolbar.setRightBtnText(getString(R.string.save));
    toolbar.setRightBtnOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Both trimmed names must be non-empty before submitting, so input made only of spaces
        // counts as empty.
        if(!TextUtils.isEmpty(firstNameEdit.getText().toString().trim()) && !TextUtils.isEmpty(lastNameEdit.getText().toString().trim())) {
          presenter.submit(firstNameEdit.getText().toString().trim(), lastNameEdit.getText().toString().trim());
        } else {
          // When both fields are empty the first-name message is shown, because it is checked
          // first.
          if(TextUtils.isEmpty(firstNameEdit.getText().toString().trim())) {
            ToastUtils.showCenterToast("Please enter your first name");
          } else {
            ToastUtils.showCenterToast("Please enter your last name");
          }
        }
      }
    });

    firstNameLayout = findViewById(R.id.rl_first_name);
    lastNameLayout = findViewById(R.id.rl_last_name);

    firstNameEdit = findViewById(R.id.et_first_name);
    firstNameEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The text turns bold once it has a non-blank character and goes back to normal when it is
        // empty or only spaces.
        if (TextUtils.isEmpty(editable.toString().trim())) {
          firstNameEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
          firstNameEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
      }
    });
    lastNameEdit = findViewById(R.id.et_last_name);
    lastNameEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString().trim())) {
          lastNameEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
          lastNameEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
      }
    });
  }

  /**
   * The presenter's loading callbacks are passed on to the base activity's loading indicator.
   */
  @Override
  public void showLoading() {
    showLoading2();
  }

  @Override
  public void hideLoading() {
    dismissLoading();
  }


  /**
   * Compares the trimmed current text with the baseline. Any difference shows a dialog whose ok
   * button discards the edits and finishes; with no difference the screen closes at once. With no
   * extras and untouched fields, "" equals "" and no dialog appears.
   */
  private void confirmExit() {
    if(!firstNameEdit.getText().toString().trim().equals(firstName) || !lastNameEdit.getText().toString().trim().equals(lastName)) {
      TwoButtonDialog dialog = new TwoButtonDialog(this);
      dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel),
          getString(R.string.content_has_not_been_saved_yet));
      dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
        @Override
        public void onOk() {
          dialog.dismiss();
          finish();
        }

        @Override
        public void onCancel() {
          dialog.dismiss();
        }
      });
      dialog.show();
    } else {
      finish();
    }
  }

  /**
   * System back goes through the same check as the toolbar left button instead of closing
   * directly.
   */
  @Override
  public void onBackPressed() {
    confirmExit();
  }

}
