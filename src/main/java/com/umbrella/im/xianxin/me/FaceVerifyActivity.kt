/*
 * Ties two view models together: FaceVerifyViewModel handles picked images, and LoginViewModel2
 * handles the user info, the face check and the SMS code. A picture picked for REQUEST_FACE goes
 * to uploadAndVerify; its result pair sets the result text and, when the first value is true,
 * reloads the user info. A picture picked for REQUEST_CHECK goes to uploadImage, and each value
 * messageLiveData emits is passed with the phone to verifyFace.
 */
package com.umbrella.im.xianxin.me

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.FaceVerifyViewModel
import app.net.LoginViewModel2
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xxcore.util.UserCache

/**
 * The face check: a face-recognition device is not rebuilt, so the face is a picture the user
 * picks from a file; it is uploaded and checked against the user's real name. The record it leaves
 * (FaceAuth) shows here; a later check (as before paying) compares a new picture with it, and an
 * SMS code (type 6) can be sent to the user's phone.
 */
class FaceVerifyActivity : StatusBarActivity() {

    private lateinit var viewModel: FaceVerifyViewModel
    private lateinit var faceViewModel: LoginViewModel2

    override fun initData() {
        viewModel = ViewModelProvider(this).get(FaceVerifyViewModel::class.java)
        viewModel.attachView(this)
        faceViewModel = ViewModelProvider(this).get(LoginViewModel2::class.java)
        faceViewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_face_verify

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        // Read once, when the listeners are set up; an empty string is used when the cached user
        // has no phone.
        val phone = UserCache.instance.user.phoneNo.orEmpty()
        viewModel.resultLiveData.observe(this) {
            findViewById<TextView>(R.id.tvFaceResult)!!.text = it.second
            if (it.first) faceViewModel.loadUserInfo()
        }
        viewModel.messageLiveData.observe(this) { faceViewModel.verifyFace(phone, it) }
        faceViewModel.userInfo.observe(this) {
            // A null user info clears the text; otherwise the surname and idcard are shown,
            // separated by a space.
            findViewById<TextView>(R.id.tvFaceInfo)!!.text = it?.let { "${it.surname} ${it.idcard}" }.orEmpty()
        }
        // Only a true value shows a message; false or null stays silent.
        faceViewModel.verified.observe(this) { if (it == true) showMessage(getString(R.string.me_face_checked)) }
        faceViewModel.codeSent.observe(this) { if (it == true) showMessage(getString(R.string.code_sent)) }
        findViewById<View>(R.id.btnPickFace)!!.setOnClickListener { pickImage(REQUEST_FACE) }
        findViewById<View>(R.id.btnCheckFace)!!.setOnClickListener { pickImage(REQUEST_CHECK) }
        findViewById<View>(R.id.btnSendCode)!!.setOnClickListener { faceViewModel.sendCode(phone) }
        // Loads the user info at start, after its observer is attached, so the record shows as
        // soon as the screen opens.
        faceViewModel.loadUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick, or one without data, is ignored for both request codes.
        if (resultCode != RESULT_OK || uri == null) return
        if (requestCode == REQUEST_FACE) viewModel.uploadAndVerify(pickedPath(uri))
        // The two request codes differ, so each result takes at most one of these paths.
        if (requestCode == REQUEST_CHECK) viewModel.uploadImage(pickedPath(uri))
    }

    companion object {
        /**
         * These codes tell the two pick buttons' results apart in onActivityResult: REQUEST_FACE
         * comes from btnPickFace and REQUEST_CHECK from btnCheckFace.
         */
        private const val REQUEST_FACE = 2
        private const val REQUEST_CHECK = 3
    }
}
