/*
 * Robolectric tests that open the SDK's screens (login, pre-authorisation, appointment view,
 * biometric setting and data production), press their buttons and check the dialogs, preferences
 * and results that follow. Before each test, configure takes the shared MhbServer, whose per-path
 * request counts the login test reads, and configures MHB. Tests whose outcome comes back from a
 * request poll with await, which keeps idling the main looper so replies posted to it run. They
 * read the shown message through dialogText, which looks only at the latest alert dialog.
 */
package com.pelretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.server.MhbServer;

// The SDK's screens, opened as the SDK opens them: after MHB.configure, which sets up its store.
@RunWith(RobolectricTestRunner.class)
public class MhbSdkScreensTest {
    /**
     * Koin refuses a second start while one is running, so each test's application start needs the
     * previous one stopped.
     */
    @org.junit.After public void stopAppKoin() { org.koin.core.context.GlobalContext.INSTANCE.stopKoin(); } // BaseApplication starts Koin for every test

    private MhbServer server;

    @Before
    public void configure() throws Exception {
        server = MhbServer.shared();
        // configure needs an activity, and a bare Activity that Robolectric has taken through its
        // setup is enough.
        MHB.configure(Robolectric.setupActivity(Activity.class), "YOUR_MHB_API_KEY");
        // what the notice request leaves when it cannot read the service's (hidden) status field
        MHB.sessionId = "";
    }

