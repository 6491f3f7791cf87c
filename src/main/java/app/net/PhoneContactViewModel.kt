/*
 * Reads phone-number rows from the Android contacts provider inside an Rx Single and publishes
 * them as PhoneContact entries through contactsLiveData. loadContacts shows loading on the view,
 * queries and builds the list in the Single's body, then on success replaces the contents of the
 * contacts property and posts it. On error it only hides loading.
 */
package app.net

import android.content.ContentUris
import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import com.umbrella.im.xianxin.friend.PhoneContact

class PhoneContactViewModel : BaseViewModel() {
    val contactsLiveData = MutableLiveData<List<PhoneContact>>()
    val contacts = mutableListOf<PhoneContact>()

    fun loadContacts(refresh: Boolean, limit: Int = 10) {
        view.showLoading()
        Single.create<List<PhoneContact>> {
            val columns = arrayOf(
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.PHOTO_ID,
                    ContactsContract.Contacts.DISPLAY_NAME)
            // A null cursor yields an empty list. Each row is one phone number, so a contact with
            // several numbers appears once per number.
            val cursor = activity2.contentResolver.
                query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)
            val contacts = mutableListOf<PhoneContact>()
            cursor?.let { crs ->
                while (crs.moveToNext()) {
                    val phone = crs.getString(crs.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    val name = crs.getString(crs.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                    val contactId = crs.getLong(crs.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
                    val photoId = crs.getLong(crs.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_ID))
                    // The contact URI is built only when a photo ID is present: a photoId of 0
                    // gives null, and otherwise the contactId is appended to the contacts URI.
                    val contactUri = if (photoId > 0) ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId) else null
                    contacts.add(PhoneContact(contactId, name, phone, contactUri))
                }
            }
            cursor?.close()
            it.onSuccess(contacts)

        }.compose(applySingleSchedulers()).subscribe(object : SingleObserver<List<PhoneContact>> {
            override fun onSuccess(t: List<PhoneContact>) {
                view.hideLoading()
                // This clears and refills the property, not the local list built inside the
                // Single, so the LiveData always receives the same list instance.
                contacts.clear()
                contacts.addAll(t)
                contactsLiveData.value = contacts
            }

            // Errors leave the previous contacts and LiveData value unchanged.
            override fun onError(e: Throwable) {
                view.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
            }

        })
    }

}
