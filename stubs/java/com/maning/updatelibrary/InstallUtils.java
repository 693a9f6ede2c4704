// Stand-in for MNUpdateAPK (com.maning.updatelibrary, not served here): the unknown-sources permission
// check and the hand-off of a downloaded APK to the package installer.
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public final class InstallUtils {
    private InstallUtils() {}

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls();
        if (granted) callBack.onGranted();
        else callBack.onDenied();
    }

    /** Opens the installer for the APK at filePath through the app's FileProvider. */
    public static void installAPK(Activity activity, String filePath, InstallCallBack callBack) {
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            if (callBack != null) callBack.onSuccess();
        } catch (RuntimeException e) {
            if (callBack != null) callBack.onFail(e);
        }
    }
}
