// Stand-in for OneTrust's OTResponse (com.onetrust.cmp:native-sdk, not served).
package com.onetrust.otpublishers.headless.Public.Response;

public class OTResponse {
    private final String responseMessage;

    public OTResponse(String responseType, int responseCode, String responseMessage, String responseData) {
        this.responseMessage = responseMessage;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
