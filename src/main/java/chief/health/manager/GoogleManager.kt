/*
 * Stand-in for Google sign-in (the sign-in SDK is not part of this build): sign-in emits no account
 * and tells the user the service is not available here.
 */
package chief.health.manager

import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Observable

class GoogleManager(caller: ActivityResultCaller, fg: Fragment) {

    /** Would emit the Google (account id, token) pair; here it completes empty. */
    fun launch(context: Context): Observable<Pair<String, String>> {
        Toast.makeText(context, "Google sign-in is not available here", Toast.LENGTH_SHORT).show()
        return Observable.empty()
    }
}
