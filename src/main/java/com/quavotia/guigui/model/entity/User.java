/*
 * Models a user profile that fastjson reads and writes and that recycler lists show as an item.
 * Identity rests on uid alone: equals, hashCode and getRecyclerModelId all derive from it, and
 * isSelf and both isUser overloads compare it. setImgUrl keeps imgMedia in step with imgUrl, while
 * imgMedia itself is left out of the serialized output.
 */
package com.quavotia.guigui.model.entity;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavotia.guigui.cache.UserSession;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable, RecyclerModel, Cloneable {
	private long createTime, actionTime, freeMemberState, memberState, hotState, unlockTime;
	private int visitCount, postCount, meFollowCount, followMeCount, type, collectionCount, guestBookCount, defriend, accountState, guestBookState;
	private Integer sex;
	/**
	 * uid starts as a non-null string, so the isUser checks, which call uid.equals directly, work
	 * on a freshly constructed user unless setUid is later passed null.
	 */
	private String nick, uid = "", phone, password, email, profile, imgUrl;
	/**
	 * Only imgUrl is written out. When fastjson fills the bean through its setters, setImgUrl
	 * rebuilds this field from the URL.
	 */
	@JSONField(serialize = false)
	private MediaBean imgMedia;
	private boolean isFollow, up;
	private List<String> userMedal;
	private long guiGuiId;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the copy shares the userMedal list and the
		// imgMedia object with the original, and changing either one affects both.
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof User)) {
			return false;
		}
		User user = (User) o;
		// Two users are equal when their uids are equal strings or both null. Every other field,
		// such as nick or the counts, is ignored, which matches hashCode.
		return uid != null ? uid.equals(user.uid) : user.uid == null;
	}

	public int getAccountState() {
		return accountState;
	}

	public long getActionTime() {
		return actionTime;
	}

	public int getCollectionCount() {
		return collectionCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getDefriend() {
		return defriend;
	}

	public String getEmail() {
		return email;
	}

	public int getFollowMeCount() {
		return followMeCount;
	}

	public long getFreeMemberState() {
		return freeMemberState;
	}

	public int getGuestBookCount() {
		return guestBookCount;
	}

	public int getGuestBookState() {
		return guestBookState;
	}

	public long getGuiGuiId() {
		return guiGuiId;
	}

	public long getHotState() {
		return hotState;
	}

	public MediaBean getImgMedia() {
		return imgMedia;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getMeFollowCount() {
		return meFollowCount;
	}

	public long getMemberState() {
		return memberState;
	}

	public String getNick() {
		return nick;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public int getPostCount() {
		return postCount;
	}

	@Nullable
	public String getProfile() {
		return profile;
	}

	@Override
	@JSONField(serialize = false)
	public int getRecyclerModelId() {
		// A non-null uid gives its string hash, the same value hashCode returns. Only a null uid
		// falls back to createTime cast to int, which keeps the low 32 bits.
		if (this.uid != null) {
			return this.uid.hashCode();
		}
		return (int) this.createTime;
	}

	public Integer getSex() {
		return sex;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public long getUnlockTime() {
		return unlockTime;
	}

	public List<String> getUserMedal() {
		return userMedal;
	}

	public int getVisitCount() {
		return visitCount;
	}

	@Override
	public int hashCode() {
		return uid != null ? uid.hashCode() : 0;
	}

	public boolean isFollow() {
		return isFollow;
	}

	@JSONField(serialize = false)
	public boolean isSelf() {
		// A null uid is never treated as the signed-in user. Otherwise the uid is compared with
		// whatever UserSession.getUid2 returns.
		if (this.uid == null) {
			return false;
		}
		return uid.equals(UserSession.getUid2());
	}

	public boolean isUp() {
		return up;
	}

	@JSONField(serialize = false)
	public boolean isUser(String uid) {
		// A null argument yields false, since String.equals rejects null.
		return this.uid.equals(uid);
	}

	public User setAccountState(int accountState) {
		this.accountState = accountState;
		return this;
	}

	public User setActionTime(long actionTime) {
		this.actionTime = actionTime;
		return this;
	}

	public User setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
		return this;
	}

	public User setCreateTime(long createTime) {
		this.createTime = createTime;
		return this;
	}

	public User setDefriend(int defriend) {
		this.defriend = defriend;
		return this;
	}

	public User setEmail(String email) {
		this.email = email;
		return this;
	}

	public User setFollow(boolean follow) {
		isFollow = follow;
		return this;
	}

	public User setFollowMeCount(int followMeCount) {
		this.followMeCount = followMeCount;
		return this;
	}

	public User setFreeMemberState(long freeMemberState) {
		this.freeMemberState = freeMemberState;
		return this;
	}

	public User setGuestBookCount(int guestBookCount) {
		this.guestBookCount = guestBookCount;
		return this;
	}

	public User setGuestBookState(int guestBookState) {
		this.guestBookState = guestBookState;
		return this;
	}

	public User setGuiGuiId(long guiGuiId) {
		this.guiGuiId = guiGuiId;
		return this;
	}

	public User setHotState(long hotState) {
		this.hotState = hotState;
		return this;
	}

	public User setImgMedia(MediaBean imgMedia) {
		this.imgMedia = imgMedia;
		return this;
	}

	public User setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
		// The URL is parsed into imgMedia on every call, replacing any media set earlier. Call
		// setImgMedia afterwards if a different media object must be kept.
		this.imgMedia = MediaBean.parseMedia(imgUrl);
		return this;
	}

	public User setMeFollowCount(int meFollowCount) {
		this.meFollowCount = meFollowCount;
		return this;
	}

	public User setMemberState(long memberState) {
		this.memberState = memberState;
		return this;
	}

	public User setNick(String nick) {
		this.nick = nick;
		return this;
	}

	public User setPassword(String password) {
		this.password = password;
		return this;
	}

	public User setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public User setPostCount(int postCount) {
		this.postCount = postCount;
		return this;
	}

	public User setProfile(String profile) {
		this.profile = profile;
		return this;
	}

	/**
	 * This int overload always stores a value, while the Integer overload below can store null.
	 */
	public User setSex(int sex) {
		this.sex = sex;
		return this;
	}

	public User setType(int type) {
		this.type = type;
		return this;
	}

	public User setUid(String uid) {
		this.uid = uid;
		return this;
	}

	public User setUnlockTime(long unlockTime) {
		this.unlockTime = unlockTime;
		return this;
	}

	public User setUp(boolean up) {
		this.up = up;
		return this;
	}

	public User setUserMedal(List<String> userMedal) {
		this.userMedal = userMedal;
		return this;
	}

	public User setVisitCount(int visitCount) {
		this.visitCount = visitCount;
		return this;
	}

	@JSONField(serialize = false)
	public boolean isUser(User user) {
		// The uid is read through user.getUid, so the argument itself must be non-null.
		return this.uid.equals(user.getUid());

	}

	public User setSex(Integer sex) {
		this.sex = sex;
		return this;
	}

}
