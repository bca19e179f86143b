/*
 * Supplies the pager's pages, one UserRelationFragment per relation tab, each given the user id
 * and its tab's type. The tab list is fixed when the adapter is built.
 */
package user

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenrazo.repository.datastore.UserDataStore

class UserRelationTabAdapter(activity: FragmentActivity, val userId: String) : FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {
    data class UserRelationTab(val label: String, val type: Int, )//数据源类型

    val tabs: MutableList<UserRelationTab> = mutableListOf()// 类型列表123

    init {
        tabs.add(UserRelationTab("关注", 1))// 添加关注类型:1
        /**
         * Type 2 is added only for the current user's own id, so there positions 0, 1, 2 map to
         * types 1, 2, 3; for anyone else 0, 1 map to 1, 3.
         */
        if (userId == UserDataStore.getCurrentUserIdBlocking()) { // 是我的主页时，添加好友类型:2
            tabs.add(UserRelationTab("好友", 2))
        }
        tabs.add(UserRelationTab("粉丝", 3))// 添加粉丝类型:3
    }

    override fun getItemCount(): Int = tabs.size
    override fun createFragment(position: Int): Fragment {
        val currentData = tabs[position]// 获取要创建Fragment的那一项的数据

        return UserRelationFragment().apply {
            arguments = Bundle().apply {
                // These keys must match the ones the fragment reads for its ViewModel.
                putString("userId", userId)// 用户ID
                putInt("type", currentData.type)// 关系类型
            }
        }
    }
}
