/*
 * Represents a purchasable VIP product shown in a recycler list, with its prices held as
 * BigDecimal and a selection flag for the UI. Identity is the id alone, shared by equals, hashCode
 * and getRecyclerModelId. Several getters box primitive fields, and several setters come in boxed
 * and primitive pairs. The boxed getters never return null, while the boxed setters unbox their
 * argument.
 */
package com.quavotia.guigui.model.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

public class VipProductBean implements RecyclerModel {
	private String describe, iosDescribe, iosId;
	/**
	 * isSelected takes no part in equals or hashCode, so toggling it leaves the item's identity
	 * unchanged in lists and hashed sets.
	 */
	private boolean isSelected;
	/**
	 * duration defaults to 1 rather than 0, and sort to 0, when these fields are never set.
	 */
	private int id, type, state, sort = 0, duration = 1;
	private long createTime;
	private BigDecimal price, payPrice, iosPrice;
	private String name;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof VipProductBean)) {
			return false;
		}
		VipProductBean that = (VipProductBean) o;
		return id == that.id;
	}

	/**
	 * The primitive field is boxed on return, so the result is never null.
	 */
	public Long getCreateTime() {
		return createTime;
	}

	public String getDescribe() {
		return describe;
	}

	public int getDuration() {
		return duration;
	}

	public Integer getId() {
		return id;
	}

	public String getIosDescribe() {
		return iosDescribe;
	}

	public String getIosId() {
		return iosId;
	}

	public BigDecimal getIosPrice() {
		return iosPrice;
	}

	public String getName() {
		return name;
	}

	public BigDecimal getPayPrice() {
		return payPrice;
	}

	public BigDecimal getPrice() {
		return price;
	}

	@Override
	@JSONField(serialize = false)
	public int getRecyclerModelId() {
		// As in hashCode, a non-zero id is returned directly, e.g. id 7 gives 7. With id 0 the
		// creation time's low 32 bits are used instead.
		if (id != 0) {
			return this.hashCode();
		}
		return (int) this.createTime;
	}

	public Integer getSort() {
		return sort;
	}

	public Integer getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	@Override
	public int hashCode() {
		return id;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * The argument is unboxed on assignment, so passing null throws NullPointerException. The same
	 * holds for the Integer overloads of setId, setSort and setState.
	 */
	public VipProductBean setCreateTime(Long createTime) {
		this.createTime = createTime;
		return this;
	}

	public VipProductBean setDescribe(String describe) {
		this.describe = describe;
		return this;
	}

	public VipProductBean setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public VipProductBean setId(Integer id) {
		this.id = id;
		return this;
	}

	public VipProductBean setIosDescribe(String iosDescribe) {
		this.iosDescribe = iosDescribe;
		return this;
	}

	public VipProductBean setIosId(String iosId) {
		this.iosId = iosId;
		return this;
	}

	public VipProductBean setIosPrice(BigDecimal iosPrice) {
		this.iosPrice = iosPrice;
		return this;
	}

	public VipProductBean setName(String name) {
		this.name = name;
		return this;
	}

	public VipProductBean setPayPrice(BigDecimal payPrice) {
		this.payPrice = payPrice;
		return this;
	}

	public VipProductBean setPrice(BigDecimal price) {
		this.price = price;
		return this;
	}

	public VipProductBean setSelected(boolean selected) {
		isSelected = selected;
		return this;
	}

	public VipProductBean setSort(Integer sort) {
		this.sort = sort;
		return this;
	}

	public VipProductBean setState(Integer state) {
		this.state = state;
		return this;
	}

	public VipProductBean setType(int type) {
		this.type = type;
		return this;
	}

	/**
	 * The primitive overloads below have the same effect as the boxed ones but accept no null.
	 */
	public VipProductBean setCreateTime(long createTime) {
		this.createTime = createTime;
		return this;
	}

	public VipProductBean setId(int id) {
		this.id = id;
		return this;
	}

	public VipProductBean setSort(int sort) {
		this.sort = sort;
		return this;
	}

	public VipProductBean setState(int state) {
		this.state = state;
		return this;
	}
}
