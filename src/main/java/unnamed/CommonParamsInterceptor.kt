/*
 * OkHttp interceptor that rewrites each request's URL before passing it down the chain.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common parameters to every request as query parameters of its URL.
 */
class CommonParamsInterceptor(private val params: Map<String, Any>?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (params.isNullOrEmpty()) return chain.proceed(request)
        val url = request.url.newBuilder()
        // addQueryParameter appends, so a name already in the URL gets a second value. For
        // example, {"v": 2} turns /a?x=1 into /a?x=1&v=2.
        params.forEach { (key, value) -> url.addQueryParameter(key, value.toString()) }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
