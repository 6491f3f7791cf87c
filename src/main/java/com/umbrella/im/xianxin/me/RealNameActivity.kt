package com.umbrella.im.xianxin.me

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.net.StatusBarActivity
import app.net.SubmitViewModel
import com.shengns.xmgou.R

/** The real-name check (name and ID number); once it passes, the face check follows. */
class RealNameActivity : StatusBarActivity() {

    private lateinit var viewModel: SubmitViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(SubmitViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_real_name

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        viewModel.submitResult.observe(this) {
            if (it == true) {
                startActivity(Intent(this, FaceVerifyActivity::class.java))
                finish()
            } else {
                showError(getString(R.string.real_name_failed))
            }
        }
        findViewById<View>(R.id.btnSubmit)!!.setOnClickListener {
            viewModel.submitRealName(
                findViewById<EditText>(R.id.etRealName)!!.text.toString().trim(),
                findViewById<EditText>(R.id.etIdCard)!!.text.toString().trim()
            )
        }
    }
}
