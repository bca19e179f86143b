/*
 * Exposes a paged conversation list that starts only once login emits true, and sends list
 * updates, deletions and receive-option toggles to the repositories in coroutines on
 * viewModelScope. The paging flow is cached in viewModelScope, so collectors share its loaded
 * pages.
 */
package app.conversation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.fenrazo.repository.db.entities.ConversationEntity
import com.fenrazo.repository.repos.tim.ConversationRepository
import com.fenrazo.repository.repos.tim.TIMRepository
import com.tencent.imsdk.v2.V2TIMConversation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class ConversationViewModel : ViewModel() {
    private val repository by lazy { ConversationRepository() }

    @OptIn(ExperimentalCoroutinesApi::class)
    val conversationFlow by lazy {
        TIMRepository.login().asFlow()
            .filter { it }
            .flatMapLatest {
                repository.conversationPager().flow
            }.cachedIn(viewModelScope)
    }

    fun updateConversations(list: List<V2TIMConversation>?) {
        // A null list is ignored and launches no coroutine.
        list?.let { l ->
            viewModelScope.launch {
                repository.updateConversations(l)
            }
        }
    }

    fun deleteConversation(conversationId: String) {
        viewModelScope.launch {
            TIMRepository.deleteConversation(conversationId)
        }
    }

    fun setConversationOpt(conversation: ConversationEntity) {
        // Toggle the receive option: 0 becomes 1, anything else becomes 0
        val newOpt =
            if (conversation.receiveOpt == 0)
                1
            else
                0

        // Types other than 1 and 2 are left unchanged; each branch removes its id prefix before
        // the call, so "c2c_abc" is sent as "abc".
        if (conversation.type == 1) {
            //单聊
            viewModelScope.launch {
                TIMRepository.setC2CReceiveMessageOpt(
                    conversation.id.replace("c2c_", ""),
                    newOpt
                )
            }
        } else if (conversation.type == 2) {
            //群聊
            viewModelScope.launch {
                TIMRepository.setGroupReceiveMessageOpt(
                    conversation.id.replace("group_", ""),
                    newOpt
                )
            }
        }
    }
}
