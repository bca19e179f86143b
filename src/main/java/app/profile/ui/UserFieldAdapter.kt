/*
 * Turns a UserModel into an ordered list of label/value rows for a RecyclerView, where only
 * editable rows show the more icon and report clicks. populate builds the rows, derives a star
 * sign from the birthday and passes the list to submitList, which diffs it with DIFF_CALLBACK.
 * onCreateViewHolder builds each row's binding by hand, and onBindViewHolder fills the row and
 * sets or clears its click listener.
 */
package app.profile.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.time.DateUtils
import app.time.ZodiacData
import app.ui.layout.ItemUserFieldBinding
import androidx.viewbinding.ViewBindings
import util.setOnSingleClickListener as clicks
import util.setVisible
import com.cysaro.aboard.android.R
import com.fenrazo.repository.api.model.user.UserModel
import java.util.Calendar

/**
 * 用户字段列表适配器
 *
 * 使用 DiffUtil 高效刷新列表
 */
class UserFieldAdapter(
    val listener: UserFieldListener
) : ListAdapter<UserFieldAdapter.UserField, UserFieldAdapter.UserFieldViewHolder>(DIFF_CALLBACK) {

    /**
     * 用户字段数据类
     */
    data class UserField(
        val label: String,
        val value: String?,
        val canEdit: Boolean
    )

    /**
     * 字段项点击监听器
     */
    interface UserFieldListener {
        fun onItemClick(field: UserField, position: Int)
    }

    companion object {
        /**
         * Rows are matched by label alone, so each label must be unique in a list; a new value
         * under the same label counts as a content change, because data class equality compares
         * all three fields.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserField>() {
            override fun areItemsTheSame(oldItem: UserField, newItem: UserField): Boolean {
                return oldItem.label == newItem.label
            }

            override fun areContentsTheSame(oldItem: UserField, newItem: UserField): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * 填充用户信息
     *
     * @param userInfo 用户信息模型
     */
    fun populate(userInfo: UserModel) {
        val fields = mutableListOf<UserField>()

        // 基本信息
        fields += UserField("昵称", userInfo.userName, canEdit = true)
        fields += UserField("个性签名", userInfo.definition, canEdit = true)
        // Only the separator changes, so 1990-05-20 shows as 1990/05/20; a null birthday gives a
        // null value.
        fields += UserField("出生日期", userInfo.birthDay?.replace('-', '/'), canEdit = true)
        fields += UserField("年龄", userInfo.age.toString(), canEdit = false)

        // 计算星座
        val sign = userInfo.birthDay?.let { birthday ->
            val birthTime = DateUtils.parseDate(birthday)
            // A non-positive parse result yields no sign, and the row gets a null value.
            if (birthTime > 0) {
                val calendar = Calendar.getInstance().apply { timeInMillis = birthTime }
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // Calendar.MONTH is zero-based, so it indexes both tables directly: a day before
                // that month's boundary takes that month's sign, otherwise the next one; for month
                // 11 the next index is 12 % signs.size, which is 0 when there are twelve signs.
                if (day < ZodiacData.dayBoundaries[month]) {
                    ZodiacData.signs[month]
                } else {
                    ZodiacData.signs[(month + 1) % ZodiacData.signs.size]
                }
            } else null
        }
        fields += UserField("星座", sign, canEdit = false)

        // 学校
        fields += UserField("学校", userInfo.college, canEdit = true)

        // Calling this again with an unchanged model rebinds no rows, since every row compares
        // equal.
        submitList(fields)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserFieldViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_user_field, parent, false)
        // 逐个查找必需的子视图，缺失时记录其 ID 用于报错
        var missingId = R.id.icon_more
        val iconMore = ViewBindings.findChildViewById<ImageView>(view, R.id.icon_more)
        if (iconMore != null) {
            missingId = R.id.text_label
            val textLabel = ViewBindings.findChildViewById<TextView>(view, R.id.text_label)
            if (textLabel != null) {
                missingId = R.id.text_value
                val textValue = ViewBindings.findChildViewById<TextView>(view, R.id.text_value)
                if (textValue != null) {
                    // This cast fails if the layout's root is not a ConstraintLayout.
                    val binding = ItemUserFieldBinding(view as ConstraintLayout, iconMore, textLabel, textValue)
                    return UserFieldViewHolder(binding)
                }
            }
        }
        // This is reached only when a lookup returned null, and missingId then holds the ID of the
        // first absent view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: UserFieldViewHolder, position: Int) {
        holder.binding.run {
            val item = getItem(position)
            textLabel.text = item.label
            textValue.text = item.value
            iconMore.setVisible(item.canEdit)
            if (item.canEdit) {
                // The position is read when the click happens, not at bind time, so it stays
                // current after rows above this one move.
                root.clicks { listener.onItemClick(item, holder.bindingAdapterPosition) }
            } else {
                // A recycled row drops the click of the editable field it showed before.
                root.setOnClickListener(null)
            }
        }
    }

    /**
     * ViewHolder
     */
    inner class UserFieldViewHolder(val binding: ItemUserFieldBinding) :
        RecyclerView.ViewHolder(binding.root)
}
