/*
 * Checks ChtModel.sendSign against the local backend. Without consent the model raises an alert
 * and nothing is stored under the member's ChiefId. With consent the backend records a sign-up
 * whose email is the given name joined to a fixed domain, and the success flag turns on.
 */
package chief.health.ui.dashboard

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.retrofit.RetrofitManager
import chief.health.server.ChiefServer
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.dashboard.uidashboard.viewmodel.ChtModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Company e-mail consent sign-up: without consent nothing is sent; with it the e-mail is registered.
@RunWith(RobolectricTestRunner::class)
class ChtSignTest {
    @org.junit.After fun stopAppKoin() = org.koin.core.context.stopKoin() // BaseApplication starts Koin for every test

    @Test
    fun signUpNeedsConsent() {
        val server = ChiefServer.local
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefer = PreferManager.getInstance(app)
        prefer.setMemberData(MemberRp().apply { ChiefId = "C904" }).blockingGet()
        // The model is built by hand from a repository and a Retrofit manager sharing the same
        // preferences, so requests go out as member C904.
        val model = ChtModel(RepositoryImp(prefer, RetrofitManager.getInstance(prefer)), prefer, app)

        model.sendSign("alice", false)
        assertTrue(model.messageUiState.value.showAlert)
        // The check can run right away because a refused sign-up makes no request.
        assertFalse(server.chtSigns.containsKey("C904"))

        model.sendSign("alice", true)
        // Polls up to 100 times at 30 ms intervals until the success flag is set.
        repeat(100) { if (!model.isChtSignSuccessShow.value) { ShadowLooper.idleMainLooper(); Thread.sleep(30) } }
        assertTrue(model.isChtSignSuccessShow.value)
        assertEquals("alice@partner.example", server.chtSigns["C904"]!!.get("email").asString)
    }
}
