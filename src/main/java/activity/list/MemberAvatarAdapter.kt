/*
 * Shows a row of member avatars as a ListAdapter fed through submitList. DiffUtil matches users by
 * userId and compares their content by avatarPath, so a row is rebound only when its avatar path
 * changes. Each bound row loads user.avatar with Glide and sends taps to the listener.
 */
package activity.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cysaro.aboard.android.R
import com.fenrazo.repository.api.model.user.UserModel

/** The member avatars of a feed row; a tap on one goes to the listener. */
class MemberAvatarAdapter(private val listener: MemberActionListener) :
    ListAdapter<UserModel, MemberAvatarAdapter.AvatarViewHolder>(AVATAR_DIFF_CALLBACK) {

    /**
     * The inflated root is cast to ImageView, so item_activity_member must have a bare ImageView
     * as its root.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder =
        AvatarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_activity_member, parent, false) as ImageView)

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        val user = getItem(position)
        Glide.with(holder.imageView).load(user.avatar).into(holder.imageView)
        // The position is read when the tap happens, so it can be -1 if the row is no longer
        // bound.
        holder.imageView.setOnClickListener { listener.onItemClick(user, holder.bindingAdapterPosition) }
    }

    class AvatarViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    interface MemberActionListener {
        fun onItemClick(user: UserModel, position: Int)
    }

    companion object {
        val AVATAR_DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserModel>() {
            override fun areItemsTheSame(oldItem: UserModel, newItem: UserModel) = oldItem.userId == newItem.userId

            // Changes to fields other than avatarPath count as no change and leave the row as it
            // is.
            override fun areContentsTheSame(oldItem: UserModel, newItem: UserModel) = oldItem.avatarPath == newItem.avatarPath
        }
    }
}
