/*
 * Holds a list of NtuMediaRp media records as one response object.
 */
package chief.health.ui.analyze.ntu.data

data class GetNtuImageRp(
    val list: List<NtuMediaRp>
)
