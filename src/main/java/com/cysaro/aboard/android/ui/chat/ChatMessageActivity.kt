/*
 * Shows one IM conversation as a reversed RecyclerView list backed by a ChatMessageViewModel,
 * which is keyed by the conversation id taken from the launching Intent. Tencent IM callbacks are
 * filtered down to this conversation. Each accepted callback updates the view model and re-arms a
 * one-shot adapter observer, so the insertion that follows scrolls the list to the bottom. Taps
 * and long presses from the adapter arrive through MessageActionListener: audio goes through one
 * shared AudioPlayer that tracks the playing row, video and images open other screens, and audit
 * decisions are written into the view model. onCreate wires views, observers and the IM listener,
 * and onDestroy removes the listener and releases the player.
 */
package com.cysaro.aboard.android.ui.chat

import android.app.ActivityOptions
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audio.AudioPlayer
import base.BaseActivity
import app.chat.handlers.ChatActionClick
import app.chat.handlers.ChatInputWatcher
import app.chat.handlers.ChatLiveDataObserver
import app.chat.handlers.ChatMessageAdapter
import app.chat.handlers.ChatMessageViewModel
import app.chat.handlers.ChatPopupListener
import app.chat.handlers.FinishActivityClick
import app.chat.handlers.GalleryPickClick
import app.chat.handlers.HideKeyboardOnScrollListener
import app.chat.handlers.MessageMenuListener
import app.chat.handlers.ShowDialogClick
import app.chat.handlers.SubscribeViewModelCoroutine
import util.setOnSingleClickListener
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.databinding.ActivityChatMessageBinding
import com.cysaro.aboard.android.ui.main.user.UserActivity
import com.cysaro.aboard.android.ui.video.SingleVideoPlayer
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.datastore.UserDataStore
import com.fenrazo.repository.db.entities.ChatMessageEntity
import com.fenrazo.repository.db.entities.ConversationEntity
import com.fenrazo.repository.db.model.ActivityAuditInfo
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import app.conversation.ConversationViewModel
import dispatch.ConversationMenuCallback
import dispatch.ViewListHelper
import editor.ChatEditorActionListener
import engine.GlideEngine
import app.time.Logs
import menu.ConversationMenu
import menu.ConversationMenuItem
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import app.ui.aboardToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import insets.WindowInsetsHelper
import kotlinx.coroutines.launch

