/*
 * Groups static helpers for dates, a CRC32 hex digest, network and URL checks, opening the store
 * rating page, ending a phone call, and server requests. The two server-facing helpers,
 * returnFirmState and getUrlAppendString, both take OsportApplication.serverParameter and its
 * getValueMap. As a result, each request carries the common device parameters alongside its own.
 * The other helpers do not depend on each other, and the companion object keeps no mutable state.
 */
package com.dradanor.osportplus.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.app.ActivityCompat
import com.dradanor.osportplus.function.firmware.ota.service.OTAService
import com.dradanor.osportplus.main.OsportApplication
import java.lang.reflect.Method
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.CRC32
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KUtils {
    companion object {

        /**
         * Passes a null format, so the default "yyyy-MM-dd HH:mm:ss" pattern applies.
         */
        fun date2Str(date: Date?): String {
            return date2Str(date, null)
        }

        /**
         * Returns a fixed value regardless of the device locale. CommonServerParameter.getLang
         * keeps the part before any "_".
         */
        fun getLanguageStr(): String {
            return "cn"  //写死 默认中国
        }

        /**
         * 回调上传固件更新结果
         */
        fun returnFirmState(firmwareId: String, curVersion: String, targetVersion: String, updateState: String) {
            // Reports a firmware update result by passing the common parameters, firmware id,
            // current and target versions, and state to OTAService.returnUpdateState.
            val parameter = OsportApplication.serverParameter
            val baseUrl: String = FBRCUtils.getBaseUrl()
            // Nothing is sent when the base URL is empty or does not start with "http", so a
            // missing base URL skips the report without any error.
            if (baseUrl.isNotEmpty() && isHttpUrl(baseUrl)) {
                // Builds a Retrofit service for this base URL without the proxy header.
                val oTAService: OTAService = RetrofitUtil.getInstance()
                    .getRetrofit(isProxyHeader = false, url = baseUrl).create(
                        OTAService::class.java
                    )

                val responseBodyCall: Call<ResponseBody?>? =
                    oTAService.returnUpdateState(
                        parameter.getValueMap(),
                        firmwareId,
                        curVersion,
                        targetVersion,
                        updateState
                    )
                if (responseBodyCall != null) {
                    // The call is queued asynchronously, so this method returns before the server
                    // answers.
                    responseBodyCall.enqueue(object : Callback<ResponseBody?> {
                        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                        }

                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        }
                    })
                }
            }
        }

        /**
         * A null date gives "", and a null or empty format falls back to the same pattern as
         * FORMAT. SimpleDateFormat formats with the device's default locale.
         */
        fun date2Str(date: Date?, format: String?): String {
            if (date == null) {
                return ""
            }
            var patternStr = format
            if (patternStr == null || patternStr.isEmpty()) {
                patternStr = "yyyy-MM-dd HH:mm:ss"
            }
            return SimpleDateFormat(patternStr).format(date)
        }

        fun isHttpUrl(str: String): Boolean {
            return str.startsWith("https") or str.startsWith("http")
        }

        fun isConnected(context: Context): Boolean {
            val connectivityManager: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val hasNetworkType: Boolean
            // 获取网络 初始化网络标识
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities: NetworkCapabilities? =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                hasNetworkType = if (networkCapabilities != null) {
                    //获取网络类型
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } else {
                    false
                }
            } else {
                // Before API 23 the older NetworkInfo is used, and no active network means false.
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                hasNetworkType = if (activeNetworkInfo != null) {
                    activeNetworkInfo.isConnected
                } else {
                    false
                }
            }
            return hasNetworkType
        }

        /**
         * 打开应用商店评分页面, 无商店应用时使用浏览器打开
         */
        fun rateNow(context: Context) {
            // First targets the Play Store app by package. If no activity resolves it, this falls
            // back to the web page for the same package, and if that does not resolve either,
            // nothing is opened.
            try {
                var rateIntent =
                    Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + UIUtils.getContext().getPackageName()))
                // NEW_TASK lets the intent start from a context that is not an Activity.
                rateIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                rateIntent.setPackage("com.android.vending")
                if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(rateIntent)
                } else {
                    rateIntent =
                        Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + UIUtils.getContext().getPackageName()))
                    rateIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(rateIntent)
                    }
                }
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
            }

        }

        /**
         * Same pattern as date2Str's default.
         */
        const val FORMAT = "yyyy-MM-dd HH:mm:ss"

        /**
         * Hashes the UTF-8 bytes and formats the 32-bit checksum as eight lowercase, zero-padded
         * hex digits, so a checksum of 0x1A2B gives "00001a2b".
         */
        fun Crc32(str: String): String {
            val checkSumSource: CRC32 = CRC32()
            //传入需要验证的数据
            val data: ByteArray = str.toByteArray(Charsets.UTF_8)
            //更新验证数据
            checkSumSource.update(data)
            //获取crc32的值
            return String.format("%08x", checkSumSource.value)
        }

        /**
         * 结束通话
         */
        @SuppressLint("BlockedPrivateApi")
        fun endCall(): Boolean {
            val context = UIUtils.getContext()
            // On Android 9 and later, TelecomManager.endCall is tried first. Without
            // ANSWER_PHONE_CALLS the method returns false and skips the reflection path entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //9.0以上使用此方案
                val telecomManager =
                    context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ANSWER_PHONE_CALLS)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
                // A false result falls through to the reflection path below, which is also the
                // only path before Android 9.
                if (telecomManager.endCall()) return true
            }
            try {
                //通过反射调用 ITelephony.endCall
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Looks up getITelephony on the concrete TelephonyManager class, then calls
                // endCall on the object it returns. Any exception along the way, such as a missing
                // method, is logged and reported as false.
                val clazz: Class<*> = Class.forName(telephonyManager.javaClass.name)
                val method: Method = clazz.getDeclaredMethod("getITelephony")
                method.isAccessible = true
                val telephonyService = method.invoke(telephonyManager)
                val telClz = Class.forName(telephonyService.javaClass.name)
                val endCallMethod = telClz.getDeclaredMethod("endCall")
                endCallMethod.invoke(telephonyService)
                return true
            } catch (e: Exception) {
                Log.e("EndCall", "EndCall Error", e)
                return false
            }
        }


        @Throws(MalformedURLException::class)
        fun getUrlAppendString(fbrcUrl: String): String {
            val url = URL(fbrcUrl)
            val builder = StringBuilder()
            val urlParameterMap = HashMap<String, String>()

            // A URL without a query leaves the map empty.
            url.query?.let {
                it.split("&").forEach { s ->
                    if (s.isNotEmpty()) {
                        val splitList = s.split("=")
                        // A pair without "=" gets an empty value. "a=b=c" keeps only "b", and a
                        // repeated key keeps its last value.
                        urlParameterMap[splitList[0]] = splitList.getOrElse(1) { "" }
                    }
                }
            }

            //接口公共参数
            val serverParameter = OsportApplication.serverParameter
            // If no server parameter object is present, the builder stays empty and the result
            // ends with a bare "?".
            serverParameter?.let { server ->
                val valueMap = server.getValueMap()
                // Server values win on a key clash: for "?UUID=x&a=1" the server's UUID is kept
                // and a=1 is added.
                urlParameterMap.forEach { (key, value) ->
                    if (!valueMap.containsKey(key)) {
                        valueMap[key] = value
                    }
                }
                // The output order follows HashMap iteration, not the order of the original query.
                valueMap.forEach { (key, value) ->
                    if (builder.isNotEmpty()) {
                        builder.append("&")
                    }
                    builder.append(key).append("=").append(value)
                }
            }
            //如果链接填写了端口
            return if (url.port != -1) {
                "${url.protocol}://${url.host}:${url.port}${url.path}?$builder"
            } else {
                "${url.protocol}://${url.host}${url.path}?$builder"
            }
        }
    }

}
