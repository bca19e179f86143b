/*
 * Shows one paged list of users, picked by a user id and a relation type from the fragment
 * arguments, and lets each row be followed or unfollowed. The ViewModel keeps the list and follow
 * state when the view is recreated, and onViewCreated binds a fresh adapter to it each time. A
 * follow click first stores the row position in the ViewModel and then publishes the user id, so
 * the result observer can find the row to update by position alone.
 */
package user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.main.user.UserActivity
import com.fenrazo.repository.api.model.user.UserModel
import com.fenrazo.repository.network.Status
import databinding.FragmentUserRelationBinding
import kotlinx.coroutines.flow.collectLatest

/**
 * 支持关注/好友/粉丝三类列表赋能于 `Paging 3` 分页能力的公共 Fragment。
 */
class UserRelationFragment : BaseFragment(), UserRelationListAdapter.UserActionListener {
    lateinit var binding: FragmentUserRelationBinding
    /**
     * The factory lambda runs only when this fragment's ViewModel is first created, so the
     * arguments are read once; missing arguments fall back to an empty id and type 0.
     */
    val viewModel: UserRelationViewModel by viewModels {
        // 从 arguments 中读取 userId,type 参数
        val userId = arguments?.getString("userId") ?: ""// 获取用户ID
        val type = arguments?.getInt("type", 0) ?: 0// 获取关注类型；1:关注，2:好友，3:粉丝

        UserRelationViewModel.UserRelationViewModelFactory(userId, type)
    }
    lateinit var adapter: UserRelationListAdapter// 赋能于 Paging3

    companion object {
        const val INITIAL_VALUE = 0
    }

    //============================================ 事件监听 =============================================//

    override fun onUserClick(user: UserModel, position: Int) {
        // 唤起用户个人主页
        UserActivity.start(requireContext(), user.userId)
    }

    override fun onFollowClick(user: UserModel, position: Int) {// 对用户列表进行关注处理
        // This must be written before targetUserId is set, because the result observer reads it to
        // pick the row.
        viewModel.selectedPosition = position // 记录选中的位置
        // 发布关注/取关信号
        viewModel.targetUserId.value = user.userId
    }

    //============================================ 生命周期 =============================================//

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  layoutInflater.inflate(R.layout.fragment_user_relation, container, false)
        binding = FragmentUserRelationBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // UI: 初始化用户关系列表适配器
        adapter = UserRelationListAdapter(this)
        // The layout's root view is itself the RecyclerView.
        binding.root.adapter = adapter

        // UI: 初始化垂直线性布局管理器
        binding.root.layoutManager = LinearLayoutManager(requireContext())

        // pagingFlow is cached in the ViewModel, so a recreated view gets the pages already
        // loaded; collectLatest drops an unfinished submit when newer data arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {// 核心：收集分页数据流并提交给适配器
            viewModel.pagingFlow.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }

        // 关注/取关结果返回后，只刷新被点击的那一项
        viewModel.followResultLazy.value.observe(viewLifecycleOwner) { result ->
            if (result.status != Status.SUCCESS) return@observe
            // A view made anew gets the last result again before its list has rows.
            if (viewModel.selectedPosition >= adapter.itemCount) return@observe
            // The row's own item takes the new state, so later full binds show it too.
            val user = adapter.peek(viewModel.selectedPosition) ?: return@observe
            // result.data == true maps null and false alike to not followed; peek above reads the
            // item without making the list load more pages.
            user.guanZhu = result.data == true
            // Passing the user as the payload sends this row through the adapter's partial bind,
            // which redraws only the follow button.
            adapter.notifyItemChanged(viewModel.selectedPosition, user)
        }
    }
}
