/*
 * Holds the route path strings that screens are registered under and opened by in a path-based
 * router. Every value has the form /group/name and no two constants share a value, so each names
 * one screen. The first segment is the route group, which does not always match the constant's
 * prefix.
 */
package com.fensazo.qsy.interfaces;

public interface ARouterPaths {

    String WATER_OUT = "/water/waterOut";

    String WATER_EDIT = "/water/edit";

    String IMG_WATER_ADD = "/water/waterAdd";

    String MINE_LOGIN = "/mine/login";

    String MINE_REGISTER = "/mine/register";

    String MINE_FIND_PSD = "/mine/findPsd";

    String MINE = "/app/mine";




    /*
     * 图片美化
     * */
    String IMAGE_MOSAIC = "/img/mosaic";

    String IMAGE_SAVE = "/main/imageSave";

    /*
    * 图片案例
    * */
    String IMAGE_CASE = "/image/case";

    /*
     * 视频详情
     * */
    String VIDEO_DETAIL = "/video/detail";

    String MINE_MY_IMAGE = "/mine/myImage";

    String MINE_MY_WATER = "/mine/myWater";

    String MINE_MY_IMAGE_DETAIL = "/mine/myImageDetail";

    String MINE_MY_WATER_DETAIL = "/mine/myWaterDetail";

    /**
     * Lives in the mine group despite its VIDEO_ prefix, so the screen must be registered under
     * this exact path for the lookup to match.
     */
    String VIDEO_WORKS = "/mine/videoWorks";

    String MINE_PAY = "/mine/pay";

    String MINE_PAY_RECORD = "/mine/payRecord";

    String MINE_CARD = "/mine/card";

    String MINE_FEEDBACK = "/mine/feedback";

    String MINE_ABOUT = "/mine/about";

    /**
     * Routes to the main group, not mine, although the constant starts with MINE_.
     */
    String MINE_QUESTION = "/main/question";
    /*
     *视频编辑
     * */
    String VIDEO_EDIT="/main/videoEdit";
    /*
     *视频保存
     * */
    String VIDEO_SAVE="/main/videoSave";
    /*
    背景音乐列表
    * */
    String VIDEO_BGM="/main/videoBgm";

    /*
    视频加配乐
    * */
    String VIDEO_ADD_BGM="/main/videoAddBgm";

    /*
    视频裁减
    * */
    String VIDEO_CROP="/main/videoCrop";

    /**
     * Distinct from VIDEO_CROP above, since the two paths differ in their last segment.
     */
    String VIDEO_CUP="/main/videoCup";
    /*
     * 推荐配乐
     * */
    String VIDEO_RECOMMEND_BGM="/main/recommendBgm";

    /**
     * 视频添加水印
     */
    String VIDEO_ADD_WATER="/video/addWater";

    String VIDEO_PRE="/main/videoPre";

    /**
     * 视频添加水印案例
     */
    String VIDEO_CASE="/video/case";

    String VIDEO_ADD_RECORD="/main/record";
    /**
     * 去除水印
     */
    String VIDEO_OUT_WATER="/video/outWater";

    /**
     * 水印列表
     */
    String WATER_LIST="/mine/waterList";
}
