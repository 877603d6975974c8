/*
 * Stand-in for LINE log-in (the LINE SDK is not served here): log-in emits no account and tells
 * the user the service is not available here.
 */
package chief.health.manager

import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Observable

class LineManager(caller: ActivityResultCaller, fg: Fragment) {

    /** Would emit the LINE (user id, token) pair; here it completes empty. */
    fun launch(context: Context): Observable<Pair<String, String>> {
        Toast.makeText(context, "LINE is not available here", Toast.LENGTH_SHORT).show()
        return Observable.empty()
    }
}
