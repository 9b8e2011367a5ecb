/*
 * Lists company benefits as plain text rows, writing each benefit name into one text view.
 */
package in.obtelin.jobseeker.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.recruiter.bean.CompanyDetailBean;

public class CompanyBenefitsAdapter extends BaseQuickAdapter<CompanyDetailBean.BenefitsDTO, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, CompanyDetailBean.BenefitsDTO benefitsDTO) {
        holder.setText(R.id.tv_benefit, benefitsDTO.getName());
    }

    /**
     * Starts with layout id 0 and a null list; being protected, it can only be called from
     * subclasses or this package.
     */
    protected CompanyBenefitsAdapter() {
        super(0, null);
    }
}
