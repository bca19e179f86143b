/*
 * Shows a list of image URLs in a RecyclerView, one ImageView row per entry, and loads each one as
 * a bitmap with Glide. Callers fill imageUrls directly. The adapter reads that list only for the
 * item count and when binding, so edits reach the screen only after a notify call on the adapter.
 */
package app.activity.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cysaro.aboard.android.R
import app.ui.layout.VideoPlayerBinding
import com.bumptech.glide.Glide
import java.util.Objects

class ImageAdapter : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {
    val imageUrls: MutableList<String> = mutableListOf()

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // getOrNull tolerates a position past the list. A missing or blank URL skips loading and
        // clears the image a recycled holder showed.
        val url = imageUrls.getOrNull(position)
        if (url != null && !url.isBlank()) {
            Glide.with(holder.binding.secondView as ImageView)
                .asBitmap()
                .load(url)
                .into(holder.binding.secondView as ImageView)
        } else {
            Glide.with(holder.binding.secondView as ImageView).clear(holder.binding.secondView as ImageView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
        Objects.requireNonNull(view, "rootView")
        // The inflated root must itself be an ImageView, or this cast throws. The same view fills
        // both arguments of VideoPlayerBinding.
        val v = view as ImageView
        return ImageViewHolder(VideoPlayerBinding(v, v))
    }

    class ImageViewHolder(val binding: VideoPlayerBinding)
        : RecyclerView.ViewHolder(binding.firstView as ImageView)
}
