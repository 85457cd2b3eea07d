/*
 * Holds a result code and an optional Intent from a started activity and writes them to a Parcel:
 * the int code first, then a 1 or 0 flag that tells whether the Intent follows.
 */
package unnamed

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * This is started Intent result data.
 */
class ActivityResultData : Parcelable {
    val resultCode: Int
    val data: Intent?

    constructor(data: Intent?, resultCode: Int) {
        this.resultCode = resultCode
        this.data = data
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.resultCode)
        // The flag lets a reader tell a null Intent apart from a written one before it reads any
        // Intent data.
        if (this.data != null) {
            dest.writeInt(1)
            this.data.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    override fun toString(): String {
        // Maps 0 and -1 to the Activity result names; any other code prints as its number, e.g. 5
        // prints as "5".
        val resultCodeStr = when (this.resultCode) {
            0 -> "RESULT_CANCELED"
            -1 -> "RESULT_OK"
            else -> this.resultCode.toString()
        }
        return "ActivityResult{resultCode=$resultCodeStr, data=$data}"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResultData> = ActivityResultDataCreator(0)
    }
}
