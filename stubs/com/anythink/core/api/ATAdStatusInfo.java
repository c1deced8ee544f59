/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

/** Load state of one placement; the stand-in's ad objects run their requests through it. */
public class ATAdStatusInfo {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean loading;
    private boolean ready;

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    /** Requests an ad for the placement and reports on the main thread. */
    public void request(String placementId, Runnable onLoaded, Consumer<AdError> onFailed) {
        loading = true;
        MAIN.post(() -> {
            loading = false;
            if (TextUtils.isEmpty(placementId)) {
                onFailed.accept(new AdError("3001", "placement id is empty"));
            } else {
                ready = true;
                onLoaded.run();
            }
        });
    }

    /** Takes the loaded ad for a show: false when none is ready. */
    public boolean consume() {
        boolean wasReady = ready;
        ready = false;
        return wasReady;
    }

    /** Shows the loaded ad, if one is ready: what its viewer causes is reported on the main thread. */
    public void show(String placementId, String format, Consumer<ATAdInfo> viewer) {
        if (consume()) {
            ATAdInfo info = new ATAdInfo(placementId, format);
            MAIN.post(() -> viewer.accept(info));
        }
    }
}
