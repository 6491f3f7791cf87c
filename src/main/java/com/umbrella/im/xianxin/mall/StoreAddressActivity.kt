/*
 * Manages shipping addresses with one form used both for new addresses and for updates. editing
 * holds the id of the address being updated, or null for a new one, and is passed to saveAddress.
 * A successful save clears the form and reloads the list, and every delete result reloads it too.
 * Tapping the area field starts a chain of dialogs fed by CityViewModel's areas: provinces, then
 * the chosen province's cities, then its districts. The chain ends in onAreaSelected, which writes
 * the three names into the field.
 */
package com.umbrella.im.xianxin.mall

import android.app.AlertDialog
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.AreaSelectListener
import app.net.CityViewModel
import app.net.StatusBarActivity
import app.net.StoreAddressViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.Area
import com.umbrella.im.xianxin.bean.StoreAddress

/**
 * The user's shipping addresses: the form saves a new one, or the one tapped in the list (its
 * fields put in the form); its area is picked from the city list (province, city, district). Each
 * row deletes its address.
 */
class StoreAddressActivity : StatusBarActivity(), AreaSelectListener {

    private lateinit var viewModel: StoreAddressViewModel
    private lateinit var cityViewModel: CityViewModel
    /**
     * The id of the address loaded into the form; only edit sets or clears it.
     */
    private var editing: String? = null

    override fun initData() {
        viewModel = ViewModelProvider(this).get(StoreAddressViewModel::class.java)
        viewModel.attachView(this)
        cityViewModel = ViewModelProvider(this).get(CityViewModel::class.java)
        cityViewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_store_address

    override fun initView() {
        val adapter = AddressAdapter()
        findViewById<RecyclerView>(R.id.rvAddress)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Registers the delete button so that clicks on it reach the child-click listener below.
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
        // Reloads the list on any delete result, whatever its value.
        viewModel.deleteResult.observe(this) { viewModel.loadAddressList() }
        viewModel.loadAddressList()
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        // Each areas value starts a fresh pick at the province level.
        cityViewModel.areas.observe(this) { pickArea(it) }
        // Tapping the area field loads the cities; the arrival of the list, not the tap, opens the
        // first dialog.
        findViewById<android.view.View>(R.id.etArea)!!.setOnClickListener { cityViewModel.loadCities() }
        findViewById<android.view.View>(R.id.btnSave)!!.setOnClickListener {
            // Default is sent as 1 when checked and 0 otherwise. The area sent is whatever text
            // the field holds, whether it was picked or loaded from an edited address.
            viewModel.saveAddress(text(R.id.etArea), if (findViewById<CheckBox>(R.id.cbDefault)!!.isChecked) 1 else 0,
                text(R.id.etDetail), text(R.id.etName), text(R.id.etTelephone), editing)
        }
    }

    /** Province, then city, then district: each list is the one under the area picked before. */
    private fun pickArea(provinces: List<Area>, picked: List<Area> = emptyList()) {
        // Three picks mean the province, city and district are chosen, so the chain ends here.
        if (picked.size == 3) {
            onAreaSelected(picked[0], picked[1], picked[2])
            return
        }
        // An area with null children gives an empty dialog list, so the chain stops there without
        // reaching onAreaSelected.
        val areas = if (picked.isEmpty()) provinces else picked.last().children.orEmpty()
        // Each pick calls this again with a longer picked list: with [] it shows provinces, with
        // [p] the cities of p, with [p, c] the districts of c.
        AlertDialog.Builder(this).setItems(areas.map { it.name }.toTypedArray()) { _, which ->
            pickArea(provinces, picked + areas[which])
        }.show()
    }

    override fun onAreaSelected(province: Area, city: Area, district: Area) {
        findViewById<EditText>(R.id.etArea)!!.setText(listOf(province, city, district).joinToString(" ") { it.name })
    }

    /** Puts address in the form to be updated, or clears the form for a new one (null). */
    private fun edit(address: StoreAddress?) {
        editing = address?.userAddressId
        findViewById<EditText>(R.id.etName)!!.setText(address?.name)
        findViewById<EditText>(R.id.etTelephone)!!.setText(address?.telephone)
        findViewById<EditText>(R.id.etArea)!!.setText(address?.area)
        findViewById<EditText>(R.id.etDetail)!!.setText(address?.detailedInformation)
        // Only a defaultSelection of exactly 1 checks the box; null or any other value leaves it
        // unchecked.
        findViewById<CheckBox>(R.id.cbDefault)!!.isChecked = address?.defaultSelection == 1
    }

    private fun text(id: Int) = findViewById<EditText>(id)!!.text.toString().trim()

    private class AddressAdapter : BaseQuickAdapter<StoreAddress, BaseViewHolder>(R.layout.item_store_address) {
        override fun convert(holder: BaseViewHolder, item: StoreAddress) {
            // A missing name, phone, area or detail prints as empty, and the default label is
            // hidden unless defaultSelection is 1.
            holder.setText(R.id.tvName, "${item.name ?: ""} ${item.telephone ?: ""}")
                .setText(R.id.tvAddress, "${item.area ?: ""} ${item.detailedInformation ?: ""}")
                .setGone(R.id.tvDefault, item.defaultSelection != 1)
        }
    }
}
