// Stand-in for GMS Wrappers.packageManager(context) / PackageManagerWrapper: package queries for one context.
package app.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class PackageQuery {
    public final Context context;

    public PackageQuery(Context context) {
        this.context = context;
    }

    public static PackageQuery forContext(Context context) {
        return new PackageQuery(context);
    }

    /**
     * Flags come first here, unlike PackageManagerWrapper; the call swaps them back.
     */
    public ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
