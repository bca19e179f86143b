/*
 * Wraps the callback-based IM SDK (conversations, messages, SDK setup and login) as suspend
 * functions and one LiveData. Each wrapper uses suspendCoroutine and resumes the caller from the
 * SDK callback. Failures are handled per method: some throw TimException, some return false or
 * null, some return Resource.failed, and one returns true either way. A few successful calls also
 * update the local cache database through conversationDao and chatMessageDao on
 * BaseApplication.applicationScope. The login LiveData first fetches a sign through the Retrofit
 * UserService and then calls the internal suspend login overload.
 */
package com.fenrazo.repository.repos.tim

import android.content.Context
import androidx.lifecycle.liveData
import logging.logError
import logging.logWithTag
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.api.service.UserService
import com.fenrazo.repository.datastore.UserDataStore
import com.fenrazo.repository.db.entities.ConversationEntity
import com.fenrazo.repository.network.RETROFIT
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.handleRetrofitException
import com.fenrazo.repository.utils.withTransaction
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * A process-wide singleton with no mutable state of its own; every manager, service and DAO below
 * is created lazily on first access and then reused.
 */
@Suppress("BlockingMethodInNonBlockingContext")
object TIMRepository {

  // SDKAppID of the Tencent IM application
  private const val TIM_APP_ID = 0

  internal val timManager: V2TIMManager by lazy { V2TIMManager.getInstance() }

  private val timConversationManager by lazy { V2TIMManager.getConversationManager() }

  private val timMessageManager by lazy { V2TIMManager.getMessageManager() }

  internal val userService by lazy { RETROFIT.create(UserService::class.java) }

  /**
   * Being lazy, BaseApplication.cacheDb is read on the first DAO use rather than when this object
   * is first touched.
   */
  internal val conversationDao by lazy { BaseApplication.cacheDb.conversationDao }

  internal val chatMessageDao by lazy { BaseApplication.cacheDb.chatMessageDao }

  /**
   * Builds an offline push payload with only title and desc set; every other field keeps the SDK
   * object's defaults.
   */
  private fun createDefaultPushInfo(title: String, desc: String): V2TIMOfflinePushInfo {
    val timPushInfo = V2TIMOfflinePushInfo()
    timPushInfo.title = title
    timPushInfo.desc = desc

    return timPushInfo
  }

  /**
   * Never resumes with false: success yields true and any SDK error is thrown as TimException, so
   * callers must catch rather than test the result.
   */
  private suspend fun markC2CMessageAsRead(userId: String) = suspendCoroutine<Boolean> { cont ->
    timMessageManager.markC2CMessageAsRead(userId, object : V2TIMCallback {
      override fun onSuccess() {
        cont.resume(true)
      }

      override fun onError(code: Int, desc: String) {
        cont.resumeWithException(TimException(code, desc))
      }

    })
  }

  /**
   * Same contract as the C2C variant, keyed by group ID: true or a thrown TimException.
   */
  private suspend fun markGroupMessageAsRead(groupId: String) = suspendCoroutine<Boolean> { cont ->
    timMessageManager.markGroupMessageAsRead(groupId, object : V2TIMCallback {
      override fun onSuccess() {
        cont.resume(true)
      }

      override fun onError(code: Int, desc: String) {
        cont.resumeWithException(TimException(code, desc))
      }

    })
  }

  /**
   * The caller resumes before the local cleanup runs, so cached rows can still be visible right
   * after this returns. The conversation row and its messages are then removed together inside one
   * withTransaction block.
   */
  suspend fun deleteConversation(conversationId: String) = suspendCoroutine<Boolean> { cont ->
    timConversationManager.deleteConversation(conversationId, object : V2TIMCallback {
      override fun onSuccess() {
        cont.resume(true)
        BaseApplication.applicationScope.launch {
          withTransaction {
            conversationDao.deleteConversation(conversationId)
            chatMessageDao.deleteConversationMessage(conversationId)
          }
        }
      }

      override fun onError(code: Int, desc: String) {
        cont.resumeWithException(TimException(code, desc))
      }

    })
  }

  /**
   * Always yields true, whether or not the SDK deleted the message, so the result carries no
   * information.
   */
  suspend fun deleteLocalMsg(message: V2TIMMessage) = suspendCoroutine<Boolean> { cont ->
    timMessageManager.deleteMessageFromLocalStorage(message, object : V2TIMCallback {
      override fun onSuccess() {
        cont.resume(true)
      }

      override fun onError(code: Int, desc: String) {
        // 无需关注成功与否
        cont.resume(true)
      }

    })
  }

