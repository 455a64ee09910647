package com.ixritec.common.network.models.profile

import android.os.Parcel
import android.os.Parcelable

data class PaySystemDto(
    val id: Long = 0,
    val title: String? = null,
    val minPaymentSumInCurrency: Double = 0.0
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeDouble(minPaymentSumInCurrency)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaySystemDto> {
            override fun createFromParcel(source: Parcel) =
                PaySystemDto(source.readLong(), source.readString(), source.readDouble())

            override fun newArray(size: Int) = arrayOfNulls<PaySystemDto>(size)
        }
    }
}
