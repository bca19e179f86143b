/*
 * Converts a Tencent IM SDK message into a Room row of the chat_message table, and derives a few
 * values from a stored row. createFrom copies header fields directly and fills the rest through
 * private retrieve helpers. Each helper switches on the element type and falls back to null or
 * zero for types it does not handle. The URL helpers suspend, so createFrom must run in a
 * coroutine.
 */
package com.fenrazo.repository.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.fenrazo.repository.db.model.ApplyActivityInfo
import com.fenrazo.repository.gson.GSON
import com.fenrazo.repository.tim.getLargeUrl
import com.fenrazo.repository.tim.getOriginSize
import com.fenrazo.repository.tim.getOriginUrl
import com.fenrazo.repository.tim.retrieveCoverUrl
import com.fenrazo.repository.tim.retrieveUrl
import com.fenrazo.repository.tim.toString
import com.tencent.imsdk.v2.V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE
import com.tencent.imsdk.v2.V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN
import com.tencent.imsdk.v2.V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED
import com.tencent.imsdk.v2.V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
import com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_FACE
import com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS
import com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE
import com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_SOUND
import com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
import com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO
import app.time.Size

/**
 * Rows are keyed by the SDK message id, so storing the same message again targets the same primary
 * key.
 */
@Entity(tableName = "chat_message")
data class ChatMessageEntity(
    @PrimaryKey
    var id: String,
    var type: Int,
    @ColumnInfo(name = "conversation_id")
    var conversationId: String,
    var timestamp: Long = 0,
    var senderId: String? = null,
    var senderName: String? = null,
    var senderFaceUrl: String? = null,
    var status: Int = 2,
    var content: String? = null,
    var isSelf: Boolean = false,
    var userId: String? = null,//该消息的发送人/接收人
    var groupId: String? = null,//若为群消息，则表示该消息对应的群的id
    var originUrl: String? = null,
    var coverUrl: String? = null,
    var duration: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var size: Long = 0,
    var customExt: String? = null,
    var customDesc: String? = null,
    // Messages are listed by this key: their time, and within one second their sequence number.
    @ColumnInfo(name = "order_key")
    var orderKey: Long = timestamp,
) {

    /**
     * Ignored by Room, so it is not stored as a column. It parses content as JSON on every read,
     * only when customExt is exactly applyActivity and content is present, and returns null
     * otherwise.
     */
    @get:Ignore
    val customApplyInfo: ApplyActivityInfo?
        get() = if ("applyActivity" == customExt && content != null) {
            GSON.fromJson(content, ApplyActivityInfo::class.java)
        } else null

    /**
     * timestamp holds milliseconds because createFrom multiplies the SDK's seconds by 1000, so the
     * window is 120000 ms. A message sent 90 s ago returns true; one sent 121 s ago returns false.
     */
    fun canRevoke(): Boolean = System.currentTimeMillis() - timestamp <= 2 * 60 * 1000

    companion object {

        /**
         * Text elements give their text, custom and face elements decode their byte payload as
         * UTF-8, and group tips become an HTML-styled notice naming a member. Any other type, or a
         * missing element, yields null.
         */
        private fun retrieveContent(message: V2TIMMessage): String? = when (message.elemType) {
            V2TIM_ELEM_TYPE_TEXT -> message.textElem?.text
            V2TIM_ELEM_TYPE_CUSTOM -> message.customElem?.data?.toString(Charsets.UTF_8)
            V2TIM_ELEM_TYPE_FACE -> message.faceElem?.data?.toString(Charsets.UTF_8)
            V2TIM_ELEM_TYPE_GROUP_TIPS -> {
                val elem = message.groupTipsElem
                if (elem != null) {
                    val type = elem.type
                    // Only the first listed member is named; an empty or missing list gives an
                    // empty name but still produces the notice.
                    val memberName = elem.memberList?.firstOrNull()?.nickName ?: ""
                    when (type) {
                        // Invites and joins share one notice, as do kicks and quits; other tip
                        // types give null content.
                        V2TIM_GROUP_TIPS_TYPE_INVITE,
                        V2TIM_GROUP_TIPS_TYPE_JOIN -> {
                            "<font color='#AF0002'>$memberName</font> 加入局聊"
                        }
                        V2TIM_GROUP_TIPS_TYPE_KICKED,
                        V2TIM_GROUP_TIPS_TYPE_QUIT -> {
                            "<font color='#AF0002'>$memberName</font> 退出了局聊"
                        }
                        else -> null
                    }
                } else null
            }
            else -> null
        }

        /**
         * Images use their large-size URL as the cover, while videos go through a suspending
         * extension, which is why this function suspends.
         */
        private suspend fun retrieveCoverUrl(message: V2TIMMessage): String? = when (message.elemType) {
            V2TIM_ELEM_TYPE_IMAGE -> message.imageElem?.getLargeUrl()
            V2TIM_ELEM_TYPE_VIDEO -> message.videoElem?.retrieveCoverUrl()
            else -> null
        }

        /**
         * Only sound and video carry a duration; every other case, including a null element,
         * becomes 0 through the elvis.
         */
        private fun retrieveDuration(message: V2TIMMessage): Int = when (message.elemType) {
            V2TIM_ELEM_TYPE_SOUND -> message.soundElem?.duration
            V2TIM_ELEM_TYPE_VIDEO -> message.videoElem?.duration
            else -> null
        } ?: 0

        private suspend fun retrieveOriginUrl(message: V2TIMMessage): String? = when (message.elemType) {
            V2TIM_ELEM_TYPE_IMAGE -> message.imageElem?.getOriginUrl()
            V2TIM_ELEM_TYPE_SOUND -> message.soundElem?.retrieveUrl()
            V2TIM_ELEM_TYPE_VIDEO -> message.videoElem?.retrieveUrl()
            else -> null
        }

        /**
         * Images report their original size and videos their snapshot size. Anything else, or a
         * missing image element, becomes 0 by 0.
         */
        private fun retrieveSize(message: V2TIMMessage): Size = when (message.elemType) {
            V2TIM_ELEM_TYPE_IMAGE -> message.imageElem?.getOriginSize()
            V2TIM_ELEM_TYPE_VIDEO -> Size(
                width = message.videoElem?.snapshotWidth ?: 0,
                height = message.videoElem?.snapshotHeight ?: 0,
            )
            else -> null
        } ?: Size(0, 0)

        /**
         * retrieveSize runs once and its result fills both width and height. For orderKey,
         * timestamp 1700 and seq 1234567 give 1700 * 1000000 + 234567 = 1700234567, so only the
         * last six digits of seq survive.
         */
        suspend fun createFrom(message: V2TIMMessage, conversationId: String): ChatMessageEntity {
            val size = retrieveSize(message)
            return ChatMessageEntity(
                id = message.msgID,
                type = message.elemType,
                conversationId = conversationId,
                timestamp = message.timestamp * 1000,
                senderId = message.sender,
                senderName = message.nickName,
                senderFaceUrl = message.faceUrl,
                status = message.status,
                content = retrieveContent(message),
                isSelf = message.isSelf,
                userId = message.userID,
                groupId = message.groupID,
                originUrl = retrieveOriginUrl(message),
                coverUrl = retrieveCoverUrl(message),
                duration = retrieveDuration(message),
                width = size.width,
                height = size.height,
                customExt = message.customElem?.extension?.toString(Charsets.UTF_8),
                customDesc = message.customElem?.description,
                orderKey = message.timestamp * 1_000_000 + message.seq % 1_000_000,
            )
        }
    }

}
