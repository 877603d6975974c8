/*
 * Serializable bundle of step figures stored as text, plus calorie and carbon values and an
 * insertion-ordered map of counts.
 */
package chief.health.ui.record.sport.data

import java.io.Serializable

class ActivityListStepItem(
	var todayStep: String? = null,
	var targetStep: String? = null,
	var avgStep: String = "",
	var totalStep: String = "",
	var carbonReduction:Double=0.0,
	var sportCalories:Double=0.0,
	var walkCalories:Double=0.0,
	var map:LinkedHashMap<String,Int> = LinkedHashMap()
):Serializable
