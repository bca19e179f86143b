/*
 * Turns paged UserModel items into list rows and reports clicks on a row or its follow button to a
 * listener. A full bind draws the name, gender icon, avatar and follow button. A bind carrying a
 * UserModel payload redraws only the button, which is how a single follow change is shown.
 * DIFF_CALLBACK matches rows by userId when new pages are submitted.
 */
package user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cysaro.aboard.android.R
import com.bumptech.glide.Glide
import com.fenrazo.repository.api.model.user.UserModel
import databinding.ItemUserRelationBinding
import util.setOnSingleClickListener

//============================================= 用户列表适配器 ============================================//
class UserRelationListAdapter(val listener: UserActionListener):PagingDataAdapter<UserModel,RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    interface UserActionListener {
        fun onUserClick(user: UserModel, position: Int)
        fun onFollowClick(user: UserModel, position: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as UserViewHolder)
        // getItem also tells Paging which position is in use so it can load nearby pages; it
        // returns null for a placeholder, and then nothing is bound.
        val item = getItem(position) ?: return

        with(viewHolder.binding) {
            // Only sex == 1 shows the male icon; 0, 2 or any other value shows the female one.
            iconGender.setImageResource(if (item.sex == 1) {R.drawable.icon_male} else { R.drawable.icon_female  })
            textUserName.text = item.userName
            // Glide ties the request to the view, so this load replaces an older avatar load on a
            // reused row.
            Glide.with(imageAvatar).load(item.avatar).into(imageAvatar)
            // 根据当前状态，动态高亮关注按钮
            buttonAction.setSelected(item.guanZhu)
            // 根据当前状态，动态修改按钮的显示文本
            buttonAction.setText(item.relationText)
        }

        // Listeners are set again on every bind; the item is the one bound here, but the position
        // is read at click time, so it follows later moves of the row.
        viewHolder.binding.root.setOnSingleClickListener {// 点击整个条目时回调，用于进到用户主页
            listener.onUserClick(item, viewHolder.bindingAdapterPosition)
        }

        viewHolder.binding.buttonAction.setOnSingleClickListener {// 点击关注按钮时回调
            listener.onFollowClick(item, viewHolder.bindingAdapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_relation, parent, false) // 2. 使用View Binding绑定布局
        val viewHolder = UserViewHolder( ItemUserRelationBinding.bind(view) )
        return viewHolder
    }

    /**
     * RecyclerView calls this overload for every bind. With no payload, super falls through to the
     * full bind above, and payload entries that aren't a UserModel are skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val viewHolder = holder as UserViewHolder// 首先，验证 holder 是否是我们预期的特定ViewHolder子类
        if (payloads.isNullOrEmpty()) {// 【核心逻辑】：判断 payloads 列表是否为空
            super.onBindViewHolder(viewHolder, position, payloads)// 情况一：payloads 为空
        } else {
            // 情况二：payloads 有内容，接下来解析 payloads
            payloads.forEach { data ->
                if (data is UserModel) {// 只处理传递来的用户对象
                    // 增量刷新，专门用来标记当前关注/取关状态的UI
                    with(viewHolder.binding) {
                        // 根据当前状态，动态高亮关注按钮
                        buttonAction.setSelected(data.guanZhu)
                        // 根据当前状态，动态修改按钮的显示文本
                        buttonAction.setText(data.relationText)
                    }
                }
            }
        }
    }

    inner class UserViewHolder(val binding: ItemUserRelationBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Rows with the same userId are the same user; they are redrawn only when the name, avatar
         * path, sex, isFans or guanZhu differ.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserModel>() {
            override fun areContentsTheSame(oldItem: UserModel, newItem: UserModel): Boolean {
                // 核心比较字段：用户名，用户头像的路径，用户性别，粉丝标识，关注状态
                return oldItem.userName == newItem.userName &&
                        oldItem.avatarPath == newItem.avatarPath &&
                        oldItem.sex == newItem.sex &&
                        oldItem.isFans == newItem.isFans &&
                        oldItem.guanZhu == newItem.guanZhu
            }

            override fun areItemsTheSame(oldItem: UserModel, newItem: UserModel): Boolean {
                return oldItem.userId == newItem.userId
            }
        }
    }
}
