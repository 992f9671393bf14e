package com.quavotia.guigui.model.entity.form;

/** 搜索列表中的数据
 */
public class SearchPostBean extends PostBean {
}
