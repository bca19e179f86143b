/*
 * Stores one gallery picture's id and content path and writes both to a Parcel, so UserModel can
 * carry its gallery list through writeTypedList and createTypedArrayList.
 */
package com.fenrazo.repository.api.model.user

import android.os.Parcel
import android.os.Parcelable

data class UserPicInfo(
    var id: String,
    var content: String?
): Parcelable {
    /**
     * Reads in the order writeToParcel writes; a null id becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserPicInfo> {
        override fun createFromParcel(parcel: Parcel): UserPicInfo {
            return UserPicInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserPicInfo?> {
            return arrayOfNulls(size)
        }
    }
}
