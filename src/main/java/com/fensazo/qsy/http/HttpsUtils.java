/*
 * Wraps each server call in one static method. The method joins URL_DOMAIN with an action name and
 * posts a parameter map to it through the shared HttpUtils instance, passing the caller's
 * BaseCallback straight through. The maps come from MapsUtils, or directly from the library's
 * MapUtils when a call needs no extra fields. No state is kept here, so calls may be made in any
 * order.
 */
package com.fensazo.qsy.http;

import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;
import com.fensazo.qsy.models.UserInfo;

public class HttpsUtils {
    /**
     * Base address every method prefixes to its action name; actions are appended as-is, so the
     * trailing slash here is the only separator.
     */
    public static final String URL_DOMAIN = "https://api.example/app/";
    public static String RESOURCE_GETLIST = "pub.resource.getlist";
    private static final String GET_CONTACT = "rmt.fans_down";
    private static final String GET_PHONE_CITY = "rmt.getphoneisp";
    private static final String GET_PHONE_CODE = "rmt.getphonecode";
    private static final String GET_PHONE_PROVINCE = "rmt.getphonecity";
    /**
     * These public code values are not posted by any method here. PhotoFragment sends some of them
     * as the "code" extra, and getGroup posts a code under the "code" key.
     */
    public final static String URL_GET_WATER_GROUP = "water.group";
    public final static String URL_GET_STICKER_GROUP = "water.sticker";
    public final static String URL_GET_POSTER_GROUP = "water.poster";
    public final static String URL_GET_TAG = "water.tag";    //获取标签
    private static final String URL_GET_GROUP = "pub.water.get_group";    //获取水印分组
    private static final String URL_GET_GROUP_INFO = "pub.water.get_poster"; //获取水印信息
    private static final String URL_SET_USERINFO = "water.set_userinfo"; //设置用户信息
    private static final String URL_GET_USERINFO = "water.get_userinfo"; //获取用户信息
    private static final String URL_CREATE_TEAM = "water.create_team";    //创建团队
    private static final String URL_SEARCH_TEAM = "water.search_team";    //搜索团队
    private static final String URL_JOIN_TEAM = "water.join_team";   //加入团队
    private static final String URL_TEAM_MBMBER = "water.team_members";   //团队成员
    private static final String URL_EXAMINE_LIST = "water.team_examine_list";   //审核列表
    private static final String URL_PASS_EXAMINE = "water.team_user_examine";  //批准加入
    private static final String URL_SET_LEVEL = "water.team_member_set_level";    //设置队员等级
    private static final String URL_REMOVE_MEMBER = "water.team_remove_member";    //删除队员
    public static final String URL_TEAM_LIST = "water.my_team_list";    //团队列表
    private static final String URL_QUIT_TEAM = "water.quit_team";    //退出团队
    private static final String URL_DEL_TEAM = "water.del_team";    //删除团队
    private static final String URL_TEAM_DYNAMICS = "water.get_team_dynamics";    //团队动态主页
    private static final String URL_ADD_DYNAMICS = "water.add_dynamics";    //发表团队动态
    private static final String URL_DEL_DYNAMICS = "water.del_dynamics";    //删除团队动态
    private static final String URL_ADD_CARD = "water.add_card";    //添加名片
    private static final String URL_STICK_CARD = "water.stick_card";    //置顶名片
    private static final String URL_LIST_CARD = "water.list_card";    //获取名片列表
    private static final String URL_LIST_GOODS = "water.get_goods";    //货圈商品
    private static final String URL_POST_GOODS = "water.edit_goods"; //发布更新商品


