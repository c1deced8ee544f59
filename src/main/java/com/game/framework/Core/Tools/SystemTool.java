/*
 * Static helpers for platform features: toasts and dialogs, clipboard, keeping the screen on,
 * vibration, runtime permissions, version and process data, and cutout-aware fullscreen. System
 * services are reached through the application context from ToolBase. Window, dialog and
 * permission work goes through the current activity.
 */
package com.game.framework.Core.Tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.game.framework.Core.Common.PlatformTypes;

import org.json.JSONObject;

public class SystemTool extends ToolBase {

    public static void debugLog(String data) {
        Log.d("Cocos log", "Cocos debug log: " + data);
    }

    public static void showToast(String args) {
        try {
            // Expects JSON text such as {"title":"Saved","isLong":true}. Missing keys give an
            // empty message and the short duration, and malformed JSON is caught and printed
            // rather than thrown.
            JSONObject params = new JSONObject(args);
            String title = "";
            if (params.has("title")) {
                title = params.optString("title");
            }
            int duration = Toast.LENGTH_SHORT;
            boolean isLong = false;
            if (params.has("isLong")) {
                    isLong = params.optBoolean("isLong");
            }
            if (isLong) {
                duration = Toast.LENGTH_LONG;
            }
            Toast.makeText(getContext(), title, duration).show();
            System.out.println("showToast success");
        } catch (Exception e) {
            System.out.println("showToast faild" + e);
        }
    }

    public static void showDialog(String title, String message, boolean showCancel, String buttonText, String cancelButtonText) {
        // Building the dialog is posted to the UI thread, so this may be called from any thread;
        // both buttons only dismiss, and nothing reports which one was pressed.
        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonText, (dialog, which) -> {
                        dialog.dismiss();
                    });
            // Without showCancel only the positive button appears and cancelButtonText is unused.
            if (showCancel) {
                builder.setNegativeButton(cancelButtonText, (dialog, which) -> {
                    dialog.dismiss();
                });
            }
            builder.create().show();
        });
    }

    public static void onSetClipboardData(String data) {
        Log.d("ContentValues", "复制'" + data + "'到剪切板");
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies plain text under a fixed label.
        ClipData clip = ClipData.newPlainText("Label", data);
        clipboard.setPrimaryClip(clip);
    }

    public static void onPhoneWakeLock() {
        // Keeps the screen on while this activity's window is showing.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @SuppressLint("MissingPermission")
    public static void onPhoneVibrate(int msec) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // msec is the duration in milliseconds, and the call needs the VIBRATE permission.
        vibrator.vibrate(msec);
    }

    /**
     * Below API 23 permissions are granted at install, so nothing is requested, and a permission
     * that is already granted is skipped. The result arrives in the activity's
     * onRequestPermissionsResult with request code 123.
     */
    public static void requestPermissions(String permission) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        boolean isCheckThisPermission = checkPermission(permission);

        if (isCheckThisPermission) {
            return;
        }

        String[] permissionList = new String[]{permission};
        final int REQUEST_EXTERNAL_STORAGE = 123;

        getActivity().requestPermissions(permissionList, REQUEST_EXTERNAL_STORAGE);
    }

    /**
     * Unlike the single-permission form, this requests every entry without checking which are
     * already granted.
     */
    public static void requestPermissions(String[] permissionArray) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        final int REQUEST_EXTERNAL_STORAGE = 123;

        getActivity().requestPermissions(permissionArray, REQUEST_EXTERNAL_STORAGE);
    }

    /**
     * Returns true below API 23, where install-time grants apply.
     */
    public static boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Scans running processes for this process's pid; returns empty if none match.
     */
    public static String getAppProcessName() {
        String processName = "";
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Returns 0 if the package lookup throws.
     */
    public  static int versionCode() {
        PackageManager manager = getContext().getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * "1.0" is used only when the lookup throws; otherwise the manifest value is returned as is.
     */
    public static String versionName() {
        PackageManager manager = getContext().getPackageManager();
        String code = "1.0";
        try {
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            code = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * On API 28 and later, hides the status bar and lets content extend into short-edge display
     * cutouts; on older versions the window is left unchanged.
     */
    public static void fullDisplay(Activity activity) {
        // 刘海屏全屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public static String getPlatformType() {
        return PlatformTypes.GAME_ANDROID_COMMON.toString();
    }

    public static String getSystemInfo() {
        // Returns "{}" until DeviceData has put data.
        return DeviceData.getSystemInfo();
    }

}
