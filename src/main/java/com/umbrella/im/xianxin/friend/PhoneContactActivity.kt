/*
 * Shows the phone's contacts, loaded by PhoneContactViewModel once READ_CONTACTS is granted,
 * either already or through the permission prompt.
 */
package com.umbrella.im.xianxin.friend

import android.Manifest
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.PhoneContactAdapter
import app.net.PhoneContactViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R

/** The phone's contacts (read with the user's permission). */
class PhoneContactActivity : StatusBarActivity() {

    private lateinit var viewModel: PhoneContactViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(PhoneContactViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_phone_contact

    override fun initView() {
        val adapter = PhoneContactAdapter()
        findViewById<RecyclerView>(R.id.rvContact)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // The observer is registered before any load starts, so the first result reaches the
        // adapter whichever branch below starts the load.
        viewModel.contactsLiveData.observe(this) { adapter.setList(it) }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            viewModel.loadContacts(true)
        } else {
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. If the user denies, nothing is loaded and the
        // list stays empty.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) viewModel.loadContacts(true)
    }
}
