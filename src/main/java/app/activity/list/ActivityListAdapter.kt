/*
 * Shows a paged list of activities as rows with a cover, title, sponsor handle and formatted start
 * time. PagingDataAdapter supplies the items and uses DIFF_CALLBACK to decide which rows changed.
 * onCreateViewHolder inflates the row layout, looks up its children, and wraps them in a
 * ThumbnailBinding. onBindViewHolder fills those views from one ActivityModel and forwards row
 * clicks to the listener.
 */
package app.activity.list

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.cysaro.aboard.android.R
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.utils.ImageUrlUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import app.ui.layout.ThumbnailBinding
import app.time.DateUtils
import util.setOnSingleClickListener
import util.setVisible
import java.util.Calendar

class ActivityListAdapter(val listener: OnActivityClickListener) :
  PagingDataAdapter<ActivityModel, ActivityListAdapter.ActivityViewHolder>(DIFF_CALLBACK) {
  companion object {
    /**
     * Rows are matched by activityId. Contents compare only the name, cover, start time and
     * sponsor name, so a change in any other field does not rebind a row that is already shown.
     */
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ActivityModel>() {
      override fun areItemsTheSame(
        oldItem: ActivityModel,
        newItem: ActivityModel
      ): Boolean {
        return oldItem.activityId == newItem.activityId
      }

      override fun areContentsTheSame(
        oldItem: ActivityModel,
        newItem: ActivityModel
      ): Boolean {
        return oldItem.activityName == newItem.activityName &&
          oldItem.activityCoverPage == newItem.activityCoverPage &&
          oldItem.activityStartTime == newItem.activityStartTime &&
          oldItem.sponsorUser?.userName == newItem.sponsorUser?.userName
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ActivityViewHolder {
    val view = LayoutInflater.from(
      parent.context
    ).inflate(R.layout.item_big_simple_activity, parent, false)
    // The id of the child being looked up is reported if that child is missing
    var missingId = R.id.image_cover
    val thumbnail = ViewBindings.findChildViewById<QMUIRadiusImageView>(view, R.id.image_cover)
    if (thumbnail != null) {
      // Each lookup sets missingId before it runs. When one returns null, the nested ifs fall
      // through and the exception names that child; for example, a found image_cover with a
      // missing image_sponsor_flag reports image_sponsor_flag.
      missingId = R.id.image_sponsor_flag
      val sponsorFlag = ViewBindings.findChildViewById<ImageView>(view, R.id.image_sponsor_flag)
      if (sponsorFlag != null) {
        missingId = R.id.text_activity_name
        val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.text_activity_name)
        if (titleView != null) {
          missingId = R.id.text_date
          val textDate = ViewBindings.findChildViewById<TextView>(view, R.id.text_date)
          if (textDate != null) {
            missingId = R.id.text_user_name
            val overlayFrame = ViewBindings.findChildViewById<TextView>(view, R.id.text_user_name)
            if (overlayFrame != null) {
              // The root is cast to ConstraintLayout, so a layout with a different root type
              // throws ClassCastException here.
              return ActivityViewHolder(
                ThumbnailBinding(
                  view as ConstraintLayout,
                  thumbnail,
                  sponsorFlag,
                  titleView,
                  textDate,
                  overlayFrame
                )
              )
            }
          }
        }
      }
    }
    // Reached only when one of the five lookups returned null.
    throw NullPointerException(
      "Missing required view with ID: " + view.resources.getResourceName(missingId)
    )
  }

  inner class ActivityViewHolder(val binding: ThumbnailBinding) :
    RecyclerView.ViewHolder(binding.root)

  override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
    /**
     * getItem returns null for a placeholder that has not loaded yet; such a row is left as it
     * was.
     */
    getItem(position)?.let { item ->
      holder.binding.titleView.text = item.activityName
      (holder.binding.overlayFrame as TextView).text = ("@${item.sponsorUser?.userName}")
      // Views are recycled, so the subtitle is made visible again here after an earlier bind may
      // have hidden it.
      item.activityStartTime?.let {
        holder.binding.subtitleView.setVisible(true)
        holder.binding.subtitleView.text = Calendar.getInstance().run {
          this.time = it
          // MONTH is zero-based, hence the +1; March 5 gives "03/05". Fields are read in the
          // device's default time zone.
          val datePart =
            String.format(
              "%02d/%02d",
              get(Calendar.MONTH) + 1,
              get(Calendar.DAY_OF_MONTH)
            )
          // Uses a full-width colon; 9:07 gives "09：07 开始".
          val timePart = String.format(
            "%02d：%02d 开始",
            get(Calendar.HOUR_OF_DAY),
            get(Calendar.MINUTE)
          )
          // The result reads like "03/05 <weekday>   09：07 开始". The weekday name comes from
          // DateUtils.weekdayName, given Calendar's DAY_OF_WEEK (1 = Sunday to 7 = Saturday).
          SpannableStringBuilder().append(datePart)
            .append(" ")
            .append(
              DateUtils.weekdayName(
                get(
                  Calendar.DAY_OF_WEEK
                )
              )
            )
            .append("   ").append(timePart)
        }
      } ?: let {
        holder.binding.subtitleView.setVisible(false)
      }
      val coverUrl = item.getCoverUrl()
      if (coverUrl != null) {
        // A non-null cover URL passes through ImageUrlUtils.processUrl before Glide loads it.
        Glide.with(holder.binding.thumbnail)
          .load(ImageUrlUtils.processUrl(coverUrl))
          .into(holder.binding.thumbnail)
      } else {
        // Cancels a pending load and clears the previous cover so a recycled row shows none.
        Glide.with(holder.binding.thumbnail).clear(holder.binding.thumbnail)
        holder.binding.thumbnail.setImageDrawable(null)
      }
      // The click listener is replaced on every bind. bindingAdapterPosition is read when the
      // click happens, so it reflects moves since binding; it is -1 (NO_POSITION) if the row was
      // removed.
      holder.binding.root.setOnSingleClickListener {
        listener.onItemClick(item, holder.bindingAdapterPosition)
      }
    }
  }
}
