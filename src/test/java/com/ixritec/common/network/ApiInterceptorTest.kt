package com.ixritec.common.network

import com.ixritec.common.util.preferences.Preferences
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import java.lang.reflect.Proxy
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ApiInterceptorTest {
    private val seen = mutableListOf<HttpUrl>()

    // Api.create()'s own client and base URL, with a last interceptor that records the URL and answers "{}".
    private val retrofit = Proxy.getInvocationHandler(Api.create()).let { h ->
        h.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(h) as Retrofit
    }
    private val api = retrofit.newBuilder().client((retrofit.callFactory() as OkHttpClient).newBuilder()
        .addInterceptor { chain ->
            seen += chain.request().url()
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build()
        }.build()).build().create(Api::class.java)

    private fun query(call: suspend Api.() -> Any?): Map<String, List<String?>> {
        runBlocking { api.call() }
        val url = seen.last()
        return url.queryParameterNames().associateWith { url.queryParameterValues(it) }
    }

    @Test
    fun sessionTokenAndLangOnlyOnThisHostAndNotOnAuthorize() {
        val lang = listOf(Locale.getDefault().language)
        assertEquals(mapOf("before" to listOf("9")), query { getEvents(9) })

        Preferences.activeSessionId.putString("S1")
        assertEquals(mapOf("before" to listOf("9"), "id_token" to listOf("S1"), "lang" to lang), query { getEvents(9) })
        assertEquals(retrofit.baseUrl().toString() + "pubg-codes/events", seen.last().toString().substringBefore('?'))
        assertEquals(mapOf("sessionId" to listOf("S1"), "lang" to lang), query { completeTrackedPromo(7) })
        assertEquals(mapOf("fcm_token" to listOf("f"), "id_token" to listOf("g")), query { auth("f", "g") })
        assertEquals(mapOf("p" to listOf("1")), query { getDirectLink("http://other.example/wall?p=1") })
        assertEquals("other.example", seen.last().host())
    }
}
