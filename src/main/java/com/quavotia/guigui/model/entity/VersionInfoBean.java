/*
 * Describes one released app version through its id, platform, creation time and a describe
 * string. getTips hands describe, together with UpdateTip.class, to a.b and returns the UpdateTip
 * it gives back. It redoes this on every call instead of caching the result. A null describe, or
 * any exception thrown along the way, yields null, and the exception's stack trace is printed.
 */
package com.quavotia.guigui.model.entity;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import d.a.a.a;

import java.io.Serializable;

public class VersionInfoBean implements Serializable {
	private int id, platform;
	private @Nullable
	String describe;
	private long createTime;

	public long getCreateTime() {
		return createTime;
	}

	public @Nullable
	String getDescribe() {
		return describe;
	}

	public int getId() {
		return id;
	}

	public int getPlatform() {
		return platform;
	}

	/**
	 * Kept out of JSON output, so only the raw describe string is sent. Callers must be ready for
	 * a null result.
	 */
	@JSONField(serialize = false)
	public UpdateTip getTips() {
		if (describe == null) {
			return null;
		}
		try {
			return a.b(describe, UpdateTip.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public VersionInfoBean setCreateTime(long createTime) {
		this.createTime = createTime;
		return this;
	}

	public VersionInfoBean setDescribe(@Nullable String describe) {
		this.describe = describe;
		return this;
	}

	public VersionInfoBean setId(int id) {
		this.id = id;
		return this;
	}

	public VersionInfoBean setPlatform(int platform) {
		this.platform = platform;
		return this;
	}

	public VersionInfoBean(int id, int platform, String describe, long createTime) {
		this.id = id;
		this.platform = platform;
		this.describe = describe;
		this.createTime = createTime;
	}


	/**
	 * A bean built this way has id, platform and createTime at zero and a null describe until the
	 * setters fill them.
	 */
	public VersionInfoBean() {
	}

	public static class UpdateTip implements Serializable {
		private String version, updateInfo, url;
		private boolean sandbox = false;
		/**
		 * When no values are set, versionCode and forbiddenVersionCode both read 0 and sandbox
		 * reads false.
		 */
		private int versionCode = 0,forbiddenVersionCode;

		public UpdateTip setForbiddenVersionCode(int forbiddenVersionCode) {
			this.forbiddenVersionCode = forbiddenVersionCode;
			return this;
		}

		public int getForbiddenVersionCode() {
			return forbiddenVersionCode;
		}

		public String getUpdateInfo() {
			return updateInfo;
		}

		public String getUrl() {
			return url;
		}

		public String getVersion() {
			return version;
		}

		public int getVersionCode() {
			return versionCode;
		}

		public boolean isSandbox() {
			return sandbox;
		}

		public UpdateTip setSandbox(boolean sandbox) {
			this.sandbox = sandbox;
			return this;
		}

		public UpdateTip setUpdateInfo(String updateInfo) {
			this.updateInfo = updateInfo;
			return this;
		}

		public UpdateTip setUrl(String url) {
			this.url = url;
			return this;
		}

		public UpdateTip setVersion(String version) {
			this.version = version;
			return this;
		}

		public UpdateTip setVersionCode(int versionCode) {
			this.versionCode = versionCode;
			return this;
		}
	}
	
}
