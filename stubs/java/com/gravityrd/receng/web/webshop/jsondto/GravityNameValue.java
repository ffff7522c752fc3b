// Stand-in for the Gravity client's name/value DTO (not served).
package com.gravityrd.receng.web.webshop.jsondto;

public class GravityNameValue {
    public String name;
    public String value;

    public GravityNameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
