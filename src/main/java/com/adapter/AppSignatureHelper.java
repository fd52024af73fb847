/*
 * Derives a fingerprint string from the first signing certificate of the running app by hashing
 * the certificate's text form rather than returning the raw certificate.
 */
package com.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class AppSignatureHelper {

    /**
     * MD5 hex of the app's signing certificate; null when it cannot be read.
     */
    public static String getAppSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signature counts, so an app with several signers is identified by
            // that one alone.
            return Base64Utils.md5Hex(signatures[0].toCharsString());
        } catch (Exception e) {
            return null;
        }
    }
}
