/* Stand-in for the Umeng SDK: the served AAR (common 9.8.9) does not load on the JVM, as its classes lack the
 * stack map frames that the JVM verifier requires; this one writes each call to the log. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init: appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }

    /** Reads the OAID through the device-id SDK; null where the device has none. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        MdidSdkHelper.InitSdk(context, false, (isSupport, supplier) -> listener.onGetOaid(supplier.getOAID()));
    }
}
