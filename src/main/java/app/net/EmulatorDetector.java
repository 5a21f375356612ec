package app.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tells whether the app runs on a rooted device or an emulator. The checks run on a worker thread
 * and the result comes back on the main thread: isRoot (a su binary), isEmulatorR (an emulator's
 * device files or, with setCheckTelephony, its telephony values), isEmulatorM (the build's model
 * and product names) and isEmulatorO (an emulator's own app installed, see addPackageName).
 */
public class EmulatorDetector {

    public interface DetectionCallback {
        void onResult(boolean isRoot, boolean isEmulatorR, boolean isEmulatorM, boolean isEmulatorO);
    }

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};
    private static final String[] EMULATOR_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    private static final String[] EMULATOR_NUMBERS = {"15555215554", "15555215556", "15555215558", "15555215560", "15555215562",
            "15555215564", "15555215566", "15555215568", "15555215570", "15555215572", "15555215574", "15555215576",
            "15555215578", "15555215580", "15555215582", "15555215584"};
    private static final String[] EMULATOR_IMSI = {"310260000000000"};

    private final Context context;
    private boolean checkTelephony;
    private boolean debug;
    private final List<String> packageNames = new ArrayList<>(Arrays.asList("com.google.android.launcher.layouts.genymotion",
            "com.bluestacks", "com.bignox.app", "com.vphone.launcher"));

    private EmulatorDetector(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector setCheckTelephony(boolean checkTelephony) {
        this.checkTelephony = checkTelephony;
        return this;
    }

    public EmulatorDetector addPackageName(String packageName) {
        packageNames.add(packageName);
        return this;
    }

    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void detect(DetectionCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean root = anyFile(SU_PATHS);
            boolean byFiles = anyFile(EMULATOR_FILES) || (checkTelephony && byTelephony());
            boolean byBuild = byBuild();
            boolean byPackages = false;
            for (String name : packageNames) {
                if (AppUtil.isPackageExist(context, name)) byPackages = true;
            }
            if (debug) Logger.log("d", "EmulatorDetector", root + " " + byFiles + " " + byBuild + " " + byPackages);
            boolean r = byFiles, m = byBuild, o = byPackages;
            main.post(() -> callback.onResult(root, r, m, o));
        }).start();
    }

    private static boolean anyFile(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private static boolean byBuild() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk_gphone") || Build.PRODUCT.equals("google_sdk") || Build.PRODUCT.contains("vbox86p")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    @SuppressWarnings({"MissingPermission", "deprecation"})
    private boolean byTelephony() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return Arrays.asList(EMULATOR_NUMBERS).contains(tm.getLine1Number())
                    || Arrays.asList(EMULATOR_IMSI).contains(tm.getSubscriberId())
                    || "Android".equalsIgnoreCase(tm.getNetworkOperatorName());
        } catch (Exception e) {
            return false;
        }
    }
}
