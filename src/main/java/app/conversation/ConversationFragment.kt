/*
 * Hosts the conversation list and wires its data sources together. Paged data from the view
 * model's conversationFlow is passed into the adapter, and an IM SDK conversation listener
 * forwards changed and new conversations to viewModel.updateConversations. Swipe actions are
 * handled by SwipeActionCallback, which reads the public adapter and viewModel fields, so adapter
 * must be assigned in onViewCreated before any swipe can happen. The listener is set when the view
 * is created and replaced with null when the view is destroyed.
 */
package app.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import app.time.Logs.logWithTag
import com.cysaro.aboard.android.databinding.FragmentConversationBinding
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import com.fenrazo.repository.db.entities.ConversationEntity
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.flow.collectLatest

class ConversationFragment : BaseFragment(), ConversationAdapter.ItemClickListener {

    lateinit var adapter: ConversationAdapter
    private lateinit var binding: FragmentConversationBinding

    val viewModel: ConversationViewModel by viewModels()

    private lateinit var conversationListener: V2TIMConversationListener


    /**
     * Opens the chat screen by conversation id; the position is not used.
     */
    override fun onItemClick(data: ConversationEntity, position: Int) {
        ChatMessageActivity.start(
            requireContext(),
            data.id,
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentConversationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val manager = V2TIMManager.getConversationManager()
        // Pairs with the registration in onViewCreated, so the SDK listener only lives as long as
        // the view.
        manager.setConversationListener(null)

    }

    override fun onResume() {
        super.onResume()
        // The guard covers a resume before onViewCreated has assigned adapter; otherwise the paged
        // data is reloaded each time the fragment resumes.
        if (this::adapter.isInitialized) {
            adapter.refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ConversationAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext())
        // The swipe helper is added both as an item decoration and attached to the list, and
        // SwipeActionCallback gets this fragment so it can reach adapter and viewModel.
        val swipeAction = QMUIRVItemSwipeAction(false, SwipeActionCallback(this))
        binding.recyclerView.addItemDecoration(swipeAction)
        swipeAction.attachToRecyclerView(binding.recyclerView)
        // collectLatest cancels an unfinished submitData when newer PagingData arrives, and the
        // view lifecycle scope ends collection along with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.conversationFlow.collectLatest {
                adapter.submitData(it)
            }
        }
        conversationListener = object : V2TIMConversationListener() {
            override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {

                logWithTag(
                    "ConversationFragment",
                    "onConversationChanged "
                )

                viewModel.updateConversations(conversationList)
            }

            override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {

                logWithTag(
                    "ConversationFragment",
                    "onNewConversation "
                )
                viewModel.updateConversations(conversationList)
            }

            // The unread total is only logged and does not change the list.
            override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
                logWithTag(
                    "ConversationFragment",
                    "onTotalUnreadMessageCountChanged $totalUnreadCount"
                )
            }
        }
        val manager = V2TIMManager.getConversationManager()
        manager.setConversationListener(conversationListener)

    }


}
