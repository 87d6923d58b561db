/*
 * Funnels service binds and unbinds through one process-wide singleton. bind refuses a target
 * whose package has FLAG_STOPPED set. It hands ExemptServiceConnection instances straight to the
 * Context. It records every other connection in a concurrent map before binding, and removes it
 * again if binding returns false or throws. unbind uses that map to choose between unbinding the
 * stored connection and unbinding the one given. It ignores IllegalArgumentException,
 * IllegalStateException and NoSuchElementException from unbindService.
 */
package app.compat;

import app.common.ExemptServiceConnection;

import common.TrackerRegistry;

import app.packages.PackageQuery;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionTracker {
    public static volatile ServiceConnectionTracker instance;
    public static final Object lock = new Object();
    /**
     * Maps each tracked connection to itself, so an entry exists only while a bind for it has been
     * attempted and has not failed or been unbound.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked first read see a fully
     * built instance, and the second check under lock stops two threads from creating two
     * trackers.
     */
    public static ServiceConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceConnectionTracker();
                }
            }
        }
        ServiceConnectionTracker result = instance;
        TrackerRegistry.checkNotNull(result);
        return result;
    }

    public final void unbind(Context context, ServiceConnection connection) {
        boolean isExempt = connection instanceof ExemptServiceConnection;
        boolean notInMap = !this.connections.containsKey(connection);
        // Only a non-exempt connection that has a map entry takes the tracked path; exempt or
        // unknown connections are unbound exactly as passed.
        if (!isExempt && !notInMap) {
            try {
                ServiceConnection stored = (ServiceConnection) this.connections.get(connection);
                try {
                    context.unbindService(stored);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
                }
            } finally {
                // Removing in finally drops the entry even when unbindService throws something the
                // inner catch does not handle.
                this.connections.remove(connection);
            }
        } else {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
            }
        }
    }

    public final boolean bind(Context context, String tag, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // If the package is not found, the NameNotFoundException is swallowed, the stopped
                // check is skipped and the bind still goes ahead.
                boolean isStopped = (PackageQuery.forContext(context).getApplicationInfo(0, packageName).flags & ApplicationInfo.FLAG_STOPPED) != 0;
                if (isStopped) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // Exempt connections are never recorded, so a later unbind for them always takes the
        // direct path.
        if (connection instanceof ExemptServiceConnection) {
            if (executor == null) {
                executor = null;
            }
            // The executor overload of bindService exists only from Android Q; older devices or a
            // null executor use the flags overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
                return context.bindService(intent, flags, executor, connection);
            }
            return context.bindService(intent, connection, flags);
        }
        ConcurrentHashMap connections = this.connections;
        ServiceConnection previous = (ServiceConnection) connections.putIfAbsent(connection, connection);
        // putIfAbsent returns the value already stored; the warning fires only when that value is
        // a different object which the map still treats as an equal key.
        boolean duplicate = previous != null && connection != previous;
        if (duplicate) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, tag, intent.getAction()));
        }
        if (executor == null) {
            executor = null;
        }
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
                result = context.bindService(intent, flags, executor, connection);
            } else {
                result = context.bindService(intent, connection, flags);
            }
        } catch (Throwable th) {
            // The two-argument remove drops the entry only while it still maps to this connection;
            // the error is then rethrown to the caller.
            connections.remove(connection, connection);
            throw th;
        }
        // On a false result the entry is removed, so a later unbind of this connection goes down
        // the direct path.
        if (!result) {
            connections.remove(connection, connection);
            return false;
        }
        return result;
    }
}
