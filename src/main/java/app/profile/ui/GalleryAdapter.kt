/*
 * Adapter for a grid of picture paths followed by an add tile. getItemCount reserves one extra
 * slot only while fewer than six pictures exist, and getItemViewType marks that last slot as type
 * 2. onCreateViewHolder inflates a different layout for each type, and onBindViewHolder sizes
 * every cell and routes clicks to GalleryListener. Callers change pictures directly and must send
 * the matching notify calls themselves.
 */
package app.profile.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cysaro.aboard.android.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import databinding.ItemGalleryBinding
import util.Views as ViewHelper
import util.setOnSingleClickListener as setSafeOnClickListener

class GalleryAdapter(private val context: Context, private val listener: GalleryListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface GalleryListener {
        fun onAddClick()
        fun onPictureClick(path: String, position: Int)
    }

    /**
     * The adapter reads this list live on every count and bind. Any change made without a notify
     * call leaves the displayed grid stale.
     */
    val pictures: MutableList<String> = mutableListOf()
    /**
     * Three cells across after 60dp of padding. With a 1080px screen and 60dp = 180px, each cell
     * is (1080 - 180) / 3 = 300px. The value is computed on the first bind and is not recomputed
     * afterwards.
     */
    private val itemSize by lazy {
        (QMUIDisplayHelper.getScreenWidth(context) - QMUIDisplayHelper.dp2px(context, 60)) / 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Records which view lookup failed, so the exception message names the right ID.
        var missingId = R.id.image
        if (viewType == 2) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_gallery_more, parent, false)
            val buttonMore = ViewHelper.findChildView(view, R.id.button_more) as ImageView?
            if (buttonMore != null) {
                val image = ViewHelper.findChildView(view, R.id.image) as QMUIRadiusImageView?
                if (image != null) {
                    // The add tile reuses ItemGalleryBinding, with the button_more ImageView in
                    // the button slot.
                    return MoreItemHolder(ItemGalleryBinding(view as ConstraintLayout, buttonMore, image))
                }
            } else {
                missingId = R.id.button_more
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gallery_grid, parent, false)
        val buttonClose = ViewHelper.findChildView(view, R.id.button_close) as QMUIAlphaImageButton?
        if (buttonClose != null) {
            val image = ViewHelper.findChildView(view, R.id.image) as QMUIRadiusImageView?
            if (image != null) {
                return GalleryItemHolder(ItemGalleryBinding(view as ConstraintLayout, buttonClose, image))
            }
        } else {
            missingId = R.id.button_close
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        val count = pictures.size

        // With 3 pictures there are 4 items and the last is the add tile. With 6 or more, the add
        // tile is dropped.
        return if (count < 6) count + 1 else count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GalleryItemHolder) {
            // Positions past the list end bind nothing.
            pictures.getOrNull(position)?.let { path ->
                holder.binding.apply {
                    // Size it
                    val layoutParams = root.layoutParams
                    layoutParams.width = itemSize
                    layoutParams.height = itemSize
                    // Reassigning the params makes the view apply the new size.
                    root.layoutParams = layoutParams

                    // Bind data
                    val request = Glide.with(image).asDrawable()
                    request.load(path)
                    request.into(image)
                    buttonClose.setSafeOnClickListener {
                        // The position is read at click time, not at bind time, so it stays
                        // correct after items shift. It can be RecyclerView.NO_POSITION if the
                        // holder has already been unbound.
                        listener.onPictureClick(path, holder.bindingAdapterPosition)
                    }
                }
            }

        } else if (holder is MoreItemHolder) {
            holder.binding.apply {
                // Size it
                val layoutParams = root.layoutParams
                layoutParams.width = itemSize
                layoutParams.height = itemSize
                root.layoutParams = layoutParams

                // Bind data
                root.setOnClickListener { listener.onAddClick() }
            }


        }
    }

    /**
     * With 4 pictures, itemCount is 5, so position 4 is type 2. With 6 pictures, itemCount equals
     * the list size and every position is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        // 2 is the trailing "add more" item, 1 a picture
        return if (itemCount > pictures.size && position == itemCount - 1) 2 else 1
    }

    /**
     * Both holders wrap the same binding type. onBindViewHolder tells them apart only by their
     * class.
     */
    inner class GalleryItemHolder(val binding: ItemGalleryBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    inner class MoreItemHolder(val binding: ItemGalleryBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }
}
