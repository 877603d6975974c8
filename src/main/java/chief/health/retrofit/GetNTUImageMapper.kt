/*
 * Extracts the media list from the image response, so subscribers receive only the list.
 */
package chief.health.retrofit

import chief.health.ui.analyze.ntu.data.GetNtuImageRp
import chief.health.ui.analyze.ntu.data.NtuMediaRp

import io.reactivex.rxjava3.functions.Function

object GetNTUImageMapper : Function<GetNtuImageRp, List<NtuMediaRp>> {
    override fun apply(it: GetNtuImageRp): List<NtuMediaRp> {
        return it.list
    }
}
