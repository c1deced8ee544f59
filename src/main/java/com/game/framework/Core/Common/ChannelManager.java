/*
 * Reads channel identifiers from the app's manifest meta-data, one key per channel kind. Each
 * falls back to its default of "1" when the key is missing, the package lookup fails, or the
 * stored value equals the key's own name.
 */
package com.game.framework.Core.Common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.game.framework.Core.Tools.ToolBase;

public class ChannelManager extends ToolBase {

    private static String defaultActivateChannel = "1";

    private static String defaultApkChannel = "1";
    private static String defaultUpdateChannel = "1";

    /**
     * Looks up the meta-data string under the given key. For example, APK_CHANNEL="5" returns "5",
     * while a missing APK_CHANNEL or one set to "APK_CHANNEL" returns the default.
     */
    private static String getChannel(String channel, String defalutChanel) {
        try {
            ApplicationInfo appInfo = getContext().getPackageManager()
                    .getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            String c = appInfo.metaData == null ? null : appInfo.metaData.getString(channel);
            if (c != null && !c.equals(channel)) {
                return c;
            } else {
                return defalutChanel;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return defalutChanel;
        }
    }

    public static String getApkChannel() {
        return getChannel("APK_CHANNEL", defaultApkChannel);
    }

    /**
     * APP激活渠道，读取自 meta-data 中的 ACTIVATE_CHANNEL
     */
    public static String getActivateChannel() {
        return getChannel("ACTIVATE_CHANNEL", defaultActivateChannel);
    }

    /**
     * APP更新渠道，读取自 meta-data 中的 APK_UPDATE_CHANNEL
     */
    public static String getApkUpdateChannel() {
        return getChannel("APK_UPDATE_CHANNEL", defaultUpdateChannel);
    }

}
