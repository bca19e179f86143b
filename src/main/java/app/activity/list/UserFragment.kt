/*
 * Shows a user's profile page, made of a cover gallery, a horizontal list of weekly activities and
 * a paged list of all activities. onCreateView builds the binding by hand, and onViewCreated then
 * creates the adapters before it starts observing the view model, so every emission finds its
 * adapter ready. userDetail fills the header and rebinds the edit, follow and fans click regions
 * to the latest user. weeklyActivity feeds the horizontal list, and pagingData is collected into
 * the paged adapter. isMe is read from the arguments in onCreate and decides whether the edit area
 * and the settings action are active.
 */
package app.activity.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity
import com.cysaro.aboard.android.ui.setting.SettingActivity
import com.fenrazo.repository.api.model.activity.ActivityModel
import app.activity.detail.ImageAdapter
import app.ui.showToast
import app.ui.layout.UserBinding
import navigation.ActivityNavigator
import androidx.viewbinding.ViewBindings
import util.setOnSingleClickListener
import util.setVisible
import base.BaseFragment
import com.bumptech.glide.Glide
import com.fenrazo.repository.utils.ImageUrlUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * desc   : 个人界面首页
 */
class UserFragment : BaseFragment(), OnActivityClickListener {

    companion object {

        const val NO_VALUE: Int = 0

        /**
         * @param isMe 获取的用户数据是否是登录用户
         */
        @JvmStatic
        fun newInstance(userId: String, isMe: Boolean) = UserFragment().apply {
            // These keys must match the ones read back in the viewModels factory and in onCreate.
            arguments = Bundle().apply {
                putString("userId", userId)
                putBoolean("isMe", isMe)
            }
        }
    }

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: UserBinding

    /**
     * The factory lambda runs lazily on the first access to viewModel, which happens in
     * onViewCreated, after the arguments are set.
     */
    private val viewModel: ActivityListViewModel by viewModels {
        // Missing arguments or a missing key both give an empty userId.
        val userId: String = arguments?.getString("userId", "") ?: ""
        ActivityListViewModel.ActivityListViewModelFactory(userId)
    }

    /**
     * 是否是登录用户
     */
    private var isMe = false

    private lateinit var galleriesAdapter: ImageAdapter

    private lateinit var weeklyAdapter: ActivityAdapter

    private lateinit var allActivityAdapter: ActivityListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comparing with true maps null arguments to false.
        isMe = arguments?.getBoolean("isMe") == true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val root = layoutInflater.inflate(R.layout.fragment_user, container, false)

