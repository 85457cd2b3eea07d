package unnamed

import android.provider.ContactsContract
import java.io.IOException
import java.util.Locale

// The contact helpers of SocketAndContactUtils' companion, moved out of that merged file (which waits in
// src/pending for OkHttp, ktor and Compose internals) so that the contact commands build with them.

/**
 * Matching ignores case, using Locale.ROOT so the device locale cannot change the
 * lowercasing. For example, "Mobile" gives 4, and anything unrecognised gives 3.
 */
fun contactTypeOf(s: String): Int {
    val lowerCase = s.lowercase(Locale.ROOT)
    return when {
        "home".equals(lowerCase) -> 1
        "work".equals(lowerCase) -> 2
        "mobile".equals(lowerCase) -> 4
        else -> 3
    }
}

/**
 * Matching ignores case. Anything unrecognised, including an empty string, gives 7.
 */
fun phoneTypeOf(s: String): Int {
    val lowerCase = s.lowercase(Locale.ROOT)
    return when {
        "home".equals(lowerCase) -> 1
        "mobile".equals(lowerCase) -> 2
        "work".equals(lowerCase) -> 3
        "fax_work".equals(lowerCase) -> 4
        "fax_home".equals(lowerCase) -> 5
        "main".equals(lowerCase) -> 12
        else -> 7
    }
}

/**
 * Returns an empty list if the provider returns no cursor. Null column values are skipped.
 * The cursor is closed by use even if reading throws.
 */
@Throws(IOException::class)
fun emailsForContact(l: Long): ArrayList<String> {
    val list = arrayListOf<String>()
    val cursor = AppContextHolder.context.contentResolver
        .query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf("data1"), "contact_id = ?", arrayOf(l.toString()), null
        )
    if (cursor != null) {
        cursor.use {
            while (it.moveToNext()) {
                val string = it.getString(0)
                if (string != null) {
                    list.add(string)
                }
            }
        }
        return list
    }
    return list
}

/**
 * Returns an empty list if the provider returns no cursor. Null column values are skipped.
 * The cursor is closed by use even if reading throws.
 */
@Throws(IOException::class)
fun phonesForContact(l: Long): ArrayList<String> {
    val list = arrayListOf<String>()
    val cursor = AppContextHolder.context.contentResolver
        .query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf("data1"), "contact_id = ?", arrayOf(l.toString()), null
        )
    if (cursor != null) {
        cursor.use {
            while (it.moveToNext()) {
                val string = it.getString(0)
                if (string != null) {
                    list.add(string)
                }
            }
        }
        return list
    }
    return list
}
