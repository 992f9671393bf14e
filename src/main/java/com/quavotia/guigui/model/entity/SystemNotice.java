/*
 * Carries one system notice for display in a recycler list, and its identity rests on the numeric
 * id alone. equals and hashCode both compare only id, and getRecyclerModelId reuses that hash, so
 * two notices with the same id count as one item whatever their content. Whether the content holds
 * a link is worked out on first request and then cached.
 */
package com.quavotia.guigui.model.entity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavotia.guigui.component.utils.StringUtils;

import java.io.Serializable;

public class SystemNotice implements RecyclerModel, Serializable {
    private int id, type;
    private String content = "";
    private long createTime;
    /**
     * Boxed so that null can mean "not yet computed". setContent does not reset it, so call
     * hasLink only once the content is final.
     */
    private Boolean hasLink;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SystemNotice)) {
            return false;
        }
        SystemNotice that = (SystemNotice) o;
        return id == that.id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

	@Override
	@JSONField(serialize = false)
	public int getRecyclerModelId() {
		// Because hashCode returns id, a non-zero id is used as is, e.g. id 42 gives 42. With id 0
		// the creation time is cast to int, which keeps its low 32 bits, so 4294967297 gives 1.
		if (id != 0) {
			return this.hashCode();
		}
		return (int) this.createTime;
	}

    public int getType() {
        return type;
    }

    @NonNull
    public boolean hasLink() {
        // The first call scans content with StringUtils.containsUrl and stores the answer. Later
        // calls return the stored value without scanning again.
        if (hasLink == null) {
            hasLink = StringUtils.containsUrl(content);
        }
        return hasLink;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public SystemNotice setContent(String content) {
        this.content = content;
        return this;
    }

    public SystemNotice setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public SystemNotice setId(int id) {
        this.id = id;
        return this;
    }

    public SystemNotice setType(int type) {
        this.type = type;
        return this;
    }
}
