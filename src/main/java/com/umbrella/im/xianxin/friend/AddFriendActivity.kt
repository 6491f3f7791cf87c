/*
 * Offers a list of ways to add a friend, whose single entry opens the phone contacts, and a search
 * by phone number through SearchUserViewModel. When results arrive, the detail page of the first
 * user returned opens; an empty result opens nothing.
 */
package com.umbrella.im.xianxin.friend

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.AddFriendAdapter
import app.net.AddFriendType
import app.net.SearchUserViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R

/**
 * Adding a friend: finding a user by phone number (the user found opens on its detail page, where
 * the request is sent), or the other ways to find one.
 */
class AddFriendActivity : StatusBarActivity() {

    private lateinit var viewModel: SearchUserViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(SearchUserViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_add_friend

    override fun initView() {
        val ways = AddFriendAdapter()
        findViewById<RecyclerView>(R.id.rvAddFriend)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = ways
        }
        ways.setList(listOf(AddFriendType(R.drawable.ic_phone_contact, getString(R.string.phone_contact))))
        // Every row opens the contacts page whatever its position, which matches a list holding
        // only that one entry.
        ways.setOnItemClickListener { _, _, _ -> startActivity(Intent(this, PhoneContactActivity::class.java)) }
        viewModel.searchResults.observe(this) { users ->
            users.firstOrNull()?.let {
                startActivity(Intent(this, FriendDetailActivity::class.java).putExtra("userId", it.userId))
            }
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnSearch)!!.setOnClickListener {
            // The typed number is trimmed at both ends before the search.
            viewModel.searchUserByPhone(findViewById<EditText>(R.id.etPhone)!!.text.toString().trim())
        }
    }
}
