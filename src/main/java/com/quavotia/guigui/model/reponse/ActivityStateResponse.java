/*
 * Serializable result holding a blessing count, a needed count and a description image URL; each
 * setter returns this, so all three can be set in one chained expression.
 */
package com.quavotia.guigui.model.reponse;

import java.io.Serializable;

public class ActivityStateResponse implements Serializable {
    /**
     * Both counts are primitive ints, so an instance that never received them reports 0, while a
     * URL never set reads as null.
     */
    private int blessingCount;
    private String descriptionImageUrl;
    private int needCount;

    public int getBlessingCount() {
        return this.blessingCount;
    }

    public String getDescriptionImageUrl() {
        return this.descriptionImageUrl;
    }

    public int getNeedCount() {
        return this.needCount;
    }

    public ActivityStateResponse setBlessingCount(int blessingCount) {
        this.blessingCount = blessingCount;
        return this;
    }

    public ActivityStateResponse setDescriptionImageUrl(String descriptionImageUrl) {
        this.descriptionImageUrl = descriptionImageUrl;
        return this;
    }

    public ActivityStateResponse setNeedCount(int needCount) {
        this.needCount = needCount;
        return this;
    }
}