    /**
     * Gives up after 500 rounds of 20 ms, about 10 seconds of sleep. Each round first idles the
     * main looper so callbacks posted by background work run, and the closing assert fails the
     * test if done never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String dialogText() {
        // Null when no alert dialog has been shown yet, which is why callers put the expected
        // string on the left of equals.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void loginRefusesAnEmptyField() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With both fields empty, the identity number is checked first, so its error is the one
        // shown.
        login.findViewById(R.id.nhisdk_login_btn).performClick();
        assertEquals(login.getString(R.string.nhisdk_error_id_number), dialogText());

        // With an identity number given, the next check to fail is the card number.
        login.identityInput.setText("A123456789");
        login.findViewById(R.id.nhisdk_login_btn).performClick();
        assertEquals(login.getString(R.string.nhisdk_error_card), dialogText());
    }

    // The filled form reaches the service; its reply's status field is named only in the SDK's
    // hidden strings, so the reply is taken as a processing error (095).
    @Test
    public void loginSendsTheFormAndShowsTheReplyAsError095() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Counting before the click lets the assertion below require exactly one new login
        // request.
        long before = server.count("/login");
        login.identityInput.setText("A123456789");
        login.cardNoInput.setText("000011112222");
        ((TextView) login.findViewById(R.id.nhisdk_card_password)).setText("secret");
        // Typing the captcha view's own code makes the validation check pass, so the form is sent.
        CaptchaView captcha = login.findViewById(R.id.nhisdk_validation_code);
        ((TextView) login.findViewById(R.id.nhisdk_validation_code_input)).setText(captcha.code);
        login.findViewById(R.id.nhisdk_login_btn).performClick();
        // The reply arrives through the looper some time after the click, so the dialog is polled
        // for instead of read once.
        await(() -> login.getString(R.string.nhisdk_error_code_095).equals(dialogText()));
        assertEquals(before + 1, server.count("/login"));
    }

    // The confirm sends the pre-authorisation behind a wait dialog; its reply (read as 095) ends the wait.
    @Test
    public void preAuthConfirmEndsTheWaitWhenTheReplyComes() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PreAuthActivity.class)
                .putExtra("API_IHKE9011_PARAM", "{}");
        PreAuthActivity screen = Robolectric.buildActivity(PreAuthActivity.class, intent).setup().get();
        // The wait dialog has to be caught as the latest dialog now, before the error alert takes
        // its place.
        screen.findViewById(R.id.nhisdk_download_statement_i_know_btn).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        await(() -> screen.getString(R.string.nhisdk_error_code_095).equals(dialogText()));
        assertFalse(wait.isShowing());
    }

    @Test
    public void appointmentScreenAsksBeforeStoppingAndGoesBack() {
        AppointmentViewActivity view = Robolectric.setupActivity(AppointmentViewActivity.class);
        view.findViewById(R.id.nhisdk_stop_btn).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Back finishes the screen with RESULT_CANCELED while the stop alert is still unanswered.
        view.findViewById(R.id.back_bt).performClick();
        assertTrue(view.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(view).getResultCode());
    }

    @Test
    public void biometricSettingClearsASavedLoginAndAsksBeforeTurningOn() {
        // Seeds a saved login under the SDK's own preference keys; with these present the switch
        // starts checked, and turning it off removes the id and flag keys.
        PrefsManager.getInstance().prefs.edit().putString("GLHRAGHRAG", "A123456789")
                .putString("ALIGRHLIAERIAER", "000011112222").putString("HGLAIRHWA", "1").apply();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BiometricSettingActivity.class)
                .putExtra("bID", "a123456789").putExtra("bNUM", "000011112222").putExtra("bPA", "1");
        BiometricSettingActivity setting = Robolectric.buildActivity(BiometricSettingActivity.class, intent).setup().get();
        assertTrue(setting.bioSwitch.isChecked());
        setting.bioSwitch.performClick();
        assertFalse(PrefsManager.getInstance().prefs.contains("GLHRAGHRAG"));
        assertFalse(PrefsManager.getInstance().prefs.contains("HGLAIRHWA"));

        // turning it on asks first (the host has an enrolled biometric); cancelling leaves it off
        setting.bioSwitch.performClick();
        // The confirmation is a custom dialog, so its message and buttons are found by id rather
        // than through the alert shadow; the left button cancels.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.nhisdk_login_bio_confirm_content),
                ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.button_left).performClick();
        assertFalse(setting.bioSwitch.isChecked());
    }

    // A resume (as on coming back from the confirm screen to go on choosing) keeps the user's picks.
    @Test
    public void dataProductionKeepsThePicksWhenItResumes() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DataProductionActivity.class)
                .putExtra("", "{\"oTotalSub\":[{\"oTotalCtgy\":\"A\",\"oTotalCtgyName\":\"Alpha\"}],\"sub\":[]}");
        org.robolectric.android.controller.ActivityController<DataProductionActivity> controller =
                Robolectric.buildActivity(DataProductionActivity.class, intent).setup();
        // Selects every item of the only category, built from the single oTotalSub entry, before
        // the pause and resume.
        controller.get().list.get(0).setAllSelect(true);
        controller.pause().resume();
        assertTrue(controller.get().list.get(0).isAllSelect());
    }

    @Test
    public void dataProductionPicksAStartDateWithinAYearAndClosesWhenThereIsNoData() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DataProductionActivity.class)
                .putExtra("", "{\"oTotalSub\":[],\"sub\":[]}");
        DataProductionActivity screen = Robolectric.buildActivity(DataProductionActivity.class, intent).setup().get();
        screen.findViewById(R.id.start_date_txt).performClick();
        android.widget.DatePicker picker = ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // Span between the picker's limits in milliseconds: 365 days is 31,536,000,000, and a
        // range that takes in 29 February reaches 366 days.
        long year = picker.getMaxDate() - picker.getMinDate();
        assertTrue(year >= 365L * 86400000L && year <= 366L * 86400000L);
        String noData = screen.getString(R.string.nhisdk_data_production_dialog_no_data);
        // A DatePickerDialog is an AlertDialog, so while it is the latest one dialogText would
        // read it; waiting until it is replaced picks up the no-data alert.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.DatePickerDialog) && noData.equals(dialogText()));
        // Confirming the no-data alert closes the screen; idling the looper runs anything the
        // click posted before isFinishing is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
