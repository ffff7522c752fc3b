package ch.brivetro.digital.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.BrivetroException;
import ch.brivetro.digital.utils.LogUtils;
import ch.brivetro.digital.utils.NeighboursManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BroadcastReceiver extends android.content.BroadcastReceiver {

    private static final String TAG = BroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            String userIdFromSdk;
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null || intent == null || intent.getExtras() == null) {
                return;
            }
            try {
                userIdFromSdk = BeagleNative.getApplicationIdAndroid();
            } catch (BrivetroException e) {
                userIdFromSdk = null;
            }
            String userIdFromReceiver = intent.getExtras().getString("appid");

            if (userIdFromSdk != null && userIdFromSdk.equals(userIdFromReceiver)) {
                return;
            }

            String clientRef = intent.getExtras().getString("userid");
            AppIdMap appIdMap = AppIdMap.read(applicationContext);

            if (intent.getExtras().containsKey("sender_package_name")) {
                String senderPackageName = intent.getExtras().getString("sender_package_name");
                if (senderPackageName != null) {
                    appIdMap.add(senderPackageName, userIdFromReceiver, clientRef);
                }
                AppIdMap.write(applicationContext, appIdMap, false);
            } else {
                appIdMap.add(userIdFromReceiver, clientRef);
                AppIdMap.write(applicationContext, appIdMap, true);
            }

            LogUtils.log(TAG, userIdFromSdk + " RECEIVES " + userIdFromReceiver + "<--->" + clientRef);

            if (intent.getExtras().containsKey("sender_package_name")) {
                String intentsSenderPackageName = intent.getExtras().getString("sender_package_name");
                boolean isForResend = intent.getExtras().getBoolean("is_send_back");
                if (!isForResend) {
                    String clientRefAndroid = BeagleNative.getClientRef();
                    //answer the sender with this app's client ref
                    sendClientRefBroadcast(clientRefAndroid, intentsSenderPackageName);
                }
            }
        } catch (Exception e) {
        }
    }


    public static synchronized void sendClientRefBroadcast(String clientRef, String specialPackageNameForTargeting) {

        if (clientRef == null) {
            return;
        }
        Intent intent = new Intent();

        String beagleNativeIdAndroid = BeagleNative.getApplicationIdAndroid();

        intent.setAction("ch.brivetro.digital.intent.action.ID_BROADCAST");
        intent.putExtra("userid", clientRef);
        intent.putExtra("appid", beagleNativeIdAndroid);
        intent.putExtra("sender_package_name", BeagleNative.getContext().getPackageName());
        intent.putExtra("is_send_back", specialPackageNameForTargeting != null);
        LogUtils.log(TAG, beagleNativeIdAndroid + " SENDS " + clientRef);
        sendImplicitBroadcast(BeagleNative.getContext(), intent, specialPackageNameForTargeting, clientRef);
    }

    private static synchronized void sendImplicitBroadcast(Context context, Intent intent, String specialPackageNameForTargeting, String clientRef) {


        AppIdMap appIdMapRead = null;
        if (specialPackageNameForTargeting == null) {
            appIdMapRead = AppIdMap.read();
        }
        PackageManager pm = context.getPackageManager();

        NeighboursManagerImpl neighboursManager = NeighboursManagerImpl.getInstance();

        if (pm.queryBroadcastReceivers(intent, 0) == null) {
            return;
        }

        List<ResolveInfo> matches = Collections.synchronizedList(pm.queryBroadcastReceivers(intent, 0));
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();

        for (ResolveInfo resolveInfo : matches) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            map.put(packageName, clientRef);
            if (!context.getPackageName().equals(packageName)) {

                Intent broadcastIntent = new Intent(intent);
                String className = resolveInfo.activityInfo.name;
                //untargeted broadcast: skip apps that are already known
                if (specialPackageNameForTargeting == null) {
                    if (!appIdMapRead.getNewMap().containsKey(packageName)) {
                        sendBroadcastTo(context, broadcastIntent, packageName, className);
                    }
                } else {
                    //for resend use only one app
                    if (specialPackageNameForTargeting.equals(packageName)) {
                        sendBroadcastTo(context, broadcastIntent, packageName, className);
                    }
                }
            }
        }
        neighboursManager.setNeighboursApplication(map);
    }

    private static void sendBroadcastTo(Context context, Intent intent, String packageName, String className) {
        intent.setComponent(new ComponentName(packageName, className));
        context.sendBroadcast(intent);
    }


}
