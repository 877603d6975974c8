/*
 * Signs up a fresh account and logs in with it through the app's own repository and Retrofit
 * setup, reaching ChiefServer.local. System.nanoTime() in the address keeps each run's sign-up new
 * to the server.
 */
package chief.health.retrofit

import androidx.test.core.app.ApplicationProvider
import chief.health.manager.PreferManager
import chief.health.server.ChiefServer
import chief.health.ui.auth.data.RegisterMemberData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Sign-up and log-in against the backend stand-in, through RepositoryImp, RetrofitManager (ports,
// converters, token interceptor), the mappers, MemberRp and PreferManager.
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @org.junit.After fun stopAppKoin() = org.koin.core.context.stopKoin() // BaseApplication starts Koin for every test

    @Test fun registerThenLogInWithRightAndWrongPassword() {
        ChiefServer.local
        val preferManager = PreferManager.getInstance(ApplicationProvider.getApplicationContext())
        val repository = RepositoryImp(preferManager, RetrofitManager.getInstance(preferManager))
        val account = "member${System.nanoTime()}@mail.example"

        // The server is given an OTP under a session id, and the sign-up data carries the same
        // pair, so its OTP check passes.
        ChiefServer.local.otps["otp-$account"] = "123456"
        val data = RegisterMemberData.generate(account, "pass1234", 2).apply { OtpSId = "otp-$account"; OtpToken = "123456" }
        assertTrue(repository.reg(data.toRequestbody()).blockingGet())

        val logIn = repository.getToken(mapOf("grant_type" to "password", "username" to account, "password" to "pass1234")).blockingGet()
        // Saved first so the member-info request goes out signed in.
        preferManager.setUserToken(logIn.body()!!.access_token)
        val member = repository.getMemberInfo(hashMapOf()).blockingGet()
        assertTrue(member.chiefId.isNotEmpty())
        assertTrue(member.isNeedFilledHealthData)

        val wrong = repository.getToken(mapOf("grant_type" to "password", "username" to account, "password" to "pass9999")).blockingGet()
        // A wrong password comes back as an HTTP 400 response rather than an error, since getToken
        // returns the Response itself.
        assertEquals(400, wrong.code())
    }
}
