/*
 * Stores one visit as a recycler list item: the visiting user, the target uid, an optional post, a
 * resource id, a type and the time of the action. Identity is the numeric id alone, used for
 * equals, hashCode and as the recycler model id.
 */
package com.quavotia.guigui.model.entity;

import androidx.annotation.Nullable;

import com.quavotia.guigui.model.entity.form.PostBean;

public class VisitRecord implements RecyclerModel {
	private int id, type;
	private long operateTime;
	@Nullable
	private PostBean post;
	private User user;
	private String resourceId, toUid;


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof VisitRecord)) {
			return false;
		}
		VisitRecord that = (VisitRecord) o;
		return id == that.id;
	}

	public int getId() {
		return id;
	}

	public long getOperateTime() {
		return operateTime;
	}

	public PostBean getPost() {
		return post;
	}

	@Override
	public int getRecyclerModelId() {
		// There is no time-based fallback here. Every record whose id is still 0 gets recycler id
		// 0 and compares equal to the others.
		return this.id;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getToUid() {
		return toUid;
	}

	public int getType() {
		return type;
	}

	public User getUser() {
		return user;
	}

	@Override
	public int hashCode() {
		return id;
	}

	public VisitRecord setId(int id) {
		this.id = id;
		return this;
	}

	public VisitRecord setOperateTime(long operateTime) {
		this.operateTime = operateTime;
		return this;
	}

	public VisitRecord setPost(PostBean post) {
		this.post = post;
		return this;
	}

	public VisitRecord setResourceId(String resourceId) {
		this.resourceId = resourceId;
		return this;
	}

	public VisitRecord setToUid(String toUid) {
		this.toUid = toUid;
		return this;
	}

	public VisitRecord setType(int type) {
		this.type = type;
		return this;
	}

	public VisitRecord setUser(User user) {
		this.user = user;
		return this;
	}
}
