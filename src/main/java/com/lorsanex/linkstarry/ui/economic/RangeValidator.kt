/*
 * Implements the material date picker's validator together with its Parcelable form, so the range
 * can be written out and rebuilt with the picker's state.
 */
package com.lorsanex.linkstarry.ui.economic

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

/**
 * Lets the date picker choose only days inside [startMs, endMs].
 */
class RangeValidator(private val startMs: Long, private val endMs: Long) : CalendarConstraints.DateValidator {

    /**
     * Both ends count: with startMs 100 and endMs 200, 200 is valid and 201 is not.
     */
    override fun isValid(date: Long) = date in startMs..endMs

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startMs)
        dest.writeLong(endMs)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RangeValidator> {
            // Reads start before end, the order writeToParcel wrote them.
            override fun createFromParcel(source: Parcel) = RangeValidator(source.readLong(), source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<RangeValidator>(size)
        }
    }
}
