/*
 * Builds the QR content from the cached current user and an optional groupId extra, then renders
 * it into the image view.
 */
package com.umbrella.im.xianxin.scan

import android.widget.ImageView
import app.net.QrCodeGenerator
import app.net.QrCodeUtil
import app.net.ScreenUtils
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.xxcore.util.UserCache

/** The user's own QR code, or with the extra "groupId" that group's. */
class QrCodeActivity : StatusBarActivity() {

    override fun contentView(): Int = R.layout.activity_qr_code

    override fun initView() {
        val userId = UserCache.instance.user.userIdString
        val groupId = intent.getStringExtra("groupId")
        val content = if (groupId == null) QrCodeGenerator.getUserQrCode(userId) else QrCodeGenerator.getGroupQrCode(userId, groupId)
        // 240 dp is converted to pixels so the code has the same physical size at any screen
        // density.
        findViewById<ImageView>(R.id.ivQrCode)!!.setImageBitmap(QrCodeUtil.createQrCode(content, ScreenUtils.dp2px(240f)))
    }
}
