/*
 * Holds a participant record for an activity: location, nickname, image, sex, pid, IP, creation
 * time and an optional linked User. Identity rests on pid alone, because equals and hashCode
 * compare only pid. getRecyclerModelId also uses pid's hash, and falls back to the creation time
 * when pid is null. Setters return this for chaining.
 */
package com.quavotia.guigui.model.entity.activity;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavotia.guigui.model.entity.RecyclerModel;
import com.quavotia.guigui.model.entity.User;

import java.io.Serializable;

public class ActivityThirdUser implements Serializable, RecyclerModel, Cloneable {

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * setters.
     */
    String country;

    String iso;

    String province;

    String city;

    String nick;

    String img;

    int sex;

    String pid;

    String ip;

    Long createTime;

    User user;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActivityThirdUser)) return false;
        ActivityThirdUser other = (ActivityThirdUser) o;
        String thisPid = this.pid;
        String otherPid = other.pid;
        // Two records with null pid count as equal; otherwise the pid strings must match, so
        // records differing only in nick or city are still equal.
        return thisPid != null?thisPid.equals(otherPid):otherPid == null;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getImg() {
        return img;
    }

    public String getIp() {
        return ip;
    }

    public String getIso() {
        return iso;
    }

    public String getNick() {
        return nick;
    }

    public String getPid() {
        return pid;
    }

    public String getProvince() {
        return province;
    }

    @JSONField(serialize = false)
    @Override
    public int getRecyclerModelId() {
        // Uses pid.hashCode() when pid is set. Otherwise it uses the Long hash of createTime, its
        // high and low 32 bits XORed (5 gives 5), so createTime must be non-null in that case.
        if (pid != null) {
            return pid.hashCode();
        }
        return this.createTime.hashCode();
    }

    public int getSex() {
        return sex;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        String thisPid = this.pid;
        // A null pid hashes to 0, which agrees with equals treating every null-pid record as
        // equal.
        return thisPid != null?thisPid.hashCode():0;
    }

    public ActivityThirdUser setCity(String city) {
        this.city = city;
        return this;
    }

    public ActivityThirdUser setCountry(String country) {
        this.country = country;
        return this;
    }

    public ActivityThirdUser setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public ActivityThirdUser setImg(String img) {
        this.img = img;
        return this;
    }

    public ActivityThirdUser setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public ActivityThirdUser setIso(String iso) {
        this.iso = iso;
        return this;
    }

    public ActivityThirdUser setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public ActivityThirdUser setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public ActivityThirdUser setProvince(String province) {
        this.province = province;
        return this;
    }

    public ActivityThirdUser setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public ActivityThirdUser setUser(User user) {
        this.user = user;
        return this;
    }
}
