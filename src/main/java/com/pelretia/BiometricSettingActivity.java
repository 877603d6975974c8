/*
 * Shows a single switch for turning on biometric login. The three values passed in the launching
 * Intent are stored only after the user confirms and passes a biometric prompt. initViews reads
 * the extras and sets the switch from whether the GLHRAGHRAG preference is non-empty. It also
 * builds three DialogBuilder dialogs up front: an information dialog, an opening confirmation
 * handled by BiometricConfirmListener, and a go-to-settings prompt handled by
 * SettingsRedirectListener. Those listeners and BiometricAuthCallback read the package-private
 * fields bioSwitch, biometricHelper, bId, bNum and planSelect, so these are set in initViews
 * before any click can arrive.
 */
package com.pelretia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.calvazo.mhbsdk.R;

public class BiometricSettingActivity extends BaseActivity2 {
    private Activity activity;
    private RelativeLayout backButton;
    /**
     * Package-private so the dialog listeners and BiometricAuthCallback can uncheck or check it;
     * its state matches the stored preference only at start and after each outcome.
     */
    SwitchCompat bioSwitch;
    private ImageView infoButton;
    private DialogBuilder openConfirmDialog;
    private DialogBuilder infoDialog;
    /**
     * Holds a BiometricAuthCallback bound to this activity; SettingsRedirectListener reads its
     * activity and BiometricConfirmListener sets its title and description before calling
     * authenticate.
     */
    BiometricHelper biometricHelper;
    private DialogBuilder gotoSettingDialog;
    /**
     * These three are copied from the Intent extras and written to preferences by
     * BiometricAuthCallback only on success; each falls back to an empty string when its extra is
     * absent.
     */
    String bId;
    String bNum;
    String planSelect;

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_setting);
        this.activity = this;

        // getExtras returns null when the launching Intent has no extras, so the caller must
        // always supply a bundle.
        Bundle bundle = this.getIntent().getExtras();
        this.bId = bundle.getString("bID", "");
        this.bNum = bundle.getString("bNUM", "");
        this.planSelect = bundle.getString("bPA", "");

        this.backButton = this.findViewById(R.id.back_bt);
        this.backButton.setOnClickListener(v -> finish());

        this.bioSwitch = this.findViewById(R.id.bio_switch);
        String savedBId = PrefsManager.getInstance().prefs.getString("GLHRAGHRAG", "");
        // A non-empty stored GLHRAGHRAG value means biometric login is already on; an empty or
        // absent one leaves the switch off.
        this.bioSwitch.setChecked(!TextUtils.isEmpty(savedBId));
        // The click has already flipped the checked state, so isChecked gives the new position: on
        // starts the support, enrolment and confirmation chain, while off clears storage at once.
        this.bioSwitch.setOnClickListener(v -> {
            if (bioSwitch.isChecked()) {
                // Unsupported devices get a toast, supported devices with nothing enrolled get the
                // settings prompt, and only enrolled devices reach the confirmation dialog, whose
                // listener starts authentication.
                if (BiometricHelper.isSupported(this)) {
                    if (BiometricHelper.hasEnrolled(this)) {
                        // openConfirmDialog and gotoSettingDialog are assigned further down in
                        // initViews; this ordering works because clicks are dispatched only after
                        // initViews returns.
                        if (this.openConfirmDialog.dialog != null) {
                            this.openConfirmDialog.dialog.show();
                        }
                    } else {
                        if (this.gotoSettingDialog.dialog != null) {
                            this.gotoSettingDialog.dialog.show();
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.nhisdk_login_bio_not_support), Toast.LENGTH_LONG).show();
                }
            } else {
                // Switched off: clear the saved biometric login data
                PrefsManager prefsManager = PrefsManager.getInstance();
                // Each key is removed with its own edit and apply; together they undo what
                // BiometricAuthCallback.onAuthSucceeded writes.
                prefsManager.prefs.edit().remove("GLHRAGHRAG").apply();
                prefsManager.prefs.edit().remove("ALIGRHLIAERIAER").apply();
                prefsManager.prefs.edit().remove("HGLAIRHWA").apply();
            }
        });

        this.infoButton = this.findViewById(R.id.bio_info_bt);
        this.infoButton.setOnClickListener(v -> {
            // Rebuilds only if infoDialog is unset; in the normal flow buildInfoDialog has already
            // run during initViews, so this is skipped.
            if (this.infoDialog == null) {
                buildInfoDialog();
            }
            if (this.infoDialog.dialog != null) {
                this.infoDialog.dialog.show();
            }
        });

        // The activity is passed twice: once as the owner whose fields the callback updates, and
        // once as the FragmentActivity that BiometricHelper works with.
        this.biometricHelper = new BiometricAuthCallback(this, this);
        buildInfoDialog();

        DialogBuilder confirmBuilder = new DialogBuilder(this)
                .setTitle(getString(R.string.nhisdk_login_bio_open_confirm))
                .setMessage(getString(R.string.nhisdk_login_bio_confirm_content));
        // The separator view_01 is hidden on each dialog before its buttons are added, guarded
        // because the builder's dialog field may be null.
        if (confirmBuilder.dialog != null) {
            confirmBuilder.dialog.findViewById(R.id.view_01).setVisibility(View.GONE);
        }
        DialogBuilder confirmDialog = confirmBuilder
                .setNegativeButton(getString(R.string.cancel))
                .setPositiveButton(getString(R.string.agree));
        // The listener is assigned after the builder chain, so both buttons of this dialog are
        // handled by BiometricConfirmListener.
        confirmDialog.actionListener = new BiometricConfirmListener(this);
        this.openConfirmDialog = confirmDialog;

        DialogBuilder settingBuilder = new DialogBuilder(this)
                .setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.nhisdk_login_bio_goto_setting_page));
        if (settingBuilder.dialog != null) {
            settingBuilder.dialog.findViewById(R.id.view_01).setVisibility(View.GONE);
        }
        DialogBuilder settingDialog = settingBuilder
                .setNegativeButton(getString(R.string.cancel))
                .setPositiveButton(getString(R.string.confirm));
        settingDialog.actionListener = new SettingsRedirectListener(this);
        this.gotoSettingDialog = settingDialog;
    }

    /**
     * Inflates a custom content view and leaves only the positive button visible by hiding
     * button_left; both actions just cancel the dialog held in infoDialog.
     */
    private void buildInfoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_dio_info_context, null);
        DialogBuilder infoBuilder = new DialogBuilder(activity, view)
                .setTitle(getString(R.string.nhisdk_login_by_biometrics));
        if (infoBuilder.dialog != null) {
            infoBuilder.dialog.findViewById(R.id.view_01).setVisibility(View.GONE);
        }
        if (infoBuilder.dialog != null) {
            ((Button) infoBuilder.dialog.findViewById(R.id.button_left)).setVisibility(View.GONE);
        }
        DialogBuilder builder = infoBuilder.setPositiveButton(getString(R.string.i_know));
        builder.actionListener = new DialogBuilder.DialogActionListener() {

            @Override
            public void onCancel(DialogBuilder dialog) {
                // Uses the infoDialog field rather than the parameter; the field is assigned at
                // the end of this method, before any button can be pressed.
                if (infoDialog.dialog != null) {
                    infoDialog.dialog.cancel();
                }
            }

            @Override
            public void onConfirm(DialogBuilder dialog) {
                if (infoDialog.dialog != null) {
                    infoDialog.dialog.cancel();
                }
            }
        };
        this.infoDialog = builder;
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
