package app.chat.handlers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.db.entities.ChatMessageEntity
import com.fenrazo.repository.db.entities.ConversationEntity
import com.fenrazo.repository.repos.activity.ActivityRepository
import com.fenrazo.repository.repos.tim.ChatMessageRepository
import com.fenrazo.repository.repos.tim.ConversationRepository
import com.fenrazo.repository.repos.tim.TIMRepository
import com.fenrazo.repository.repos.user.UserRepository
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class ChatMessageViewModel(val conversationId: String) : ViewModel() {

    private val chatMessageRepository by lazy {
        ChatMessageRepository()
    }

    private val conversationRepository by lazy {
        ConversationRepository()
    }

    private val activityRepository by lazy {
        ActivityRepository()
    }

    private val userRepository by lazy {
        UserRepository()
    }

    /**
     * True only for ids prefixed "c2c_".
     */
    val isC2c = conversationId.startsWith("c2c_")

    var conversation: ConversationEntity? = null
    var activity: ActivityModel? = null

    private val unreadCountSource = MutableLiveData<Int>()
    val unreadCount by lazy {
        // Emits true for any count above zero, so 3 becomes true and 0 becomes false.
        unreadCountSource.map { it > 0 }
    }


    private val pendingCountSource = MutableLiveData<Int>()
    val pendingCount by lazy {
        pendingCountSource.map { it > 0 }
    }

    // Pages the conversation's messages once the IM login has succeeded
    val messageFlow by lazy {
        TIMRepository.login()
            .asFlow()
            .filter { it }
            .flatMapLatest {
                // flatMapLatest cancels the running pager and starts a fresh one each time login
                // emits true again; the filter above drops false results, so nothing is paged
                // until login succeeds.
                chatMessageRepository.messagePager(conversationId).flow
            }
            .cachedIn(viewModelScope)
    }


    private val noticeLiveData by lazy {
        MutableLiveData<Pair<Int, String>>()
    }

    val noticeState by lazy {
        noticeLiveData.map { it.second }
    }

    fun postNotice(notice: String) {
        // Setting value must happen on the main thread. The first element is always 0, and
        // noticeState exposes only the text.
        noticeLiveData.value = 0 to notice
    }

    private val readStateSource = MutableLiveData<AuditParams>()

    val readState by lazy {
        readStateSource.map {
            mapOf(
                "activityId" to it.activityId,
                "userId" to it.userId,
                "status" to it.status,
            )
        }
    }

    val conversationLiveData by lazy {
        conversationRepository.conversationLiveData(conversationId)
    }

    fun updateMessage(message: V2TIMMessage) {
        // Runs in viewModelScope, so the save is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            chatMessageRepository.saveMessage(ChatMessageEntity.createFrom(message, conversationId))
        }
    }

    fun revokeMsg(messageId: String) {
        viewModelScope.launch {
            chatMessageRepository.revokeMessage(messageId)
        }
    }

    fun deleteMsg(messageId: String) {
        viewModelScope.launch {
            chatMessageRepository.deleteMessage(messageId)
        }
    }

    data class AuditParams(var activityId: String, var userId: String, var status: Int)

    /**
     * Needed because the ViewModel takes conversationId in its constructor, which the default
     * factory cannot supply.
     */
    class Factory(private val conversationId: String) : ViewModelProvider.Factory {

        /**
         * The cast assumes the requested class is ChatMessageViewModel; this factory builds
         * nothing else.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChatMessageViewModel(conversationId) as T
        }
    }
}
