/*
 * Reuses the list layout and turns its confirm button into a join button, which asks
 * JoinGroupPresenter to join using the intent's group id and code.
 */
package com.umbrella.im.xianxin.group

import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import app.net.JoinGroupPresenter
import com.shengns.xmgou.R

/**
 * Joins the group of a scanned group QR code: the extras "groupId" and "code" (the id of the member
 * who shared the code), as the scan hands them on.
 */
class JoinGroupActivity : GroupScreen() {
    private lateinit var presenter: JoinGroupPresenter

    override fun initData() {
        // Keeps the base setup of viewModel and groupId before attaching the presenter of its own.
        super.initData()
        presenter = ViewModelProvider(this).get(JoinGroupPresenter::class.java).also { it.attachView(this) }
    }

    override fun contentView(): Int = R.layout.activity_group_list

    override fun initView() {
        findViewById<Button>(R.id.btnSure)!!.apply {
            visibility = View.VISIBLE
            text = "加入群聊"
            // Both extras are read at click time and passed on as they are, which is null when an
            // extra is missing.
            setOnClickListener { presenter.joinGroup(intent.getStringExtra("groupId"), intent.getStringExtra("code")) }
        }
    }
}
