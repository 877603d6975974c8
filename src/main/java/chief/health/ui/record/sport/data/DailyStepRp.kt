/*
 * Step summary with total, average and goal, plus the per-day entries, bound by Gson from
 * capitalized JSON keys.
 */
package chief.health.ui.record.sport.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DailyStepRp(
	@SerializedName("Total")
	var total: Int = 0,
	@SerializedName("Avg")
	var avg: Int = 0,
	@SerializedName("Goal")
	var goal: Int = 0,
	@SerializedName("Daily")
	var daily: List<DailyStepItemRp> = ArrayList()

): Serializable
