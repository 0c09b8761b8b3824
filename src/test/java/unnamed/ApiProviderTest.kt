package unnamed

import android.os.Build
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class ApiProviderTest {
    interface Api {
        @GET("ping")
        fun ping(): Call<ResponseBody>
    }

    @Test
    fun createServiceSendsCommonParamsAndReturnsBody() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("pong"))
        // configure points the client at the local server.
        val provider = object : ApiProvider() {
            override fun configure(builder: OkHttpClient.Builder) {
                builder.addInterceptor {
                    val url = it.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
                    it.proceed(it.request().newBuilder().url(url).build())
                }
            }
        }
        assertEquals("pong", provider.createService(Api::class.java, ApiProvider.BASE_URL).ping().execute().body()!!.string())
        val url = server.takeRequest().requestUrl!!
        assertEquals(listOf(Build.MANUFACTURER.lowercase(), "wyysbfq", "100", "", "official"),
            listOf("brand", "reqAppSource", "appver", "reqimei", "channel").map { url.queryParameter(it) })
        assertTrue(url.queryParameter("reqtime")!!.toLong() > 0)
        server.shutdown()
        assertThrows(UninitializedPropertyAccessException::class.java) { provider.createService(Api::class.java, 2) }
    }
}