class ChatMessageActivity : BaseActivity(), ChatMessageAdapter.MessageActionListener,
    AudioPlayer.Listener {

    /**
     * The anonymous object captures this activity, which is why it is registered in onCreate and
     * removed again in onDestroy.
     */
    private val advancedMsgListener: V2TIMAdvancedMsgListener =
        object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(message: V2TIMMessage?) {
                Logs.logWithTag(TAG, "onRecvNewMessage")
                // Each new or modified message of this conversation re-arms the scroll observer,
                // so the insertion it causes scrolls the list to the bottom.
                if (message != null && isOfThisConversation(message)) {
                    viewModel.updateMessage(message)
                    registerAdapterObserver()
                }
            }

            override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>?) {
                Logs.logWithTag(TAG, "onRecvC2CReadReceipt")

            }

            override fun onRecvMessageRevoked(msgID: String?) {
                Logs.logWithTag(TAG, "onRecvMessageRevoked")
                // A message the other side revoked leaves the list.
                if (msgID != null) viewModel.deleteMsg(msgID)
            }

            // An edited message takes the same path as a new one: it is updated in the view model
            // and the scroll observer is re-armed.
            override fun onRecvMessageModified(message: V2TIMMessage?) {
                Logs.logWithTag(TAG, "onRecvMessageModified")
                if (message != null && isOfThisConversation(message)) {
                    viewModel.updateMessage(message)
                    registerAdapterObserver()
                }
            }
        }

    /** Whether an IM message belongs to the conversation shown here. */
    private fun isOfThisConversation(message: V2TIMMessage): Boolean {
        // A group message with groupID "42" yields "group_42", the same form startGroup builds; a
        // one-to-one message from user "u7" yields "c2c_u7". Messages whose id differs from the
        // view model's conversation id are ignored by both callers.
        val id = if (message.groupID != null) "group_${message.groupID}" else "c2c_${message.userID}"
        return id == viewModel.conversationId
    }

    val chatViewModel by viewModels<ConversationViewModel>()

    /**
     * ViewModel 实例，通过Intent传递的会话ID构造
     */
    val viewModel: ChatMessageViewModel by viewModels<ChatMessageViewModel> {
        // The factory lambda runs only on the first access to viewModel, so the Intent extra is
        // read after the activity already has its Intent.
        val conversationId = intent.getStringExtra(ACTIVITY_PARAM_KEY_CONVERSATION_ID) ?: ""
        ChatMessageViewModel.Factory(conversationId)
    }

    /**
     * 聊天列表适配器，处理消息列表展示
     */
    lateinit var adapter: ChatMessageAdapter

    /**
     * Assigned in onCreate; reading it, adapter or audioPlayer before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityChatMessageBinding

    /**
     * 音频播放器封装
     */
    lateinit var audioPlayer: AudioPlayer

    /**
     * 会话菜单
     */
    @JvmField
    var conversationMenu: ConversationMenu? = null

    /**
     * The lazy holder keeps a single ViewListHelper instance, and that stable identity is what
     * lets removeCallbacks in scrollToBottom cancel a previously posted scroll.
     */
    private val scrollRunnableHolder = lazy { ViewListHelper(this) }


    /**
     * 获取滚动任务
     */
    fun getScrollRunnable(): Runnable = this.scrollRunnableHolder.value

    /**
     * 在列表上投递滚动任务，可延迟执行。
     */
    fun scrollToBottom(delayMillis: Long) {
        // An empty list has nothing to scroll to, for example before the first page of messages
        // arrives.
        if (adapter.itemCount == 0) {
            return
        }
        binding.recyclerview.removeCallbacks(getScrollRunnable()) // 移除旧任务，防止重复执行
        // A delay of zero or less posts on the next animation frame; the adapter observer passes
        // 500, so it waits half a second.
        if (delayMillis > 0) {
            binding.recyclerview.postOnAnimationDelayed(getScrollRunnable(), delayMillis)
        } else {
            binding.recyclerview.postOnAnimation(getScrollRunnable())
        }
    }

    /**
     * One-shot observer: the first insertion after it is registered schedules a scroll and
     * unregisters it, and registerAdapterObserver arms it again. android.database.Observable
     * throws IllegalStateException when an observer is registered twice or removed while not
     * registered, which the try blocks here and in registerAdapterObserver swallow.
     */
    private var adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            scrollToBottom(500)
            try {
                adapter.unregisterAdapterDataObserver(this)
            } catch (e: Exception) {
                //ignore
            }

        }
    }

    /**
     * 发送消息
     */
    fun sendMessage() {
        // Null or whitespace-only input is rejected with a toast; any other text goes to
        // postNotice untrimmed.
        val inputText = binding.editChatMessageInput.text?.toString()
        if (inputText.isNullOrBlank()) {
            aboardToast("输入内容不能为空")
            return
        }

        viewModel.postNotice(inputText)
    }


    /**
     * The payload lets the adapter rebind only the audio state of that row instead of the whole
     * item.
     */
    override fun onAudioPlayStarted(position: Int) {
        adapter.notifyItemChanged(position, ChatMessageAdapter.AudioPlayPayLoad(true))
    }

    override fun onAudioPlayStopped(position: Int) {
        adapter.notifyItemChanged(position, ChatMessageAdapter.AudioPlayPayLoad(false))
    }


    // --------- 实现 MessageActionListener 的方法 ---------

    override fun onMessageClick(position: Int, message: ChatMessageEntity) {
        val senderId = message.senderId ?: ""
        startActivity<UserActivity>(
            "userId" to senderId,
        )
    }

    /**
     * Messages without originUrl are ignored. If the tapped row is the recorded one and is
     * playing, it is paused; otherwise its source is reloaded and prepared. For a different row,
     * for example row 3 playing and row 5 tapped, the listener is told row 3 stopped so its icon
     * resets, then row 5 loads. In every branch the tapped position becomes the recorded one.
     */
    override fun onAudioPlay(position: Int, message: ChatMessageEntity) {
        val url = message.originUrl
        if (url != null) {
            val playingPosition = audioPlayer.playingPosition
            if (playingPosition == position) {
                if (audioPlayer.player.isPlaying) {
                    audioPlayer.player.setPlayWhenReady(false)
                } else {
                    audioPlayer.player.setMediaSource(audioPlayer.createMediaSource(url))
                    audioPlayer.player.prepare()
                }
            } else {
                // 先通知上一条语音停止播放
                audioPlayer.listener?.onAudioPlayStopped(playingPosition)
                audioPlayer.player.setMediaSource(audioPlayer.createMediaSource(url))
                audioPlayer.player.prepare()
            }
            audioPlayer.playingPosition = position
        }
    }

    override fun onVideoPlay(imageView: ImageView, position: Int, message: ChatMessageEntity) {
        val url = message.originUrl

        if (url == null) {
            aboardToast("视频地址有误")
            return
        }

        val params =
            arrayOf("url" to url, "thumbUrl" to (message.coverUrl ?: ""))
        // The player screen receives url and thumbUrl extras; a missing cover becomes an empty
        // thumbUrl.
        val intent = intentFor<SingleVideoPlayer>(
            *params
        )
        // The scene transition pairs the tapped thumbnail with the shared element name
        // "transition".
        val options = ActivityOptions.makeSceneTransitionAnimation(
            this,
            android.util.Pair.create<View, String>(imageView, "transition")
        )
        startActivity(intent, options.toBundle())

    }

    override fun onImagePreview(imageView: ImageView, position: Int, message: ChatMessageEntity) {
        Logs.logWithTag(
            TAG, "onImageItemClick preview image url ${message.content} ",
        )
        // The preview loads coverUrl; a message without one shows a toast instead.
        val url = message.coverUrl

        if (url == null) {
            aboardToast("图片地址有误")
            return
        }

        val images = arrayListOf(LocalMedia().apply { path = url })
        // A single-item list is opened at index 0 with downloading disabled and Glide as the image
        // loader.
        PictureSelector.create(this)
            .themeStyle(R.style.picture_WeChat_style)
            .isNotPreviewDownload(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(0, images)
    }

    override fun onDenyAudit(applyJuInfo: ActivityAuditInfo) {
        // Deny and agree differ only in the last argument, 2 versus 1; setting auditSource hands
        // the request to the view model, and its outcome comes back through auditState.
        viewModel.auditSource.value =
            ChatMessageViewModel.AuditParams(applyJuInfo.applyJuId, applyJuInfo.applyUserId, 2)
    }

    override fun onAgreeAudit(applyJuInfo: ActivityAuditInfo) {
        viewModel.auditSource.value =
            ChatMessageViewModel.AuditParams(applyJuInfo.applyJuId, applyJuInfo.applyUserId, 1)
    }

    override fun onItemLongClick(anchor: View, position: Int, message: ChatMessageEntity) {

        // Each action cell is 60dp square, and the 20dp edge protection keeps the popup away from
        // the screen edges.
        val actionWidth: Int = QMUIDisplayHelper.dp2px(this, 60)
        val actionHeight: Int = QMUIDisplayHelper.dp2px(this, 60)
        val action = QMUIPopups.quickAction(this, actionWidth, actionHeight)
            .shadow(true)
            .skinManager(QMUISkinManager.defaultInstance(this))
            .edgeProtection(QMUIDisplayHelper.dp2px(this, 20))

        // Delete is always offered and passes 0 to MessageMenuListener; revoke passes 1 and is
        // added only for the user's own messages that canRevoke allows.
        action.addAction(QMUIQuickAction.Action().text("删除").onClick(MessageMenuListener(this, message, 0)))

        if (message.isSelf && message.canRevoke()) {
            action.addAction(QMUIQuickAction.Action().text("撤回").onClick(MessageMenuListener(this, message, 1)))
        }

        action.show(anchor)
    }

    /**
     * Items are added in a fixed order: the mute toggle, then join or leave, then report. A C2C
     * conversation with receiveOpt 0 and no activity yields "静音此对话" and "举报用户". Any non-zero
     * receiveOpt offers "取消静音" instead. The cancel button comes from the builder flag, and clicks
     * go to ConversationMenuCallback.
     */
    fun buildConversationMenu(conversationEntity: ConversationEntity?, activityEntity: ActivityModel?): ConversationMenu {
        val activity = this@ChatMessageActivity
        return ConversationMenu.Builder(activity).apply {
            this.gravityCenter = true
            this.skinManager = QMUISkinManager.defaultInstance(activity)
            this.addCancelButton = true
            this.allowDrag = true
            this.itemClickListener = ConversationMenuCallback(
                conversationEntity, activity
            )

            if (conversationEntity != null) {
                if (conversationEntity.receiveOpt == 0) {
                    if (conversationEntity.isC2C) {
                        items.add(ConversationMenuItem("静音此对话", "mute"))
                    } else {
                        items.add(ConversationMenuItem("静音该局聊", "mute"))
                    }

                } else {
                    items.add(ConversationMenuItem("取消静音", "cancelMute"))
                }
            }

            if (activityEntity != null) {
                // Whether the user is offered leave or join depends on whether the current user id
                // is a member of the activity.
                if (activityEntity.isMember(UserDataStore.getCurrentUserIdBlocking())) {
                    items.add(ConversationMenuItem("退出该局", "leftActivity"))
                } else {
                    items.add(ConversationMenuItem("加入该局", "joinActivity"))
                }
            }

            if (conversationEntity != null) {
                if (conversationEntity.isC2C) {
                    items.add(ConversationMenuItem("举报用户", "reportUser"))
                } else {
                    items.add(ConversationMenuItem("举报该局", "reportActivity"))
                }
            }
        }.build()
    }


    /**
     * 注册数据观察者，新消息插入后滚动列表
     */
    fun registerAdapterObserver() {
        try {
            adapter.registerAdapterDataObserver(adapterDataObserver)
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     * Order matters here: the binding must exist before any view access. The adapter must exist
     * before registerAdapterObserver and before the IM listener is added, because its callbacks
     * call registerAdapterObserver, which uses the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.apply(this)
        binding = ActivityChatMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        audioPlayer = AudioPlayer(this).apply {
            this.listener = this@ChatMessageActivity
        }

        // Messages are paged newest-first; the reversed layout shows the newest at the bottom.
        binding.recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        adapter = ChatMessageAdapter(this)
        binding.recyclerview.adapter = adapter


        // This first arming makes the initial load of messages scroll to the bottom.
        registerAdapterObserver()

        // --- 副作用管理 ---
        binding.recyclerview.addOnScrollListener(HideKeyboardOnScrollListener(this))

        QMUIKeyboardHelper.setVisibilityEventListener(this, ChatPopupListener(this, 0))

        // --- 事件监听 ---
        binding.iconNavBack.setOnSingleClickListener(action = FinishActivityClick(this))

        binding.editChatMessageInput.addTextChangedListener(ChatInputWatcher(this))
        binding.editChatMessageInput.setOnEditorActionListener(ChatEditorActionListener(this))
        // The input starts with the send button hidden and the plus button shown.
        binding.buttonSend.isGone = true
        binding.imageChatPlus.isVisible = true

        binding.buttonSend.setOnSingleClickListener(action = ChatActionClick(this))

        binding.imageChatPlus.setOnSingleClickListener(action = GalleryPickClick(this))

        binding.iconMore.setOnSingleClickListener(action = ShowDialogClick(this))


        // Each LiveData gets its own ChatLiveDataObserver, told apart by the index passed with the
        // activity.
        viewModel.conversationLiveData.observe(this, ChatLiveDataObserver(this, 2))
        // The coroutine runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { SubscribeViewModelCoroutine(this@ChatMessageActivity).run() }


        viewModel.noticeState.observe(this, ChatLiveDataObserver(this, 1))
        viewModel.reportState.observe(this, ChatLiveDataObserver(this, 0))

        viewModel.auditState.observe(
            this,
            ChatLiveDataObserver(this, 3)
        )

        // Activity info is observed only when a non-null, non-blank group id can be taken from the
        // conversation id.
        ConversationEntity.getGroupIdFromConversationId(viewModel.conversationId)?.let { groupId ->
            if (groupId.isNotBlank()) {
                viewModel.activityRepository.activityInfo(groupId)
                    .observe(this, ChatLiveDataObserver(this, 4))
            }

        }

        // Join and leave results are observed only for non-C2C (group) conversations.
        if (!viewModel.isC2c) {
            viewModel.joinOrLeaveState.observe(this, ChatLiveDataObserver(this, 5))
        }

        // 消息
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener)


        // 首次创建时发送启动参数中携带的待发送消息
        if (savedInstanceState == null) {
            // Because of the savedInstanceState check, a message passed at launch is sent once and
            // not again when the activity is recreated from saved state.
            val msgToSend = intent.getStringExtra(ACTIVITY_PARAM_KEY_MSG_TO_SEND)
            if (!msgToSend.isNullOrBlank()) {
                viewModel.postNotice(msgToSend)
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before the player is released, so no later IM callback reaches
        // this destroyed activity.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener)
        audioPlayer.player.release()
    }

    companion object {

        const val ACTIVITY_PARAM_KEY_CONVERSATION_ID = "conversationId"
        const val ACTIVITY_PARAM_KEY_MSG_TO_SEND = "msgToSend"

        private const val TAG = "ChatMessageActivity"

        /**
         * msgToSend may be null; the extra then reads back as null in onCreate and nothing is
         * sent.
         */
        fun start(context: Context, conversationId: String, msgToSend: String? = null) {
            context.startActivity(
                context.intentFor<ChatMessageActivity>(
                    ACTIVITY_PARAM_KEY_CONVERSATION_ID to conversationId,
                    ACTIVITY_PARAM_KEY_MSG_TO_SEND to msgToSend
                )
            )
        }

        fun startGroup(
            context: Context,
            groupID: String,
            msgToSend: String? = null
        ) {
            // The "group_" prefix matches the id that isOfThisConversation builds for group
            // messages, so incoming group messages are matched to this screen.
            ChatMessageActivity.start(context, "group_$groupID", msgToSend)
        }


    }
}
