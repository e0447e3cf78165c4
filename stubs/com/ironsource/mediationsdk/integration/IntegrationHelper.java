// Stand-in for the ironSource mediation SDK's IntegrationHelper: logs whether the app's manifest
// requests the permissions the SDK needs.
package com.ironsource.mediationsdk.integration;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        List<String> requested = Collections.emptyList();
        try {
            String[] permissions = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                requested = Arrays.asList(permissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("IntegrationHelper", "package " + activity.getPackageName() + " not found");
        }
        Log.i("IntegrationHelper", "Activity " + activity.getClass().getName());
        // Only these two permissions are checked; the real helper also reports each mediation
        // adapter and its SDK.
        for (String permission : new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            Log.i("IntegrationHelper", permission + (requested.contains(permission) ? " - VERIFIED" : " - MISSING"));
        }
    }
}
