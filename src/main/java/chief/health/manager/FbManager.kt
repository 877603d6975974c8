/*
 * Stand-in for Facebook log-in and sharing (the Facebook SDK is not served here): log-in emits no
 * account and sharing opens nothing; each tells the user the service is not available here.
 */
package chief.health.manager

import android.widget.Toast
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Observable

class FbManager {

    /** Would emit the Facebook (user id, token) pair; here it completes empty. */
    fun launch(fg: Fragment): Observable<Pair<String, String>> {
        notAvailable(fg)
        return Observable.empty()
    }

    fun shareMessager(fg: Fragment) = notAvailable(fg)

    fun shareFb(fg: Fragment, content: String) = notAvailable(fg)

    private fun notAvailable(fg: Fragment) {
        Toast.makeText(fg.requireContext(), "Facebook is not available here", Toast.LENGTH_SHORT).show()
    }
}
