package com.umbrella.im.xianxin.friend

import android.net.Uri

/** One phone number of a contact in the phone's address book; avatar is the contact's photo, if any. */
data class PhoneContact(val contactId: Long, val name: String, val phone: String, val avatar: Uri?)
