/*
 * Saves a contact by running a SaveContactIoTask on the IO dispatcher.
 */
package unnamed

import com.garnolio.kimiclaw.api.contact.model.EmailEntry
import com.garnolio.kimiclaw.api.contact.model.PhoneEntry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveContactCoroutine(
    private val name: String?,
    private val phones: List<PhoneEntry>,
    private val emails: List<EmailEntry>,
    private val organization: String?,
    private val title: String?,
    private val notes: String?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * name!! throws NullPointerException for a null name before any dispatcher switch; otherwise
     * the task's result is returned unchanged as Any?.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        withContext(
            Dispatchers.IO,
            SaveContactIoTask(name!!, phones, emails, organization, title, notes),
        )
}
