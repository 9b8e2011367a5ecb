/*
 * Binds resume rows: the resume name, a human-readable file size, an upload-time caption, and an
 * icon chosen from the file format.
 */
package in.obtelin.jobseeker.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.utils.FileUtils;

import java.util.List;

public class ResumeListAdapter extends BaseQuickAdapter<Resume, BaseViewHolder> {
    /**
     * The format is compared case-insensitively, so "PDF" and "pdf" both get the PDF icon. jpg,
     * jpeg and png share the picture icon, and doc/docx and xls/xlsx share theirs. Any other
     * value, including an empty string, falls through to the generic icon. Every branch loads some
     * icon, so a recycled row never keeps the previous row's image. The time caption is the update
     * time string with " uploaded" appended, not reformatted.
     */
    @Override
    protected void convert(BaseViewHolder helper, Resume item) {
        helper.setText(R.id.tv_resume_name, item.getResumeName())
                .setText(R.id.tv_size, FileUtils.formatFileSize(item.getFileSize()))
                .setText(R.id.tv_time, item.getUpdateTime() + " uploaded");
        if(item.getFileFormat().equalsIgnoreCase("jpg") || item.getFileFormat().equalsIgnoreCase("jpeg") || item.getFileFormat().equalsIgnoreCase("png")) {
            Glide.with(getContext()).load(R.drawable.ic_picture_file).into((ImageView) helper.getView(R.id.image));
        } else if(item.getFileFormat().equalsIgnoreCase("pdf")) {
            Glide.with(getContext()).load(R.drawable.ic_pdf_file).into((ImageView) helper.getView(R.id.image));
        } else if(item.getFileFormat().equalsIgnoreCase("doc") || item.getFileFormat().equalsIgnoreCase("docx")) {
            Glide.with(getContext()).load(R.drawable.ic_word_file).into((ImageView) helper.getView(R.id.image));
        } else if(item.getFileFormat().equalsIgnoreCase("xls") || item.getFileFormat().equalsIgnoreCase("xlsx")) {
            Glide.with(getContext()).load(R.drawable.ic_xls_file).into((ImageView) helper.getView(R.id.image));
        } else if(item.getFileFormat().equalsIgnoreCase("rtf")) {
            Glide.with(getContext()).load(R.drawable.ic_rtf_file).into((ImageView) helper.getView(R.id.image));
        } else if(item.getFileFormat().equalsIgnoreCase("txt")) {
            Glide.with(getContext()).load(R.drawable.ic_txt_file).into((ImageView) helper.getView(R.id.image));
        } else {
            Glide.with(getContext()).load(R.drawable.ic_other_file).into((ImageView) helper.getView(R.id.image));
        }
    }

    /**
     * The layout must contain tv_resume_name, tv_size, tv_time and an ImageView with id image,
     * since convert looks them up.
     */
    public ResumeListAdapter(int layoutResId, @Nullable List<Resume> data) {
        super(layoutResId, data);
    }
}
