/*
 * Builds QR-code URLs for users and groups. The ids are serialized to JSON as a QRCodeEntity,
 * encrypted with CryptoUtil and appended as the data parameter under the configured base URL.
 * scanQRImgType is 1 for users and 2 for groups.
 */
package app.net

import com.google.gson.Gson
import com.umbrella.im.xianxin.bean.QRCodeEntity

object QrCodeGenerator {
    //用户二维码生成规则
    fun getUserQrCode(userId: String): String {
        var data = ""
        // Any exception from serializing or encrypting is swallowed. The URL is still returned,
        // with data keeping its initial value.
        try {
            val json: String = Gson().toJson(QRCodeEntity(userId))
            data = CryptoUtil.encrypt(json, "YOUR_QR_CODE_KEY")
        } catch (e: Exception) {
        }
        return UrlConfig.getBaseUrl() + "/jx-app-qrcode?scanQRImgType=1&data=" + data + "&platform=demoapp"
    }

    //群组二维码生成规则
    fun getGroupQrCode(userId: String, groupId: String): String {
        var data = ""
        try {
            val json: String = Gson().toJson(QRCodeEntity(userId, groupId))
            data = CryptoUtil.encrypt(json, "YOUR_QR_CODE_KEY")
        } catch (e: Exception) {
        }
        return UrlConfig.getBaseUrl() + "/jx-app-qrcode?scanQRImgType=2&data=" + data + "&platform=demoapp"
    }


}
