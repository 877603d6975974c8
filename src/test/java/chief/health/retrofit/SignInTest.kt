package chief.health.retrofit

import androidx.test.core.app.ApplicationProvider
import chief.health.manager.PreferManager
import chief.health.server.ChiefServer
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.data.RegisterMemberData
import chief.health.ui.auth.data.TokenRp
import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// Sign-up and log-in against the backend stand-in, through RetrofitManager (ports, converters,
// token interceptor), the mappers, MemberRp and PreferManager. ChiefApi/RepositoryImp are not in the
// build yet (their model imports wait for other parts), so Api repeats the three ChiefApi
// declarations the job calls; once they build, this goes through RepositoryImp.
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    interface Api {
        @POST("api/user/reg")
        fun reg(@Body requestBody: RequestBody): Single<Response<Map<String, Any>>>

        @FormUrlEncoded
        @POST("connect/token")
        fun getToken(@FieldMap para: Map<String, @JvmSuppressWildcards Any?>): Single<Response<TokenRp>>

        @FormUrlEncoded
        @POST("api/user/getinfo")
        fun getinfo(@FieldMap para: Map<String, String>): Single<Map<String, List<MemberRp>>>
    }

    @Test fun registerThenLogInWithRightAndWrongPassword() {
        ChiefServer.local
        val preferManager = PreferManager.getInstance(ApplicationProvider.getApplicationContext())
        val retrofitManager = RetrofitManager.getInstance(preferManager)
        val tokenApi = retrofitManager.retrofit_chief8110.create(Api::class.java)
        val api = retrofitManager.retrofit_chief8111.create(Api::class.java)
        val account = "member${System.nanoTime()}@mail.example"

        ChiefServer.local.otps["otp-$account"] = "123456"
        val data = RegisterMemberData.generate(account, "pass1234", 2).apply { OtpSId = "otp-$account"; OtpToken = "123456" }
        assertTrue(api.reg(data.toRequestbody()).map(RegMapper).blockingGet())

        val logIn = tokenApi.getToken(mapOf("grant_type" to "password", "username" to account, "password" to "pass1234")).blockingGet()
        preferManager.setUserToken(logIn.body()!!.access_token)
        val member = api.getinfo(mapOf()).map(GetMemberInfoMapper).blockingGet()
        assertTrue(member.chiefId.isNotEmpty())
        assertTrue(member.isNeedFilledHealthData)

        val wrong = tokenApi.getToken(mapOf("grant_type" to "password", "username" to account, "password" to "pass9999")).blockingGet()
        assertEquals(400, wrong.code())
    }
}