        // 按顺序查找子 View，缺少任一 View 时抛出异常
        fun <T : View> bindView(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // The argument order must match the UserBinding constructor; bindView takes each view type
        // from the parameter it fills.
        binding = UserBinding(
            root as ConstraintLayout,
            bindView(R.id.all_activity_recycler_view),
            bindView(R.id.app_bar_layout),
            bindView(R.id.button_edit),
            bindView(R.id.button_settings),
            bindView(R.id.chip_group),
            bindView(R.id.cover_view_pager),
            bindView(R.id.fansClickRegion),
            bindView(R.id.followClickRegion),
            bindView(R.id.icon_gender),
            bindView(R.id.image_avatar),
            bindView(R.id.label_all_activity),
            bindView(R.id.label_fans),
            bindView(R.id.label_follow),
            bindView(R.id.label_week_activity),
            bindView(R.id.layout_action),
            bindView(R.id.text_age),
            bindView(R.id.text_college),
            bindView(R.id.text_empty_weekly),
            bindView(R.id.text_fans_count),
            bindView(R.id.text_follow_count),
            bindView(R.id.text_identify),
            bindView(R.id.text_location),
            bindView(R.id.text_signature),
            bindView(R.id.text_user_name),
            bindView(R.id.view_pager_indicator),
            bindView(R.id.weekly_activity_recycler_view)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The edit area is shown only for the logged-in user.
        binding.layoutAction.setVisible(isMe)

        // When isMe is false, the settings button gets no click handler at all.
        if (isMe) // 设置界面
            binding.buttonSettings.setOnSingleClickListener {
                ActivityNavigator.start(requireContext(), SettingActivity::class.java, arrayOf())
            }

        galleriesAdapter = ImageAdapter()
        binding.coverViewPager.adapter = galleriesAdapter
        binding.coverViewPager.registerOnPageChangeCallback(PageScrollLogger())
        // The indicator follows the pager's pages, and the observer below keeps its dot count in
        // step with notifyDataSetChanged.
        binding.viewPagerIndicator.setViewPager(binding.coverViewPager)
        galleriesAdapter.registerAdapterDataObserver(binding.viewPagerIndicator.adapterDataObserver)

        weeklyAdapter = ActivityAdapter(this)
        binding.weeklyActivityRecyclerView.adapter = weeklyAdapter
        binding.weeklyActivityRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Adds a 16dp gap after each card in the horizontal list.
        binding.weeklyActivityRecyclerView.addItemDecoration(RightSpacingDecoration(this))

        allActivityAdapter = ActivityListAdapter(this)
        binding.allActivityRecyclerView.adapter = allActivityAdapter
        binding.allActivityRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.allActivityRecyclerView.addItemDecoration(ItemPaddingDecoration(this))

        // Runs on every emission; when data is null the header keeps whatever it showed before.
        viewModel.userDetail.observe(viewLifecycleOwner) { resource ->
            val user = resource.data ?: return@observe
            // Blank URLs are dropped before processing, so a gallery of "a", " ", "b" yields two
            // images.
            val images = user.getUserGalleryUrls().filter { it.isNotBlank() }.map { ImageUrlUtils.processUrl(it) }
            // An empty result leaves the previously shown images in place.
            if (images.isNotEmpty()) {
                // The indicator appears only for two or more images; with one image it is hidden.
                binding.viewPagerIndicator.isVisible = images.size > 1
                galleriesAdapter.imageUrls.clear()
                galleriesAdapter.imageUrls.addAll(images)
                galleriesAdapter.notifyDataSetChanged()
            }
            // 活动数量控制文本标签显示
            val text = String.format(getString(R.string.user_activity), user.signActivity, user.allActivity)
            binding.labelAllActivity.text = text

            binding.textFollowCount.text = user.followCountText
            binding.textFansCount.text = user.fansCountText
            binding.textUserName.text = user.userName
            Glide.with(binding.imageAvatar).load(user.avatar).into(binding.imageAvatar)
            // Only sex == 1 shows the male icon; any other value, including 0, shows the female
            // icon.
            binding.iconGender.setImageResource(if (user.sex == 1) R.drawable.icon_male else R.drawable.icon_female)
            binding.textAge.text = user.age.toString()
            binding.textIdentify.text = user.userIdentity
            // 没设置签名，则不显示图标
            if (!user.definition.isNullOrEmpty()) {
                binding.textSignature.text = user.definition
                binding.textSignature.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_modify, 0, 0, 0)
            }
            // Both null and "" fall back to the placeholder text.
            binding.textLocation.text = user.lastCity.orEmpty().ifEmpty { "未设" }
            // 隐藏没设置的
            binding.textLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(if (user.lastCity.isNullOrEmpty()) 0 else R.drawable.icon_location, 0, 0, 0)
            binding.textCollege.text = if (user.college.isNullOrEmpty()) "学校/学院" else user.college
            // 隐藏没设置的
            binding.textCollege.setCompoundDrawablesRelativeWithIntrinsicBounds(if (user.college.isNullOrEmpty()) 0 else R.drawable.icon_college, 0, 0, 0)

            // 编辑个人资料
            binding.layoutAction.setOnSingleClickListener { EditUserClickListener(this, user).invoke(it) }

            // 我的关注
            binding.followClickRegion.setOnSingleClickListener { FollowingOpenListener(this, user).invoke(it) }

            // 我的粉丝
            binding.fansClickRegion.setOnSingleClickListener { FansOpenListener(this, user).invoke(it) }
        }

        // A null list is ignored; an empty list clears the adapter and shows the empty text.
        viewModel.weeklyActivity.observe(viewLifecycleOwner) { resource ->
            val list = resource.data ?: return@observe
            weeklyAdapter.submitList(list)
            binding.textEmptyWeekly.let {
                it.isVisible = list.isEmpty()
                // The layout params are assigned back so that the width change triggers a new
                // layout pass.
                it.layoutParams = it.layoutParams.apply {
                    // 如果列表为空，宽度适应父布局，否则宽度为0
                    width = if (list.isEmpty()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                }
            }
        }

        // The job is tied to the view's lifecycle and is cancelled when the view is destroyed;
        // collectLatest cancels a suspended submitData when newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingData.collectLatest { pagingData ->
                allActivityAdapter.submitData(pagingData)
            }
        }
    }

    override fun onItemClick(data: ActivityModel, pos: Int) {
        // Any status other than 0 opens the detail screen, so an unknown status is treated as
        // approved.
        if (data.status == 0) {
            // 审核中的活动
            requireActivity().showToast("正在审核中")
        } else {
            // 审核完成的活动
            ActivityDetailActivity.start(requireContext(), data.activityId)
        }
    }
}
