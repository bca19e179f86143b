/*
 * Lists cover images from items and appends an add cell, which opens the gallery through the
 * listener. Each cover's remove button reports its url and position through the same listener. The
 * view type splits positions: indices below items.size are covers, and the next index is the add
 * cell.
 */
package app.activitydetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cysaro.aboard.android.R
import util.setOnSingleClickListener

/**
 * The covers of the cover step (local paths, or URLs once uploaded), followed by an add cell while
 * fewer than four are held.
 */
class CoverAdapter(val listener: ImageRemoveListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ImageRemoveListener {
        /**
         * index is the adapter position read at tap time, and it can be -1.
         */
        fun onImageRemoved(url: String, index: Int)

        fun openGallery()
    }

    /**
     * The adapter only reads this list. Whoever changes it must also call a notify method before
     * the change shows.
     */
    val items = mutableListOf<String>()

    class CoverViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageCover: ImageView = ViewCompat.requireViewById(view, R.id.image_cover)
        val buttonRemove: View = ViewCompat.requireViewById(view, R.id.button_remove)
    }

    class AddViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Two covers give three rows with the add cell last. Four covers give four rows and no add
     * cell.
     */
    override fun getItemCount() = items.size + if (items.size < MAX_COUNT) 1 else 0

    override fun getItemViewType(position: Int) = if (position < items.size) TYPE_COVER else TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_COVER) {
            return CoverViewHolder(inflater.inflate(R.layout.item_activity_cover, parent, false))
        }
        val view = inflater.inflate(R.layout.item_activity_cover_add, parent, false)
        // Set once at creation, because the add cell carries no per-row data. onBindViewHolder
        // never touches it.
        view.setOnSingleClickListener(AddCoverClickHandler(this))
        return AddViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Add cells have nothing to bind.
        if (holder !is CoverViewHolder) return
        val url = items[position]
        Glide.with(holder.imageCover).load(url).centerCrop().into(holder.imageCover)
        // A new handler is installed on every bind, so its url always matches the row's current
        // item.
        holder.buttonRemove.setOnSingleClickListener(RemoveCoverClickHandler(this, url, holder))
    }

    companion object {
        /**
         * Public, so callers can check the same limit that hides the add cell.
         */
        const val MAX_COUNT = 4
        private const val TYPE_COVER = 0
        private const val TYPE_ADD = 1
    }
}
