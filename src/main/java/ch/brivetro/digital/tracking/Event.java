/*
 * Captures one tracked message with its topic, its session identity, the universal identifier and
 * a timestamp in whole seconds, all fixed at construction, and later turns it into a map for the
 * JSON payload. toJSONObject always sets messageType, ts, platform and appId. Each optional
 * property is added only when shouldParameterBeAdded allows it for this event's requiredProperties
 * and the value is present. Caller parameters go under messageData, together with gaCid when
 * allowed. compareTo orders events by timestamp, which EventSerializer uses to sort stored events.
 */
package ch.brivetro.digital.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.BrivetroException;
import ch.brivetro.digital.network.UserAgentProvider;
import ch.brivetro.digital.utils.UniversalIdUtils;
import ch.brivetro.digital.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Instances are written to files through Java serialization inside an EventList, so every field,
 * including the values in params, has to stay serializable.
 */
public class Event implements Serializable, Comparable<Event> {
    private static final String TAG = Event.class.getName();

    private final String topic;
    private final UUID sessionId;
    private final long sessionCount;

    private final String universalIdentifier;
    /**
     * The caller's map is kept by reference, not copied, and toJSONObject may add gaCid to it.
     */
    private final Map<String, Object> params;
    private final long timestamp;
    private final Set<String> requiredProperties;

    /**
     * Forwards to the constructor unchanged.
     */
    static Event messageEvent(String topic,
                              Map<String, Object> params,
                              @Nullable Set<String> requiredProperties,
                              @Nullable SessionInfo sessionInfo) throws BrivetroException {
        return new Event(topic,
                params,
                requiredProperties,
                sessionInfo);
    }

    protected Event(String topic,
                    Map<String, Object> params,
                    @Nullable Set<String> requiredProperties,
                    @Nullable SessionInfo sessionInfo) throws BrivetroException {
        this.topic = topic;
        this.sessionId = sessionInfo != null ? sessionInfo.getSessionId() : null;
        // Without a session the count is -1, which toJSONObject treats as absent because it only
        // adds non-negative counts.
        this.sessionCount = sessionInfo != null ? sessionInfo.getSessionCount() : -1L;
        // Read once here, so the event keeps the identifier that was current when it was created.
        this.universalIdentifier = UniversalIdUtils.getInstance().getUniversalId();
        this.params = params;
        // Milliseconds are truncated to seconds, e.g. 12345678 ms becomes 12345.
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.requiredProperties = requiredProperties;
    }

    public String getTopic() {
        return topic;
    }

    public Map<String, Object> toJSONObject() throws BrivetroException {

        Map<String, Object> eventLog = new HashMap<String, Object>();

        eventLog.put("messageType", topic);
        eventLog.put("ts", timestamp);

        if (BeagleNative.shouldParameterBeAdded("sessionId", requiredProperties) && sessionId != null) {
            eventLog.put("sessionId", sessionId.toString());
        }

        if (BeagleNative.shouldParameterBeAdded("userId", requiredProperties) && BeagleNative.getLoggedInUserId() != null) {
            eventLog.put("userId", BeagleNative.getLoggedInUserId());
        }

        if (BeagleNative.shouldParameterBeAdded("sessionCount", requiredProperties) && sessionCount >= 0) {
            eventLog.put("sessionCount", sessionCount);
        }

        if (BeagleNative.shouldParameterBeAdded("clientRef", requiredProperties)) {
            String clientRef = BeagleNative.getClientRef();
            if (clientRef != null) {
                eventLog.put("clientRef", clientRef);
            }
        }

        if (BeagleNative.shouldParameterBeAdded("sdkVersion", requiredProperties)) {
            eventLog.put("sdkVersion", "null");
        }

        if (BeagleNative.shouldParameterBeAdded("userAgent", requiredProperties)) {
            eventLog.put("userAgent", UserAgentProvider.getInstance()
                    .getUserAgent());
        }

        if (BeagleNative.shouldParameterBeAdded("universalId", requiredProperties)) {
            eventLog.put(
                    "universalId",
                    universalIdentifier != null ? universalIdentifier : "");
        }

        if (BeagleNative.shouldParameterBeAdded("appVersion", requiredProperties)) {
            eventLog.put("appVersion", Utils.getAppVersion());
        }


        // When params is non-null, messageData is the caller's own map. The gaCid put below
        // therefore changes that map, and it is still there on later calls.
        Map<String, Object> messageData = new HashMap<>();
        if (params != null) {
            messageData = params;
        }

        if (BeagleNative.shouldParameterBeAdded("gaCid", requiredProperties)) {
            String gaClientId = BeagleNative.getGaClientId();
            if (gaClientId != null) {
                messageData.put("gaCid", gaClientId);
            }
        }

        eventLog.put("platform", "android");
        eventLog.put("appId", BeagleNative.getApplicationIdAndroid());
        // messageData is left out entirely when there are no params and no gaCid was added.
        if (!messageData.isEmpty()) {
            eventLog.put("messageData", messageData);
        }


        return eventLog;
    }

    @Override
    public int compareTo(@NonNull Event e) {

        // Events created within the same second compare equal. Because Collections.sort is stable,
        // they keep their list order when sorted.
        return Long.valueOf(this.timestamp).compareTo(e.timestamp);
    }
}
