// Stand-in for the Gravity client's event DTO (not served): the fields GravityDataSource sets.
package com.gravityrd.receng.web.webshop.jsondto;

public class GravityEvent {
    public String userId;
    public String cookieId;
    public String itemId;
    public String eventType;
    public GravityNameValue[] nameValues = new GravityNameValue[0];
}
