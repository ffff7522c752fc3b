// Stand-in for the Gravity client's recommended item DTO (not served): the fields GravityExtensions reads.
package com.gravityrd.receng.web.webshop.jsondto;

public class GravityItem {
    public String itemId;
    public GravityNameValue[] nameValues = new GravityNameValue[0];
}
