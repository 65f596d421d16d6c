/*
 * Serves as one EventBus event type for many app signals: the event field holds one of the string
 * keys declared here, and each constructor fills only the payload that key needs. Subscribers
 * compare getEvent() against a key and then read the matching field. Fields the chosen constructor
 * did not set stay null, or false for canScroll. For example, AddQRCodeActivity posts ADD_STICKER
 * with a Sticker and reacts to UPDATE_CODE by reading getValue().
 */
package com.fensazo.qsy.models;

import com.fensazo.qsy.picedit.marker.models.Sticker;

public class EventStrings {
    public static final String FINISH_WX_PAY="finish_wx_pay";
    /*
    获取手机验证码
    */
    public static final String GET_PHONE_CODE="get_phone_code";
    /*
    二维码信息
    */
    public static final String UPDATE_CODE="update_code";
    /*
    启用停用滑动
    */
    public static final String SCROLL_ENABLE="scroll_enable";
    /*
    更新用户信息
    */
    public static final String UPDATE_USER_INFO="update_user_info";
    /*
    删除文件
    */
    public static final String EVENT_DELETE_DYNAMICS="delete_dynamics";
    /*
    返回本地文件路径
    */
    public static final String EVENT_REFRESH_PATH="refresh_music";
    public static final String UPDATE_MEMBER_LIST = "update_member_list";
    public static final String FINISH_TEAM_MANAGE = "finish_team_manage";
    public static final String EXCHANGE_TEAM_INFO = "exchange_team_info";
    public static final String FINISH_SELECT_VIDEO = "finish_select_video";
    public static final String ADD_STICKER = "add_sticker";
    public static final String ADD_DYNAMIC = "add_dynamic";

    /**
     * Key naming the event. AddQRCodeActivity calls equals on it, so it must not be null.
     */
    private String event;
    private String value;
    private boolean canScroll;
    private Sticker sticker;
    private Dynamic dynamic;

    private String province;
    private String city;

    public String path;
    public String name;

    /**
     * Plain string payload. For UPDATE_CODE, the QR screen reads this value as the code content.
     */
    public EventStrings(String event, String value) {
        this.event = event;
        this.value = value;
    }

    /**
     * Carries the flag read through isCanScroll(), such as for SCROLL_ENABLE.
     */
    public EventStrings(String event, boolean canScroll) {
        this.event = event;
        this.canScroll = canScroll;
    }

    public EventStrings(String event, Sticker sticker) {
        this.event = event;
        this.sticker = sticker;
    }

    public EventStrings(String event, Dynamic dynamic) {
        this.event = event;
        this.dynamic = dynamic;
    }


    /**
     * Sets value together with province and city, unlike the three-string constructor below, which
     * fills path and name instead.
     */
    public EventStrings(String event, String province, String city,String value) {
        this.event = event;
        this.province = province;
        this.city = city;
        this.value= value;
    }

    /**
     * Told apart from the four-argument form by argument count, and path and name are also public
     * fields.
     */
    public EventStrings(String event, String path, String name) {
        this.event = event;
        this.path = path;
        this.name = name;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
