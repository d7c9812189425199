/*
 * Decides whether the game may continue by checking dangerous runtime permissions that the app's
 * manifest declares. doPermission reports success at once below API 23. Otherwise updatePermission
 * intersects the manifest's permissions with a fixed dangerous list and requests any that are not
 * granted. AppActivity receives that result and either reports success through
 * nativeCallback("doPermission", true, 1, "") or calls showPermissionDialog. The dialog leads to
 * the app's settings page; returning from it makes AppActivity call updatePermission again, or the
 * user exits the process. All methods use AppActivity.activity, and the dialog and request list
 * are shared static state.
 */
package com.valberio.fish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.ly.sdk.mgr.LYSDKManager;

import java.util.ArrayList;

public class PermissionUtil {


    /**
     * This is the request code for the settings screen. AppActivity.onActivityResult matches on it.
     */
    static final int NOT_NOTICE = 2;
    /**
     * Must match AppActivity.reqPermission, or denials arrive there as success.
     */
    private static int reqPermission = 7;

    /**
     * Built on first use and reused for every later show.
     */
    private static AlertDialog mPermissionDialog = null;

    /**
     * Replaced with a new list on each updatePermission call.
     */
    private static ArrayList<String> requestPermissionMap = null;

    public static void doPermission() {
        // Before API 23 permissions are granted at install time, so success is reported without
        // any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LYSDKManager.getInstance().nativeCallback("doPermission", true, 1, "");
        } else {
            updatePermission();
        }
    }

    public static void updatePermission() {
        // Guarded again because AppActivity.onActivityResult calls this directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionName = getManifestPermission();

            // Only names that appear both here and in the manifest are checked. For example, if
            // the manifest declares CAMERA and INTERNET and CAMERA is not granted, the request
            // holds only CAMERA, and INTERNET is ignored.
            ArrayList<String> dangerousPermissionMap = new ArrayList<>();
            dangerousPermissionMap.add("android.permission.READ_CALENDAR");
            dangerousPermissionMap.add("android.permission.WRITE_CALENDAR");

            dangerousPermissionMap.add("android.permission.CAMERA");

            dangerousPermissionMap.add("android.permission.READ_CONTACTS");
            dangerousPermissionMap.add("android.permission.WRITE_CONTACTS");
            dangerousPermissionMap.add("android.permission.GET_ACCOUNTS");

            dangerousPermissionMap.add("android.permission.ACCESS_FINE_LOCATION");
            dangerousPermissionMap.add("android.permission.ACCESS_COARSE_LOCATION");

            dangerousPermissionMap.add("android.permission.RECORD_AUDIO");

            dangerousPermissionMap.add("android.permission.READ_PHONE_STATE");
            dangerousPermissionMap.add("android.permission.CALL_PHONE");
            dangerousPermissionMap.add("android.permission.WRITE_CALL_LOG");
            dangerousPermissionMap.add("android.permission.ADD_VOICEMAIL");
            dangerousPermissionMap.add("android.permission.USE_SIP");
            dangerousPermissionMap.add("android.permission.PROCESS_OUTGOING_CALLS");

            dangerousPermissionMap.add("android.permission.BODY_SENSORS");

            dangerousPermissionMap.add("android.permission.SEND_SMS");
            dangerousPermissionMap.add("android.permission.RECEIVE_SMS");
            dangerousPermissionMap.add("android.permission.READ_SMS");
            dangerousPermissionMap.add("android.permission.RECEIVE_WAP_PUSH");
            dangerousPermissionMap.add("android.permission.RECEIVE_MMS");

            dangerousPermissionMap.add("android.permission.READ_EXTERNAL_STORAGE");
            dangerousPermissionMap.add("android.permission.WRITE_EXTERNAL_STORAGE");

            requestPermissionMap = new ArrayList<>();
            for (String name : permissionName) {
                for (String nameDangerous : dangerousPermissionMap) {
                    if (nameDangerous.equals(name)) {
                        int iPermission = checkSelfPer(nameDangerous);
                        if (iPermission != PackageManager.PERMISSION_GRANTED) {
                            requestPermissionMap.add(nameDangerous);
                        }
                    }
                }
            }
            // When nothing is missing, success is reported with no prompt.
            if (requestPermissionMap.size() > 0) {
                requestPermission(requestPermissionMap);
            } else {
                //全部权限通过，可以进行下一步操作。。。
                LYSDKManager.getInstance().nativeCallback("doPermission", true, 1, "");
            }
        }
    }

    private static ArrayList<String> getManifestPermission() {
        ArrayList<String> permissionName = new ArrayList<>();
        PackageManager packageManager = AppActivity.activity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(AppActivity.activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] usesPermissionsArray = packageInfo.requestedPermissions;
            for (String usesPermissionName : usesPermissionsArray) {
                permissionName.add(usesPermissionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissionName;
    }

    private static int checkSelfPer(String permission) {
        return ActivityCompat.checkSelfPermission(AppActivity.activity, permission);
    }


    private static void requestPermission(ArrayList<String> requestPermissionMap) {
        int size = requestPermissionMap.size();
        // A correctly sized array is filled in place.
        final String[] permissionList = requestPermissionMap.toArray(new String[size]);
        // The outcome is delivered to AppActivity.onRequestPermissionsResult with this code.
        ActivityCompat.requestPermissions(AppActivity.activity, permissionList, reqPermission);
    }

    public static void showPermissionDialog() {
        // Created on the first denial; later denials reshow the same instance.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(AppActivity.activity)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closed before leaving, so the dialog is not showing on return from
                            // settings.
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + AppActivity.activity.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            // The NOT_NOTICE request code tells AppActivity.onActivityResult to
                            // schedule a recheck when the user comes back.
                            AppActivity.activity.startActivityForResult(intent, NOT_NOTICE);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // Refusing to open settings terminates the process.
                            System.exit(0);
                        }
                    })
                    .create();
        }
        // Not cancelable, so the back button or an outside touch cannot dismiss it; the user must
        // choose settings or exit.
        mPermissionDialog.setCancelable(false);
        mPermissionDialog.show();
    }

    /**
     * 关闭对话框
     */
    private static void cancelPermissionDialog() {
        if (null != mPermissionDialog) {
            // Does nothing if the dialog was never built.
            mPermissionDialog.cancel();
        }
    }

}
