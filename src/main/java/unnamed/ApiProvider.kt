/*
 * Builds Retrofit service instances, each backed by a newly built OkHttpClient per createService
 * call. The client chains three application interceptors in order: one given the common request
 * parameters, a BASIC logger, then commonInterceptor, which buffers each response body. Subclasses
 * adjust the builder last through configure and may override getCommonParams. Common parameters
 * are collected when the client is built, so values such as reqtime stay fixed for that client.
 */
package unnamed

import android.annotation.SuppressLint
import com.brideren.hjjhg.PlayerApplication
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class ApiProvider {
    @SuppressLint("BinaryOperationInTimber")
    @JvmField
    val commonInterceptor = Interceptor {
        signRequest(it)
    }

    abstract fun configure(builder: OkHttpClient.Builder)
    private fun createClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        builder
            .addInterceptor(CommonParamsInterceptor(getCommonParams()))
            .addInterceptor(logging)
            .addInterceptor(commonInterceptor)
            .connectTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
        // Runs after the defaults, so a subclass can add further interceptors or replace the
        // 20-second timeouts.
        configure(builder)
        return builder.build()
    }
    private fun getHost(type: Int): String {
        // Only type 1 assigns host; any other type reaches the return unset and throws
        // UninitializedPropertyAccessException.
        lateinit var host: String
        when (type) {
            1 -> host = "https://app-api.example/"
        }
        return host
    }

    fun <S> createService(serviceClass: Class<S>, type: Int): S {
        val builder = Retrofit.Builder()
            .client(createClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(type))
            .build()
        return builder.create(serviceClass)
    }

    open fun getCommonParams(): Map<String, Any>? {
        val commonParams: MutableMap<String, Any> = HashMap()
        val brand = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        commonParams["brand"] = brand
        commonParams["reqtime"] = System.currentTimeMillis()
        commonParams["reqAppSource"] = "wyysbfq"
        // The version name has its dots stripped and is parsed as an Int, so "1.2.3" becomes 123;
        // a name with non-digit characters throws NumberFormatException.
        commonParams["appver"] = AppUtils.getAppVersionName().replace(".", "").toInt()
        commonParams["reqimei"] = ""
        val appchannel = ChannelHelper.getChannel(PlayerApplication.mContext)
        commonParams["channel"] = appchannel
        return commonParams
    }

    /**
     * 读取响应内容并用相同内容重建响应体
     */
    private fun signRequest(chain: Interceptor.Chain): Response {
        // 获取请求
        val response = chain.proceed(chain.request())
        // 获取的响应
        val body: ResponseBody? = response.body
        val mediaType = body?.contentType()
        // string() reads the whole body into memory and consumes its one-shot source, so the
        // response must be rebuilt below for any later reader.
        var content = body?.string()
        return if (content != null) {
            val responseBody = content.toResponseBody(mediaType)
            response.newBuilder().body(responseBody).build()
        } else response.newBuilder().body(null).build()
    }
    companion object {
        const val TIMEOUT = 20
        const val BASE_URL = 1
    }
}
