/*
 * Holds device and app identity values and turns them into the common request parameter map sent
 * with server calls. getValueMap reads the constructor fields and refreshes the Bluetooth address
 * and device name through UIUtils on every call. It also pairs one time value with a crcKey
 * derived from it.
 */
package com.dradanor.osportplus.bean

import com.dradanor.osportplus.Exception.Slog
import com.dradanor.osportplus.utils.KUtils
import com.dradanor.osportplus.utils.UIUtils
import com.dradanor.osportplus.utils.Utils
import java.util.Locale

data class CommonServerParameter(
    var androidId: String = "",
    var phoneModel: String = "",
    var phoneOsVersion: String = "",
    var btAddress: String = "",
    var btdevice: String = "",
    var fiId: String = "",
    var clientType: String = "1"
                                ) {
    /**
     * Splits the language code on "_" and keeps the part before it, so with KUtils.getLanguageStr
     * returning "cn" the result is "cn".
     */
    fun getLang(): String {
        val langList = KUtils.getLanguageStr().split("_")
        return if (langList.isNotEmpty()) {
            langList[0]
        } else {
            "en"
        }
    }

    /**
     * Re-reads the address on each call and overwrites the field, so the stored value matches only
     * the latest call. For example, "aa:bb:cc:11:22:33" becomes "AABBCC112233".
     */
    fun getBtAddress2(): String {
        btAddress =
            UIUtils.getDeviceAddress().replace(":", "")
                .uppercase(Locale.ROOT)
        return btAddress
    }

    /**
     * A null device name becomes "", and all whitespace is removed after upper-casing, so "My
     * Watch 2" becomes "MYWATCH2".
     */
    fun getBtDevice(): String {
        btdevice = (UIUtils.getDeviceName() ?: "").uppercase(Locale.ROOT).replace("\\s".toRegex(),
            "")
        return btdevice
    }

    fun getValueMap(): HashMap<String, String> {
        // The time is read once, so the "time" entry and the crcKey are computed from the same
        // value.
        val time = UIUtils.getTime()
        val hashMap = HashMap<String, String>()
        hashMap["UUID"] = androidId
        hashMap["phoneModel"] = phoneModel
        hashMap["phoneOSVersion"] = phoneOsVersion
        hashMap["btaddress"] = getBtAddress2()
        hashMap["btdevice"] = getBtDevice()
        hashMap["FIID"] = fiId
        hashMap["lang"] = getLang()
        hashMap["clientType"] = clientType
        hashMap["apppkg"] = Utils.getPackageName(UIUtils.getContext())
        hashMap["appver"] = "${
            Utils.getVersionCode(UIUtils.getContext())
        }"
        hashMap["time"] = "$time"
        Slog.d("输出time==$time")
        hashMap["crcKey"] = UIUtils.getCrcKey(time)
        return hashMap
    }

}
