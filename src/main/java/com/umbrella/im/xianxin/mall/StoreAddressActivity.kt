package com.umbrella.im.xianxin.mall

import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.StatusBarActivity
import app.net.StoreAddressViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.StoreAddress

/**
 * The user's shipping addresses: the form saves a new one, or the one tapped in the list (its
 * fields put in the form); each row deletes its address.
 */
class StoreAddressActivity : StatusBarActivity() {

    private lateinit var viewModel: StoreAddressViewModel
    private var editing: String? = null

    override fun initData() {
        viewModel = ViewModelProvider(this).get(StoreAddressViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_store_address

    override fun initView() {
        val adapter = AddressAdapter()
        findViewById<RecyclerView>(R.id.rvAddress)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.addChildClickViewIds(R.id.btnDelete)
        adapter.setOnItemChildClickListener { _, _, position -> viewModel.deleteAddress(adapter.data[position].userAddressId) }
        adapter.setOnItemClickListener { _, _, position -> edit(adapter.data[position]) }
        viewModel.addressList.observe(this) { adapter.setList(it) }
        viewModel.saveResult.observe(this) {
            if (it == true) {
                edit(null)
                viewModel.loadAddressList()
            }
        }
        viewModel.deleteResult.observe(this) { viewModel.loadAddressList() }
        viewModel.loadAddressList()
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<android.view.View>(R.id.btnSave)!!.setOnClickListener {
            viewModel.saveAddress(text(R.id.etArea), if (findViewById<CheckBox>(R.id.cbDefault)!!.isChecked) 1 else 0,
                text(R.id.etDetail), text(R.id.etName), text(R.id.etTelephone), editing)
        }
    }

    /** Puts address in the form to be updated, or clears the form for a new one (null). */
    private fun edit(address: StoreAddress?) {
        editing = address?.userAddressId
        findViewById<EditText>(R.id.etName)!!.setText(address?.name)
        findViewById<EditText>(R.id.etTelephone)!!.setText(address?.telephone)
        findViewById<EditText>(R.id.etArea)!!.setText(address?.area)
        findViewById<EditText>(R.id.etDetail)!!.setText(address?.detailedInformation)
        findViewById<CheckBox>(R.id.cbDefault)!!.isChecked = address?.defaultSelection == 1
    }

    private fun text(id: Int) = findViewById<EditText>(id)!!.text.toString().trim()

    private class AddressAdapter : BaseQuickAdapter<StoreAddress, BaseViewHolder>(R.layout.item_store_address) {
        override fun convert(holder: BaseViewHolder, item: StoreAddress) {
            holder.setText(R.id.tvName, "${item.name ?: ""} ${item.telephone ?: ""}")
                .setText(R.id.tvAddress, "${item.area ?: ""} ${item.detailedInformation ?: ""}")
                .setGone(R.id.tvDefault, item.defaultSelection != 1)
        }
    }
}
