/*
 * Links a Health Connect exercise type number to a server code and display text; the adapter uses
 * this text as its group header.
 */
package chief.health.ui.record.sport.data

import java.io.Serializable

class ExerciseData(healthconnectExerciseType: Int, serverCode: String, text: String)
	: Serializable {

	var healthconnectExerciseType: Int = 0
	var serverCode: String = ""
	var text: String = ""

	init {
		this.healthconnectExerciseType = healthconnectExerciseType
		this.serverCode = serverCode
		this.text = text
	}
}
