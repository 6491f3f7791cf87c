/*
 * Sets up CaptureManager in initView and forwards onResume and onPause to it, and CaptureManager
 * reports decoded codes and errors back through DecodeListener. A picture picked through the album
 * button is copied to a cache file and handed to decodePhoto, so camera scans and picture scans
 * both end in onResult. There the code's URI carries encrypted JSON in its data parameter, and
 * scanQRImgType chooses between joining a group and opening a user's detail.
 */
package com.umbrella.im.xianxin.scan

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import app.net.CaptureManager
import app.net.CryptoUtil
import app.net.DecodeListener
import app.net.StatusBarActivity
import com.google.gson.Gson
import com.google.zxing.Result
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.QRCodeEntity
import com.umbrella.im.xianxin.friend.FriendDetailActivity
import com.umbrella.im.xianxin.group.JoinGroupActivity
import java.io.File

/**
 * Scans a QR code (CaptureManager): from the camera where there is one, else from a picture the
 * user picks. A user's code opens that user's detail, a group's code the way to join the group.
 */
class CaptureActivity : StatusBarActivity(), DecodeListener {

    private lateinit var captureManager: CaptureManager

    override fun contentView(): Int = R.layout.activity_capture

    override fun initView() {
        captureManager = CaptureManager(this, findViewById<SurfaceView>(R.id.surfaceView), findViewById(R.id.scanBox),
            findViewById(R.id.scanContainer), findViewById<ImageView>(R.id.ivScanLine), 0, this)
        captureManager.onCreate()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tvAlbum)!!.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE)
        }
    }

    override fun onResume() {
        super.onResume()
        captureManager.onResume()
    }

    override fun onPause() {
        // The manager is paused before the activity's own onPause, the reverse of the order used
        // in onResume.
        captureManager.onPause()
        super.onPause()
    }

    /** The picked picture is copied into the app's cache and decoded there. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data, such as a cancelled pick, returns before the request code is even
        // checked.
        val uri: Uri = data?.data ?: return
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK) return
        // nanoTime gives each pick its own cache file name.
        val file = File(cacheDir, "scan_" + System.nanoTime())
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        captureManager.decodePhoto(file.path)
    }

    override fun onResult(result: Result, bundle: Bundle) {
        val uri = Uri.parse(result.text)
        val data = uri.getQueryParameter("data")
        // A missing data parameter is passed on as an empty string, and any exception from
        // decrypting or parsing makes entity null, which leads to the unknown-code error.
        val entity = try {
            Gson().fromJson(CryptoUtil.decrypt(data ?: "", QR_CODE_KEY), QRCodeEntity::class.java)
        } catch (e: Exception) {
            null
        }
        when {
            // Returning here skips finish, so the scanner stays open after an unreadable code.
            entity == null -> return showError(getString(R.string.qr_code_unknown))
            // Only the value "2" opens the group join, with the code's userId sent as "code"; any
            // other value, or none, opens the user's detail.
            uri.getQueryParameter("scanQRImgType") == "2" -> startActivity(Intent(this, JoinGroupActivity::class.java)
                .putExtra("groupId", entity.groupId).putExtra("code", entity.userId))
            else -> startActivity(Intent(this, FriendDetailActivity::class.java).putExtra("userId", entity.userId))
        }
        finish()
    }

    override fun onError(exception: Exception) {
        showError(exception.message ?: getString(R.string.qr_code_unknown))
    }

    companion object {
        private const val PICK_PICTURE = 1
        /** The key QrCodeGenerator encrypts with. */
        private const val QR_CODE_KEY = "YOUR_QR_CODE_KEY"
    }
}