  /**
   * Yields null both on an SDK error and when the SDK reports success with a null conversation.
   */
  suspend fun getConversationInfo(conversationId: String) = suspendCoroutine<V2TIMConversation?> { cont ->
    timConversationManager.getConversation(conversationId, object : V2TIMValueCallback<V2TIMConversation> {
      override fun onError(code: Int, desc: String) {
        // 无需关注其是否成功
        cont.resume(null)
      }

      override fun onSuccess(conversation: V2TIMConversation?) {
        cont.resume(conversation)
      }

    })

  }

  /**
   * nextSeq and count are passed straight to the SDK; unlike the lookups nearby, an error here is
   * thrown as TimException instead of becoming null.
   */
  suspend fun getConversationList(nextSeq: Long, count: Int) =
    suspendCoroutine<V2TIMConversationResult> { cont ->
      timConversationManager.getConversationList(nextSeq, count, object : V2TIMValueCallback<V2TIMConversationResult> {
        override fun onSuccess(t: V2TIMConversationResult) {
          cont.resume(t)
        }

        override fun onError(code: Int, desc: String) {
          cont.resumeWithException(TimException(code, desc))
        }

      })
    }

  /**
   * Looks up one message by wrapping its ID in a one-element list for findMessages.
   */
  suspend fun getMessageById(messageId: String) = suspendCoroutine<V2TIMMessage?> { cont ->
    timMessageManager.findMessages(listOf(messageId), object : V2TIMValueCallback<List<V2TIMMessage>> {
      override fun onError(code: Int, desc: String) {
        // 对于这种获取结果无需检测
        cont.resume(null)
      }

      override fun onSuccess(list: List<V2TIMMessage>?) {
        // Yields null on a null or empty list or on error.
        cont.resume(list?.firstOrNull())
      }

    })
  }

  /**
   * Suspends until the first connect outcome: true on connect success, false on connect failure.
   * If the sign expires before either event arrives, nothing resumes the caller from that
   * callback.
   */
  suspend fun initSDK(context: Context) = suspendCoroutine<Boolean> { cont ->
    val config = V2TIMSDKConfig()
    config.logLevel = 3
    timManager.initSDK(context, TIM_APP_ID, config, object : V2TIMSDKListener() {

      override fun onConnectSuccess() {
        logWithTag("Tim", "init success")
        // A continuation can be resumed only once, so a later connect report would throw here;
        // that exception is caught and ignored.
        try {
          cont.resume(true)
        } catch (e: Exception) {
        }
      }

      override fun onConnectFailed(code: Int, error: String) {
        logWithTag("Tim", "onConnectFailed")
        // The same guard as the success branch: a failure reported after the continuation was
        // already resumed is swallowed.
        try {
          cont.resume(false)
        } catch (e: Exception) {
        }
      }

      override fun onUserSigExpired() {
        Timber.tag("Tim").e("onUserSigExpired..")
        // Blocks the SDK callback thread until the stored sign has been cleared.
        runBlocking {
          UserDataStore.updateTencentSign(null)
        }
      }

    })
  }

  /**
   * Both IDs derived from conversationId are put on the option as the helpers return them, along
   * with count and lastMessage. An SDK error yields null rather than an empty list.
   */
  suspend fun loadHistoryMessage(conversationId: String, lastMessage: V2TIMMessage?, count: Int) = suspendCoroutine<List<V2TIMMessage>?> { cont ->
    val userId = ConversationEntity.getUserIdFromConversationId(conversationId)
    val groupId = ConversationEntity.getGroupIdFromConversationId(conversationId)
    val messageListGetOption = V2TIMMessageListGetOption()
    messageListGetOption.count = count
    messageListGetOption.lastMsg = lastMessage
    messageListGetOption.userID = userId
    messageListGetOption.groupID = groupId
    messageListGetOption.getType = V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
    timMessageManager.getHistoryMessageList(messageListGetOption, object : V2TIMValueCallback<List<V2TIMMessage>> {
      override fun onError(code: Int, desc: String) {
        // 对于这种获取结果无需检测
        cont.resume(null)
      }

      override fun onSuccess(list: List<V2TIMMessage>?) {
        cont.resume(list)
      }

    })
  }

  /**
   * Each path emits exactly one Boolean and returns. Sign fetch, user ID and SDK login are
   * attempted only when the status check does not short-circuit.
   */
  fun login() = liveData {
    val status = timManager.loginStatus
    // 1: logged in, 2: logging in
    if (status == 1 || status == 2) {
      emit(true)
      return@liveData
    }
    // The sign is fetched on every login that isn't already active or in progress. A failed
    // request (a 403 logs out) emits false.
    val signResp = try {
      userService.getTencentSign()
    } catch (e: Exception) {
      logError("Tim", e)
      // Shared Retrofit error handling runs before false is emitted, so its side effects happen
      // even though this LiveData only reports failure.
      handleRetrofitException(e)
      emit(false)
      return@liveData
    }
    if (!signResp.isSuccessful) {
      logWithTag("Tim", "getTencentSign Failed.")
      emit(false)
      return@liveData
    }
    val userSign = signResp.data
    val userId = UserDataStore.getCurrentUserId()
    // Both must be usable: a blank user ID fails even when the sign is present, and a null sign
    // fails even with a valid user ID.
    if (userId.isBlank() || userSign == null) {
      logWithTag("Tim", "userId is blank or userSign is null, can not login")
      emit(false)
      return@liveData
    }
    // Resolves to the two-argument suspend overload below, which reports SDK errors as false
    // rather than throwing.
    val loggedIn = login(userId, userSign)
    logWithTag("Tim", "login result $loggedIn")
    emit(loggedIn)
  }

