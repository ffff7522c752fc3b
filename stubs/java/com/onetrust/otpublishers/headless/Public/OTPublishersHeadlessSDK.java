// Stand-in for OneTrust's OTPublishersHeadlessSDK (com.onetrust.cmp:native-sdk, not served): the SDK
// starts at once without a network call. setupUI shows a plain consent banner until a choice is
// stored (Accept all, Reject all, Preferences); showPreferenceCenterUI shows a plain preference
// centre (Allow all, Confirm my choices). A choice is stored per category on the device, sent to the
// app as the SDK does (one broadcast a category, action = category id, extra OTT_EVENT_STATUS) and
// reported to the event listener; accepting all also stores the IAB TCF consent keys, as the TCF
// template of the real SDK does. Categories without a choice answer the caller's default.
package com.onetrust.otpublishers.headless.Public;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration;
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import java.util.Arrays;

public class OTPublishersHeadlessSDK {
    private static final String[] CATEGORIES = {"C0002", "C0003", "C0004"};
    private static final String CHOICE_MADE = "choice_made";

    private final Context context;
    private final SharedPreferences choices;
    private OTEventListener listener;

    public OTPublishersHeadlessSDK(Context context) {
        this.context = context.getApplicationContext();
        this.choices = this.context.getSharedPreferences("onetrust_stand_in", Context.MODE_PRIVATE);
    }

    public void startSDK(String storageLocation, String domainIdentifier, String languageCode,
                         Object params, OTCallback callback) {
        callback.onSuccess(new OTResponse("success", 200, "SDK started", null));
    }

    public void setupUI(FragmentActivity activity, int uiType) {
        if (choices.getBoolean(CHOICE_MADE, false)) return;
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We and our partners use cookies and similar technologies to run, measure and personalise the app.")
                .setPositiveButton("Accept all", (d, w) -> { store(1); if (listener != null) listener.onBannerClickedAcceptAll(); })
                .setNegativeButton("Reject all", (d, w) -> { store(0); if (listener != null) listener.onBannerClickedRejectAll(); })
                .setNeutralButton("Preferences", (d, w) -> showPreferenceCenterUI(activity, null))
                .setCancelable(false)
                .show();
        if (listener != null) listener.onShowBanner(new OTUIDisplayReason());
    }

    public void showPreferenceCenterUI(FragmentActivity activity, OTConfiguration configuration) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy preference centre")
                .setMessage("Performance, functional and targeting cookies")
                .setPositiveButton("Allow all", (d, w) -> { store(1); if (listener != null) listener.onPreferenceCenterAcceptAll(); })
                .setNegativeButton("Confirm my choices", (d, w) -> { store(0); if (listener != null) listener.onPreferenceCenterConfirmChoices(); })
                .show();
        if (listener != null) listener.onShowPreferenceCenter(new OTUIDisplayReason());
    }

    public void addEventListener(FragmentActivity activity, OTEventListener listener) {
        this.listener = listener;
    }

    public int getConsentStatusForGroupId(String customGroupId, String defaultValue) {
        return choices.getInt(customGroupId, Integer.parseInt(defaultValue));
    }

    private void store(int status) {
        SharedPreferences.Editor editor = choices.edit().putBoolean(CHOICE_MADE, true);
        for (String category : CATEGORIES) editor.putInt(category, status);
        editor.apply();
        if (status == 1) {
            char[] all = new char[1000];
            Arrays.fill(all, '1');
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt("IABTCF_CmpSdkID", 28).putInt("IABTCF_gdprApplies", 1)
                    .putString("IABTCF_PurposeConsents", "1111111111").putString("IABTCF_VendorConsents", new String(all))
                    .putString("IABTCF_TCString", "stand-in-accept-all").apply();
        }
        for (String category : CATEGORIES) {
            context.sendBroadcast(new Intent(category).setPackage(context.getPackageName()).putExtra("OTT_EVENT_STATUS", status));
        }
        if (listener != null) listener.onHideBanner();
    }
}
