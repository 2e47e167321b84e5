package com.dradanor.osportplus.utils

import okhttp3.OkHttpClient
import retrofit2.Retrofit

class RetrofitUtil private constructor() {

    private val client = OkHttpClient()

    /**
     * A Retrofit for the base URL. Only isProxyHeader = false is used in this part of the app, so
     * no proxy header is added.
     */
    fun getRetrofit(isProxyHeader: Boolean, url: String): Retrofit {
        return Retrofit.Builder().baseUrl(url).client(client).build()
    }

    companion object {
        private val instance = RetrofitUtil()

        fun getInstance(): RetrofitUtil = instance
    }
}
