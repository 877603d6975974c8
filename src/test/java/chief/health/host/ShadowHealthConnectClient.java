/*
 * Host stand-in: Health Connect is the device's provider app, which the JVM host lacks. The client's
 * companion answers available and hands back one FakeHealthConnectClient (connect-testing) for the
 * process, whose permission controller grants every permission. The fake does not aggregate by itself:
 * its aggregateGroupByDuration override sums the fake's own StepsRecords in each slice of the request
 * (a record counts in the slice where it starts).
 */
package chief.health.host;

import android.content.Context;

import androidx.health.connect.client.HealthConnectClient;
import androidx.health.connect.client.aggregate.AggregateMetric;
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration;
import androidx.health.connect.client.records.StepsRecord;
import androidx.health.connect.client.records.metadata.DataOrigin;
import androidx.health.connect.client.request.AggregateGroupByDurationRequest;
import androidx.health.connect.client.request.ReadRecordsRequest;
import androidx.health.connect.client.response.ReadRecordsResponse;
import androidx.health.connect.client.testing.AggregationTestUtils;
import androidx.health.connect.client.testing.FakeHealthConnectClient;
import androidx.health.connect.client.testing.FakePermissionController;
import androidx.health.connect.client.time.TimeRangeFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;

/**
 * Robolectric replaces methods of HealthConnectClient's Kotlin companion, where calls such as
 * HealthConnectClient.getOrCreate land, so app code gets the fake unchanged.
 */
@Implements(className = "androidx.health.connect.client.HealthConnectClient$Companion")
public class ShadowHealthConnectClient {

    /**
     * Built on the first getOrCreate and returned by every later call; nothing here clears it, so
     * records written through it remain for later readers.
     */
    private static FakeHealthConnectClient client;

    @Implementation
    protected int getSdkStatus(Context context, String providerPackageName) {
        // Reports the provider as available whatever context or package is asked about.
        return HealthConnectClient.SDK_AVAILABLE;
    }

    @Implementation
    protected synchronized HealthConnectClient getOrCreate(Context context, String providerPackageName) {
        if (client == null) {
            FakeHealthConnectClient fake = new FakeHealthConnectClient(FakeHealthConnectClient.DEFAULT_PACKAGE_NAME,
                    Clock.systemDefaultZone(), new FakePermissionController(true));
            fake.getOverrides().setAggregateGroupByDuration(request -> stepsBySlice(fake, request));
            client = fake;
        }
        return client;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<AggregationResultGroupedByDuration> stepsBySlice(FakeHealthConnectClient fake, AggregateGroupByDurationRequest request) {
        // The $connect_client_release suffix is the JVM name Kotlin gives these internal
        // properties, which lets Java read them.
        TimeRangeFilter range = request.getTimeRangeFilter$connect_client_release();
        Duration slicer = request.getTimeRangeSlicer$connect_client_release();
        // Reads StepsRecords in the whole range from every origin, ascending, as one page of at
        // most 5000 records.
        ReadRecordsRequest<StepsRecord> read = new ReadRecordsRequest<>(JvmClassMappingKt.getKotlinClass(StepsRecord.class),
                range, new HashSet<>(), true, 5000, null);
        List<StepsRecord> records;
        try {
            // runBlocking calls the suspending readRecords from plain Java; an interruption is
            // rethrown unchecked.
            records = ((ReadRecordsResponse<StepsRecord>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> fake.readRecords(read, continuation))).getRecords();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        List<AggregationResultGroupedByDuration> slices = new ArrayList<>();
        // Slices start at the range start and step by the slicer, the last cut at the range end:
        // 00:00 to 02:30 by one hour gives 00:00-01:00, 01:00-02:00 and 02:00-02:30.
        for (Instant start = range.getStartTime(); start.isBefore(range.getEndTime()); start = start.plus(slicer)) {
            Instant end = start.plus(slicer).isBefore(range.getEndTime()) ? start.plus(slicer) : range.getEndTime();
            long steps = 0;
            Set<DataOrigin> origins = new HashSet<>();
            for (StepsRecord r : records) {
                // Start inclusive, end exclusive: a record starting at 01:00 counts wholly in the
                // second slice, even if it runs past 02:00.
                if (r.getStartTime().isBefore(start) || !r.getStartTime().isBefore(end)) continue;
                steps += r.getCount();
                origins.add(r.getMetadata().getDataOrigin());
            }
            // A slice without records gets no COUNT_TOTAL at all rather than 0; the raw Map lets a
            // Long sit under the metric key without matching generics.
            Map metrics = origins.isEmpty() ? Map.of() : Map.of(StepsRecord.COUNT_TOTAL, steps);
            slices.add(new AggregationResultGroupedByDuration(AggregationTestUtils.AggregationResult(origins, metrics),
                    start, end, ZoneId.systemDefault().getRules().getOffset(start), false));
        }
        return slices;
    }
}
