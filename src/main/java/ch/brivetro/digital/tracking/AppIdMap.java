package ch.brivetro.digital.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.models.AppIdModel;
import ch.brivetro.digital.provider.PreferencesStorageModule;
import ch.brivetro.digital.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppIdMap implements Serializable {

    private final static String TAG = AppIdMap.class.getName();

    private static final String PREFERENCES_KEY = "ch.brivetro.digital.tracking.persistedappid";
    private static final String PREFERENCES_MODULE = "ch.brivetro.digital.tracking.preferencesmodule";
    private static final String PREFERENCES_KEY_NEW = "ch.brivetro.digital.tracking.persistedappid.new";
    private static final String PREFERENCES_MODULE_NEW = "ch.brivetro.digital.tracking.preferencesmodule.new";

    //beagleNative->clientRef
    private final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();

    //packageId->{beagleNative, clientRef}
    private final ConcurrentHashMap<String, AppIdModel> newMap = new ConcurrentHashMap<>();

    private AppIdMap() {

    }

    public synchronized void add(@NonNull String packageName, @NonNull String beagleNative, @NonNull String clientRef) {
        newMap.put(packageName, new AppIdModel(beagleNative, clientRef));
    }


    public synchronized void add(String beagleNative, String clientRef) {
        map.put(beagleNative, clientRef);
    }


    boolean isEmpty() {
        return map.isEmpty() && newMap.isEmpty();
    }

    public synchronized ConcurrentHashMap<String, AppIdModel> getNewMap() {
        return newMap;
    }

    public synchronized ConcurrentHashMap<String, String> getMap() {
        //merge "old" and "new" entries; ids already present in "old" keep their value
        ConcurrentHashMap<String, String> mapAll = new ConcurrentHashMap<>(map);

        for (AppIdModel appIdModel : Collections.synchronizedCollection(newMap.values())) {

            if (!map.containsKey(appIdModel.getBeagleNativeId())) {
                mapAll.put(appIdModel.getBeagleNativeId(), appIdModel.getClientRef());
            }
        }
        return mapAll;
    }


    static synchronized AppIdMap read() {
        BeagleNative.sdkInitialized();
        Context context = BeagleNative.getContext();
        AppIdMap appIdMap = read(context);
        checkNeedRemoveAppIdForTheApps(context, appIdMap);
        return appIdMap;
    }


    static synchronized AppIdMap read(Context context) {
        AppIdMap appIdMap = new AppIdMap();
        try {
            PreferencesStorageModule preferencesStorageModuleOld =
                    new PreferencesStorageModule(context, PREFERENCES_MODULE);
            PreferencesStorageModule preferencesStorageModuleNew =
                    new PreferencesStorageModule(context, PREFERENCES_MODULE_NEW);
            String s = preferencesStorageModuleOld.getString(PREFERENCES_KEY, "");
            String sNew = preferencesStorageModuleNew.getString(PREFERENCES_KEY_NEW, "");
            if (!TextUtils.isEmpty(s) || !TextUtils.isEmpty(sNew)) {
                LogUtils.log(TAG, "################### Reading existing AppIdMap " + s);
                try {
                    fromJSONObject(appIdMap, s != null && !TextUtils.isEmpty(s) ? new JSONObject(s) : null);
                    if (sNew != null) {
                        Type type = new TypeToken<ConcurrentHashMap<String, AppIdModel>>() {
                        }.getType();
                        ConcurrentHashMap<String, AppIdModel> newMap = new Gson().fromJson(sNew, type);
                        if (newMap != null) {
                            appIdMap.newMap.putAll(newMap);
                        }
                    }

                } catch (JSONException jsonException) {
                    LogUtils.log(TAG, "reading app id map", jsonException);
                }
            }

        } catch (Exception e) {
            LogUtils.log(TAG, "reading app id map", e);
        }

        return appIdMap;
    }

    static synchronized void write(Context context, AppIdMap appIdMap, boolean needWriteOldStore) {

        try {
            PreferencesStorageModule preferencesStorageModuleNew =
                    new PreferencesStorageModule(context, PREFERENCES_MODULE_NEW);
            Gson gson = new Gson();
            String mapNewStr = gson.toJson(appIdMap.newMap);
            preferencesStorageModuleNew.put(PREFERENCES_KEY_NEW, mapNewStr);
            if (needWriteOldStore) {
                PreferencesStorageModule preferencesStorageModuleOld =
                        new PreferencesStorageModule(context, PREFERENCES_MODULE);
                String json = new JSONObject(appIdMap.map).toString();
                preferencesStorageModuleOld.put(PREFERENCES_KEY, json);
            }

        } catch (Exception ex) {
            LogUtils.log(TAG, "Got unexpected exception while persisting app id list: ", ex);
        }
    }


    static synchronized void fromJSONObject(AppIdMap appIdMap, JSONObject appIdJSONObject) throws JSONException {
        if (appIdJSONObject != null) {
            try {
                for (Iterator<String> iterator = appIdJSONObject.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    String value = (String) appIdJSONObject.get(key);
                    appIdMap.map.put(key, value);
                }
            } catch (Exception e) {

            }
        }
    }

    private static synchronized void checkNeedRemoveAppIdForTheApps(Context context, AppIdMap appIdMap) {
        boolean needRem = false;


        for (String packageName : appIdMap.newMap.keySet()) {
            try {
                PackageManager packageManager = context.getPackageManager();
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            } catch (Throwable ex) {
                LogUtils.log(TAG, "Got unexpected exception while checkNeedRemoveAppIdForTheApps:", ex);
                if (ex instanceof PackageManager.NameNotFoundException) {
                    appIdMap.newMap.remove(packageName);
                    needRem = true;
                }
            }
        }
        if (needRem) {
            write(context, appIdMap, false);
        }


    }

}
