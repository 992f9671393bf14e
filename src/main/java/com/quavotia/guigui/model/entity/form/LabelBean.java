/*
 * Holds a label with an id, name, keyword list, state, score and creation time. It is read through
 * getters and set through setters that return this for chaining.
 */
package com.quavotia.guigui.model.entity.form;

import java.io.Serializable;
import java.util.List;

public class LabelBean implements Serializable {

    /**
     * id and name are protected, so subclasses can reach them directly.
     */
    protected int id;
    protected String name;
    /**
     * Has no default, so getKeywords returns null until setKeywords is called.
     */
    protected List<String> keywords;
    private int state;
    private int score;


    private int publishScore;

    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getState() {
        return state;
    }

    public LabelBean setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public LabelBean setId(int id) {
        this.id = id;
        return this;
    }

    public LabelBean setKeywords(List<String> keywords) {
        this.keywords = keywords;
        return this;
    }

    public LabelBean setName(String name) {
        this.name = name;
        return this;
    }

    public LabelBean setScore(int score) {
        this.score = score;
        return this;
    }

    public LabelBean setState(int state) {
        this.state = state;
        return this;
    }
}
