/*
 * Builds the string parameter maps that HttpsUtils posts. Each method starts from one of two
 * library base maps, MapUtils.getCommonUserMap() or MapUtils.getCurrencyMap(), copies it into a
 * new HashMap, and then adds the call's own fields, turning numbers into text. The call-specific
 * fields are put after the base map, so a field with the same key as a base entry replaces it. A
 * fresh map is returned each time.
 */
package com.fensazo.qsy.http;

import android.content.Context;

import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;
import com.fensazo.qsy.models.UserInfo;
import com.fensazo.qsy.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class MapsUtils {
    /**
     * Set only by init, and only while still null, so the first context passed is kept and later
     * ones are ignored.
     */
    private static Context mContext;

    public static void init(Context context) {
        if (mContext == null)
            mContext = context;
    }


    /**
     * Keys differ from the parameter names: carrier is sent as "number". dnum and sex are sent as
     * decimal text, so dnum 20 becomes "20".
     */
    public static Map<String, String> getContact(int dnum, int sex, String city, String carrier) {
        Map<String, String> map = new HashMap<>();
        map.putAll(MapUtils.getCurrencyMap());
        map.put("dnum", String.valueOf(dnum));// 获取的号码数量
        map.put("sex", String.valueOf(sex));// 性别
        map.put("city", city);// 所在城市
        map.put("number", carrier);// 运营商
        return map;
    }

    /**
     * The province argument is sent under the "city" key.
     */
    public static Map<String, String> getPhoneCity(String province) {
        Map<String, String> map = new HashMap<>();
        map.putAll(MapUtils.getCurrencyMap());
        map.put("city", province);
        return map;
    }

    public static Map<String, String> getPhoneCode(String city, String carrier) {
        Map<String, String> map = new HashMap<>();
        map.putAll(MapUtils.getCurrencyMap());
        map.put("city", city);
        map.put("isp", carrier);
        return map;
    }

    /**
     * Each optional text field is added only when CommonUtils.isEmpty reports it as not empty, so
     * blank fields are left out of the request. sex is always sent, so sex 1 becomes "1".
     */
    public static Map<String, String> setUserInfo(UserInfo userInfo) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        if (!CommonUtils.isEmpty(userInfo.getNick())) {
            map.put("nick", userInfo.getNick());
        }
        map.put("sex", userInfo.getSex() + "");
        if (!CommonUtils.isEmpty(userInfo.getBirth())) {
            map.put("birth", userInfo.getBirth());
        }
        if (!CommonUtils.isEmpty(userInfo.getWechat())) {
            map.put("wechat", userInfo.getWechat());
        }
        if (!CommonUtils.isEmpty(userInfo.getQq())) {
            map.put("qq", userInfo.getQq());
        }
        if (!CommonUtils.isEmpty(userInfo.getUsign())) {
            map.put("usign", userInfo.getUsign());
        }
        if (!CommonUtils.isEmpty(userInfo.getHeadimg())) {
            map.put("headimg", userInfo.getHeadimg());
        }

        return map;
    }

    public static Map<String, String> getGroup(String code) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCurrencyMap());
        map.put("code", code);

        return map;
    }

    /**
     * Every page request carries the fixed order "5". page and limit are sent as text, so page 2
     * and limit 20 give "2" and "20".
     */
    public static Map<String, String> getGroupInfo(String groupid, int page, int limit) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCurrencyMap());
        map.put("group_id", groupid);
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("order", "5");
        return map;
    }

    /**
     * audit is sent as need_audit in decimal text.
     */
    public static Map<String, String> createTeam(String img, String name, String slogan, int audit) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("img_url", img);//    头像
        map.put("name", name);//    团队昵称
        map.put("slogan", slogan);//    团队标语
        map.put("need_audit", audit + "");//    是否需要审核
        return map;
    }

    public static Map<String, String> getTeamList(int page, int limit) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("page", page + "");
        map.put("limit", limit + "");
        return map;
    }

    /**
     * Also used by HttpsUtils.getTeamMembers, so changing a key here changes both requests.
     */
    public static Map<String, String> searchTeam(long id) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("id", id + "");//    团队的id
        return map;
    }

    public static Map<String, String> joinTeam(long id, String date) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("id", id + "");//    团队的id
        map.put("date", date);
        return map;
    }

    public static Map<String, String> getExamineList(int page, int limit, long id) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("id", id + "");//    团队的id
        return map;
    }

    /**
     * Team and member ids go as "id" and "member_id"; state passes through as its decimal text
     * with no range check.
     */
    public static Map<String, String> passExamine(long id, long memberId, int state) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("id", id + "");//    团队的id
        map.put("member_id", memberId + "");//    成员的id
        map.put("state", state + "");
        return map;
    }

    public static Map<String, String> setMemberLevel(long teamId, String memberId, String level) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("id", teamId + "");//    团队的id
        map.put("member_id", memberId);//    成员的id
        map.put("level", level);//    等级
        return map;
    }

    public static Map<String, String> removeMember(long id, String memberId) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("id", id + "");//    团队的id
        map.put("member_id", memberId);//    成员的id
        return map;
    }

    /**
     * Unlike the team calls that send "id", this map names the team "team_id"; HttpsUtils uses it
     * for both deleting and quitting.
     */
    public static Map<String, String> deleteTeam(long teamId) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("team_id", teamId + "");//    团队的id
        return map;
    }

    public static Map<String, String> getTeamDynamics(long teamId, int page, int limit) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("team_id", teamId + "");//    团队的id
        map.put("page", page + "");
        map.put("limit", limit + "");
        return map;
    }

    /**
     * Fixed request for HttpsUtils.getMainDynamics. It starts from the currency map rather than
     * the user map and always asks for team "10000", page 1, limit 3.
     */
    public static Map<String, String> getTeamDynamics() {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCurrencyMap());
        map.put("team_id", "10000");//    团队的id
        map.put("page", "1");
        map.put("limit", "3");
        return map;
    }

    /**
     * photos is passed through as one string under the singular key "photo"; any joining of
     * several images is up to the caller.
     */
    public static Map<String, String> addDynamics(long teamId, String content, String date, String photos) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("team_id", teamId + "");//    团队id
        map.put("content", content);//    动态内容
        map.put("date", date);//    动态的时间
        map.put("photo", photos);//    图片
        return map;
    }

    public static Map<String, String> delDynamic(long teamId, String dynamicsId) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCommonUserMap());
        map.put("team_id", teamId + "");//    团队id
        map.put("dynamics_id", dynamicsId);//    动态id
        return map;
    }

    /**
     * type goes out as "tag" and keyword as "remai". Because of keyword + "", a null keyword is
     * sent as the text "null" rather than leaving the key out.
     */
    public static Map<String, String> listGoods(String keyword, String type, int page, int limit) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getCurrencyMap());
        map.put("tag", type);
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("remai", keyword + "");
        return map;
    }


}
