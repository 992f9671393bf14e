/*
 * Gives screens one holder of R.id values to pass to findViewById. Each constant holds the same
 * int as its R.id twin, so using one in place of the other changes nothing. An id that is absent
 * from the current layout still makes findViewById return null.
 */
package com.quavotia.guigui;

/**
 * The view ids that screens look up through this holder; each is the same id as R.id of that name.
 */
public final class ViewIds {
    /**
     * The fields are kept in alphabetical order by name, which also groups them by the prefix of
     * the view kind.
     */
    public static final int btnActivityRank = R.id.btnActivityRank;
    public static final int btnAddComment = R.id.btnAddComment;
    public static final int btnAuthCode = R.id.btnAuthCode;
    public static final int btnBack = R.id.btnBack;
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnFollow = R.id.btnFollow;
    public static final int btnLogin = R.id.btnLogin;
    public static final int btnLoginType = R.id.btnLoginType;
    public static final int btnMessageBoard = R.id.btnMessageBoard;
    public static final int btnRegister = R.id.btnRegister;
    /**
     * Each input id has a separate ...Layout id, so the field and its wrapper are looked up apart.
     */
    public static final int etAccount = R.id.etAccount;
    public static final int etAccountLayout = R.id.etAccountLayout;
    public static final int etAuthCode = R.id.etAuthCode;
    public static final int etAuthCodeLayout = R.id.etAuthCodeLayout;
    public static final int etSearch = R.id.etSearch;
    public static final int icSearch = R.id.icSearch;
    public static final int icSex = R.id.icSex;
    public static final int itemAdmin = R.id.itemAdmin;
    public static final int itemCheckUpdate = R.id.itemCheckUpdate;
    public static final int itemClearCache = R.id.itemClearCache;
    public static final int itemHidePostDevices = R.id.itemHidePostDevices;
    public static final int itemLogout = R.id.itemLogout;
    public static final int ivAvatar = R.id.ivAvatar;
    /**
     * layout_comment keeps the underscore spelling of its R.id name, because every constant name
     * here matches its R.id name exactly.
     */
    public static final int layout_comment = R.id.layout_comment;
    public static final int layoutAppbar = R.id.layoutAppbar;
    public static final int layoutContent = R.id.layoutContent;
    public static final int layoutSearch = R.id.layoutSearch;
    public static final int refreshHead = R.id.refreshHead;
    public static final int rootView = R.id.rootView;
    public static final int stickHotPost = R.id.stickHotPost;
    public static final int tabSliding = R.id.tabSliding;
    public static final int titleBar = R.id.titleBar;
    public static final int titleBarShadow = R.id.titleBarShadow;
    public static final int tvCommentSort = R.id.tvCommentSort;
    public static final int tvInfo = R.id.tvInfo;
    public static final int tvNick = R.id.tvNick;
    public static final int tvSign = R.id.tvSign;
    public static final int tvSpeedTitle = R.id.tvSpeedTitle;

    /**
     * Private, so the holder is never instantiated.
     */
    private ViewIds() {
    }
}
