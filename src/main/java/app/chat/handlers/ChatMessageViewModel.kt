package app.chat.handlers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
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
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class ChatMessageViewModel(@JvmField val conversationId: String) : ViewModel() {

    val chatMessageRepository by lazy {
        ChatMessageRepository()
    }

    private val conversationRepository by lazy {
        ConversationRepository()
    }

    val activityRepository by lazy {
        ActivityRepository()
    }

    val userRepository by lazy {
        UserRepository()
    }

    /**
     * True only for ids prefixed "c2c_".
     */
    val isC2c = conversationId.startsWith("c2c_")

    @JvmField
    var conversation: ConversationEntity? = null
    @JvmField
    var activity: ActivityModel? = null

    val joinOrLeaveSource = MutableLiveData<Int>()

    /** Joins (any value but 1) or leaves (1) the conversation's activity. */
    val joinOrLeaveState by lazy {
        joinOrLeaveSource.through(1)
    }


    @JvmField
    val reportTypeSource = MutableLiveData<Int>()

    /** Reports the activity or the user, with the reason type set here. */
    val reportState by lazy {
        reportTypeSource.through(2)
    }

    // Pages the conversation's messages once the IM login has succeeded
    @OptIn(ExperimentalCoroutinesApi::class)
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


    val noticeLiveData by lazy {
        MutableLiveData<Pair<Int, String>>()
    }

    /** Sends the text (first 0) or the image at the path (first 1). */
    val noticeState by lazy {
        noticeLiveData.through(3)
    }

    fun postNotice(notice: String) {
        // Setting value must happen on the main thread. 0 sends the notice as text.
        noticeLiveData.value = 0 to notice
    }

    val auditSource = MutableLiveData<AuditParams>()

    /** Sends the creator's decision on a join application. */
    val auditState by lazy {
        auditSource.through(0)
    }

    /** Runs each value through the ChatMessageMapper of this kind and follows the request it makes. */
    @Suppress("UNCHECKED_CAST")
    private fun <X> LiveData<X>.through(kind: Int): LiveData<Any?> =
        switchMap { ChatMessageMapper(this@ChatMessageViewModel, kind).apply(it) as LiveData<Any?> }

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
