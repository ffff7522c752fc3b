// Stand-in for the Gravity client's recommendation request DTO (not served): the fields GravityDataSource sets.
package com.gravityrd.receng.web.webshop.jsondto;

public class GravityRecommendationContext {
    public String scenarioId;
    public int numberLimit;
    public String[] resultNameValues;
    public GravityNameValue[] nameValues;
}
