/* Stand-in for the MSA device-id SDK (com.bun.miitmdid), which no registry serves. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The device's OAID here is a UUID made from its ANDROID_ID; a device without one is not supported. */
public class MdidSdkHelper {
    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = androidId == null ? null
                : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        if (isLogOn) {
            Log.i("MdidSdkHelper", "InitSdk: oaid=" + oaid);
        }
        listener.OnSupport(oaid != null, () -> oaid);
    }
}
