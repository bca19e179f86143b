/*
 * Holds a user profile from the server and derives display values from it: age, full avatar
 * address, capped counts, the follow relation label and gallery addresses. Each derived value is
 * recomputed from the mutable fields on every access. The class is Parcelable: the parcel
 * constructor must read fields in exactly the order writeToParcel writes them, and the gallery is
 * handed to UserPicInfo's CREATOR.
 */
package com.fenrazo.repository.api.model.user

import android.os.Parcel
import android.os.Parcelable
import com.fenrazo.repository.utils.ImageUrlUtils
import app.time.DateUtils
import java.util.Calendar

/**
 * Only constructor properties take part in equals, hashCode, copy and parcelling, so signActivity
 * and allActivity are not written and read back as 0.
 */
data class UserModel(
    var userId: String,
    var userName: String?,
    var college: String?,
    var sex: Int = 3,
    var avatarPath: String?,
    var definition: String?,
    var userTags: String?,
    var birthDay: String?,
    var xingZuo: String?,
    var guanzhuNums: Int = 0,
    var fensiNums: Int = 0,
    var guanZhu: Boolean = false,
    var isFans: Boolean = false,
    var realAuth: Int = 0,
    var userIdentity: String?,//用户身份
    var galleries: List<UserPicInfo>?,
    var lastCity: String?,
    var flagContent: String?,
) : Parcelable {

    // 发起的活动数、参加的活动数（服务器给出）
    var signActivity: Int = 0
    var allActivity: Int = 0

    // 年龄，生日为空或无法解析时为 -1
    val age: Int
        get() {
            val birthday = birthDay
            if (birthday.isNullOrBlank()) {
                return -1
            }
            val millis = DateUtils.parseDate(birthday)
            // A zero result from parseDate counts as a failed parse.
            if (millis == 0L) {
                return -1
            }
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val currentYear = calendar.get(Calendar.YEAR)
            calendar.timeInMillis = millis
            // Only calendar years are subtracted, so before this year's birthday the result is one
            // higher than the completed years.
            return currentYear - calendar.get(Calendar.YEAR)
        }

    // 头像完整地址，无头像时为空
    val avatar: String?
        get() {
            val path = avatarPath
            // A blank path gives null instead of being passed to processUrl.
            return if (path.isNullOrBlank()) null else ImageUrlUtils.processUrl(path)
        }

    // 粉丝数显示
    val fansCountText: String
        get() = if (fensiNums > 99) "99+" else fensiNums.toString()

    // 关注数显示
    val followCountText: String
        get() = if (guanzhuNums > 99) "99+" else guanzhuNums.toString()

    // 关系显示
    val relationText: String
        get() = if (guanZhu && isFans) {
            "互相关注"
        } else if (guanZhu && !isFans) {
            "已关注"
        } else {
            "关注"
        }

    // 相册图片地址，相册为空时使用头像
    fun getUserGalleryUrls(): List<String> {
        // With no gallery the raw avatarPath is used, without the processUrl step that avatar
        // applies; a null avatarPath then gives an empty list.
        val pics: Iterable<String?> = if (galleries.isNullOrEmpty()) {
            listOf(avatarPath)
        } else {
            galleries?.map { it.content } ?: emptyList()
        }
        // Entries with null content are dropped, so the result can be shorter than galleries.
        return pics.filterNotNull()
    }

    // 是否是好友
    val isFriend: Boolean
        get() = guanZhu && isFans

    /**
     * Arguments follow the write order in writeToParcel; a null userId comes back as an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.createTypedArrayList(UserPicInfo) ,
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(college)
        parcel.writeInt(sex)
        parcel.writeString(avatarPath)
        parcel.writeString(definition)
        parcel.writeString(userTags)
        parcel.writeString(birthDay)
        parcel.writeString(xingZuo)
        parcel.writeInt(guanzhuNums)
        parcel.writeInt(fensiNums)
        parcel.writeByte(if (guanZhu) 1 else 0)
        parcel.writeByte(if (isFans) 1 else 0)
        parcel.writeInt(realAuth)
        parcel.writeString(userIdentity)
        // A null list is read back as null by createTypedArrayList in the parcel constructor.
        parcel.writeTypedList(galleries)
        parcel.writeString(lastCity)
        parcel.writeString(flagContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserModel> {
        /**
         * The sex default of 3 equals GENDER_UNKNOWN.
         */
        const val GENDER_FEMALE = 2
        const val GENDER_MALE = 1
        const val GENDER_UNKNOWN = 3

        override fun createFromParcel(parcel: Parcel): UserModel {
            return UserModel(parcel)
        }

        override fun newArray(size: Int): Array<UserModel?> {
            return arrayOfNulls(size)
        }
    }
}
