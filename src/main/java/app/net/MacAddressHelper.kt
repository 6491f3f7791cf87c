/*
 * Returns the device's Wi-Fi MAC address as a colon-separated string, choosing the lookup by SDK
 * level. Below 23 it uses WifiManager, at 23 it reads the sysfs wlan0 address file through a cat
 * process, and from 24 up it scans NetworkInterface. Each helper returns the fixed fallback string
 * when it cannot read an address.
 */
package app.net

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import java.io.IOException
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

object MacAddressHelper {
    /**
     * 获取当前本地mac地址
     *
     * @param mContext Context上下文
     *
     * @return mac地址
     */
    fun getMacAddress(mContext: Context): String {
        return if (Build.VERSION.SDK_INT < 23) {     // 小于android6
            getMacFromWifiManager(mContext)
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) { // 大于6 小于7
            readWlan0Address()
        } else if (Build.VERSION.SDK_INT >= 24) { // 大于等于android7
            getMacFromNetworkInterface()
        } else {
            "00:00:00:00:00:00"
        }
    }

    /**
     * 执行cat命令读取wlan0的mac地址，读取失败时返回 00:00:00:00:00:00
     *
     * @return String
     */
    private fun readWlan0Address(): String {
        // Fallback kept when the process prints nothing or reading throws IOException.
        var Mac = "00:00:00:00:00:00"
        try {
            val pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address")
            val ins = pp.inputStream
            val ln = LineNumberReader(InputStreamReader(ins))
            var line: String? = ""
            // Only the first line of output is kept.
            while (line != null) {
                line = ln.readLine()
                if (line != null) {
                    Mac = line
                    break
                }
            }
            // Strips leading and trailing characters at or below space, which covers spaces and
            // control characters.
            Mac = Mac.trim { it <= ' ' }
        } catch (e1: IOException) {
            e1.printStackTrace()
        }

        return Mac
    }

    /**
     * 获取设备WIFI MAC地址
     *
     * @param context 上下文
     *
     * @return WIFI MAC地址
     */
    @SuppressLint("HardwareIds")
    private fun getMacFromWifiManager(context: Context?): String {
        if (context == null) {
            return "00:00:00:00:00:00"
        }
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var info: WifiInfo? = null
        try {
            // Any exception from connectionInfo is printed and treated as no info, which gives the
            // fallback.
            info = manager.connectionInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (info == null) {
            return "00:00:00:00:00:00"
        }
        // An empty address is returned as is, and a non-empty one is upper-cased with an English
        // locale so the result does not depend on the default locale.
        var address: String = info.macAddress
        if (address.isNotEmpty()) {
            address = address.toUpperCase(Locale.ENGLISH)
        }
        return address
    }

    /**
     * 获取设备wlan0 MAC地址
     *
     * @return WIFI MAC地址
     */
    private fun getMacFromNetworkInterface(): String {
        // Only the first interface named wlan0, matched in any case, is used, and a null hardware
        // address returns the fallback.
        val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
        for (nif in all) {
            if (!nif.name.equals("wlan0", ignoreCase = true)) continue
            val macBytes = nif.hardwareAddress ?: return "00:00:00:00:00:00"
            val res1 = StringBuilder()
            // Each byte becomes two upper-case hex digits plus a colon. For example, bytes 0x0A
            // and 0x1B give "0A:1B:", and the trailing colon is then removed.
            for (b in macBytes) {
                res1.append(String.format("%02X:", b))
            }
            if (res1.isNotEmpty()) {
                res1.deleteCharAt(res1.length - 1)
            }
            return res1.toString()
        }
        // Reached when no interface is named wlan0.
        return "00:00:00:00:00:00"
    }
}
