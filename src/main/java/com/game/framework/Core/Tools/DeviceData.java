/*
 * Gathers app and device identifiers at startup and publishes them two ways: as the JSON held in
 * SystemInfo, and as a JavaScript call into the engine three seconds later. init reads version
 * data and hardware identifiers and hashes them to uppercase MD5. It then starts an advertising-ID
 * lookup, whose result is written to USER_ID and added to SystemInfo when it arrives. The timer
 * reads USER_ID only when it fires, so the script receives whatever value the lookup has produced
 * by then, possibly still empty.
 */
package com.game.framework.Core.Tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.game.framework.AppConfig;
import com.game.framework.Core.Common.ChannelManager;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceData extends ToolBase {

    /**
     * Process name of the running app from SystemTool.getAppProcessName; empty if no listed
     * process matches this pid.
     */
    public static String APP_ID = "";
    public static int APP_VERSION = 0;
    public static String Version_Name;

    /**
     * Raw IMEI per SIM slot, empty when the reflective lookup fails; gameCallBack sends only the
     * _md5 forms.
     */
    public static String IMEI0 = "";
    public static String IMEI0_md5 = "";
    public static String IMEI1 = "";
    public static String IMEI1_md5 = "";

    public static String Android_id = "";
    public static String Android_id_md5 = "";

    public static String MAC = "";
    public static String MAC_md5 = "";

    /**
     * Advertising identifier filled asynchronously by getGAID, getMsaOaid or getUemngUiad; empty
     * until one of them succeeds.
     */
    public static String USER_ID = "";
    public static String USER_ID_md5 = "";

    /**
     * JSON snapshot returned by getSystemInfo; gameCallBack replaces it with a new object and
     * saveInfo adds USER_ID to it.
     */
    public static JSONObject SystemInfo = new JSONObject();

    private static String TAG = DeviceData.class.getName();

    /**
     * Every lookup goes through getContext, so this needs the application set in BaseApplication
     * first. Hashing follows the reads so that each _md5 field matches its raw value.
     */
    public static void init() {

        APP_ID = SystemTool.getAppProcessName();

        APP_VERSION = SystemTool.versionCode();

        Version_Name = SystemTool.versionName();

        APP_ID = SystemTool.getAppProcessName();

        IMEI0 = DeviceData.getIMEI(0);

        IMEI1 = DeviceData.getIMEI(1);

        MAC = getMAC();

        Android_id = getAndroidID();

        IMEI0_md5 = md5(IMEI0);

        IMEI1_md5 = md5(IMEI1);

        // Colons are stripped before hashing, so "AA:BB:CC:DD:EE:FF" is hashed as "AABBCCDDEEFF".
        MAC_md5 = md5(MAC.replace(":", ""));

        Android_id_md5 = md5(Android_id);

        // Starts the ID lookup before gameCallBack, giving it up to three seconds to fill USER_ID
        // before the script call reads it.
        getDeviceID();

        gameCallBack();
    }

    private static void getDeviceID(){
        // Play builds use the advertising-ID client; other builds try the MSA SDK and then Umeng,
        // and each of those two returns early once isSuccess is set.
        if (AppConfig.isGooglePlay){
            getGAID();
        }else {
            getOAID();
        }
    }

    private static void getOAID(){
        getMsaOaid();
        getUemngUiad();
    }

    //获取GAID
    private static void getGAID(){
        // The lookup runs on its own thread; any exception is printed and leaves USER_ID as it
        // was.
        new Thread(){
            @Override
            public void run() {
                try {
                    USER_ID = AdvertisingIdClient.getAdvertisingIdInfo(getContext()).getId();
                    saveInfo("USER_ID", USER_ID);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds the snapshot from current field values, so USER_ID is whatever it holds at this
     * moment. Hashed identifiers go out under plain key names; for example, IMEI0 carries
     * IMEI0_md5.
     */
    public static void gameCallBack(){

        try {
            JSONObject deviceData = new JSONObject();
            deviceData.put("USER_ID", USER_ID);

            deviceData.put("APP_ID", APP_ID);
            // APP_ID is sent under both keys.
            deviceData.put("PACKAGE_NAME", APP_ID);

            deviceData.put("APP_VERSION", APP_VERSION);
            deviceData.put("IMEI0", IMEI0_md5);
            deviceData.put("IMEI1", IMEI1_md5);
            deviceData.put("MAC", MAC_md5);
            deviceData.put("ANDROID_ID", Android_id_md5);
            deviceData.put("CHANNEL", ChannelManager.getApkChannel());
            deviceData.put("version", Version_Name);
            deviceData.put("platform", "android");
            deviceData.put("language", getDeviceDefaultLanguage());
            Log.i(TAG, "设备信息 init: "+deviceData.toString());
            SystemInfo = deviceData;
        } catch (JSONException e) {
        }

        //延迟3秒后将设备信息回调给JS
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "openId=========");
                // Each value is wrapped in single quotes and read when the timer fires, not when
                // the task is scheduled.
                ConchJNI.RunJS("onDYFlLogin('"+USER_ID+"','"+IMEI0_md5+"','"+IMEI1_md5+"','"+MAC_md5+"','"+Android_id_md5+"')");
            }
        };
        try {
            // Each call creates a Timer whose task runs once after 3000 ms.
            new Timer().schedule(task, 3000);
        } catch (Exception e) {
            new Timer().schedule(task, 3000);
        }
    }

    public static String getDeviceDefaultLanguage(){
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * Tries the wlan0 interface scan first, and asks WifiManager only if the scan yields an empty
     * string.
     */
    public static String getMAC() {
        String macAddress = getMacAddress();
        if (macAddress.equals("")) {
            macAddress = getLocalMac();
        }
        return macAddress;
    }

    /**
     * Shared by the MSA and Umeng paths: whichever delivers an ID first sets it so that later
     * calls return at once. getOAID starts both back to back, so if the first callback has not
     * fired yet, both may proceed and the later one sets USER_ID.
     */
    public static Boolean isSuccess = false;

    /**
     * 获取OAID
     */
    private static void getMsaOaid() {
        if (isSuccess) {
            return;
        }
        MdidSdkHelper.InitSdk(getContext(), true, (success, idSupplier) -> {
            // A failed init leaves USER_ID and isSuccess untouched, so the Umeng path can still
            // supply the ID.
            if (!success) {
                return;
            }
            USER_ID = idSupplier.getOAID();
            saveInfo("USER_ID", USER_ID);
            isSuccess = true;
            Log.i(TAG, "设备2: " + USER_ID);
        });
    }

    /**
     * 通过友盟获取OAID
     */
    public static void getUemngUiad() {
        if (isSuccess) {
            return;
        }
        Log.i(TAG, "设备1: ");
        UMConfigure.getOaid(getContext(), oaid -> {
            // A null OAID is ignored and the flag stays unset.
            if (null == oaid) {
                return;
            }
            USER_ID = oaid;
            saveInfo("USER_ID", USER_ID);
            isSuccess = true;
            Log.i(TAG, "oaid: " + oaid);
        });

    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        return Settings.Secure.getString(
                getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI(int id) {
        String imei = "";
        Log.i(TAG, "设备信息 init10: " + id);
        try {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyManager = tm.getClass();
            Method getImei = telephonyManager.getMethod("getImei", int.class);
            imei = (String) getImei.invoke(tm, id);
            Log.i(TAG, "设备信息 init9: " + imei);
            return imei;
        } catch (Exception e) {
            Log.i(TAG, "设备信息 init11: " + e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    private static String getLocalMac() {
        String mac = "";
        WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            mac = info.getMacAddress();
            if (null != mac && TextUtils.equals(mac, "02:00:00:00:00:00")) {
                String getMac = getMacAddress();
                if (!TextUtils.isEmpty(getMac)) {
                    mac = getMac;
                }
            }
        }
        return mac;
    }

    /**
     * Returns the address of the interface named wlan0 as colon-separated uppercase hex pairs, for
     * example bytes 0x0A, 0x1B giving "0A:1B". Interfaces without a hardware address are skipped,
     * and the result is empty if none match or the scan throws.
     */
    private static String getMacAddress() {
        try {
            // 获取本地设备的所有网络接口
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            // 遍历网络接口
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                // 获取mac地址byte数组
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                // byte转string
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // A negative byte still prints as two hex digits; for example, (byte)-1 gives
                    // "FF".
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    // Drops the trailing colon left by the loop.
                    res1.deleteCharAt(res1.length() - 1);
                }

                String mac = res1.toString();
                Log.d("mac", "interfaceName=" + nif.getName() + ", mac=" + mac);
                // 从所有的Mac地址中选择wlan0的Mac地址
                if (TextUtils.equals(nif.getName(), "wlan0")) {
                    return mac;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hashes the default-charset bytes and returns 32 uppercase hex digits. Null or empty input
     * returns an empty string rather than a hash, so a missing identifier stays empty downstream.
     */
    public static String md5(String plainText) {
        if (plainText == null || plainText.equals("")) {
            return  "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(plainText.getBytes());
            byte[] byteArray = messageDigest.digest();
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < byteArray.length; i++) {
                // Pads one-digit values; for example, 0x0A becomes "0a", which the final
                // toUpperCase turns into "0A".
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
            return md5StrBuff.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
            return "";
        }
    }


    /**
     * Writes into the object SystemInfo refers to at call time; a JSONException is ignored.
     */
    private static void saveInfo(String key, String value) {
        try {
            SystemInfo.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static String getSystemInfo() {
        // Gives "{}" until gameCallBack or saveInfo has put data.
        return SystemInfo.toString();
    }

}
