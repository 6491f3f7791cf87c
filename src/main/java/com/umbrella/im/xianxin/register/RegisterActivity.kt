/*
 * Registers in two steps. First the SMS code is sent and verified, and a true validateResult hides
 * Next and reveals the registration form. Submit then takes one of two paths. A WeChat user
 * registers with WeChat's head address, the typed name, phone, code and openid. Anyone else must
 * pick a head image and type a password, and registers with the local file path. The phone and
 * code fields are read again at submit, so any edits made after verification are what gets sent.
 */
package com.umbrella.im.xianxin.register

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.net.ExtraKeys
import app.net.RegisterViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.WXUser
import java.io.File

/**
 * Registering: the phone's SMS code is sent and checked, then the avatar, nickname and password
 * (none for a WeChat account, whose avatar and name come from WeChat) register the account and
 * log it in. A WeChat account comes as the WXUser at ExtraKeys.WX_USER.
 */
class RegisterActivity : StatusBarActivity() {

    private lateinit var viewModel: RegisterViewModel
    private lateinit var etPhone: EditText
    private lateinit var etSmsCode: EditText
    private lateinit var etName: EditText
    private lateinit var etPassword: EditText
    private lateinit var ivHead: ImageView
    /**
     * Set from the intent in initData; a non-null value keeps the screen in WeChat mode for its
     * whole life.
     */
    private var wxUser: WXUser? = null
    /**
     * Stays null until a head image is picked, and register refuses to submit while it is null.
     */
    private var headPath: String? = null

    override fun initData() {
        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)
        viewModel.attachView(this)
        wxUser = intent.getSerializableExtra(ExtraKeys.WX_USER) as WXUser?
    }

    override fun contentView(): Int = R.layout.activity_register

    override fun initView() {
        etPhone = findViewById(R.id.etPhone)!!
        etSmsCode = findViewById(R.id.etSmsCode)!!
        etName = findViewById(R.id.etName)!!
        etPassword = findViewById(R.id.etPassword)!!
        ivHead = findViewById(R.id.ivHead)!!
        wxUser?.let {
            etName.setText(it.nickname)
            // WeChat accounts register without a password, so its field is hidden.
            etPassword.visibility = View.GONE
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        viewModel.validateResult.observe(this) {
            if (it == true) {
                findViewById<View>(R.id.btnNext)!!.visibility = View.GONE
                findViewById<View>(R.id.registerLayout)!!.visibility = View.VISIBLE
            }
        }
        findViewById<View>(R.id.btnSendCode)!!.setOnClickListener { viewModel.sendSmsCode(phone()) }
        findViewById<View>(R.id.btnNext)!!.setOnClickListener { viewModel.verifyCode(phone(), etSmsCode.text.toString()) }
        ivHead.setOnClickListener {
            // For a WeChat user the head comes from WeChat, so taps on it are ignored.
            if (wxUser == null) startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_HEAD)
        }
        findViewById<View>(R.id.btnRegister)!!.setOnClickListener { register() }
    }

    private fun phone() = etPhone.text.toString().trim()

    private fun register() {
        val name = etName.text.toString().trim()
        val wx = wxUser
        if (wx != null) {
            viewModel.register(wx.headimgurl, name, phone(), etSmsCode.text.toString(), wx.openid)
            return
        }
        val password = etPassword.text.toString()
        val head = headPath
        // The password is checked before the head, so an empty password shows only the password
        // error.
        when {
            password.isEmpty() -> showError(getString(R.string.password_empty))
            head == null -> showError(getString(R.string.choose_head))
            else -> viewModel.registerWithAvatar(head, name, password, phone(), etSmsCode.text.toString(), null)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled or empty results leave headPath as it was.
        if (requestCode != PICK_HEAD || resultCode != RESULT_OK || uri == null) return
        // The picked image is copied to a file: the upload reads a local path.
        val file = File(cacheDir, "head.jpg")
        // The file name is fixed, so each new pick replaces the previous copy.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        headPath = file.path
        // Decodes the whole file for the preview.
        ivHead.setImageBitmap(BitmapFactory.decodeFile(file.path))
    }

    companion object {
        private const val PICK_HEAD = 1
    }
}
