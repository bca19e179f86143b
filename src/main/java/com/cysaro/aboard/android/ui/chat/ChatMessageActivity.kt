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
import chat.ChatMessageAdapter
import chat.ChatMessageViewModel
import app.chat.handlers.ChatPopupListener
import app.chat.handlers.FinishActivityClick
import app.chat.handlers.GalleryPickClick
import app.chat.handlers.HideKeyboardOnScrollListener
import app.chat.handlers.MessageMenuListener
import app.chat.handlers.ShowDialogClick
import app.chat.handlers.SubscribeViewModelCoroutine
import click.onSafeClick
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
import dialog.ImageViewerDialog
import dispatch.ConversationMenuCallback
import dispatch.ViewListHelper
import editor.ChatEditorActionListener
import helper.DisplayUtils
import image.ImageLoader
import app.time.Logs
import menu.ConversationMenu
import menu.ConversationMenuItem
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import popup.NormalPopup
import popup.ScrollBackClickListener
import skin.SkinHelper
import skin.SkinManager
import skin.SkinValueBuilder
import ui.toastDefault
import util.KeyboardHelper
import util.ResHelper
import util.WindowInsetsHelper
import viewer.ImageViewerConfig
import java.lang.ref.WeakReference

class ChatMessageActivity : BaseActivity(), ChatMessageAdapter.MessageActionListener,
    AudioPlayer.Listener {

    private val advancedMsgListener: V2TIMAdvancedMsgListener =
        object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(message: V2TIMMessage?) {
                Logs.logWithTag(TAG, "onRecvNewMessage")
                // Each new or modified message re-arms the scroll observer, so the insertion it
                // causes scrolls the list to the bottom.
                if (message != null) {
                    viewModel.updateMessage(message)
                    registerAdapterObserver()
                }
            }

            override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>?) {
                Logs.logWithTag(TAG, "onRecvC2CReadReceipt")

            }

            override fun onRecvMessageRevoked(msgID: String?) {
                Logs.logWithTag(TAG, "onRecvMessageRevoked")
            }

            override fun onRecvMessageModified(message: V2TIMMessage?) {
                Logs.logWithTag(TAG, "onRecvMessageModified")
                if (message != null) {
                    viewModel.updateMessage(message)
                    registerAdapterObserver()
                }
            }
        }

    private val chatViewModel by viewModels<ConversationViewModel>()

    /**
     * ViewModel 实例，通过Intent传递的会话ID构造
     */
    val viewModel: ChatMessageViewModel by viewModels<ChatMessageViewModel> {
        // A missing extra yields an empty conversation id rather than failing.
        val conversationId = intent.getStringExtra(ACTIVITY_PARAM_KEY_CONVERSATION_ID) ?: ""
        ChatMessageViewModel.Factory(conversationId)
    }

    /**
     * 聊天列表适配器，处理消息列表展示
     */
    lateinit var adapter: ChatMessageAdapter

    lateinit var binding: ActivityChatMessageBinding

    /**
     * 音频播放器封装
     */
    lateinit var audioPlayer: AudioPlayer

    /**
     * 会话菜单
     */
    lateinit var conversationMenu: ConversationMenu

    /**
     * One shared runnable instance, because removeCallbacks matches by identity. A new runnable
     * per call could not cancel the pending one.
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
        // Nothing to scroll to on an empty list.
        if (adapter.itemCount == 0) {
            return
        }
        binding.recyclerview.removeCallbacks(getScrollRunnable()) // 移除旧任务，防止重复执行
        // A zero or negative delay posts for the next animation frame.
        if (delayMillis > 0) {
            binding.recyclerview.postOnAnimationDelayed(getScrollRunnable(), delayMillis)
        } else {
            binding.recyclerview.postOnAnimation(getScrollRunnable())
        }
    }

    /**
     * One-shot observer. On the first insertion it schedules a scroll to the bottom after 500 ms,
     * then unregisters itself. registerAdapterObserver re-arms it.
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
        val inputText = binding.editChatMessageInput.text?.toString()
        // Whitespace-only input counts as empty. The input box is not cleared here.
        if (inputText.isNullOrBlank()) {
            toastDefault("输入能容不能为空")
            return
        }

        viewModel.postNotice(inputText)
    }


    override fun onAudioPlayStarted(position: Int) {
        adapter.notifyItemChanged(position, ChatMessageAdapter.AudioPlayPayload(true))
    }

    override fun onAudioPlayStopped(position: Int) {
        adapter.notifyItemChanged(position, ChatMessageAdapter.AudioPlayPayload(false))
    }


    // --------- 实现 MessageActionListener 的方法 ---------

    override fun onAvatarClick(position: Int, message: ChatMessageEntity) {
        val senderId = message.senderId ?: ""
        startActivity<UserActivity>(
            "userId" to senderId,
        )
    }

    override fun onAudioPlay(position: Int, message: ChatMessageEntity) {
        val url = message.originUrl
        if (url != null) {
            val playingPosition = audioPlayer.playingPosition
            if (playingPosition == 0) {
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
            audioPlayer.playingPosition = 0
        }
    }

    override fun onVideoPlay(imageView: ImageView?, position: Int, message: ChatMessageEntity) {
        val url = message.originUrl

        if (url == null) {
            toastDefault("视频地址有误")
            return
        }

        // thumbUrl falls back to an empty string when the message has no cover.
        val params =
            arrayOf("url" to url, "thumbUrl" to (message.coverUrl ?: ""))
        val intent = intentFor<SingleVideoPlayer>(
            *params
        )
        // The shared element is matched by the name "transition", so the player screen must use
        // the same name for the thumbnail to animate.
        val options = ActivityOptions.makeSceneTransitionAnimation(
            this,
            android.util.Pair.create<View, String>(imageView, "transition")
        )
        startActivity(intent, options.toBundle())

    }

    override fun onImagePreview(imageView: ImageView?, position: Int, message: ChatMessageEntity) {
        Logs.logWithTag(
            TAG, "onImageItemClick preview image url ${message.content} ",
        )
        val url = message.coverUrl

        // A message without a cover url shows a toast instead of the viewer.
        if (url == null) {
            toastDefault("图片地址有误")
            return
        }

        val images = listOf(url)
        val config = ImageViewerConfig(images, ImageLoader())
        config.transitionView = imageView
        config.hideStatusBar = false
        val viewerDialog = ImageViewerDialog(this, config)
        if (config.images.isNotEmpty()) {
            viewerDialog.animateOpen = true
            viewerDialog.dialog.show()
        } else {
            Log.w(getString(R.string.library_name), "Images list cannot be empty! Viewer ignored.")
        }
    }

    override fun onRejectAudit(applyJuInfo: ActivityAuditInfo) {
        // Reject sends status 2 and agree sends 1, both with the same applicant ids.
        viewModel.auditRequest.value =
            ChatMessageViewModel.AuditRequest(applyJuInfo.applyJuId, applyJuInfo.applyUserId, 2)
    }

    override fun onAgreeAudit(applyJuInfo: ActivityAuditInfo) {
        viewModel.auditRequest.value =
            ChatMessageViewModel.AuditRequest(applyJuInfo.applyJuId, applyJuInfo.applyUserId, 1)
    }

    override fun onItemLongClick(anchor: View?, position: Int, message: ChatMessageEntity) {

        val actionWidth: Int = DisplayUtils.dpToPx(this, 60)
        val actionHeight: Int = DisplayUtils.dpToPx(this, 60)
        val action = QMUIQuickAction(this, ViewGroup.LayoutParams.WRAP_CONTENT, actionHeight)
        action.G = actionWidth
        action.H = actionHeight
        action.p = true
        action.z = 0
        action.g_4 = SkinManager.defaultInstance(this)
        val edgeProtection = DisplayUtils.dpToPx(this, 20)
        action.l = edgeProtection
        action.m = edgeProtection
        action.k = edgeProtection
        action.n = edgeProtection

        action.F.add(QMUIQuickAction.a_2().apply {
            b = "删除"
            a = MessageMenuListener(this@ChatMessageActivity, message, 0)
        })

        // Delete is always offered; revoke only for the user's own messages that pass canRevoke.
        // The values 0 and 1 tell MessageMenuListener which entry was picked.
        if (message.isSelf && message.canRevoke()) {
            action.F.add(QMUIQuickAction.a_2().apply {
                b = "撤回"
                a = MessageMenuListener(this@ChatMessageActivity, message, 1)
            })
        }

        // 构建菜单内容：横向列表，可选左右箭头
        val contentLayout: ViewGroup = ConstraintLayout(action.c)
        val recyclerView = RecyclerView(action.c)
        recyclerView.layoutManager = action.e_2(action.c)
        recyclerView.id = View.generateViewId()
        val padding = action.K
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.clipToPadding = false
        val actionAdapter = action.b_2()
        actionAdapter.b(action.F)
        recyclerView.adapter = actionAdapter
        contentLayout.addView(recyclerView)
        if (action.I) {
            val leftArrow = action.f(true)
            val rightArrow = action.f(false)
            leftArrow.setOnClickListener(ScrollBackClickListener(action, recyclerView))
            rightArrow.setOnClickListener(com.qmuiteam.qmui.widget.popup.a_2(action, recyclerView, actionAdapter))
            val leftParams = ConstraintLayout.LayoutParams(action.J, 0)
            leftParams.leftToLeft = recyclerView.id
            leftParams.topToTop = recyclerView.id
            leftParams.bottomToBottom = recyclerView.id
            contentLayout.addView(leftArrow, leftParams)
            val rightParams = ConstraintLayout.LayoutParams(action.J, 0)
            rightParams.rightToRight = recyclerView.id
            rightParams.topToTop = recyclerView.id
            rightParams.bottomToBottom = recyclerView.id
            contentLayout.addView(rightArrow, rightParams)
            recyclerView.addItemDecoration(action.d_2(leftArrow, rightArrow))
        }
        action.E = contentLayout

        // 计算弹窗尺寸
        val showInfo = action.ShowInfo(anchor)
        val widthLimit = action.A
        val measureWidth: Boolean
        if (widthLimit > 0) {
            showInfo.width = action.g(widthLimit)
            showInfo.widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(showInfo.width, View.MeasureSpec.EXACTLY)
            measureWidth = false
        } else {
            // Without a positive limit, the popup may use the available width minus the edge
            // protection on both sides. With 20dp at density 3 and 1080 px available, that is 1080
            // - 60 - 60 = 960. A limit other than -1 measures the content AT_MOST that width; -1
            // fills it EXACTLY.
            val maxWidth = showInfo.availableWidth() - action.l - action.m
            if (action.A != -1) {
                showInfo.widthMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(action.g(maxWidth), View.MeasureSpec.AT_MOST)
                measureWidth = true
            } else {
                showInfo.width = action.g(maxWidth)
                showInfo.widthMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(showInfo.width, View.MeasureSpec.EXACTLY)
                measureWidth = false
            }
        }
        val heightLimit = action.B
        val measureHeight: Boolean
        if (heightLimit > 0) {
            showInfo.height = heightLimit
            showInfo.heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(heightLimit, View.MeasureSpec.EXACTLY)
            measureHeight = false
        } else {
            // Same rule as the width, using the visible window frame height minus the edge
            // protection twice.
            val maxHeight = showInfo.visibleWindowFrame.height() - action.k - action.n
            if (action.B != -1) {
                showInfo.heightMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
                measureHeight = true
            } else {
                showInfo.height = maxHeight
                showInfo.heightMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
                measureHeight = false
            }
        }
        // Only dimensions measured AT_MOST need a measure pass; EXACTLY ones are already final.
        if (measureWidth || measureHeight) {
            action.E.measure(showInfo.widthMeasureSpec, showInfo.heightMeasureSpec)
            if (measureWidth) {
                showInfo.width = action.g(action.E.measuredWidth)
            }
            if (measureHeight) {
                showInfo.height = action.E.measuredHeight
            }
        }
        action.c(showInfo)
        action.b(showInfo)

        // 包装内容并应用边框、背景与圆角
        val popupContent: View = action.E
        val layoutWidth = action.A
        val layoutHeight = action.B
        val contentView = NormalPopup.ContentView(popupContent.context)
        // A view that already has a parent cannot be added to another; addView would throw
        // IllegalStateException, so it is detached first.
        if (popupContent.parent != null) {
            (popupContent.parent as ViewGroup).removeView(popupContent)
        }
        contentView.addView(popupContent, FrameLayout.LayoutParams(layoutWidth, layoutHeight))
        val skinValueBuilder = SkinValueBuilder.acquire()
        val borderColorAttr = action.s
        // A zero attribute leaves the border color unchanged and registers no skin value for it;
        // the background below follows the same rule.
        if (borderColorAttr != 0) {
            action.r = ResHelper.getAttrColor(action.c, borderColorAttr)
            skinValueBuilder.values.put("border", action.s.toString())
        }
        val bgColorAttr = action.y
        if (bgColorAttr != 0) {
            action.x = ResHelper.getAttrColor(action.c, bgColorAttr)
            skinValueBuilder.background(action.y)
        }
        // -1 means unset, so the border width is resolved from the theme attribute; the radius
        // below works the same way.
        if (action.t == -1) {
            action.t = ResHelper.getAttrDimen(action.c, R.attr.qmui_popup_border_width)
        }
        SkinHelper.setSkinValue(contentView, skinValueBuilder)
        SkinValueBuilder.release(skinValueBuilder)
        contentView.setBackgroundColor(action.x)
        contentView.setBorderColor(action.r)
        contentView.setBorderWidth(action.t)
        contentView.setShowBorderOnlyBeforeL(false)
        if (action.q == -1) {
            action.q = ResHelper.getAttrDimen(action.c, R.attr.qmui_popup_radius)
        }
        if (action.e()) {
            val layoutHelper = contentView.layoutHelper
            layoutHelper.setRadiusAndShadow(action.q, layoutHelper.hideRadiusSide, action.u, action.v)
        } else {
            contentView.setRadius(action.q)
        }

        val decorView = action.DecorRootView(action.c, showInfo, null)
        val oldContent = decorView.wrappedView
        if (oldContent != null) {
            decorView.removeView(oldContent)
        }
        // Same reason as above: detach before adding to the decor view.
        if (contentView.parent != null) {
            (contentView.parent as ViewGroup).removeView(contentView)
        }
        decorView.wrappedView = contentView
        decorView.addView(contentView)
        action.a.contentView = decorView

        // 根据锚点位置选择动画
        val anchorRatio = (showInfo.anchorCenterX - showInfo.x).toFloat() / showInfo.width
        // Direction 0 selects the pop-up animations; any other value selects the pop-down ones.
        val showUp = showInfo.direction == 0
        if (anchorRatio <= 0.25f) {
            action.a.animationStyle = if (showUp) R.style.QMUI_Animation_PopUpMenu_Left
            else R.style.QMUI_Animation_PopDownMenu_Left
        } else if (anchorRatio > 0.25f && anchorRatio < 0.75f) {
            action.a.animationStyle = if (showUp) R.style.QMUI_Animation_PopUpMenu_Center
            else R.style.QMUI_Animation_PopDownMenu_Center
        } else {
            action.a.animationStyle = if (showUp) R.style.QMUI_Animation_PopUpMenu_Right
            else R.style.QMUI_Animation_PopDownMenu_Right
        }
        action.a.width = showInfo.windowWidth()
        action.a.height = showInfo.windowHeight()
        val offsetX = showInfo.x - showInfo.windowLocation[0]
        val offsetY = showInfo.y - showInfo.windowLocation[1]

        // The anchor is dereferenced with !!, so a null anchor throws here. If the anchor is not
        // attached to a window, the popup is built but never shown, and no dimming or skin work
        // runs.
        if (anchor!!.isAttachedToWindow) {
            // The attach-state listener moves from the previous anchor, which is held only weakly,
            // to this one. At most one anchor keeps it registered.
            action.d?.get()?.removeOnAttachStateChangeListener(action.i)
            anchor.addOnAttachStateChangeListener(action.i)
            action.d = WeakReference(anchor)
            action.a.showAtLocation(anchor, 0, offsetX, offsetY)
            val skinManager = action.g_4
            if (skinManager != null) {
                val popupWindow = action.a
                if (!skinManager.hasPopup(popupWindow)) {
                    skinManager.popups.add(WeakReference(popupWindow))
                }
                skinManager.dispatchSkin(popupWindow.contentView, skinManager.currentSkin)
                val skinListener = action.h
                val iterator = skinManager.skinChangeListeners.iterator()
                // Adds the skin listener only if it is not already present, and drops cleared weak
                // entries met during the scan. The scan stops at the first match, so stale entries
                // after it stay until a later pass.
                while (true) {
                    if (!iterator.hasNext()) {
                        skinManager.skinChangeListeners.add(WeakReference(skinListener))
                        break
                    }
                    val listener = iterator.next().get()
                    if (listener != null) {
                        if (listener === skinListener) {
                            break
                        }
                    } else {
                        iterator.remove()
                    }
                }
            }
            val dimAmount = action.e
            // -1.0f means no dimming was requested.
            if (dimAmount != -1.0f) {
                var dimTarget: View? = null
                // The view holding the popup window's layout params sits at a different depth.
                // From API 23 it is one level above the content without a background and two
                // levels above with one. Before 23 it is the content itself or its parent. A
                // failed cast is swallowed and leaves the target null, so no dimming is applied.
                try {
                    dimTarget = if (action.a.background == null) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            action.a.contentView.parent as View
                        } else {
                            action.a.contentView
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            action.a.contentView.parent.parent as View
                        } else {
                            action.a.contentView.parent as View
                        }
                    }
                } catch (e: Exception) {
                    //ignore
                }
                if (dimTarget != null) {
                    val layoutParams = dimTarget.layoutParams as WindowManager.LayoutParams
                    // The flag and dim amount change nothing visible until the view layout is
                    // updated with these params.
                    layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    layoutParams.dimAmount = dimAmount
                    action.b.updateViewLayout(dimTarget, layoutParams)
                }
            }
        }

    }

    fun buildConversationMenu(conversationEntity: ConversationEntity?, activityEntity: ActivityModel?): ConversationMenu {
        val activity = this@ChatMessageActivity
        return ConversationMenu.Builder(activity).apply {
            this.gravityCenter = true
            this.skinManager = SkinManager.defaultInstance(activity)
            this.addCancelButton = true
            this.allowDrag = true
            this.itemClickListener = ConversationMenuCallback(
                conversationEntity, activity
            )

            if (conversationEntity != null) {
                // receiveOpt 0 offers muting, worded differently for one-to-one and group chats;
                // any other value offers unmuting. A null conversation omits both this and the
                // report entry, and a null activity omits join/leave. Items appear in the order
                // added.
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
        // RecyclerView's observable throws IllegalStateException when the same observer is
        // registered twice. That happens when a message arrives before the previous insertion
        // fired. The exception is swallowed, so re-arming is idempotent. An uninitialised adapter
        // is swallowed here too.
        try {
            adapter.registerAdapterDataObserver(adapterDataObserver)
        } catch (e: Exception) {
            //ignore
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.apply(this)
        binding = ActivityChatMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        audioPlayer = AudioPlayer(this).apply {
            this.listener = this@ChatMessageActivity
        }

        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ChatMessageAdapter(this)
        binding.recyclerview.adapter = adapter


        // Must run after the adapter is assigned above. Earlier, the lateinit access would throw,
        // the exception would be swallowed, and the first insertion would not scroll.
        registerAdapterObserver()

        // --- 副作用管理 ---
        binding.recyclerview.addOnScrollListener(HideKeyboardOnScrollListener(this))

        KeyboardHelper.setVisibilityEventListener(this, ChatPopupListener(this, 0))

        // --- 事件监听 ---
        binding.iconNavBack.onSafeClick(action = FinishActivityClick(this))

        binding.editChatMessageInput.addTextChangedListener(ChatInputWatcher(this))
        binding.editChatMessageInput.setOnEditorActionListener(ChatEditorActionListener(this))
        // Initial state: send button hidden, plus icon shown.
        binding.buttonSend.isGone = true
        binding.imageChatPlus.isVisible = true

        binding.buttonSend.onSafeClick(action = ChatActionClick(this))

        binding.imageChatPlus.onSafeClick(action = GalleryPickClick(this))

        binding.iconMore.onSafeClick(action = ShowDialogClick(this))


        viewModel.conversation.observe(this, ChatLiveDataObserver(this, 0))
        lifecycleScope.b(SubscribeViewModelCoroutine(this, null))


        viewModel.noticeState.observe(this, ChatLiveDataObserver(this, 1))
        viewModel.pendingCount.observe(this, ChatLiveDataObserver(this, 2))

        viewModel.readState.observe(
            this,
            ChatLiveDataObserver(this, 3)
        )

        // Activity info is observed only when a non-blank group id can be parsed from the
        // conversation id.
        ConversationEntity.getGroupIdFromConversationId(viewModel.conversationId)?.let { groupId ->
            if (groupId.isNotBlank()) {
                viewModel.activityRepository.activityInfo(groupId)
                    .observe(this, ChatLiveDataObserver(this, 4))
            }

        }

        // Audit info is observed only for non-C2C conversations.
        if (!viewModel.isC2c) {
            viewModel.activityAuditInfo.observe(this, ChatLiveDataObserver(this, 5))
        }

        // 消息
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener)


        // 首次创建时发送启动参数中携带的待发送消息
        if (savedInstanceState == null) {
            val msgToSend = intent.getStringExtra(ACTIVITY_PARAM_KEY_MSG_TO_SEND)
            // A null or blank extra, including the null that start passes by default, posts
            // nothing.
            if (!msgToSend.isNullOrBlank()) {
                viewModel.postNotice(msgToSend)
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops IM callbacks from reaching this destroyed activity and its
        // view model.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener)
        audioPlayer.player.release()
        // Clears the conversation manager's listener outright, whichever screen set it.
        V2TIMManager.getConversationManager().setConversationListener(null)
    }

    companion object {

        const val ACTIVITY_PARAM_KEY_CONVERSATION_ID = "conversationId"
        const val ACTIVITY_PARAM_KEY_MSG_TO_SEND = "msgToSend"

        private const val TAG = "ChatMessageActivity"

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
            // Example: groupID "42" gives the conversation id "group_42".
            ChatMessageActivity.start(context, "group_$groupID", msgToSend)
        }


    }
}
