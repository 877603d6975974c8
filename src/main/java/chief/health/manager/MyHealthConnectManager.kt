/*
 * Reads weight, blood pressure, workouts, daily steps and sleep from the Health Connect client,
 * writes workouts to it, and turns records into the app's own data classes. Each reader first
 * creates the shared client if it is still null and the SDK is available. It then wraps a
 * coroutine, launched on the caller's scope, inside an RxJava Single or Observable that emits once
 * the Health Connect calls finish. Records are kept only when their source package is in
 * allowPackageNames, and getSourceId turns that package into a source label. isAvailable and
 * hasPermission are the checks offered before reading; the readers and writers dereference the
 * client with !!.
 */
package chief.health.manager

import androidx.health.connect.client.records.metadata.Metadata
import android.content.Context
import android.os.Build

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length

import chief.health.ui.member.healthconnect.data.SleepSessionData
import chief.health.ui.record.bmi.data.BodyMassDataRp
import chief.health.ui.record.bp.data.BloodPressureDataRp
import chief.health.ui.record.sport.data.HealthConnectSleepData
import chief.health.ui.record.sport.data.WorkoutDataRp
import chief.health.ui.record.sport.view.AddActivityDia

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

/**
 * Holds one Context and one lazily created client; getInstance shares a single instance across the
 * process.
 */
class MyHealthConnectManager(val context: Context) {

    /**
     * Stays null until hasPermission, insertSport or one of the readers finds the SDK available.
     * revokeAllPermissions uses it without creating it, so one of those other methods must have
     * run first.
     */
    private var healthConnectClient: HealthConnectClient? = null

    /**
     * Activity result contract for asking the user to grant Health Connect permissions, built once
     * per instance.
     */
    private val contracts =
        PermissionController.createRequestPermissionResultContract()

    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Formats record instants as local date-time strings in the device's default time zone, so an
     * instant at 01:30 UTC becomes 09:30:00 on a UTC+8 device.
     */
    private val dateTimeFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Package names compared with each record's dataOrigin package, both to filter records and to
     * pick their label.
     */
    private val packageName_googleFit = "com.google.android.apps.fitness"
    private val packageName_samsungHealth = "com.sec.android.app.shealth"

    companion object {
        var instance: MyHealthConnectManager? = null

        /**
         * Double-checked creation: the outer null test skips locking after the first call, and the
         * inner one stops two racing threads from both constructing. The Context from the first
         * call is the one kept; Contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): MyHealthConnectManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = MyHealthConnectManager(context)
                    }
                }
            }
            return instance as MyHealthConnectManager
        }

        /**
         * Labels returned by getSourceId; callers must use the constant names exactly as spelled
         * here.
         */
        const val sourceId_googlfFit = "Google Fit"
        const val sourceId_samsungHealth = "Samsung Health"
    }


    /**
     * Must stay below the package-name properties, because Kotlin initializes properties in
     * declaration order and moving it above them would capture null. Only packageName_googleFit is
     * listed, so isPassFilter rejects packageName_samsungHealth records even though getSourceId
     * can label them.
     */
    private val allowPackageNames = listOf(packageName_googleFit)

