/*
 * Collects a snapshot of device and environment properties into one shared static DeviceInfo and
 * returns it through getDeviceInfo, the only public entry point. A call made within 60,000 ms of
 * the last full collection reuses the cached object and only refreshes the external storage
 * figures. Any other call builds a new DeviceInfo and has fetchHwInfo run every probe against it.
 * Each probe writes into the static deviceInfo field, so the probes must run after that field is
 * assigned. Most probes swallow their own exceptions, so one failing probe leaves its fields unset
 * rather than aborting the others.
 */
package ch.brivetro.digital.utils;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.R;
import ch.brivetro.digital.tracking.DeviceInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class DeviceInfoUtil {

    private static final String TAG = "DIUtil";
    private static final String UNKNOWN = "unknown";
    /**
     * Wall-clock milliseconds of the last full collection; -1 means none has run yet, and the null
     * check on deviceInfo in getDeviceInfo also forces the first build.
     */
    private static long timestampDeviceInfoQueried = -1;
    /**
     * Compared against a difference of System.currentTimeMillis values, so it acts as 60,000 ms,
     * that is one minute.
     */
    private static final int DEVICE_INFO_EXPIRATION_SECONDS = 60 * 1000;

    @SuppressWarnings("ConstantConditions")
    private static DeviceInfo deviceInfo;
    @SuppressWarnings("ConstantConditions")
    private static boolean externalStorageAvailable;

    /**
     * Returns the shared instance itself, so a full rebuild replaces it for later callers.
     * Example: a query at t=0 and another at t=30,000 ms re-reads only storage, while a query at
     * t=61,000 ms builds a fresh DeviceInfo.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        if (deviceInfo != null && (System.currentTimeMillis() - timestampDeviceInfoQueried) < DEVICE_INFO_EXPIRATION_SECONDS) {
            fetchExternalStorage();
        }
        else {
            deviceInfo = new DeviceInfo();
            // The timestamp is taken before the probes run, so the one-minute window counts from
            // the start of collection.
            timestampDeviceInfoQueried = System.currentTimeMillis();
            fetchHwInfo(context);
        }
        return deviceInfo;
    }

    private static void fetchScreenSize(Context context) {
        // Pixel sizes come from the default display's metrics; a missing window service or any
        // failure leaves width, height and density unset.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                deviceInfo.setWidth(metrics.widthPixels);
                deviceInfo.setHeight(metrics.heightPixels);
                // devicePixels / deviceDensity = dp
                deviceInfo.setDensity(metrics.density);
            }
        } catch (Exception ignored) {
        }
    }

    private static void fetchHwInfo(Context context) {
        // Uses externalStorageAvailable from the previous collection, because the flag is only
        // updated at the end of this method; on the very first run it is false and storage stays
        // unset.
        fetchExternalStorage();
        fetchTimeZone();
        fetchCpuCores();
        fetchOperator(context);
        fetchScreenSize(context);
        fetchDevicePackages(context);
        fetchWallpaperSHA256(context);
        fetchRingtones(context);
        fetchIsRooted();

        deviceInfo.setModel(Build.BRAND);
        deviceInfo.setHardwareModel(Build.MODEL);
        deviceInfo.setSystemVersion(Build.VERSION.RELEASE);
        deviceInfo.setSystemFullName("Android " + Build.VERSION.RELEASE);
        deviceInfo.setSystemFullVersion("Android " + Build.VERSION.RELEASE + " (Build " + Build.VERSION.INCREMENTAL + ')');
        deviceInfo.setInterfaceIdiom(getInterfaceIdiom(context));
        float batteryLvl = getBatteryPercentage(context);
        // -1 signals that the battery read threw, and in that case the battery level is left
        // unset.
        if (batteryLvl != -1) {
            deviceInfo.setBatteryLevel(batteryLvl);
        }
        deviceInfo.setHasActiveWLAN(hasActiveWLAN(context));
        deviceInfo.setHasActiveWWAN(hasActiveWWAN(context));
        fetchKernelVersion();
        // Stored for the next storage read rather than used in this collection.
        externalStorageAvailable = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));

        Locale locale = Locale.getDefault();
        // Joined with an underscore, so language en and country CH give en_CH; an empty country
        // yields a trailing underscore, as in en_.
        deviceInfo.setLocale(locale.getLanguage() + '_' + locale.getCountry());
    }

    private static String getInterfaceIdiom(Context context) {
        // Driven by a boolean resource, so the result depends on which resource qualifier the
        // platform selects for this device.
        return context.getResources().getBoolean(R.bool.tda_sdk_is_tablet) ? "tablet" : "phone";
    }

    /**
     * Returns null rather than false when the connectivity service is missing or the lookup
     * throws, for example when no Wi-Fi NetworkInfo exists and isConnected is called on null.
     */
    private static Boolean hasActiveWLAN(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return networkInfo.isConnected();
        } catch (Exception e) {
            LogUtils.log(BeagleNative.TAG, "not possible determine WLAN connection");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports whether the currently active network of any type is connected, not only mobile data;
     * returns null if the service is absent or there is no active network, since the resulting
     * exception is caught.
     */
    private static Boolean hasActiveWWAN(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo.isConnected();
        } catch (Exception e) {
            LogUtils.log(BeagleNative.TAG, "not possible determine WWAN connection");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns level divided by scale as a fraction, so level 45 and scale 100 give 0.45, not 45;
     * it returns -1 only when reading the battery broadcast throws.
     */
    private static float getBatteryPercentage(Context context) {
        int level = -1, scale = -1;
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver only returns the last sticky battery broadcast and does
            // not subscribe to updates.
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        } catch (Exception e) {
            LogUtils.log(BeagleNative.TAG, "not possible determine battery lvl");
            e.printStackTrace();
            return -1.0F;
        }
        return ((float) level / (float) scale);
    }

    /**
     * Builds one string of all ringtones, each entry written as a leading space plus title:uri, so
     * the result starts with a space when any exist, and then stores the title of the default
     * ringtone. A failure part-way leaves the later fields unset, for example the list set but the
     * default missing.
     */
    private static void fetchRingtones(Context context) {
        try {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_RINGTONE);
            Cursor cursor = manager.getCursor();

            StringBuilder builder = new StringBuilder();
            while (cursor.moveToNext()) {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                Uri uri = manager.getRingtoneUri(cursor.getPosition());
                builder.append(' ')
                        .append(title)
                        .append(':')
                        .append(uri.toString());
            }
            deviceInfo.setRingtones(builder.toString());
            Uri ringURI = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
            Ringtone ringtone = RingtoneManager.getRingtone(context, ringURI);
            deviceInfo.setDefaultRingtone(ringtone.getTitle(context));
        } catch (Exception ignored) {
        }
    }

    /**
     * Total and free bytes are block counts times block size, so 1,000 blocks of 4,096 bytes give
     * 4,096,000. Nothing is written unless the flag says storage was mounted and deviceInfo
     * exists.
     */
    private static void fetchExternalStorage() {
        try {
            if (externalStorageAvailable) {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                long blockSize = statFs.getBlockSize();
                long totalSize = statFs.getBlockCount() * blockSize;
                long leftSpace = statFs.getAvailableBlocks() * blockSize;
                if (deviceInfo != null) {
                    deviceInfo.setExternalStorage(totalSize);
                    deviceInfo.setExternalStorageLeft(leftSpace);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets rooted to false first, then switches it to true at the first positive signal: test-keys
     * in the build tags, a Superuser APK on the system partition, or a which su command that exits
     * with 0.
     */
    private static void fetchIsRooted() {
        try {
            deviceInfo.setRooted(false);
            if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
                deviceInfo.setRooted(true);
                return;
            }
            try {
                File file = new File("/system/app/Superuser.apk");
                if (file.exists()) {
                    deviceInfo.setRooted(true);
                    return;
                }
            } catch (Exception e) {
            }
            // Only checks that the command runs and exits with code 0. The command's output is
            // ignored.
            deviceInfo.setRooted(canExecuteCommand("/system/xbin/which su")
                    || canExecuteCommand("/system/bin/which su")
                    || canExecuteCommand("which su"));

        } catch (Exception ignored) {
        }
    }

    /**
     * True when exec does not throw and the command exits with code 0.
     */
    private static boolean canExecuteCommand(String command) {
        boolean executedSuccessfully;
        try {
            // waitFor blocks until the child process ends.
            executedSuccessfully = Runtime.getRuntime().exec(command).waitFor() == 0;
        } catch (Exception e) {
            executedSuccessfully = false;
        }
        return executedSuccessfully;
    }

    /**
     * Telephony is queried only when the stored operator equals UNKNOWN; a null operator name is
     * replaced with UNKNOWN, and an exception leaves the previous value.
     */
    private static void fetchOperator(Context context) {
        if (UNKNOWN.equals(deviceInfo.getOperator())) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceInfo.setOperator(manager.getNetworkOperatorName());
                if (deviceInfo.getOperator() == null) {
                    deviceInfo.setOperator(UNKNOWN);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Skipped when cores is already non-zero. Counts entries named cpu followed by digits in the
     * sysfs CPU directory, so cpu0 to cpu7 give 8. Falls back to availableProcessors, with a
     * minimum of 1, when nothing matches or the listing fails.
     */
    private static void fetchCpuCores() {
        if (deviceInfo.getCores() == 0) {

            try {
                File dir = new File("/sys/devices/system/cpu/");

                File[] files = dir.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return Pattern.matches("cpu[0-9]+", name);
                    }
                });
                if (files != null && files.length > 0) {
                    deviceInfo.setCores(files.length);
                    return;
                }
            } catch (Exception ignored) {
            }
            deviceInfo.setCores(Math.max(Runtime.getRuntime().availableProcessors(), 1));
        }
    }

    private static void fetchTimeZone() {

        try {
            TimeZone tz = TimeZone.getDefault();
            // The short display name follows whether daylight time is in effect at this moment,
            // and the zone ID is appended in parentheses.
            String name = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
            String id = tz.getID();
            deviceInfo.setTimezone(name + " (" + id + ")");
        } catch (Exception e) {
            deviceInfo.setTimezone(UNKNOWN);
        }
    }

    /**
     * Hashes the wallpaper by re-encoding its bitmap as JPEG at quality 100 and taking SHA-256 of
     * those bytes, so the hash depends on the encoder as well as on the image. "nil" is stored
     * when there is no drawable or anything throws, including a drawable that is not a
     * BitmapDrawable.
     */
    private static void fetchWallpaperSHA256(Context context) {

        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            @SuppressLint("MissingPermission") Drawable drawable = wallpaperManager.getDrawable();

            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] compressed = stream.toByteArray();

                String hash = sha256(compressed);
                deviceInfo.setWallpaperSha256(hash);
            } else {
                deviceInfo.setWallpaperSha256("nil");
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "Exception in DeviceInfoUtil.fetchWallpaperSHA256", e);
            deviceInfo.setWallpaperSha256("nil");
        }
    }

    /**
     * Lists packages that have a launcher activity, separated by spaces; a package with several
     * launcher activities appears once per activity. Entries a and b give "a b" once the trailing
     * space is cut, and no entries give an empty string.
     */
    private static void fetchDevicePackages(Context context) {

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> installedApps = pm.queryIntentActivities(mainIntent, 0);

        StringBuilder sb = new StringBuilder();
        for (ResolveInfo app : installedApps) {
            sb.append(app.activityInfo.packageName);
            sb.append(' ');
        }
        if (sb.length() > 0) {
            deviceInfo.setPackagesInstalled(sb.substring(0, sb.length() - 1));
        } else {
            deviceInfo.setPackagesInstalled("");
        }
    }

    /**
     * Returns an empty string when the digest algorithm is unavailable.
     */
    private static String sha256(byte[] bytes) {
        String sha256 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA256");
            md.update(bytes);
            byte[] digest = md.digest();

            StringBuilder sb = new StringBuilder();
            for (byte digestByte : digest) {
                sb.append(Integer.toHexString(digestByte & 0xFF));
            }
            sha256 = sb.toString();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return sha256;
    }

    /**
     * Runs uname -a and waits for it to exit, then reads one line from stdout if the exit code is
     * 0 or from stderr otherwise. readLine can store null when the chosen stream is empty, and any
     * exception stores UNKNOWN.
     */
    private static void fetchKernelVersion() {
        try {
            Process process = Runtime.getRuntime().exec("uname -a");
            InputStream kernelVersionStream;
            BufferedReader reader;
            String kernelVersion;

            if (process.waitFor() == 0) {
                kernelVersionStream = process.getInputStream();
            } else {
                kernelVersionStream = process.getErrorStream();
            }
            reader = new BufferedReader(new InputStreamReader(kernelVersionStream), 1024);
            kernelVersion = reader.readLine();
            deviceInfo.setKernel(kernelVersion);

            reader.close();
        } catch (Exception ignored) {
            deviceInfo.setKernel(UNKNOWN);
        }
    }
}
