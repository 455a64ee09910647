/*
 * Parcelable pay system holding only its id. writeToParcel writes one long and CREATOR reads one
 * long back, so the two must change together if any fields are added.
 */
package com.ixritec.common.network.models.profile

import android.os.Parcel
import android.os.Parcelable

data class PaySystemDto(val id: Long = 0) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaySystemDto> {
            override fun createFromParcel(source: Parcel) = PaySystemDto(source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<PaySystemDto>(size)
        }
    }
}
