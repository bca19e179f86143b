/*
 * Shows the detail screen for one activity whose id comes from the launching intent. onCreate
 * inflates the layout and then wires the report and close buttons, a vertical member list, and a
 * cover image pager with its indicator. It then observes four view model results through
 * DetailResultObserver instances that differ only by an index from 0 to 3, and finally calls
 * markApplied. Taps in the member list come back through MemberActionListener and open either the
 * user's profile or a one-to-one chat.
 */
package com.cysaro.aboard.android.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.detail.ActivityDetailViewModel
import app.activity.detail.FinishActivityClickListener
import app.activity.detail.ImageAdapter
import app.activity.detail.DetailResultObserver
import app.activity.detail.MemberAdapter
import app.activity.detail.ReportDialogClickListener
import base.BaseActivity
import com.cysaro.aboard.android.databinding.ActivityDetailActivityBinding
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import com.cysaro.aboard.android.ui.main.user.UserActivity
import com.cysaro.aboard.android.views.ApplyActivityDialog
import com.fenrazo.repository.api.model.user.UserModel
import util.setOnSingleClickListener
import insets.WindowInsetsHelper
import org.jetbrains.anko.startActivity

class ActivityDetailActivity : BaseActivity(), MemberAdapter.MemberActionListener {

    /**
     * The view model is created lazily on first access, so the intent extra is read then and not
     * at construction.
     */
    val viewModel by viewModels<ActivityDetailViewModel> {
        // A missing extra falls back to an empty string, so the factory always receives a non-null
        // id.
        ActivityDetailViewModel.ViewModelFactory(intent.getStringExtra("activityId") ?: "")
    }

    lateinit var binding: ActivityDetailActivityBinding
    lateinit var memberAdapter: MemberAdapter
    lateinit var coverPagerAdapter: ImageAdapter
    var applyDialog: ApplyActivityDialog? = null

    companion object {
        fun start(
            context: Context,
            activityId: String,
        ) {
            // Stores the id under the same "activityId" key that the view model factory reads
            // back.
            context.startActivity<ActivityDetailActivity>(
                "activityId" to activityId,
            )
        }
    }

    override fun onItemClick(
        user: UserModel,
        @Suppress("UNUSED_PARAMETER") position: Int,
    ) {
        startActivity<UserActivity>("userId" to user.userId)
    }

    override fun onStartChat(
        user: UserModel,
        @Suppress("UNUSED_PARAMETER") position: Int,
    ) {
        // A user id "42" gives the conversation id "c2c_42".
        val userId = user.userId
        // One-to-one conversations are keyed by the "c2c_" prefix
        startActivity<ChatMessageActivity>(
            "conversationId" to "c2c_" + userId,
            "msgToSend" to null,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.setDarkStatusIcon(this)
        // The binding must exist before any view below is touched, since every later step reads
        // from it.
        binding = ActivityDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.buttonReport.setOnSingleClickListener(action = ReportDialogClickListener(this))
        binding.buttonClose.setOnSingleClickListener(action = FinishActivityClickListener(this))

        memberAdapter = MemberAdapter(this)
        binding.memberRecyclerView.adapter = memberAdapter
        binding.memberRecyclerView.layoutManager = LinearLayoutManager(this)

        coverPagerAdapter = ImageAdapter()
        binding.coverViewPager.adapter = coverPagerAdapter
        // The indicator is attached to the pager and also registered as a data observer on the
        // adapter, so it follows changes to the image list as well as page swipes.
        binding.viewPagerIndicator.setViewPager(binding.coverViewPager)
        coverPagerAdapter.registerAdapterDataObserver(binding.viewPagerIndicator.adapterDataObserver)

        // Each result LiveData gets its own observer, told apart only by the index argument.
        viewModel.applyResult.observe(this, DetailResultObserver(this, 0))
        viewModel.reportResult.observe(this, DetailResultObserver(this, 1))
        viewModel.joinResult.observe(this, DetailResultObserver(this, 2))
        viewModel.memberResult.observe(this, DetailResultObserver(this, 3))

        // Runs on every onCreate, including when the screen is recreated.
        viewModel.markApplied()
    }
}
