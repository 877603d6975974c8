package chief.health.retrofit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

// Sign-up rests on RegMapper: a 2xx reply is success, any other carries the server's "Debug" text.
class RegMapperTest {
    @Test fun successAndServerErrorText() {
        assertTrue(RegMapper.apply(Response.success(mapOf<String, Any>("Data" to "ok"))))
        val refused = Response.error<Map<String, Any>>(400,
            """{"Debug":"account already exists"}""".toResponseBody("application/json".toMediaType()))
        val error = runCatching { RegMapper.apply(refused) }.exceptionOrNull()
        assertEquals("account already exists", error?.message)
    }
}
