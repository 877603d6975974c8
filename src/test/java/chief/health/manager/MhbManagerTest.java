package chief.health.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import chief.health.manager.data.MhbResponse;

import com.google.gson.Gson;

import io.reactivex.rxjava3.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.MhbServer;

// MhbManager drives the health-bank SDK against the stand-in service. The service's status field
// is named only in the SDK's hidden strings, so every reply is read as error 095.
@RunWith(RobolectricTestRunner.class)
public class MhbManagerTest {
    @org.junit.After public void stopAppKoin() { org.koin.core.context.GlobalContext.INSTANCE.stopKoin(); } // BaseApplication starts Koin for every test

    private MhbServer server;
    private MhbManager manager;

    @Before
    public void setUp() throws Exception {
        server = MhbServer.shared();
        manager = new MhbManager(Robolectric.setupActivity(Activity.class));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    // Opening the SDK sends the status check and the notice request; the failure code that
    // continueFlow would report is itself a hidden string, so it arrives empty.
    @Test
    public void startProcSendsBothStartRequests() throws Exception {
        long checks = server.count("/check"), notices = server.count("/notice");
        AtomicReference<Throwable> failure = new AtomicReference<>();
        manager.starProc().subscribe(started -> { }, failure::set);
        await(() -> failure.get() != null);
        assertEquals("", failure.get().getMessage());
        assertEquals(checks + 1, server.count("/check"));
        assertEquals(notices + 1, server.count("/notice"));
    }

    // The pre-authorisation key asks the service for a file ticket (sPreAuthToken without the
    // AuthKey_ prefix); its reply is read as error 095.
    @Test
    public void ticketForAnAuthKeyIsAskedAndItsReplyIsError095() throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        manager.getTicket("AuthKey_stub-key").subscribe(ticket -> { }, failure::set);
        await(() -> failure.get() != null);
        assertTrue(failure.get().getMessage().startsWith("(095)"));
        String[] last = server.requests.stream().filter(r -> r[0].equals("/ticket")).reduce((a, b) -> b).get();
        assertTrue(last[1].contains("\"sPreAuthToken\":\"stub-key\""));
    }

    // Through the SDK the download stops at the status check (095, which MhbManager leaves
    // unreported); a file as the service sends it opens into the passbook records.
    @Test
    public void downloadedFileOpensIntoThePassbookRecords() throws Exception {
        long files = server.count("/file");
        TestObserver<String> viaSdk = manager.fetchFile("File_Ticket_1").test();
        await(() -> server.count("/notice") > 0 && server.count("/check") > 0);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        viaSdk.assertNoValues().assertNoErrors();
        assertEquals(files, server.count("/file"));

        File zip = File.createTempFile("mhb", ".zip");
        Files.write(zip.toPath(), MhbServer.zip(manager.getApi_key(), MhbServer.SERVER_KEY, MhbServer.RECORDS));
        manager.onFetchDataSuccess(new FileInputStream(zip), MhbServer.SERVER_KEY);
        String json = viaSdk.values().get(0);
        assertEquals(MhbServer.RECORDS, json);
        MhbResponse records = new Gson().fromJson(json, MhbResponse.class);
        assertEquals("A123456789", records.getMyhealthbank().getBdata().getId());
    }

    // The SDK is opened on the passbook's activity (PassBookmainDia): a later activity, e.g. after the
    // first one is recreated, gets a manager on itself, not on the destroyed one.
    @Test
    public void aLaterActivityGetsTheManagerOnItself() {
        Activity first = Robolectric.setupActivity(Activity.class), second = Robolectric.setupActivity(Activity.class);
        MhbManager.Companion.getInstance(first);
        assertSame(second, MhbManager.Companion.getInstance(second).getActivityContext());
    }
}
