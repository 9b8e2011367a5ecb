/*
 * Renders agreement lines as text with a clickable highlighted part. A click on that part is
 * routed by the item's jump type, either to a web page or to the contact dialog.
 */
package in.obtelin.common.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.view.ContactUsDialog;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.recruiter.bean.Agreements;
import in.obtelin.utils.StringUtils;

import java.util.List;

public class ChatBenefitAgreementAdapter extends BaseQuickAdapter<Agreements, BaseViewHolder> {


    public ChatBenefitAgreementAdapter(int layoutResId, @Nullable List<Agreements> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Agreements agreements) {
        HighLightAndClickTextView tvAgreement = baseViewHolder.getView(R.id.tv_agreement);
        // All options are chained and applyHighlight is called last. The underline is turned on
        // only when a highlight string exists.
        tvAgreement.setIgnoreCase(false)
                .setHighlightText(agreements.getHighlight())
                .setSourceText(agreements.getText())
                .setUnderlined(!StringUtils.isEmpty(agreements.getHighlight()))
                .setHighlightColorRes(R.color.color_primary2)
                .setHighlightClickListener(view -> onAgreementClick(agreements, view))
                .applyHighlight();
    }

    /**
     * jumpType 1 opens jumpUrl in ObtelinWebViewActivity, passing an empty third argument, and
     * only when the URL is non-empty. jumpType 2 shows a new ContactUsDialog. Any other value does
     * nothing.
     */
    private void onAgreementClick(Agreements agreements, View view) {
        if (agreements.getJumpType() == 1) {
            if (!StringUtils.isEmpty(agreements.getJumpUrl())) {
                ObtelinWebViewActivity.start(getContext(), agreements.getJumpUrl(), "");
            }
        } else if (agreements.getJumpType() == 2) {
            new ContactUsDialog(getContext()).show();
        }
    }
}
