/*
 * Edits the profile, saving each field on its own through UserProfileViewModel rather than in one
 * form submit. The fields start from the cached user in initView. The head goes through pickImage.
 * onActivityResult then turns the Uri into a local path with pickedPath, shows it at once with
 * Glide and hands the path to updateHead. Gender is chosen from the me_sex array and stored as its
 * index plus one.
 */
package com.umbrella.im.xianxin.me

import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.ImageLoader
import app.net.StatusBarActivity
import app.net.UserProfileViewModel
import com.bumptech.glide.Glide
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.scan.QrCodeActivity
import com.umbrella.im.xxcore.util.UserCache
import java.io.File

/**
 * The user's profile: head (picked from a file, uploaded to OSS), nickname, gender, signature,
 * and the way to the user's QR code.
 */
class UserProfileActivity : StatusBarActivity() {

    private lateinit var viewModel: UserProfileViewModel
    private lateinit var ivHead: ImageView
    private lateinit var etNickName: EditText
    private lateinit var etSignature: EditText
    private lateinit var tvSex: TextView

    override fun initData() {
        viewModel = ViewModelProvider(this).get(UserProfileViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_user_profile

    override fun initView() {
        val user = UserCache.instance.user
        ivHead = findViewById(R.id.ivHead)!!
        etNickName = findViewById(R.id.etNickName)!!
        etSignature = findViewById(R.id.etSignature)!!
        tvSex = findViewById(R.id.tvSex)!!
        etNickName.setText(user.nickName)
        etSignature.setText(user.signature)
        showSex(user.sex)
        user.headUrl.let {
            if (it.isNullOrEmpty()) ImageLoader.loadResource(ivHead, R.mipmap.head_defaul_circle) else ImageLoader.loadUrl(ivHead, it)
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        // Only the nickname result is observed on this screen; the signature, gender and head
        // saves show no message here.
        viewModel.nickNameLiveData.observe(this) { showMessage(getString(R.string.saved)) }
        ivHead.setOnClickListener { pickImage(REQUEST_HEAD) }
        findViewById<TextView>(R.id.btnSaveName)!!.setOnClickListener {
            viewModel.updateNickName(etNickName.text.toString().trim())
        }
        findViewById<TextView>(R.id.btnSaveSignature)!!.setOnClickListener {
            viewModel.updateSignature(etSignature.text.toString())
        }
        tvSex.setOnClickListener {
            AlertDialog.Builder(this).setItems(resources.getStringArray(R.array.me_sex)) { _, which ->
                viewModel.updateGender(which + 1)
                // The label updates before any answer to the request arrives.
                showSex(which + 1)
            }.show()
        }
        findViewById<TextView>(R.id.btnQrCode)!!.setOnClickListener { startActivity(Intent(this, QrCodeActivity::class.java)) }
    }

    private fun showSex(sex: Int) {
        // getOrNull leaves the text unchanged for codes outside the array, such as 0 or a value
        // past the last entry.
        resources.getStringArray(R.array.me_sex).getOrNull(sex - 1)?.let { tvSex.text = it }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick, another request code or a result without a Uri does nothing.
        if (requestCode != REQUEST_HEAD || resultCode != RESULT_OK || uri == null) return
        val path = pickedPath(uri)
        // Loads the local file, so the new head shows before the upload finishes.
        Glide.with(ivHead).load(File(path)).into(ivHead)
        viewModel.updateHead(path)
    }

    companion object {
        private const val REQUEST_HEAD = 1
    }
}
