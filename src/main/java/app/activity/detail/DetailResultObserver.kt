/*
 * Reacts to the detail screen's request streams, with one observer per action code, and writes the
 * results back into ActivityDetailActivity and its view model. onChanged drops loading states and
 * shows failures before it branches. A loaded ActivityModel goes to bind in a coroutine on the
 * activity's lifecycleScope. bind stores that model on the view model, and the join branch later
 * reads it for the sponsor id.
 */
package app.activity.detail

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ui.showToast
import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.Status
import kotlinx.coroutines.launch
import util.setOnSingleClickListener
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows the result of one of the detail screen's streams: action 1 the join or report request,
 * 2 the leave request, any other the loaded activity. A failed request shows the server's message.
 */
class DetailResultObserver(
    private val detailActivity: ActivityDetailActivity,
    private val action: Int
) : Observer<Resource<Any?>> {

    override fun onChanged(resource: Resource<Any?>) {
        when (resource.status) {
            // Only a final state goes on; loading changes nothing on screen.
            Status.LOADING -> return
            Status.FAILED -> {
                detailActivity.showToast(resource.msg)
                return
            }
            Status.SUCCESS -> {}
        }
        val viewModel = detailActivity.viewModel
        when (action) {
            // A nonzero reportState means the finished request was a report, because
            // StateRequestMapper sends a report for any nonzero value. The report toast therefore
            // takes precedence over the join outcomes.
            1 -> if (viewModel.reportState.value != 0) {
                detailActivity.showToast("举报成功")
            } else if (resource.data == true) {
                // Only data that is exactly true counts as a direct join. False, null or
                // non-Boolean data falls through to the application branch.
                detailActivity.showToast("加入成功")
                viewModel.markApplied()
            } else {
                // The application went to the sponsor; the applicant's message follows in a chat with them.
                detailActivity.showToast("申请已发送，等待局主审核")
                // activityModel is set by bind, so it is null until the detail has loaded, and in
                // that case no chat opens.
                val sponsorId = viewModel.activityModel?.sponsorId
                val message = viewModel.applyMessage
                // A null or blank apply message also skips the chat and leaves only the toast.
                if (sponsorId != null && !message.isNullOrBlank()) {
                    // The conversation id is the sponsor id with a "c2c_" prefix, so sponsor 42
                    // gives "c2c_42".
                    ChatMessageActivity.start(detailActivity, "c2c_$sponsorId", message)
                }
            }
            2 -> {
                detailActivity.showToast("已退出")
                viewModel.markApplied()
            }
            else -> (resource.data as? ActivityModel)?.let { activity ->
                detailActivity.lifecycleScope.launch { bind(activity, currentUserId().orEmpty()) }
            }
        }
    }

    private fun bind(activity: ActivityModel, userId: String) {
        // Stored first, so later join and leave results, as well as the listeners set below, see
        // this model.
        detailActivity.viewModel.activityModel = activity
        val binding = detailActivity.binding
        // The covers are replaced inside the adapter's own list. Because that list is changed
        // directly and no diff runs, notifyDataSetChanged follows.
        detailActivity.coverPagerAdapter.imageUrls.apply {
            clear()
            addAll(activity.getMediaList())
        }
        detailActivity.coverPagerAdapter.notifyDataSetChanged()
        detailActivity.memberAdapter.submitList(activity.members)
        binding.textActivityName.text = activity.activityName
        // A null start time sets the text to null. Otherwise the time is formatted to the minute
        // on a 24-hour clock.
        binding.textActivityTime.text = activity.activityStartTime?.let {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(it)
        }
        binding.textActivityAddress.text = activity.activityAddress
        binding.textAmount.text = activity.getAmountText()
        binding.textDescribe.text = activity.activityDescribe
        // Tags with null content are dropped, and the rest get a '#' prefix and are joined by two
        // spaces. For example, ["board", null, "night"] gives "#board  #night".
        binding.textTips.text = activity.activityTags.orEmpty().mapNotNull { it.content }.joinToString("  ") { "#$it" }
        binding.textSponsorFlag.text = activity.getSponsorFlagContent()
        val joined = activity.isMember(userId)
        // A member sees the leave label. Otherwise needApply picks between the apply label and the
        // direct-join label.
        binding.buttonJoin.text = when {
            joined -> "退出该局"
            activity.needApply() -> "申请加入"
            else -> "加入"
        }
        // The listener captures joined and the model as they were at this bind, so each later bind
        // installs new listeners.
        binding.buttonJoin.setOnSingleClickListener(JoinActivityClickListener(joined, detailActivity, activity))
        binding.buttonGroupChat.setOnSingleClickListener(OpenGroupChatClickListener(activity, detailActivity))
    }
}
