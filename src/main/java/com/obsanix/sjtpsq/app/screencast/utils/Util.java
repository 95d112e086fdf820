/*
 * Small shared helpers: blank-string and link checks, second-based time formatting, and a blocking
 * fetch of the update text.
 */
package com.obsanix.sjtpsq.app.screencast.utils;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty.
        return str == null || str.trim().isEmpty();
    }

    /** An address with or without http(s)://, such as "www.example.com/a.mp4". */
    public static boolean isHttpUrl(String url) {
        return url != null && url.trim().matches("(?i)^(https?://)?([\\w-]+\\.)+[\\w-]+(:\\d+)?([/?#]\\S*)?$");
    }

    /** time is in seconds, as the browser saves it. */
    public static String Timedate(SimpleDateFormat formatter, String time) {
        try {
            // Seconds times 1000, so 90 becomes 90000 ms. Null or non-numeric text throws
            // NumberFormatException and yields an empty string.
            return formatter.format(new Date(Long.parseLong(time) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Reads the update text "version|download URL|notes[|flag]". Result is "1" with versionInfo
     * holding those parts, or "0" when nothing could be read.
     */
    public static Bundle getSoftVersion(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("Result", "0");
        try {
            // A blocking network call with 10 s connect and read timeouts, so it must run off the
            // main thread.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buf = new byte[1024];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                String[] versionInfo = out.toString("UTF-8").trim().split("\\|");
                // 2|url|notes splits into 3 parts and counts as found. Fewer parts, a non-200
                // answer or any exception leave Result at 0.
                if (versionInfo.length >= 3) {
                    bundle.putString("Result", "1");
                    bundle.putStringArray("versionInfo", versionInfo);
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
