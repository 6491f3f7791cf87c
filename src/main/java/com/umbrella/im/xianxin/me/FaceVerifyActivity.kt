package com.umbrella.im.xianxin.me

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.FaceVerifyViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R

/**
 * The face check: a face-recognition device is not rebuilt, so the face is a picture the user
 * picks from a file; it is uploaded and checked against the user's real name.
 */
class FaceVerifyActivity : StatusBarActivity() {

    private lateinit var viewModel: FaceVerifyViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(FaceVerifyViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_face_verify

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        viewModel.resultLiveData.observe(this) { findViewById<TextView>(R.id.tvFaceResult)!!.text = it.second }
        findViewById<View>(R.id.btnPickFace)!!.setOnClickListener { pickImage(REQUEST_FACE) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_FACE && resultCode == RESULT_OK && uri != null) viewModel.uploadAndVerify(pickedPath(uri))
    }

    companion object {
        private const val REQUEST_FACE = 2
    }
}
