/*
 * List entry holding a contact, a creation time, a description, an id, an image, a title and an
 * int type. It hands its id to list code through RecyclerModel. Setters return the same instance
 * so they can be chained, and every field keeps its Java default until set.
 */
package com.quavotia.guigui.model.entity;

public class CustomerService implements RecyclerModel {

    private String contact;

    private long createTime;

    private String describe;

    private int id;

    private String image;

    private String title;

    private int type;

    public String getContact() {
        return contact;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the same int as getId, so two entries with equal ids give the same list id. The
     * class does not override equals or hashCode, so only the list id relies on that number.
     */
    @Override
    public int getRecyclerModelId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public CustomerService setContact(String contact) {
        this.contact = contact;
        return this;
    }

    public CustomerService setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public CustomerService setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public CustomerService setId(int id) {
        this.id = id;
        return this;
    }

    public CustomerService setImage(String image) {
        this.image = image;
        return this;
    }

    public CustomerService setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomerService setType(int type) {
        this.type = type;
        return this;
    }

}
