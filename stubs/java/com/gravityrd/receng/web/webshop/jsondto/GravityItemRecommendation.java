// Stand-in for the Gravity client's recommendation DTO (not served): the fields GravityExtensions reads.
package com.gravityrd.receng.web.webshop.jsondto;

public class GravityItemRecommendation {
    public GravityItem[] items;
    public String recommendationId;
}
