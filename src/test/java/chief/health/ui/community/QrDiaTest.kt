/*
 * Round-trips a QR code through the two QR dialogs. A bitmap encoding the text is shown in the
 * display dialog as Base64, and the same bitmap is passed straight to the scan dialog's decode,
 * which must report the original text through its callback.
 */
package chief.health.ui.community

import androidx.appcompat.app.AppCompatActivity
import chief.health.ui.common.Common
import chief.health.ui.community.qrcode.view.QrDisplayDia
import chief.health.ui.community.qrcode.view.QrScanDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Shows a family QR code, then scans a QR image made here: the scan dialog hands its text on.
@RunWith(RobolectricTestRunner::class)
class QrDiaTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun showAndScanQr() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The same bitmap feeds both dialogs, so whatever text is encoded here must come back from
        // the scan.
        val qr = Common.generateQrBitmap("4|family-code")

        val display = QrDisplayDia.newInstance().setHintText("hint").setSrc(Common.bitmap2Base64(qr, 100))
        display.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        assertNotNull(display.view)

        var code: String? = null
        val scan = QrScanDia.newInstance().setHintText("hint").setOnGetCode { code = it }
        scan.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        // decode is called directly with the bitmap instead of going through a camera frame, and
        // the callback set above receives the result.
        scan.decode(qr)
        assertEquals("4|family-code", code)
    }
}
