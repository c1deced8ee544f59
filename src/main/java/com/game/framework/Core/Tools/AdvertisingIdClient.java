/*
 * Reads the device's advertising id by binding directly to the Google Play services identifier
 * service and making one raw binder transaction. The caller blocks until the connection callback
 * passes the binder through a one-slot queue. The method then writes the interface token, checks
 * the reply for an exception, reads the id string and unbinds.
 */
package com.game.framework.Core.Tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 从 Google Play 服务的广告ID服务读取 GAID，须在非主线程调用
 */
public class AdvertisingIdClient {

    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_INTERFACE = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;

    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // The wait below would stall the main thread, which is the thread that delivers
        // onServiceConnected, so the binder could never arrive.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        Connection connection = new Connection();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services not available");
        }
        try {
            // Waits at most ten seconds; poll returns null when no connection arrived in that
            // time.
            IBinder binder = connection.binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play services did not connect");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE_INTERFACE);
                binder.transact(TRANSACTION_GET_ID, data, reply, 0);
                // Rethrows any exception the service wrote into the reply, before the id string is
                // read.
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Runs whether the transaction succeeds or throws, so the binding never outlives the
            // call.
            context.unbindService(connection);
        }
    }

    private static final class Connection implements ServiceConnection {
        /**
         * With capacity one, a repeated onServiceConnected cannot block, because offer simply
         * fails when the slot is full.
         */
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                binders.offer(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