  /**
   * Never throws; an SDK error becomes false.
   */
  suspend fun logout() = suspendCoroutine<Boolean> { cont ->
    timManager.logout(object : V2TIMCallback {
      override fun onSuccess() {
        cont.resume(true)
      }

      override fun onError(code: Int, desc: String) {
        cont.resume(false)
      }

    })
  }

  /**
   * The user ID is checked first, so if both helpers return a value the C2C path wins. If neither
   * does, false comes back without any SDK call. Errors from either helper propagate as
   * TimException.
   */
  suspend fun markConversationAsRead(conversationId: String): Boolean {
    val userId = ConversationEntity.getUserIdFromConversationId(conversationId)
    val groupId = ConversationEntity.getGroupIdFromConversationId(conversationId)
    return if (userId != null) {
      markC2CMessageAsRead(userId)
    } else if (groupId != null) {
      markGroupMessageAsRead(groupId)
    } else {
      false
    }
  }

  suspend fun revokeMsg(message: V2TIMMessage) = suspendCoroutine<Boolean> { cont ->
    timMessageManager.revokeMessage(message, object : V2TIMCallback {
      override fun onSuccess() {
        cont.resume(true)
      }

      // A refused revoke (past the time limit, say) yields false.
      override fun onError(code: Int, desc: String) {
        cont.resume(false)
      }

    })
  }

  /**
   * Upload progress is ignored and nothing is thrown. Success wraps the message returned by the
   * SDK, and failure returns Resource.failed with the SDK code and text. The message is sent with
   * default priority and no offline push info.
   */
  suspend fun sendMessage(message: V2TIMMessage, receiver: String?, groupId: String?): Resource<V2TIMMessage> = suspendCoroutine<Resource<V2TIMMessage>> { cont ->
    timMessageManager.sendMessage(message, receiver, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, object : V2TIMSendCallback<V2TIMMessage> {
      override fun onProgress(progress: Int) {

      }

      override fun onSuccess(successPacket: V2TIMMessage) {
        cont.resume(Resource.success(successPacket))
      }

      override fun onError(code: Int, desc: String) {
        cont.resume(Resource.failed(code, desc))
      }
    })
  }

  /**
   * On success the cached row keyed "c2c_" plus userId is updated (userId "42" gives "c2c_42").
   * That write is launched and not awaited, so the caller resumes before it finishes.
   */
  suspend fun setC2CReceiveMessageOpt(userId: String, opt: Int) = suspendCoroutine<Boolean> { cont ->
    timMessageManager.setC2CReceiveMessageOpt(listOf(userId), opt, object : V2TIMCallback {
      override fun onSuccess() {
        BaseApplication.applicationScope.launch {
          conversationDao.updateConversationOpt("c2c_$userId", opt)
        }
        cont.resume(true)
      }

      override fun onError(code: Int, message: String?) {
        cont.resume(false)
      }
    })
  }

  /**
   * Mirrors the C2C variant; the cache key uses the "group_" prefix, so groupId "g1" updates
   * "group_g1".
   */
  suspend fun setGroupReceiveMessageOpt(groupId: String, opt: Int) = suspendCoroutine<Boolean> { cont ->
    timMessageManager.setGroupReceiveMessageOpt(groupId, opt, object : V2TIMCallback {
      override fun onSuccess() {
        BaseApplication.applicationScope.launch {
          conversationDao.updateConversationOpt("group_$groupId", opt)
        }
        cont.resume(true)
      }
      override fun onError(code: Int, message: String?) {
        cont.resume(false)
      }
    })
  }

  /**
   * Any error resumes false after logging. One specific error code also clears the stored sign
   * first, blocking the callback thread until that finishes.
   */
  internal suspend fun login(userId: String, userSign: String) = suspendCoroutine<Boolean> { cont ->
    timManager.login(userId, userSign, object : V2TIMCallback {
      override fun onSuccess() {
        cont.resume(true)
      }

      override fun onError(code: Int, desc: String) {
        if (code == 70001) {
          runBlocking {
            UserDataStore.updateTencentSign(null)
          }
        }
        logError("Time", TimException(code, desc))
        cont.resume(false)
      }

    })
  }
}
