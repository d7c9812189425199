/*
 * Hosts the Cocos2d-x game view and forwards its lifecycle to the LYSDKManager SDK unit, keeping a
 * static reference to itself so that the static helpers here and in PermissionUtil can reach a
 * Context. It also receives the runtime-permission flow driven by PermissionUtil. Results for
 * request code 7 either report success to the SDK or open PermissionUtil's dialog. A return from
 * the settings screen triggers a fresh permission check one second later. getDeviceUniqueId walks
 * a chain of device identifiers and falls back step by step. Every static helper needs onCreate or
 * onCreateView to have set activity first.
 */
package com.valberio.fish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ly.sdk.mgr.LYSDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Set in onCreate and again in onCreateView; getActivityInst, the identifier helpers and
     * PermissionUtil all read it, so they must not run before the activity exists.
     */
    public static AppActivity activity = null;
    /**
     * True from onPause until the next onResume.
     */
    public static Boolean isInBackgroud = false;
    private static String TAG = "AppActivity";



    /**
     * Has to equal the code PermissionUtil passes to requestPermissions.
     */
    private static int reqPermission = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        activity = this;
        // Placed before super.onCreate because a window feature has to be requested before any
        // content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean hasPermissionDismiss = false;
        // Results with any other request code skip the scan, leave the flag false and are reported
        // as success.
        if (requestCode == reqPermission) {
            for (int i = 0; i < grantResults.length; i++) {
                // One denied entry is enough to show the dialog instead of reporting success. An
                // empty result array counts as all granted.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }

        if (hasPermissionDismiss) {
            //如果有权限没有被允许
            PermissionUtil.showPermissionDialog();
        } else {
            //全部权限通过，可以进行下一步操作。。。
            LYSDKManager.getInstance().nativeCallback("doPermission", true, 1, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // NOT_NOTICE is the request used to open the app settings page. The delay gives the
        // returned settings time to apply before the permissions are checked again, which may
        // prompt again or report success.
        if (requestCode == PermissionUtil.NOT_NOTICE) {
            // The Handler is bound to the looper of the calling thread, here the main thread, so
            // the recheck runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    PermissionUtil.updatePermission();
                }
            }, 1000);
        }
    }


    @Override
    protected void onDestroy() {
        Log.i("Cocos2dxActivity", "onDestroy");
        LYSDKManager.getInstance().getSDKUnit().doDestory();
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onPause() {
        Log.i("Cocos2dxActivity", "onPause");
        // The SDK is paused before the engine's own pause runs; clearing keep-screen-on lets the
        // device sleep while the game is in the background.
        LYSDKManager.getInstance().getSDKUnit().doPause();
        super.onPause();
        isInBackgroud = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        Log.i("Cocos2dxActivity", "onStop");
        LYSDKManager.getInstance().getSDKUnit().doStop();
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        Log.i("Cocos2dxActivity", "onResume");
        super.onResume();
        isInBackgroud = false;
        // Resume runs in the reverse order of pause: the engine first, then the SDK.
        LYSDKManager.getInstance().getSDKUnit().doResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }



    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Log.i("Cocos2dxGLSurfaceView", "onCreateView");
        activity = this;

        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // Requests 5/6/5 red/green/blue bits, no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        // The SDK gets both the activity and the new surface on every view creation.
        LYSDKManager.getInstance().init(activity, glSurfaceView);
        return glSurfaceView;
    }


    public static AppActivity getActivityInst() {
        return activity;
    }

    public static void setMultipleTouchEnabled(boolean bEnable) {
        // If activity is still null, this fails with a NullPointerException.
        getActivityInst().getGLSurfaceView().setMultipleTouchEnabled(bEnable);
    }

    public static void terminateProcess() {
        // Ends the whole process with status 0, not just this activity.
        System.exit(0);
    }


    /**
     * Each source is tried only when the previous one returned null, empty or one of the listed
     * sentinel values. For example, an empty IMEI with a usable ANDROID_ID returns the ANDROID_ID.
     * The last step, the SIM serial, is returned unchecked and may be null.
     */
    public static String getDeviceUniqueId() {
        String retId = getImei();
        if (retId == null || retId.equals("") || retId.equals("000000000000000")) {
            retId = getAndroidId();
            if (retId == null || retId.equals("") || retId.equals("9774d56d682e549c")) {
                retId = getLocalMac();
                if (retId == null || retId.equals("")) {
                    retId = getImsi();
                    if (retId == null || retId.equals("")) {
                        retId = getSimSerialId();
                    }
                }
            }
        }
        Log.i("getDeviceUniqueId", "getDeviceUniqueId: " + retId);
        return retId;
    }


    private static String getImei() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Null results are passed on unchanged; getDeviceUniqueId checks for them.
        return tm.getDeviceId();
    }

    private static String getLocalMac() {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint("MissingPermission")
    private static String getSimSerialId() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    @SuppressLint("MissingPermission")
    private static String getImsi() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        if (imsi == null || imsi.equals("")) {
            // A null subscriber ID becomes "", so the caller's empty check moves on to the SIM
            // serial.
            imsi = "";
        }
        return imsi;
    }


}
