package ch.brivetro.digital.tracking;

import androidx.annotation.Nullable;

import ch.brivetro.digital.BeagleNative;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfo implements Serializable {

    public static final String empty = "";
    private final static String TAG = DeviceInfo.class.getName();

    String packageName = empty;
    String packagesInstalled = empty;
    String wallpaperSha256 = empty;
    String kernel = empty;
    String timezone = empty;
    String locale = empty;
    String operator = empty;

    String model = empty;
    String hardwareModel = empty;
    String systemVersion = empty;
    String systemFullName = empty;
    String systemFullVersion = empty;
    String interfaceIdiom = empty;
    float batteryLevel = -1;
    Boolean hasActiveWLAN = null;
    Boolean hasActiveWWAN = null;

    int width = -1;
    int height = -1;
    double density = -1;
    int cores = -1;
    long externalStorage = -1;
    long externalStorageLeft = -1;
    String ringtones = empty;
    String defaultRingtone = empty;
    boolean rooted = false;


    public String getOperator() {
        return operator;
    }

    public int getCores() {
        return cores;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackagesInstalled(String packagesInstalled) {
        this.packagesInstalled = packagesInstalled;
    }

    public void setWallpaperSha256(String wallpaperSha256) {
        this.wallpaperSha256 = wallpaperSha256;
    }

    public void setKernel(String kernel) {
        this.kernel = kernel;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDensity(double density) {
        this.density = density;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public void setExternalStorage(long externalStorage) {
        this.externalStorage = externalStorage;
    }

    public void setExternalStorageLeft(long externalStorageLeft) {
        this.externalStorageLeft = externalStorageLeft;
    }

    public void setRingtones(String ringtones) {
        this.ringtones = ringtones;
    }

    public void setDefaultRingtone(String defaultRingtone) {
        this.defaultRingtone = defaultRingtone;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setHardwareModel(String hardwareModel) {
        this.hardwareModel = hardwareModel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setSystemFullName(String systemFullName) {
        this.systemFullName = systemFullName;
    }

    public void setSystemFullVersion(String systemFullVersion) {
        this.systemFullVersion = systemFullVersion;
    }

    public void setInterfaceIdiom(String interfaceIdiom) {
        this.interfaceIdiom = interfaceIdiom;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setHasActiveWLAN(Boolean hasActiveWLAN) {
        this.hasActiveWLAN = hasActiveWLAN;
    }

    public void setHasActiveWWAN(Boolean hasActiveWWAN) {
        this.hasActiveWWAN = hasActiveWWAN;
    }

    public static synchronized Map<String, Object> getDeviceInfoParams(DeviceInfo deviceInfo, @Nullable Set<String> parametersToBeSent) {
        Map<String, Object> result = new ConcurrentHashMap<>();


        if (BeagleNative.shouldParameterBeAdded("storage", parametersToBeSent)) {
            result.put("storage", deviceInfo.externalStorage);
            result.put("storage_left", deviceInfo.externalStorageLeft);
        }


        if (BeagleNative.shouldParameterBeAdded("package", parametersToBeSent)) {
            result.put("package", deviceInfo.packageName);
        }


        if (BeagleNative.shouldParameterBeAdded("installed", parametersToBeSent)) {
            result.put("installed", deviceInfo.packagesInstalled);
        }


        if (BeagleNative.shouldParameterBeAdded("wallpaperSha256", parametersToBeSent)) {
            result.put("wallpaperSha256", deviceInfo.wallpaperSha256);
        }


        if (BeagleNative.shouldParameterBeAdded("timezone", parametersToBeSent)) {
            result.put("timezone", deviceInfo.timezone);
        }


        if (BeagleNative.shouldParameterBeAdded("locale", parametersToBeSent)) {
            result.put("locale", deviceInfo.locale);
        }


        if (BeagleNative.shouldParameterBeAdded("operator", parametersToBeSent)) {
            result.put("operator", deviceInfo.operator);
        }


        if (BeagleNative.shouldParameterBeAdded("screenSize", parametersToBeSent)) {
            result.put("width", deviceInfo.width);
            result.put("height", deviceInfo.height);
            result.put("density", deviceInfo.density);
        }


        if (BeagleNative.shouldParameterBeAdded("cores", parametersToBeSent)) {
            result.put("cores", deviceInfo.cores);
        }


        if (BeagleNative.shouldParameterBeAdded("ringtones", parametersToBeSent)) {
            result.put("ringtones", deviceInfo.ringtones);
        }


        if (BeagleNative.shouldParameterBeAdded("ringtones", parametersToBeSent)) {
            result.put("defaultRingtone", deviceInfo.defaultRingtone);
        }


        if (BeagleNative.shouldParameterBeAdded("rooted", parametersToBeSent)) {
            result.put("rooted", deviceInfo.rooted);
        }


        if (BeagleNative.shouldParameterBeAdded("model", parametersToBeSent)) {
            result.put("deviceInfo", getDeviceInfo(deviceInfo));
        }


        AppIdMap appIdMap = AppIdMap.read();
        if (!appIdMap.isEmpty() && BeagleNative.shouldParameterBeAdded("tdIds", parametersToBeSent)) {
            ConcurrentHashMap<String, String> map = appIdMap.getMap();
            result.put("tdIds", map);
        }


        return result;
    }


    private static Map<String, Object> getDeviceInfo(DeviceInfo deviceInfo) {
        Map<String, Object> result = new ConcurrentHashMap<>();
        Map<String, Object> osDetail = new ConcurrentHashMap<>();
        result.put("model", deviceInfo.model);
        result.put("hardwareModel", deviceInfo.hardwareModel);

        osDetail.put("systemName", "Android");
        osDetail.put("systemVersion", deviceInfo.systemVersion);
        osDetail.put("systemFullName", deviceInfo.systemFullName);
        osDetail.put("systemFullVersion", deviceInfo.systemFullVersion);
        osDetail.put("kernel", deviceInfo.kernel);
        osDetail.put("interfaceIdiom", deviceInfo.interfaceIdiom);
        if (deviceInfo.batteryLevel != -1) {
            osDetail.put("batteryLevel", deviceInfo.batteryLevel);
        }
        // ConcurrentHashMap rejects null values, so unknown network states are left out
        if (deviceInfo.hasActiveWLAN != null) {
            osDetail.put("hasActiveWLAN", deviceInfo.hasActiveWLAN);
        }
        if (deviceInfo.hasActiveWWAN != null) {
            osDetail.put("hasActiveWWAN", deviceInfo.hasActiveWWAN);
        }
        result.put("osDetails", osDetail);
        return result;

    }
}