    /**
     * The set hasPermission requires. Extra grants don't matter, but if any one of these is
     * missing it emits false.
     */
    val permissions = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getWritePermission(DistanceRecord::class),
        HealthPermission.getReadPermission(DistanceRecord::class),
        HealthPermission.getReadPermission(WeightRecord::class),
        HealthPermission.getReadPermission(BloodPressureRecord::class),
        HealthPermission.getReadPermission(SleepSessionRecord::class),
        HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        HealthPermission.getWritePermission(ExerciseSessionRecord::class),
        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class),
        HealthPermission.getWritePermission(TotalCaloriesBurnedRecord::class),
    )

    /**
     * 服务状态是否可用
     */
    fun isAvailable(): Boolean {
        val availabilityStatus =
            HealthConnectClient.getSdkStatus(
                context,
            )
        // SDK_UNAVAILABLE and SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED are the only statuses
        // rejected; any other status, including SDK_AVAILABLE, returns true.
        if (availabilityStatus == HealthConnectClient.SDK_UNAVAILABLE) {
            return false
        }
        if (availabilityStatus == HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED) {
            return false
        }
        return true
    }

    /**
     * 回收所有权限
     */
    fun revokeAllPermissions(scope: CoroutineScope): Single<Boolean> {
        // Emits true once the coroutine launched on the scope has finished revoking; it does not
        // create the client itself.
        return Single.create { emitter ->
            scope.launch {
                healthConnectClient!!.permissionController.revokeAllPermissions()
                emitter.onSuccess(true)
            }
        }
    }

    /**
     * 是否有所有权限
     */
    fun hasPermission(scope: CoroutineScope): Single<Boolean> {
        // Same lazy creation as the readers. If the SDK is unavailable the client stays null, and
        // the Single below fails with an error rather than emitting false.
        if (healthConnectClient == null && isAvailable()) {
            healthConnectClient = HealthConnectClient.getOrCreate(context)
        }
        return Single.create<Boolean> { emitter ->
            scope.launch {
                if (healthConnectClient == null) {
                    emitter.onError(Throwable("health connect unavailable"))
                } else {
                    // containsAll means every entry in permissions must be among the granted ones.
                    val hasPermission = healthConnectClient!!
                        .permissionController
                        .getGrantedPermissions()
                        .containsAll(
                            permissions,
                        )
                    emitter.onSuccess(hasPermission)
                }
            }
        }
    }

    /**
     * 获得体重
     */
    fun getWeight(
        coroutineScope: CoroutineScope,
        startTime: Instant,
        endTime: Instant,
    ): Single<List<BodyMassDataRp>> {
        if (healthConnectClient == null && isAvailable()) {
            healthConnectClient = HealthConnectClient.getOrCreate(context)
        }
        // Single.create defers its body, so nothing is read until someone subscribes, and the
        // Single emits only when the launched coroutine reaches onSuccess.
        val singleRecords = Single.create { emitter: SingleEmitter<List<WeightRecord>> ->
            coroutineScope.launch {
                try {
                val response = healthConnectClient!!.readRecords(
                    ReadRecordsRequest(
                        WeightRecord::class,
                        timeRangeFilter = TimeRangeFilter.between(
                            startTime = startTime,
                            endTime = endTime,
                        ),
                    ),
                )
                // Drops records whose source package is not in allowPackageNames.
                val records = response.records.filter { isPassFilter(it.metadata.dataOrigin.packageName) }
                emitter.onSuccess(records)
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }
        // Conversion runs in map after emission. Kilograms become a Float (70.25 kg gives 70.25f)
        // and the instant becomes a local date-time string. sourceName is the device manufacturer
        // from Build.MANUFACTURER, not the record's source.
        return singleRecords.map {
            it.map { r ->
                BodyMassDataRp(
                    bodyWeight = r.weight.inKilograms.toFloat(),
                    dateTime = dateTimeFormatter.format(Date.from(r.time)),
                    sourceId = getSourceId(r.metadata.dataOrigin.packageName),
                    sourceName = Build.MANUFACTURER,
                )
            }
        }
    }

    /**
     * 获得血压
     */
    fun getBloodPressure(
        coroutineScope: CoroutineScope,
        startTime: Instant,
        endTime: Instant,
    ): Single<List<BloodPressureDataRp>> {
        if (healthConnectClient == null && isAvailable()) {
            healthConnectClient = HealthConnectClient.getOrCreate(context)
        }

        val singleRecords = Single.create { emitter: SingleEmitter<List<BloodPressureRecord>> ->
            coroutineScope.launch {
                try {
                val response = healthConnectClient!!.readRecords(
                    ReadRecordsRequest(
                        BloodPressureRecord::class,
                        timeRangeFilter = TimeRangeFilter.between(
                            startTime = startTime,
                            endTime = endTime,
                        ),
                    ),
                )
                val records =
                    response.records.filter { isPassFilter(it.metadata.dataOrigin.packageName) }
                emitter.onSuccess(records)
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }
        // Pressures are Double mmHg values turned into strings, so 120 mmHg becomes "120.0".
        // sourceId comes from the record's package and sourceName from the device.
        return singleRecords.map {
            it.map { r ->
                BloodPressureDataRp(
                    sbp = r.systolic.inMillimetersOfMercury.toString(),
                    dbp = r.diastolic.inMillimetersOfMercury.toString(),
                    dateTime = dateTimeFormatter.format(Date.from(r.time)),
                    sourceId = getSourceId(r.metadata.dataOrigin.packageName),
                    sourceName = Build.MANUFACTURER,
                )
            }
        }
    }



    /**
     * 添加运动数据
     */
    fun insertSport(coroutineScope: CoroutineScope, workoutDataRp: WorkoutDataRp): Single<Boolean> {
        if (healthConnectClient == null && isAvailable()) {
            healthConnectClient = HealthConnectClient.getOrCreate(context)
        }
        return Single.create { emitter ->
            coroutineScope.launch {
                // dateTime must follow yyyy-MM-dd HH:mm:ss; DateTimeManager.stringToMillis turns
                // it into the epoch milliseconds used as the session start.
                val startTime = Instant.ofEpochMilli(
                    DateTimeManager.stringToMillis(
                        workoutDataRp.dateTime,
                        "yyyy-MM-dd HH:mm:ss",
                    ),
                )
                // duration is read as seconds: a start of 08:00:00 with duration 1800 gives an end
                // of 08:30:00. Every record written below shares that same window.
                val endTime = startTime.plus(workoutDataRp.duration.toLong(), ChronoUnit.SECONDS)
                // Translates the app's activity code into the Health Connect exercise type stored
                // on the session.
                val codeExerciseData =
                    AddActivityDia.sCode2ExerciseData(context, workoutDataRp.activityType)
                val key = codeExerciseData.healthconnectExerciseType
                // A session record and a calories record are always written, with energyBurned
                // taken as kilocalories.
                val items = mutableListOf<Record>(
                    ExerciseSessionRecord(
                        exerciseType = key,
                        startTime = startTime,
                        endTime = endTime,
                        startZoneOffset = null,
                        endZoneOffset = null,
                        metadata = Metadata.manualEntry(),
                    ),
                    TotalCaloriesBurnedRecord(
                        energy = Energy.kilocalories(workoutDataRp.energyBurned),
                        startTime = startTime,
                        endTime = endTime,
                        startZoneOffset = null,
                        endZoneOffset = null,
                        metadata = Metadata.manualEntry(),
                    ),
                )

                // A distance record, in meters, is added only when distance is positive; a zero or
                // negative distance writes none.
                if (workoutDataRp.distance > 0) {
                    items.add(
                        DistanceRecord(
                            distance = Length.meters(workoutDataRp.distance.toDouble()),
                            startTime = startTime,
                            endTime = endTime,
                            startZoneOffset = null,
                            endZoneOffset = null,
                            metadata = Metadata.manualEntry(),
                        ),
                    )
                }
                // All records go in one insertRecords call, and success is emitted only after that
                // call returns.
                healthConnectClient!!.insertRecords(
                    items,
                )
                emitter.onSuccess(true)
            }
        }
    }

    /**
     * 获取运动数据
     */
    fun getSport(
        coroutineScope: CoroutineScope,
        startTimeInMillis: Long,
        endTimeInMillis: Long,
    ): Single<List<WorkoutDataRp>> {
        if (healthConnectClient == null && isAvailable()) {
            healthConnectClient = HealthConnectClient.getOrCreate(context)
        }

        return Single.create<List<WorkoutDataRp>> { emitter ->
            coroutineScope.launch {
                try {
                val startTime = Instant.ofEpochMilli(startTimeInMillis)
                val endTime = Instant.ofEpochMilli(endTimeInMillis)
                val response =
                    healthConnectClient!!.readRecords(
                        ReadRecordsRequest(
                            ExerciseSessionRecord::class,
                            timeRangeFilter = TimeRangeFilter.between(startTime, endTime),
                        ),
                    )

                // Only sessions from allowed packages are expanded below; the rest are never read
                // again or aggregated.
                val filterRecords = response.records.filter { isPassFilter(it.metadata.dataOrigin.packageName) }
                val result = mutableListOf<WorkoutDataRp>()


                // Sessions are handled one after another inside the coroutine, at the cost of one
                // readRecord and one aggregate call each, so a range with many sessions means many
                // round trips.
                for (r in filterRecords) {
                    // Reads the session again by its id to obtain the data origin used by the
                    // aggregate filter below.
                    val readRecordResponse =
                        healthConnectClient!!.readRecord(ExerciseSessionRecord::class, r.metadata.id)
                    // Aggregates duration, steps, distance and calories over exactly this
                    // session's window, limited to the session's own source. Steps or calories
                    // that other apps logged in the same window are therefore not summed in.
                    val response =
                        healthConnectClient!!.aggregate(
                            AggregateRequest(
                                metrics = setOf(
                                    ExerciseSessionRecord.EXERCISE_DURATION_TOTAL,
                                    StepsRecord.COUNT_TOTAL,
                                    DistanceRecord.DISTANCE_TOTAL,
                                    TotalCaloriesBurnedRecord.ENERGY_TOTAL,
                                ),
                                timeRangeFilter = TimeRangeFilter.between(r.startTime, r.endTime),
                                dataOriginFilter = setOf(readRecordResponse.record.metadata.dataOrigin),
                            ),
                        )
                    // Maps the Health Connect exercise type back to the app's server code, the
                    // reverse of the lookup insertSport uses.
                    val activityType =
                        AddActivityDia.healthCOnnectCodeToExerciseData(context, r.exerciseType)
                            .serverCode
                    // Duration is whole minutes times 60, so leftover seconds are truncated: a
                    // 125-second total gives 2 minutes and then 120.
                    val duration = (response[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]!!.toMinutes() * 60).toInt()
                    // Distance is rounded to whole meters (1234.6 becomes 1235) and falls back to
                    // 0 when there is no distance total; calories and steps fall back to 0 in the same way.
                    val distance = response[DistanceRecord.DISTANCE_TOTAL]?.inMeters?.roundToInt() ?: 0
                    val energyBuned = response[TotalCaloriesBurnedRecord.ENERGY_TOTAL]?.inKilocalories ?: 0.0
                    val steps = response[StepsRecord.COUNT_TOTAL]?.toInt() ?: 0


                    // dateTime is the session start in local time, in the same pattern that
                    // insertSport parses.
                    result.add(
                        WorkoutDataRp(
                            activityType = activityType,
                            duration = duration,
                            distance = distance,
                            energyBurned = energyBuned,
                            dateTime = dateTimeFormatter.format(
                                Date.from(r.startTime),
                            ),
                            sourceId = getSourceId(r.metadata.dataOrigin.packageName),
                            sourceName = Build.MANUFACTURER,
                            stepCount = steps,
                        ),
                    )
                }

                emitter.onSuccess(result)
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }

            }
        }
    }

    /**
     * 获取每日步数
     */
    fun getDailySteps(
        coroutineScope: CoroutineScope,
        startTime: Instant,
        endTime: Instant,
    ): Observable<Pair<List<Pair<String, Int>>, String>> {
        if (healthConnectClient == null && isAvailable()) {
            healthConnectClient = HealthConnectClient.getOrCreate(context)
        }

        // Counts come from the aggregate API in one-day slices starting at startTime, not from raw
        // step records.
        val observable = Observable.create<Pair<List<Pair<String, Int>>, String>> { emitter ->
            coroutineScope.launch {
                // Any failure of the aggregate call is passed to onError, so subscribers see it
                // instead of waiting.
                try {
                    // The aggregate has no data-origin filter, so each slice totals steps from
                    // every source.
                    val response = healthConnectClient!!
                        .aggregateGroupByDuration(
                            AggregateGroupByDurationRequest(
                                metrics = setOf(StepsRecord.COUNT_TOTAL),
                                timeRangeFilter = TimeRangeFilter.between(startTime, endTime),
                                timeRangeSlicer = Duration.ofDays(1),
                            ),
                        )
                    // 解析结果，每次聚合返回的是一天的数据
                    for (packageName in allowPackageNames) {
                        // One emission per allowed package, each carrying the same slice list
                        // labelled with that package's source id. With one listed package, exactly
                        // one emission comes before onComplete.
                        val data = mutableListOf<Pair<String, Int>>()
                        response.forEach { n ->
                            val date =
                                n.startTime.atZone(ZoneId.systemDefault()).toLocalDate().toString()
                            // Each slice is labelled with the local date of its start, and a slice
                            // lacking a step total contributes 0.
                            val steps = n.result[StepsRecord.COUNT_TOTAL]?.toInt() ?: 0
                            data.add(date to steps)
                        }
                        emitter.onNext(Pair(data, getSourceId(packageName)))
                    }
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
        return observable

    }

    /**
     * 获取患者在某个时间戳内每日运动步数
     */
    fun getDailyStepsOld(
        coroutineScope: CoroutineScope,
        startTime: Instant,
        endTime: Instant,
    ): Observable<Pair<List<Pair<String, Int>>, String>> {
        if (healthConnectClient == null && isAvailable()) {
            healthConnectClient = HealthConnectClient.getOrCreate(context)
        }
        // Reads raw step records rather than aggregating, then sums them per day in the map below.
        val stepsRecordObserver: Observable<Pair<List<StepsRecord>, String>> =
            Observable.create { emitter ->
                coroutineScope.launch {
                    try {
                    val response = healthConnectClient!!.readRecords(
                        ReadRecordsRequest(
                            StepsRecord::class,
                            timeRangeFilter = TimeRangeFilter.between(startTime, endTime),
                        ),
                    )
                    // Every emission holds the same filtered list of records from any allowed
                    // package, paired with the package name that is turned into a label only after
                    // summing.
                    for (packageName in allowPackageNames) {
                        val records =
                            response.records.filter { isPassFilter(it.metadata.dataOrigin.packageName) }
                        emitter.onNext(Pair(records, packageName))
                    }
                    emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.tryOnError(e)
                    }
                }
            }
        return stepsRecordObserver.map {
            // A fresh formatter on every emission, using the device's default time zone, the same
            // as dateTimeFormatter.
            val format = SimpleDateFormat("yyyy-MM-dd")
            // Keyed by the local date of each record's start. mutableMapOf keeps insertion order,
            // so dates come out in the order they were first seen.
            val dailySteps = mutableMapOf<String, Int>()
            for (r in it.first) {
                // A record that crosses midnight counts entirely toward the day it started.
                val dateStr = format.format(Date.from(r.startTime))
                // Records sharing a date are summed: 300 and 450 steps on the same day give 750.
                if (dailySteps.contains(dateStr)) {
                    dailySteps[dateStr] = dailySteps[dateStr]!! + r.count.toInt()
                } else {
                    dailySteps[dateStr] = r.count.toInt()
                }
            }
            val datas = mutableListOf<Pair<String, Int>>()
            dailySteps.forEach { (date, steps) ->
                datas.add(date to steps)
            }
            Pair(datas, getSourceId(it.second))
        }
    }

    /**
     * 睡眠数据
     */
    fun getSleeps(
        coroutineScope: CoroutineScope,
        startTime: Instant,
        endTime: Instant,
    ): Single<List<HealthConnectSleepData>> {
        if (healthConnectClient == null && isAvailable()) {
            healthConnectClient = HealthConnectClient.getOrCreate(context)
        }
        return Single.create { emitter: SingleEmitter<List<HealthConnectSleepData>> ->
            coroutineScope.launch {
                try {
                val sleepSessionsRecords = mutableListOf<SleepSessionData>()
                // ascendingOrder = false returns the newest sessions first, so the stage list runs
                // from the latest session backwards.
                val response = healthConnectClient!!.readRecords(
                    ReadRecordsRequest(
                        SleepSessionRecord::class,
                        timeRangeFilter = TimeRangeFilter.between(startTime, endTime),
                        ascendingOrder = false,
                    ),
                )
                val result = mutableListOf<HealthConnectSleepData>()
                for (r in response.records) {
                    // Sessions from packages outside allowPackageNames are skipped before any
                    // aggregate call.
                    if (!isPassFilter(r.metadata.dataOrigin.packageName))continue
                    // Total sleep time over the session's window, kept as the duration of its
                    // SleepSessionData.
                    val response =
                        healthConnectClient!!.aggregate(
                            AggregateRequest(
                                setOf(
                                    SleepSessionRecord.SLEEP_DURATION_TOTAL,
                                ),
                                timeRangeFilter = TimeRangeFilter.between(r.startTime, r.endTime),
                            ),
                        )
                    sleepSessionsRecords.add(
                        SleepSessionData(
                            uid = r.metadata.id,
                            title = r.title,
                            notes = r.notes,
                            startTime = r.startTime,
                            startZoneOffset = r.startZoneOffset,
                            endTime = r.endTime,
                            endZoneOffset = r.endZoneOffset,
                            duration = response[SleepSessionRecord.SLEEP_DURATION_TOTAL],
                            stages = r.stages,
                        ),
                    )
                    // Each stage becomes one entry with epoch-millisecond bounds, so the emitted
                    // list holds stages, not sessions.
                    r.stages.forEach {
                        // 解析睡眠阶段
                        val h = when (it.stage) {
                            // Both awake kinds share code 1, codes 2 to 6 follow the stage types
                            // below, and any other stage value maps to 0.
                            SleepSessionRecord.STAGE_TYPE_AWAKE,
                            SleepSessionRecord.STAGE_TYPE_AWAKE_IN_BED,
                                -> 1

                            SleepSessionRecord.STAGE_TYPE_SLEEPING -> 2
                            SleepSessionRecord.STAGE_TYPE_OUT_OF_BED -> 3
                            SleepSessionRecord.STAGE_TYPE_LIGHT -> 4
                            SleepSessionRecord.STAGE_TYPE_DEEP -> 5
                            SleepSessionRecord.STAGE_TYPE_REM -> 6
                            else -> 0
                        }
                        // Entries here carry no source label, unlike the ones built by getSleeps2.
                        result.add(HealthConnectSleepData(it.startTime.toEpochMilli(), it.endTime.toEpochMilli(), h))
                    }
                }

                emitter.onSuccess(result)
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }
    }

    /**
     * 睡眠数据
     */
    fun getSleeps2(
        coroutineScope: CoroutineScope,
        startTime: Instant,
        endTime: Instant,
    ): Single<List<HealthConnectSleepData>> {
        if (healthConnectClient == null && isAvailable()) {
            healthConnectClient = HealthConnectClient.getOrCreate(context)
        }
        return Single.create { emitter: SingleEmitter<List<HealthConnectSleepData>> ->
            coroutineScope.launch {
                try {
                val response = healthConnectClient!!.readRecords(
                    ReadRecordsRequest(
                        SleepSessionRecord::class,
                        timeRangeFilter = TimeRangeFilter.between(startTime, endTime),
                        ascendingOrder = false,
                    ),
                )
                val result = mutableListOf<HealthConnectSleepData>()
                // Same traversal as getSleeps: newest session first, only allowed packages, one
                // aggregate call per session.
                for (r in response.records) {
                    if (!isPassFilter(r.metadata.dataOrigin.packageName))continue
                    healthConnectClient!!.aggregate(
                        AggregateRequest(
                            setOf(
                                SleepSessionRecord.SLEEP_DURATION_TOTAL,
                            ),
                            timeRangeFilter = TimeRangeFilter.between(r.startTime, r.endTime),
                        ),
                    )
                    r.stages.forEach {
                        // 解析睡眠阶段
                        val h = when (it.stage) {
                            // Same stage codes as getSleeps, so the two methods yield matching
                            // stage values.
                            SleepSessionRecord.STAGE_TYPE_AWAKE,
                            SleepSessionRecord.STAGE_TYPE_AWAKE_IN_BED,
                                -> 1

                            SleepSessionRecord.STAGE_TYPE_SLEEPING -> 2
                            SleepSessionRecord.STAGE_TYPE_OUT_OF_BED -> 3
                            SleepSessionRecord.STAGE_TYPE_LIGHT -> 4
                            SleepSessionRecord.STAGE_TYPE_DEEP -> 5
                            SleepSessionRecord.STAGE_TYPE_REM -> 6
                            else -> 0
                        }
                        // Each stage is tagged with the source id of the session it came from.
                        result.add(HealthConnectSleepData(
                            startTimeInMillis = it.startTime.toEpochMilli(),
                            endTimeInMillis = it.endTime.toEpochMilli(),
                            sleepType = h,
                            sourceId = getSourceId(r.metadata.dataOrigin.packageName)
                        ))
                    }
                }
                emitter.onSuccess(result)
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }
    }

    /**
     * A null package name fails; otherwise exact membership in allowPackageNames decides.
     */
    fun isPassFilter(packageName : String?): Boolean {
        packageName ?: return false
        return allowPackageNames.contains(packageName)
    }

    /**
     * Maps the two known packages to their labels and every other package to an empty string.
     */
    fun getSourceId(packageName: String): String {
        return when (packageName) {
            packageName_googleFit ->{
                sourceId_googlfFit
            }
            packageName_samsungHealth->{
                sourceId_samsungHealth
            }
            else -> {
                ""
            }
        }
    }

}
