/*
 * Renders each agreement line according to its jump type. Type 0 is plain grey text with no
 * underline or click. Type 1 is underlined text that opens the item's jump URL in the web view
 * activity. Type 2 highlights a sub-phrase through HighLightAndClickTextView and opens a contact
 * dialog when tapped. Any other type sets nothing, so a recycled row keeps whatever the previous
 * item left on it.
 */
package in.obtelin.recruiter.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.view.ContactUsDialog;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.recruiter.bean.Agreements;

import java.util.List;

    /**
     * A specialized adapter for managing extended details about job services.
     */
    public class LearnMoreAdapter extends BaseQuickAdapter<Agreements, BaseViewHolder> {
        private Activity activity;
        public LearnMoreAdapter(Activity activity, int layoutResId, @Nullable List<Agreements> data) {
            super(layoutResId, data);
            this.activity = activity;
        }

        /**
         * display dialog
         */
        private void showAgreementDialog(View view){
             ContactUsDialog dialog = new ContactUsDialog(activity);
             dialog.show();
            }


        @Override
        protected void convert(BaseViewHolder helper, Agreements item) {
            HighLightAndClickTextView  byHireTv = helper.findView(R.id.content);
            // Colours are read from the application context's resources through
            // AppController.appContext, not from the row's own context.
            if (item.getJumpType() == 0) {
                byHireTv.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary1));
                // Resetting the underline and the click listener matters because holders are
                // reused; a row recycled from a type 1 item would otherwise stay underlined and
                // clickable.
                byHireTv.getPaint().setUnderlineText(false);
                byHireTv.setOnClickListener(null);
                byHireTv.setText(item.getText());
            } else if (item.getJumpType() == 1) {
                byHireTv.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
                // setFlags replaces every paint flag with underline alone, so anti-aliasing must
                // be turned back on in the next line.
                byHireTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                byHireTv.getPaint().setAntiAlias(true);
                byHireTv.setOnClickListener(v -> openJumpUrl(item,v));
                byHireTv.setText(item.getText());
            } else if (item.getJumpType() == 2) {
                // The click listener covers the whole text view; the highlighted span gets a null
                // listener of its own, so any tap opens the dialog.
                byHireTv.setOnClickListener(v -> showAgreementDialog(v));
                byHireTv.setSourceText(item.getText())
                    .setHighlightText(item.getHighlight())
                    .setIgnoreCase(false)
                    .setUnderlined(true) // Underline text
                    .setHighlightColorRes(R.color.color_primary2) // Set highlight text color
                    .setHighlightClickListener(null)
                    .applyHighlight(); // Apply Settings
            }
        }


        // Opens the agreement's link in a web view
        private void openJumpUrl(Agreements item, View view) {
             // Passes the item's jump URL and null for the third argument.
             ObtelinWebViewActivity.start(activity, item.getJumpUrl(),null);
        }

}
