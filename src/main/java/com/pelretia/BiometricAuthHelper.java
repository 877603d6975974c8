package com.pelretia;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import javax.crypto.Cipher;

/**
 * 處理指紋辨識使用者認證
 */
public class BiometricAuthHelper {

  /**
   * 如果使用者已成功通過設備認證時，所保持有效的秒數。
   */
  private static int validSeconds;

  /**
   * 執行設備認證批准的過程中，會顯示。
   */
  public String promptTitle;

  /**
   * 執行設備認證批准的過程中，會顯示。
   */
  public String promptDescription;

  /**
   * 用來驗證的金鑰
   */
  private final String keyName;

  private final KeyguardManager keyguardManager;

  public final FragmentActivity activity;

  private BiometricPrompt prompt;

  public static final String TAG = "";

  /**
   * 判斷此裝置是否有生物辨識硬體。
   */
  public static boolean isAvailable(Context context) {
    return BiometricManager.from(context).canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
  }

  /**
   * 判斷此裝置目前是否可使用生物辨識進行認證。
   */
  public static boolean isEnrolled(Context context) {
    return BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
  }

  /**
   * 抓取此裝置是否有實體指紋感應器
   */
  public static boolean hasFingerprint(Context context) {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
  }

  public BiometricAuthHelper(FragmentActivity fact) {
    this(fact, validSeconds);
  }

  /**
   * @param fact    Fragment activity
   * @param seconds 驗證時間
   */
  private BiometricAuthHelper(FragmentActivity fact, int seconds) {
    if (fact == null) {
      throw new IllegalArgumentException("Null fact");
    }
    this.keyName = "KEY_SYSLOCK_" + fact.getPackageName();
    this.activity = fact;
    validSeconds = seconds;
    this.keyguardManager = (KeyguardManager) fact.getSystemService(Context.KEYGUARD_SERVICE);
    this.promptTitle = "Biometric login";
    this.promptDescription = "Log in using your biometric credential";
    KeyStoreHelper.createKey(keyName, seconds);
  }

  private boolean checkKeyguard(String errorMessage) {
    boolean secure = this.keyguardManager.isKeyguardSecure();
    if (!secure) {
      BiometricAuthHelper self = this;
      if (TextUtils.isEmpty(errorMessage)) {
        errorMessage = "Secure lock screen hasn't set up."
            + "\nGo to 'Settings -> Security -> Screenlock' to set up a lock screen.";
      }
      new AlertDialog.Builder(this.activity)
          .setMessage(errorMessage)
          .setCancelable(false)
          .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which)
              -> self.activity.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)))
          .setNegativeButton(android.R.string.cancel, null)
          .show();
    }
    return secure;
  }

  /**
   * 驗證錯誤的預設實作顯示提示
   */
  public void onAuthError(int errMsgId, CharSequence errString) {
    String str = "[Default] Authentication error c=" + errMsgId + "" + errString;
    Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
  }

  /**
   * 顯示驗證已完成尚在有效期間的提示
   */
  public void showAlreadyConfirmed() {
    String str = "The device credential has been already confirmed within the last" + validSeconds + " seconds.";
    Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
  }

  /**
   * 進行使用裝置認證的方式進行認證，如已認證應在規定之內是代表驗證成功。
   */
  public final void authenticate() {
    if (checkKeyguard(null)) {
      if (BiometricManager.from(this.activity).canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
        return;
      }

      Cipher cipher;// 驗證用
      try {
        cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/"
            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        cipher.init(Cipher.ENCRYPT_MODE, KeyStoreHelper.getKey(this.keyName));

        cipher.doFinal(this.keyName.getBytes());
        showAlreadyConfirmed();
      } catch (Exception e) {
        if (LogHelper.isEnabled(Log.DEBUG)) {
          LogHelper.warn(TAG, "[tryAuthenticate]", e);
        }
        if (e instanceof KeyPermanentlyInvalidatedException) {
          // delete Key and recreate for later use
          try {
            LogHelper.warn(TAG, "[tryAuthenticate] delete key " + "KEY_SYSLOCK");
            KeyStoreHelper.deleteKey(keyName);
            KeyStoreHelper.createKey(keyName, validSeconds);
          } catch (Exception ex) {
            LogHelper.warn(TAG, "[tryAuthenticate]", ex);
          }
        }
        // show authentication dialog
        if (BiometricManager.from(this.activity).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
          showPrompt(this.activity);
        } else {
          final Intent confirmCredentialIntent = this.keyguardManager.createConfirmDeviceCredentialIntent(null, null);
          if (confirmCredentialIntent != null) {
            this.activity.startActivityForResult(confirmCredentialIntent, 10002);
          }
        }
      }
    }
  }

  /**
   * 此行為相當於 BiometricPrompt.authenticate
   * 並負責實際驗證指紋認證或設備認證。
   */
  private void showPrompt(FragmentActivity fact) {
    BiometricPrompt.PromptInfo promptInfo;
    promptInfo = new BiometricPrompt.PromptInfo.Builder()
        .setTitle(promptTitle)
        .setDescription(promptDescription)
        .setDeviceCredentialAllowed(true)
        .build();
    if (prompt == null) {// first time
      BiometricAuthHelper self = this;
      prompt = new BiometricPrompt(fact, ContextCompat.getMainExecutor(fact),
          new BiometricPrompt.AuthenticationCallback() {

              @Override
            public final void onAuthenticationError(int errorCode, CharSequence errString) {
              self.onAuthError(errorCode, errString);
            }

              @Override
            public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
              self.onAuthSucceeded();
            }

              @Override
            public final void onAuthenticationFailed() {
              self.onAuthFailed();
            }

          });
    }
    prompt.authenticate(promptInfo);
  }

  /**
   * 可以覆寫
   */
  public void onAuthSucceeded() {
    Toast.makeText(this.activity, "Authentication complete", Toast.LENGTH_SHORT).show();
  }

  /**
   * 可以覆寫
   */
  public void onAuthFailed() {
    Toast.makeText(this.activity, "[Default] Authentication fail", Toast.LENGTH_SHORT).show();
  }

}
