/*
 * Lists homepage URLs, each with the site's favicon fetched through a favicon service and the URL
 * shown as text. A linkStyle flag switches every row between an underlined link with no arrow and
 * plain text with an arrow. Each branch resets what the other one sets, because rows are recycled.
 */
package `in`.obtelin.common.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import `in`.obtelin.R
import `in`.obtelin.app.AppController

class OnlineResumeHomepageListAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * Read on each bind. The setter does not redraw rows, so it must be set before the rows are
     * bound or before a refresh.
     */
    private var linkStyle = false

    fun setLinkStyle(linkStyle: Boolean) {
        this.linkStyle = linkStyle
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_company)
        // The same drawable is shown while the image loads and when it fails, so a row shows an
        // icon even when no favicon is fetched. Glide uses the application context, so the load is
        // not tied to the screen's lifecycle. The item is put into the request URL as it is.
        val options = RequestOptions().centerCrop().placeholder(R.drawable.ic_my_homepage)
            .error(R.drawable.ic_my_homepage)
        // Load the site's favicon for the homepage link
        Glide.with(AppController.appContext)
            .load("https://api.faviconkit.com/?size=64&url=$item")
            .apply(options)
            .into(ivIcon)
        // The URL text is set the same way in both styles.
        helper.setText(R.id.tv_homepage, item)
        // Both branches set the same colour. They differ only in the underline and the arrow.
        if (linkStyle) {
            val textView = helper.getView<TextView>(R.id.tv_homepage)
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_primary2))
            // Only the underline bit is changed. The other branch clears it to drop an
            // underline left by a recycled row.
            textView.paint.flags = textView.paint.flags or Paint.UNDERLINE_TEXT_FLAG
            // GONE removes the arrow from the layout, so it takes no space.
            helper.setGone(R.id.iv_arrow, true)
        } else {
            val textView = helper.getView<TextView>(R.id.tv_homepage)
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_primary2))
            textView.paint.flags = textView.paint.flags and Paint.UNDERLINE_TEXT_FLAG.inv()
            // Makes the arrow VISIBLE again, undoing a GONE left by a row that was bound in link
            // style.
            helper.setVisible(R.id.iv_arrow, true)
        }
    }
}
