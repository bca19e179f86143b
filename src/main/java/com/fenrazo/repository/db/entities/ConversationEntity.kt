/*
 * Holds one cached conversation row built from an IM SDK conversation. createFrom copies the SDK
 * fields, picks an avatar URL processor by conversation type and reduces the last message to
 * preview text. The companion also parses conversation IDs, which carry a group_ or c2c_ prefix
 * before the group or user ID. Rows are saved and read through ConversationDao, whose paging query
 * orders them by sortOrder.
 */
package com.fenrazo.repository.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenrazo.repository.utils.ImageUrlUtils
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupTipsElem
import com.tencent.imsdk.v2.V2TIMMessage

@Entity(tableName = "conversations")
data class ConversationEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String,

    @ColumnInfo(name = "type")
    var type: Int,

    @ColumnInfo(name = "msg_text")
    var msgText: String?,

    @ColumnInfo(name = "time")
    var time: Long?,

    @ColumnInfo(name = "avatar_url")
    var faceUrl: String?,

    @ColumnInfo(name = "name")
    var name: String,

    @ColumnInfo(name = "sort_order")
    var sortOrder: Long = 0L,

    @ColumnInfo(name = "unread_count", defaultValue = "0")
    var unreadCount: Int = 0,

    @ColumnInfo(name = "receive_opt", defaultValue = "0")
    var receiveOpt: Int = 0,

    @ColumnInfo(name = "next_seq", defaultValue = "0")
    var nextSeq: Long = 0,
) {
    /**
     * True only for one-to-one conversations; any other type gives false.
     */
    val isC2C
        get() = type == V2TIMConversation.V2TIM_C2C

    companion object {
        const val PREFIX_GROUP = "group_"

        const val PREFIX_C2C = "c2c_"

        /**
         * Returns the group ID for an ID that starts with group_, so group_abc gives abc; any
         * other ID gives null.
         */
        fun getGroupIdFromConversationId(conversationId: String): String? {
            return if (conversationId.startsWith(PREFIX_GROUP)) {
                conversationId.replace(PREFIX_GROUP, "")
            } else {
                null
            }
        }

        /**
         * Works like the group parser for one-to-one IDs: c2c_u1 gives u1, and anything without
         * the c2c_ prefix gives null.
         */
        fun getUserIdFromConversationId(conversationId: String): String? {
            return if (conversationId.startsWith(PREFIX_C2C)) {
                conversationId.replace(PREFIX_C2C, "")
            } else {
                null
            }
        }

        fun createFrom(
            source: V2TIMConversation, nextSeq: Long
        ): ConversationEntity {
            // A missing or blank face URL becomes null. One-to-one avatars go through processUrl,
            // and every other conversation type goes through processActivityUrl.
            val faceUrl = source.faceUrl?.let {if (!it.isNullOrBlank()) {
                if (source.type == V2TIMConversation.V2TIM_C2C) {
                    ImageUrlUtils.processUrl(it)
                } else {
                    ImageUrlUtils.processActivityUrl(it)
                }
            } else null }
            // time and msgText stay null when the conversation has no last message. nextSeq comes
            // from the caller, not from the SDK conversation.
            return ConversationEntity(
                id = source.conversationID,
                name = source.showName,
                type = source.type,
                time = source.lastMessage?.timestamp,
                msgText = retrieveMsgDisplayText(source.lastMessage),
                faceUrl = faceUrl,
                sortOrder = source.orderKey,
                unreadCount = source.unreadCount,
                receiveOpt = source.recvOpt,
                nextSeq = nextSeq,
            )
        }

        /**
         * Turns a last message into preview text. Text messages give their own text, and group
         * join or leave tips give the member name in a colored HTML font tag plus a fixed phrase.
         * Other listed element types give a bracketed placeholder label.
         */
        private fun retrieveMsgDisplayText(message: V2TIMMessage?): String? {
            if (message == null) {
                return null
            }
            return when (message.elemType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> {
                    message.groupTipsElem?.let { elem ->
                        val type = elem.type
                        // Only the first listed member is named; with no members the name is
                        // empty.
                        val memberInfo = elem.memberList?.firstOrNull()
                        val name = memberInfo?.nickName ?: ""
                        // group tips types: 1, 2 joined or invited; 3, 4 quit or kicked
                        if (type == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN || type == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE) {
                            "<font color='#AF0002'>${name}</font> 加入局聊"
                        } else if (type == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT || type == V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED) {
                            "<font color='#AF0002'>${name}</font> 退出了局聊"
                        } else {
                            // Other tip types, and tips with no tips element, give no preview
                            // text.
                            null
                        }
                    }
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> message.textElem?.text
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> "[自定义消息]"
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> "[图片]"
                V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> "[语音]"
                V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> "[视频]"

                V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> "[表情]"
                // A message with no element gives an empty string rather than null. Any element
                // type not listed here gives the unknown-message label.
                V2TIMMessage.V2TIM_ELEM_TYPE_NONE -> ""
                else -> "[未知消息]"
            }
        }
    }
}
