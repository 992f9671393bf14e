/*
 * Serializable holder for one rule string, with a setter that returns the instance.
 */
package com.quavotia.guigui.model.entity;

import java.io.Serializable;

public class SpeedRule implements Serializable {

    private String rule;


    public String getRule() {
        return rule;
    }

    public SpeedRule setRule(String rule) {
        this.rule = rule;
        return this;
    }
}
