/*
 * Reports the host package name and this SDK's version string to a version-check endpoint with one
 * blocking GET, and logs any reply body.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dotc.ll.LocalLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SdkVersionChecker {

    /**
     * Returns true once the server answers HTTP 200, even if reading the body fails after that.
     * Other status codes, a malformed URL or a connection error give false. A null package name is
     * sent as the text "null". Each of connect and read may block up to 20 seconds, so this must
     * run off the main thread.
     */
    public static boolean reportSdkVersion(Context context) {
        // set once the server answered OK, even if reading the body fails afterwards
        boolean reported = false;
        try {
            String package_name = AdUtils.getPackageName(context);
            String sdk_version = AdUtils.getSdkVersion();

            URL url = new URL("http://c.version-check.example/sdk/checkversion?platform=android&package=" + package_name + "&version=" + sdk_version);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            int status_code = connection.getResponseCode();

            if (status_code == HttpURLConnection.HTTP_OK) {
                reported = true;
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuffer buffer = new StringBuffer();

                String line = "";
                // Each line gets a newline, so the body is non-empty whenever the server sent any
                // line, even a blank one.
                while ((line = br.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                br.close();
                is.close();
                LocalLog.w("report sdk version successfully " + buffer.toString());
                if (!TextUtils.isEmpty(buffer.toString())) {
                    Log.w("SDK-VERSION:", buffer.toString());
                }
                return true;
            } else {
                LocalLog.w("report sdk version error " + status_code);
                return false;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reported;
    }
}
