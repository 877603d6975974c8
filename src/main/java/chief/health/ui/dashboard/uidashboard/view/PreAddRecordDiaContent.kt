/*
 * Body of PreAddRecordDia: a quick entry of blood pressure (systolic, diastolic, pulse), blood
 * sugar or weight, taken now; saving adds the record through the dialog's record ViewModel, then
 * the dialog closes and its onFinish runs (the home tab then switches to the record tab).
 */
package chief.health.ui.dashboard.uidashboard.view

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.manager.DateTimeManager
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.bmi.data.BodyMassDataRp
import chief.health.ui.record.bp.data.BloodPressureDataRp
import chief.health.ui.record.bs.data.BloodSugarDataRp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The number of input fields follows dia.type: one for blood sugar or weight, three for blood
 * pressure, and any other type value falls to blood pressure.
 */
@Composable
fun PreAddRecordDiaContent(dia: PreAddRecordDia) {
    // The label order fixes the index order that save reads: for blood pressure values[0] is
    // systolic, [1] diastolic and [2] pulse.
    val (title, labels) = when (dia.type) {
        PreAddRecordDia.record_type_bs -> "血糖" to listOf("血糖 (mg/dL)")
        PreAddRecordDia.record_type_weight -> "體重" to listOf("體重 (kg)")
        else -> "血壓" to listOf("收縮壓 (mmHg)", "舒張壓 (mmHg)", "脈搏 (次/分)")
    }
    // One string per label, all starting empty; a snapshot list, so each edit recomposes the field
    // and re-runs the button's enabled check.
    val values = remember { mutableStateListOf(*Array(labels.size) { "" }) }
    Column(
        Modifier.fillMaxWidth().padding(20.dp).background(Color.White, RoundedCornerShape(8.dp)).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, fontSize = 20.sp)
        // Each field reads and writes only its own index, so the fields stay independent.
        labels.forEachIndexed { i, label ->
            OutlinedTextField(values[i], { values[i] = it }, label = { Text(label) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        }
        // Enabled only when every entry parses as a Float: "120", "80", "" keeps it disabled,
        // while "72.5" passes; so save never sees a blank or non-numeric entry.
        Button(onClick = { save(dia, values) }, enabled = values.all { it.toFloatOrNull() != null }) { Text("儲存") }
    }
}

/**
 * Builds one record of the dialog's type stamped with the current time, sends it through the
 * matching ViewModel's add, and shows a loading dialog while the request runs.
 */
private fun save(dia: PreAddRecordDia, values: List<String>) {
    // The time is taken when Save is tapped, not when the dialog opened.
    val now = DateTimeManager.getDateTime(System.currentTimeMillis())
    val add = when (dia.type) {
        // Blood sugar and blood pressure values go in as the typed strings, while weight is
        // converted with toFloat, which cannot throw here because the button is enabled only after
        // every value parses.
        PreAddRecordDia.record_type_bs -> dia.bsViewModel.add(BloodSugarDataRp(bloodGlucose = values[0], dateTime = now,
            sourceId = Build.MANUFACTURER, sourceName = Build.MANUFACTURER))
        PreAddRecordDia.record_type_weight -> dia.bmiViewModel.add(BodyMassDataRp(bodyWeight = values[0].toFloat(), dateTime = now,
            sourceId = Build.MANUFACTURER, sourceName = Build.MANUFACTURER))
        else -> dia.bpViewModel.add(BloodPressureDataRp(sbp = values[0], dbp = values[1], restingHeartRate = values[2],
            dateTime = now, sourceId = Build.MANUFACTURER, sourceName = Build.MANUFACTURER))
    }
    // The request runs on the io scheduler and its result on the main thread, so the dialogs and
    // dismiss touch views there; doFinally hides the loading dialog after success or error, and on
    // success onFinish runs before the dialog is dismissed.
    add.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { LoadingDia.showLoading(dia.childFragmentManager) }
        .doFinally { LoadingDia.hideLoading(dia.childFragmentManager) }
        .subscribeBy(onError = { MsgDia.newInstance().setContent(it.message).show(dia.childFragmentManager) }, onSuccess = {
            dia.onFinish?.invoke()
            dia.dismiss()
        })
}
