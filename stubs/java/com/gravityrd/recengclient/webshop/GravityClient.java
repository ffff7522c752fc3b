// Stand-in for com.gravityrd.recengclient.webshop.GravityClient (the Gravity recommendation engine's
// client, not served): no engine is reached here, so no recommendation comes back and events go nowhere.
package com.gravityrd.recengclient.webshop;

import com.gravityrd.receng.web.webshop.jsondto.GravityEvent;
import com.gravityrd.receng.web.webshop.jsondto.GravityItemRecommendation;
import com.gravityrd.receng.web.webshop.jsondto.GravityRecommendationContext;

public class GravityClient {
    public void setRemoteUrl(String remoteUrl) {}

    public void setUserName(String userName) {}

    public void setPassword(String password) {}

    public GravityItemRecommendation getItemRecommendation(String userId, String cookieId, GravityRecommendationContext context) {
        return null;
    }

    public void addEvents(GravityEvent[] events, boolean async) {}
}
