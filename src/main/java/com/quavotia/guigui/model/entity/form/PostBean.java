/*
 * Holds one post: its text, photos, links, video, labels, author, counters, flags and location,
 * plus values derived from raw fields. setPhotos turns photo URLs into MediaBean objects,
 * getDisplayLocation and getPhoneName parse location and deviceName on demand, and getPostUpList
 * creates its list lazily. Identity is the numeric id, which equals, hashCode and
 * getRecyclerModelId share; the derived values are kept out of JSON serialization.
 */
package com.quavotia.guigui.model.entity.form;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavotia.guigui.model.entity.MediaBean;
import com.quavotia.guigui.model.entity.RecyclerModel;
import com.quavotia.guigui.model.entity.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostBean implements RecyclerModel, Serializable {

    private long                id;
    private String              title;
    private String              content;
    private List<String>        photos;

    private List<LinkBean>      links;
    private VideoBean           video;
    /**
     * Boxed, so score can be null, unlike the int counters, which default to 0.
     */
    private Float               score;
    private User                user;
    private int                 commentCount;
    private int                 collectionCount;
    private boolean             collection;
    private boolean             up;
    private int                 upCount;
    private long                createTime;
    private long                visitCount;
    private List<LabelBean>     labels;
    private int                 categoryId;
    private int                 type;
    /**
     * 最后活动时间
     */
    private long activeTime;
    private int hot;
    private int state;
    /**是否是首页推荐*/
    private int                 editorRecommend;
    /**首页置顶*/
    private int                 exalted = 0;
    /**内容类型 0图文,1视频，2H5*/
    private int                 contentType =  0;
    /**评论类型 0 未设置，1自己发表，可以不用登录发表,2仅登录后可以发表*/
    private int                 commentState = 0;
    /**
     * Derived list that only setPhotos keeps in step with photos; setPhotoMedias replaces it
     * without touching photos.
     */
    @JSONField(serialize = false)
    @Nullable
    private List<MediaBean>     photoMedias;
    private List<ResourceUp>    postUpList;
    /**地址，包含经纬度和以 address: 开头的地址名称*/
    private String              location;
    /**设备名称*/
    private String              deviceName;
    /**
     * Cache for getPhoneName, filled on the first successful parse of deviceName and kept out of
     * JSON output.
     */
    @JSONField(serialize = false)
    private String              phoneName;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostBean)) return false;
        PostBean item = (PostBean) o;
        // Compares only id, so two posts with id 0 are equal. Because instanceof is used, subclass
        // instances with the same id also compare equal to a PostBean.
        return this.id == item.id;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getCommentState() {
        return commentState;
    }

    public String getContent() {
        // Never returns null: missing content becomes the empty string, so callers can call string
        // methods on the result directly.
        return content == null ? "" : content;
    }

    public int getContentType() {
        return contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 返回 location 中最后一个 address: 之后的地址名称
     */
    @JSONField(serialize = false)
    @Nullable
    public String getDisplayLocation() {
        // A null or empty location yields null.
        if (location == null || location.isEmpty()) {
            return null;
        }
        // Splits on every "address:" marker and keeps the last piece. For example,
        // "30.1,120.2address:River Road" gives ["30.1,120.2", "River Road"] and returns "River
        // Road"; a location without the marker comes back whole.
        String[] strArray = location.split("address:");
        // Java's split drops trailing empty strings, so a location that is only "address:" splits
        // into an empty array and returns null here.
        if (strArray.length <= 0) {
            return null;
        }
        return strArray[strArray.length - 1];
    }

    public int getEditorRecommend() {
        return editorRecommend;
    }

    public int getExalted() {
        return exalted;
    }

    @JSONField(serialize = false)
    @Nullable
    public MediaBean getFirstPhoto() {
        // Returns the first parsed photo, or null when photoMedias is null or empty.
        if (photoMedias != null && photoMedias.size() > 0) {
            return photoMedias.get(0);
        }
        return null;
    }

    public int getHot() {
        return hot;
    }

    public long getId() {
        return id;
    }

    public List<LabelBean> getLabels() {
        return labels;
    }

    public List<LinkBean> getLinks() {
        return links;
    }

    @Nullable
    public String getLocation() {
        return location;
    }

    @JSONField(serialize = false)
    public String getPhoneName() {
        // Once parsed, the cached name is returned as is, so later setDeviceName calls do not
        // change the result.
        if (this.phoneName != null) {
            return this.phoneName;
        }
        if (this.deviceName != null && !this.deviceName.isEmpty()) {
            // The pipe is escaped because split takes a regex. The last segment is kept, so
            // "brand|model" gives "model", and a value without pipes is returned whole.
            String[] strArray = this.deviceName.split("\\|");
            // A value made only of pipes splits to an empty array, so phoneName stays null and the
            // parse runs again on the next call.
            this.phoneName = strArray.length > 0 ? strArray[strArray.length -1] : null;
            return this.phoneName;
        } else {
            return null;
        }
    }

    @Nullable
    public List<MediaBean> getPhotoMedias() {
        return photoMedias;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<ResourceUp> getPostUpList() {
        // Created lazily, so callers always get a list they can add to. The returned list is the
        // stored field itself, so changes to it change the post.
        if (this.postUpList == null) {
            this.postUpList = new ArrayList<>();
        }
        return postUpList;
    }

    @JSONField(serialize = false)
    @Override
    public int getRecyclerModelId() {
        // Saved posts (non-zero id) use the id hash; an unsaved post falls back to createTime cast
        // to int, which keeps its low 32 bits.
        if (this.id != 0) {
            return hashCode();
        }
        return (int)this.createTime;
    }

    public Float getScore() {
        return score;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUpCount() {
        return upCount;
    }

    public User getUser() {
        return user;
    }

    public VideoBean getVideo() {
        return video;
    }

    public long getVisitCount() {
        return visitCount;
    }

    @Override
    public int hashCode() {
        // XORs the high 32 bits of id into the low 32, matching Long.hashCode; id 42 gives 42.
        return (int)(this.id ^ (this.id >>> 32));
    }

    public boolean isCollection() {
        return collection;
    }

    public boolean isUp() {
        return up;
    }

    public PostBean setActiveTime(long activeTime) {
        this.activeTime = activeTime;
        return this;
    }

    public PostBean setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public PostBean setCollection(boolean collection) {
        this.collection = collection;
        return this;
    }

    public PostBean setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
        return this;
    }

    public PostBean setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public PostBean setCommentState(int commentState) {
        this.commentState = commentState;
        return this;
    }

    public PostBean setContent(String content) {
        this.content = content;
        return this;
    }

    public PostBean setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public PostBean setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public PostBean setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public PostBean setEditorRecommend(int editorRecommend) {
        this.editorRecommend = editorRecommend;
        return this;
    }

    public PostBean setExalted(int exalted) {
        this.exalted = exalted;
        return this;
    }

    public PostBean setHot(int hot) {
        this.hot = hot;
        return this;
    }

    public PostBean setId(long id) {
        this.id = id;
        return this;
    }

    public PostBean setLabels(List<LabelBean> labels) {
        this.labels = labels;
        return this;
    }

    public PostBean setLinks(List<LinkBean> links) {
        this.links = links;
        return this;
    }

    public PostBean setLocation(String location) {
        this.location = location;
        return this;
    }

    /**
     * Sets the parsed list alone; photos keeps its previous value.
     */
    public PostBean setPhotoMedias(List<MediaBean> photoMedias) {
        this.photoMedias = photoMedias;
        return this;
    }

    public PostBean setPhotos(List<String> photos) {
        this.photos = photos;
        // Also rebuilds photoMedias from the new URLs, so setting photos through this method keeps
        // both lists in step.
        this.photoMedias = MediaBean.parseMediasFromUrls(photos);
        return this;
    }

    public PostBean setPostUpList(List<ResourceUp> postUpList) {
        this.postUpList = postUpList;
        return this;
    }

    public PostBean setScore(Float score) {
        this.score = score;
        return this;
    }

    public PostBean setState(int state) {
        this.state = state;
        return this;
    }

    public PostBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public PostBean setType(int type) {
        this.type = type;
        return this;
    }

    public PostBean setUp(boolean up) {
        this.up = up;
        return this;
    }

    public PostBean setUpCount(int upCount) {
        this.upCount = upCount;
        return this;
    }

    public PostBean setUser(User user) {
        this.user = user;
        return this;
    }

    public PostBean setVideo(VideoBean video) {
        this.video = video;
        return this;
    }

    public PostBean setVisitCount(long visitCount) {
        this.visitCount = visitCount;
        return this;
    }
}
