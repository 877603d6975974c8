/*
 * Holds default, minimum and maximum values for health measurements, plus report constants and
 * marriage codes. All of them are compile-time constants in the companion object. Some groups are
 * Int and others Float, so callers must use the matching type.
 */
package chief.health.ui.auth.data

class DefaultData {
    companion object {
    /**
     * Blood pressure and heart rate values are Int; the other measurements are Float.
     */
    const val DbpDefault = 80
    const val DbpMin = 40
    const val DbpMax = 200

    const val SbpDefault = 120
    const val SbpMin = 80
    const val SbpMax = 300

    const val ldlDefault = 80f
    const val ldlMin = 60f
    const val ldlMax = 300f

    const val hdlDefault = 40f
    const val hdlMin = 10f
    const val hdlMax = 200f

    const val tcDefault = 150f
    const val tcMin  = 100f
    const val tcMax  = 500f

    const val tgDefault = 100f
    const val tgMin  = 20f
    const val tgMax  = 1000f

    const val a1cDefault = 5.0f
    const val a1cMin = 3.0f
    const val a1cMax = 12.0f

    const val sugarDefault = 100f
    const val sugarMin = 70f
    const val sugarMax = 500f

    const val heightDefault  = 160f
    const val heightMin  = 80f
    const val heightMax  = 250f

    const val waistlineDefault  = 70f
    const val waistlineMin  = 20f
    const val waistlineMax  = 300f

    const val tempuratureDefault  = 36.5f
    const val tempuratureMin  = 30f
    const val tempuratureMax  = 50f

    const val heartDefault  = 70
    const val heartMin  = 30
    const val heartMax  = 200

    /**
     * Chest and ass have only a default, with no min or max bound.
     */
    const val chestDefault  = 70f

    const val assDefault  = 70f

    const val recycleRDefault  = 1200f
    const val recycleRMin  = 100f
    const val recycleRMax  = 5000f


    const val weightDefault  = 50f
    const val weightMin  = 10f
    const val weightMax  = 1000f

    /**
     * This default is a String, unlike the numeric defaults.
     */
    const val activityLevelDefault  = "0"


    const val Report_HMC_ID = "chief_health_app"
    const val Report_RESULTS = "無"
    const val Report_RESULTS_INDICATE_THAT = "無"

    /**
     * 婚配
     */
     const val marry_yes = 2

     const val marry_no  = 1

     /**
      * The default is the same as marry_no (1).
      */
     const val marry_default  = 1

    }
}
