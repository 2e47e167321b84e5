package com.dradanor.osportplus.utils

object FBRCUtils {

    /**
     * The firmware server's base URL from the app's settings, empty when unset.
     */
    fun getBaseUrl(): String {
        return UIUtils.getSettings().getString(UIUtils.KEY_BASE_URL, "") ?: ""
    }
}