    /**
     * Posts the four filters as dnum, sex, city and number; the carrier argument travels under the
     * "number" key.
     */
    public static void getContact(int dnum, int sex, String city, String carrier, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + GET_CONTACT, MapsUtils.getContact(dnum, sex, city, carrier), callback);
    }

    /**
     * Needs no input, so it sends only MapUtils.getCurrencyMap() without a MapsUtils wrapper.
     */
    public static void getPhoneProvince(BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + GET_PHONE_PROVINCE, MapUtils.getCurrencyMap(), callback);
    }

    public static void getPhoneCity(String city, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + GET_PHONE_CITY, MapsUtils.getPhoneCity(city), callback);
    }

    /**
     * Sends city and isp; MapsUtils names its second parameter carrier but stores it under "isp".
     */
    public static void getPhoneCode(String city, String isp, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + GET_PHONE_CODE, MapsUtils.getPhoneCode(city, isp), callback);
    }

    /**
     * The only method with a typed callback: the response is expected as DataResultBean<UserInfo>.
     */
    public static void getUserInfo(BaseCallback<DataResultBean<UserInfo>> callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_GET_USERINFO, MapUtils.getCommonUserMap(), callback);
    }

    /**
     * Only the non-empty text fields of userInfo are sent, while sex is always sent; see
     * MapsUtils.setUserInfo.
     */
    public static void setUserInfo(UserInfo userInfo, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_SET_USERINFO, MapsUtils.setUserInfo(userInfo), callback);
    }

    /**
     * Posts the given code under the "code" key.
     */
    public static void getGroup(String code, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_GET_GROUP, MapsUtils.getGroup(code), callback);
    }

    /**
     * Pages through one group; MapsUtils also adds a fixed order value to every such request.
     */
    public static void getGroupInfo(String groupid, int page, int limit, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_GET_GROUP_INFO, MapsUtils.getGroupInfo(groupid, page, limit), callback);
    }

    public static void createTeam(String img, String name, String slogan, int audit, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_CREATE_TEAM, MapsUtils.createTeam(img, name, slogan, audit), callback);
    }

    public static void getTeamList(int page, int limit, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_TEAM_LIST, MapsUtils.getTeamList(page, limit), callback);
    }

    public static void searchTeam(long id, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_SEARCH_TEAM, MapsUtils.searchTeam(id), callback);
    }

    public static void joinTeam(long teamId, String date, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_JOIN_TEAM, MapsUtils.joinTeam(teamId, date), callback);
    }

    /**
     * Reuses MapsUtils.searchTeam, so the team is sent under "id" exactly as in searchTeam; only
     * the action differs.
     */
    public static void getTeamMembers(long id, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_TEAM_MBMBER, MapsUtils.searchTeam(id), callback);
    }

    public static void getExamineList(int page, int limit, long id, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_EXAMINE_LIST, MapsUtils.getExamineList(page, limit, id), callback);
    }

    public static void passExamine(long teamId, long memberId, int state, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_PASS_EXAMINE, MapsUtils.passExamine(teamId, memberId, state), callback);
    }

    public static void setMemberLevel(long teamId, String memberId, String level, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_SET_LEVEL, MapsUtils.setMemberLevel(teamId, memberId, level), callback);
    }

    public static void removeMember(long id, String memberId, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_REMOVE_MEMBER, MapsUtils.removeMember(id, memberId), callback);
    }

    public static void deleteTeam(long teamId, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_DEL_TEAM, MapsUtils.deleteTeam(teamId), callback);
    }

    /**
     * Builds its map with MapsUtils.deleteTeam, so quitting and deleting send the same team_id
     * field and differ only in the action posted to.
     */
    public static void quitTeam(long teamId, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_QUIT_TEAM, MapsUtils.deleteTeam(teamId), callback);
    }

    public static void getTeamDynamics(long teamId, int page, int limit, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_TEAM_DYNAMICS, MapsUtils.getTeamDynamics(teamId, page, limit), callback);
    }

    /**
     * Posts to the same action as getTeamDynamics, but with the no-argument map, whose team, page
     * and limit are fixed in MapsUtils.
     */
    public static void getMainDynamics(BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_TEAM_DYNAMICS, MapsUtils.getTeamDynamics(), callback);
    }

    public static void addDynamics(long teamId, String content, String date, String photos, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_ADD_DYNAMICS, MapsUtils.addDynamics(teamId, content, date, photos), callback);
    }

    public static void delDynamics(long teamId, String dynamicsId, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_DEL_DYNAMICS, MapsUtils.delDynamic(teamId, dynamicsId), callback);
    }

    /**
     * Sends only the common user map; no card is named in the request.
     */
    public static void stickCard(BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_STICK_CARD, MapUtils.getCommonUserMap(), callback);
    }

    /**
     * keyword and type are posted as "remai" and "tag"; see MapsUtils.listGoods.
     */
    public static void listGoods(String keyword,String type,int page, int limit, BaseCallback callback) {
        HttpUtils.getInstance().post(URL_DOMAIN + URL_LIST_GOODS, MapsUtils.listGoods(keyword,type,page,limit), callback);
    }
}
