/*
 * Holds a background entry as a name and a reference code, both plain strings that stay null until
 * set.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos;

public class BgMainPOJO {
    String name;
    String refcode;

    public String getName() {
        return name;
    }

    public String getRefcode() {
        return refcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefcode(String refcode) {
        this.refcode = refcode;
    }
}
