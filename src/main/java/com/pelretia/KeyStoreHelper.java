package com.pelretia;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;

/**
 * 處理AndroidKeyStore中的支援函式
 */
public final class KeyStoreHelper {
    private static final String TAG = "";

    private KeyStoreHelper(){
    }

    /**
     * 建立KeyStore金鑰
     *
     * @param alias 別名
     * @param validDuration 幾秒內有效
     * @return true for 建立成功
     */
    public static boolean createKey(String alias, int validDuration) {
        boolean created = false;
        try {
            KeyStore ks;
            ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (!ks.containsAlias(alias)) {
                if (LogHelper.isEnabled(Log.INFO)) {
                    LogHelper.info(TAG, "[createKeyStoreSymKey] alias=" + alias + ", validDuration=" + validDuration + ", SDK_INT=" + Build.VERSION.SDK_INT);
                }
                KeyGenerator keyGenerator;
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true);
                if (validDuration > 0) {
                    builder.setUserAuthenticationValidityDurationSeconds(validDuration);
                }
                keyGenerator.init(builder.build());
                keyGenerator.generateKey();
                created = true;
            }
        } catch (Exception e) {
            LogHelper.warn(TAG, "[createKeyStoreSymKey]", e);
        }
        return created;
    }

    /**
     * 取得KeyStore金鑰
     *
     * @param alias 別名
     * @return null for error
     */
    public static Key getKey(String alias) {
        Key key = null;
        try {
            if (LogHelper.isEnabled(Log.DEBUG)) {
                LogHelper.info(TAG, "[getKeyStoreKey] alias=" + alias);
            }
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            key = ks.getKey(alias, null);
        } catch (Exception e) {
            LogHelper.warn(TAG, "[getKeyStoreKey]", e);
        }
        return key;
    }

    /**
     * 移除KeyStore金鑰
     *
     * @param alias 別名
     */
    public static void deleteKey(String alias) {
        try {
            if (LogHelper.isEnabled(Log.INFO)) {
                LogHelper.info(TAG, "[delKeyStoreKey] alias=" + alias);
            }
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            ks.deleteEntry(alias);
        } catch (Exception e) {
            LogHelper.warn(TAG, "[delKeyStoreKey]", e);
        }
    }
}
