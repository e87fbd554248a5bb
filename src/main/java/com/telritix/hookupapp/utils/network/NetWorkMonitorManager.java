/*
 * Turns ConnectivityManager's default-network callbacks into NetWorkState values and delivers them
 * by reflection to the registered objects. init() must run once before any change is seen, while
 * register() and unregister() may come before or after it. The listener list is the only shared
 * state and is guarded by the instance lock. Each delivery works on a snapshot of the list, so a
 * listener can unregister itself while it is being called.
 */
package com.telritix.hookupapp.utils.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.xutils.x;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches the default network and tells each registered object of a change by calling its public
 * one-argument method that takes a NetWorkState (e.g. MainActivity.onNetWorkStateChange), on the
 * main thread.
 */
public class NetWorkMonitorManager {
    private static final NetWorkMonitorManager instance = new NetWorkMonitorManager();
    private final List<Object> listeners = new ArrayList<>();
    private ConnectivityManager connectivityManager;

    public static NetWorkMonitorManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    // Wi-Fi wins over cellular when a network has both transports; missing
                    // capabilities or any other transport give OTHER.
                    post(capabilities == null ? NetWorkState.OTHER : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? NetWorkState.WIFI
                            : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? NetWorkState.MOBILE : NetWorkState.OTHER);
                }

                @Override
                public void onLost(Network network) {
                    // NONE is sent for every lost default network, whatever its kind.
                    post(NetWorkState.NONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void register(Object object) {
        // Membership is checked with equals(), so registering the same object twice still gives
        // one delivery per change.
        if (!listeners.contains(object)) {
            listeners.add(object);
        }
    }

    public synchronized void unregister(Object object) {
        listeners.remove(object);
    }

    private void post(final NetWorkState state) {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                Object[] targets;
                synchronized (NetWorkMonitorManager.this) {
                    targets = listeners.toArray();
                }
                for (Object target : targets) {
                    // getMethods() lists only public methods, inherited ones included, so every
                    // public one-argument NetWorkState method of the target is called and a
                    // non-public one is never found.
                    for (Method method : target.getClass().getMethods()) {
                        if (method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == NetWorkState.class) {
                            try {
                                method.invoke(target, state);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}
