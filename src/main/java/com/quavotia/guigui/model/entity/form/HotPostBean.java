/*
 * A PostBean subtype that adds nothing, so it inherits every field, equality rule and hash.
 */
package com.quavotia.guigui.model.entity.form;

public class HotPostBean extends PostBean {
}
