/*
 * Collects the app's server addresses and endpoint paths as string constants. Each endpoint value
 * is a relative path with no leading slash, so joining it onto SERVER_API_URL, which ends in a
 * slash, gives a full address. The base address can also be rebuilt from its three parts. Image
 * addresses follow a separate scheme: an image host, then an object key, then a Qiniu processing
 * query. The class holds no state beyond these constants and needs no call order.
 */
package cn.com.draroro.server;

/**
 * Every member is a public static final String set from a literal, so the compiler copies each
 * value into the classes that read it; after changing a value, recompile those classes too.
 */
public class ServerConstant {
    /**
     * Host name only, with no scheme or path; it equals SERVER_API_URL_MID.
     */
    public static final String SERVER_API_PAY = "server.example";


    /**
     * Nested holder for device type names; the value is lowercase 'android'.
     */
    public static final class DeviceType {
        public static final String DEVICE_ANDROID = "android";
    }


    /* 公用地址 */
    public static final String SERVER_API_URL = "http://server.example/api/";
    public static final String SERVER_API_URL_END = "/api/";
    /**
     * Scheme with its '//' separator, so MID is appended with no slash in between.
     */
    public static final String SERVER_API_URL_PRE = "http://";
    /**
     * Bare host without slashes; END supplies the trailing path, and SERVER_API_PAY holds the same
     * value.
     */
    public static final String SERVER_API_URL_MID = "server.example";

    /**
     * 检查更新
     */
    public static final String SERVER_CHECK_UPDATE = "util/lm_android_update";

    public static final String SERVER_UPLOAD_FILE = "file/android_upload";//文件上传
    public static final String SERVER_GET_QINIU_TOKEN = "qiniu/get_token";//获取token

    //--- 首页 ---
    //获取轮播图
    public static final String SERVER_UTIL_BANNER = "util/banner_four";

    /**
     * Same path as SERVER_UTIL_BANNER, so both names reach one route; editing one value does not
     * change the other.
     */
    public static final String SERVER_UTIL_BANNER_TWO = "util/banner_four";

    //获取GPS获取地址
    public static final String SERVER_UTIL_GPS_GET_CITYS = "util/gps_get_citys";
    //注册时,获取验证码
    public static final String SERVER_UTIL_REGIST_GET_CODE = "util/get_regist_common_code";
    //登录时，获取验证码
    public static final String SERVER_UTIL_CODE = "util/get_regist_login_code";
    //新车品牌
    public static final String SERVER_UTIL_NEW_CAR_BRAND = "util/new_car_brand";

    /**
     * Differs from the two banner constants above only in its last segment, banner_five.
     */
    public static final String SERVER_UTIL_BANNER_FIVE = "util/banner_five";

    //购买新车
    public static final String SERVER_BUY_NEW_CAR = "buy/new_car";

    //分享好友时获取内容
    public static final String SERVER_FENGXIANG_CALL = "fenxiang/call";

    //卖新车详情
    public static final String SERVER_SALE_NEWCAR_DETAIL = "sale_new_car/detail";

    //员工金融奖励
    public static final String SERVER_EMP_JINGRONG_JIANGLI = "lm/emp_jingrong_jiangli";

    //--- 客户 ---
    //客户登录
    public static final String SERVER_CLIENT_LOGIN = "util/get_regist_login_code";

    //注册
    public static final String SERVER_CLIENT_REGISTER = "both/common_register";
    //注册登录
    public static final String SERVER_CLIENT_REGISTER_LOGIN = "client/common_register_login";
    //---   客户    ---
    //上传头像
    public static final String SERVER_CLIENT_AVATAR = "client/save_avatar";
    //保存修改的昵称
    public static final String SERVER_CLIENT_SAVE_NICKNAME = "client/save_nick_name";
    //签到
    public static final String SERVER_CLIENT_QIANDAO = "client/qian_dao";
    //开店
    public static final String SERVER_CLIENT_KAIDIAN = "client/kaidian";
    //个人主页
    public static final String SERVER_CLIENT_MY_HOME_PAGE = "client/my_home_page";
    //投诉建议
    public static final String SERVER_CLIENT_ADVICE_COMPLAIN = "client/advice_complain";
    //我发的帖子
    public static final String SERVER_CLIENT_MY_SEND_POST = "client/my_send_post";

    //新车记录
    public static final String SERVER_NEW_CAR_RECORD = "new_car/new_car_record";

    //新车首页
    public static final String SERVER_NEW_CAR_HOME = "new_car/home";

    //--- 贴子新增评论接口 ---
    public static final String SERVER_POST_ADD_COMMENT = "post/add_comment";

    //--- 贴子关注接口 ---
    public static final String SERVER_POST_FOCUS = "post/focus";

    //--- 贴子列表 ---
    public static final String SERVER_POST_HOME_POST = "post/home_post";

    //保险奖励
    public static final String SERVER_LM_BAOXIAN_JIANGLI = "lm/deal_baoxian_jiangli";

    //收购二手车奖励
    public static final String SERVER_LM_DEAL_BUY_JIANGLI = "lm/deal_buy_sec_car_jinagli";

    //投票接口
    public static final String SERVER_POST_VOTE = "post/vote";


    /* SERVER_PRIVATE 公用 */
    //--- JINGRONG 项目 ---
    public static final String SERVER_PRIVATE_JINGRONG = "private/jingrong";
    /**
     * Shares the private/ prefix with SERVER_PRIVATE_JINGRONG and SERVER_PRIVATE_BAOXIAN, but is a
     * separate route from SERVER_NEW_CAR_HOME and the other new_car/ paths.
     */
    public static final String SERVER_PRIVATE_NEW_CAR = "private/new_car";

    public static final String SERVER_JINGRONG_CAR = "jingrong/car";                    //添加车贷资料
    /**
     * The _two suffix is part of the route name; the insurance counterpart
     * SERVER_BAOXIAN_STATUS_LIST has no such suffix.
     */
    public static final String SERVER_JINGRONG_STATUS_LIST = "jingrong/status_list_two";   //车贷进度列表

    //--- 车友圈 ---
    //车友圈金融列表
    public static final String SERVER_LM_CHEYOU_JINGRONG_LIST = "lm_cheyou/jingrong_list";

    //来自联盟金融的车友列表
    public static final String SERVER_LM_CHEYOU_FROM_JINGRONG_LIST = "lm_cheyou/from_lm_jingrong_list";

    //新车奖励
    public static final String SERVER_LM_NEW_CAR_JIANGLI = "lm/deal_new_car_jiangli";


    //金融奖励、二手车奖励
    public static final String SERVER_LM_DEAL_JINGRONG_JIANGLI = "lm/deal_jingrong_jiangli";
    public static final String SERVER_LM_DEAL_SECCAR_JIANGLI = "lm/deal_sec_car_jinagli";


    /**
     * The emp_ part belongs to the path itself, so lm/emp_sheet and lm/sheet below are two routes,
     * not aliases.
     */
    public static final String SERVER_LM_EMP_SHEET = "lm/emp_sheet";
    public static final String SERVER_LM_SHEET = "lm/sheet";
    //员工业绩
    public static final String SERVER_LM_EMP_YEJI = "lm/emp_yeji";


    /* 保险 */
    public static final String SERVER_PRIVATE_BAOXIAN = "private/baoxian";
    public static final String SERVER_BAOXIAN_CAR = "baoxian/car";
    /**
     * First of three util/get_haoserver_ lookups; the two below differ only in the last word,
     * secbrand and thirdbrand.
     */
    public static final String SERVER_GET_SERVICE_CAR_BRAND = "util/get_haoserver_brand";             //获取车品牌
    public static final String SERVER_GET_SERVICE_CAR_SECBRAND = "util/get_haoserver_secbrand";          //获取车厂牌
    public static final String SERVER_GET_SERVICE_CAR_THIBRAND = "util/get_haoserver_thirdbrand";        //获取车型号
    /**
     * Update and detail routes are grouped by action first, so these insurance paths share the
     * update/ and detail/ prefixes with SERVER_UPDATE_SECOND_CAR and SERVER_DETAIL_SECOND_CAR.
     */
    public static final String SERVER_UPDATE_BAOXIAN = "update/baoxian";            //更新车险
    public static final String SERVER_BAOXIAN_STATUS_LIST = "baoxian/status_list";      //车险进度列表
    public static final String SERVER_DETAIL_BAOXIAN = "detail/baoxian";                //车险详情
    /**
     * Kept with the insurance block but routed under goods/, like the goods constants further
     * down.
     */
    public static final String SERVER_GOODS_SAVE_ADDRESS = "goods/save_address";        //保存地址

    //门店
    public static final String SERVER_MENDIAN_CANCEL_MENDIAN_ORDER = "mendian/cancle_mendian_order";  //取消门店订单
    /**
     * Cancel and finish differ only in the verb before _mendian_order; both sit under mendian/.
     */
    public static final String SERVER_MENDIAN_FINISH_MENDIAN_ORDER = "mendian/finish_mendian_order";  //完成门店订单

    //--- 业绩 ---
    public static final String SERVER_REPORT_NOYYSSHEET = "lm/yeji";
    //修改密码
    public static final String SERVER_MODIFY_PSD = "lm/pwd_change";


    /**
     * Five routes under goods/ follow; each constant maps to its own path and none share a value.
     */
    public static final String SERVER_GOODS_LIST = "goods/list";                        //商品列表
    public static final String SERVER_GOODS_LOOK = "goods/look";                        //查看商品
    public static final String SERVER_GOODS_ADD_ORDER = "goods/add_order";              //创建商品订单
    public static final String SERVER_GOODS_ORDER = "goods/orders";                     //我的商品订单
    public static final String SERVER_GOODS_CANCLE_ORDER = "goods/cancle_order";        //取消商品订单

    /**
     * Same string as SERVER_MENDIAN_SERVICE_ORDER_CREATE below, so either name reaches the same
     * route; changing one value leaves the other as it was.
     */
    public static final String SERVER_MENDIAN_ORDER_CREATE = "mendian/service_order_create";//门店--服务订单创建
    public static final String SERVER_MENDIAN_MY_ACTIVITY_ORDERS = "mendian/my_activity_orders";//门店--我的订单列表
    /**
     * The path ends in mendian_order_detail, not a form of the constant name; the store-manager
     * detail is the separate manage_ route SERVER_MENDIAN_MANAGE_ORDERS_DETAIL.
     */
    public static final String SERVER_MENDIAN_MY_ACTIVITY_ORDERS_DETAILS = "mendian/mendian_order_detail";//门店--我的订单的详情
    public static final String SERVER_MENDIAN_SERVICE_ORDER_CREATE = "mendian/service_order_create";//门店--服务订单创建

    public static final String SERVER_MENDIAN_ADD_ORDER_COMMENT = "mendian/add_mendian_order_comment";//门店--服务评论订单

    public static final String SERVER_BUY_SECOND_CAR = "buy/second_car";                //买二手车
    public static final String SERVER_SALE_SECOND_CAR = "sale/second_car";              //卖二手车
    /**
     * The sale and buy lists sit under sec_car/, not under the sale/ and buy/ prefixes used just
     * above.
     */
    public static final String SERVER_PRIVATE_SECOND_CAR_LIST = "sec_car/sale_sec_car_list";    //卖二手车列表
    public static final String SERVER_PRIVATE_SECOND_BUY_LIST = "sec_car/buy_sec_car_list";        //买二手车列表
    public static final String SERVER_UPDATE_SECOND_CAR = "update/second_car";          //更新二手车
    /**
     * Detail uses the _two form of second_car, while the update route above uses plain second_car.
     */
    public static final String SERVER_DETAIL_SECOND_CAR = "detail/second_car_two";              //二手车详情
    public static final String SERVER_SEC_CAR_HOMESEC_CAR = "sec_car/home_sec_car";    //首页二手车


    public static final String SERVER_LM_DEAL_MENDIAN_SHOURU = "lm/deal_mendian_shouru";//门店收入
    /**
     * The manage_ list routes here are separate from SERVER_MENDIAN_MY_ACTIVITY_ORDERS, though all
     * sit under mendian/.
     */
    public static final String SERVER_MENDIAN_MANAGE_ORDERS = "mendian/manage_mendian_orders"; //管理店家查询订单列表
    public static final String SERVER_MENDIAN_MANAGE_ORDERS_DETAIL = "mendian/manage_mendian_order_detail"; //管理店家查询订单详情
    /**
     * Separate from the service_order_create path used by the two order-create constants above.
     */
    public static final String SERVER_MENDIAN_XIADAN = "mendian/xia_dan"; //门店下单
    public static final String SERVER_POST_ADD_POST = "post/add_post";                      //新增贴子
    public static final String SERVER_POST_DETAIL = "post/post_detail";                     //单个贴子详情接口
    public static final String SERVER_POST_DEL = "post/del";                                //删除贴子接口
    /**
     * Video posts have their own detail route, apart from SERVER_POST_DETAIL.
     */
    public static final String SERVER_POST_VIDEO_DETAIL = "post/video_post_detail";         //获取单个视频贴子信息
    public static final String SERVER_POST_COMMENT_LIST = "post/comment_list";              //贴子评论信息接口
    public static final String SERVER_POST_MY_COLLECTION = "post/my_collection";            //我的收藏
    public static final String SERVER_POST_COLLECT = "post/collect";                        //收藏贴子


    public static final String SERVER_GET_COMPANY_CITY = "company/city";

    /**
     * Uses the lm_emp/ segment rather than lm/ plus an emp_ prefix as in SERVER_LM_EMP_YEJI, so
     * the two forms are different routes.
     */
    public static final String SERVER_LM_EMP_JINGRONG_YEJI = "lm_emp/jingrong_jiangli_list";
    /**
     * Index and detail below form a pair under lm/ with the shared bisai_ prefix.
     */
    public static final String SERVER_LM_BISAI_INDEX = "lm/bisai_index";
    public static final String SERVER_LM_BISAI_DETAIL = "lm/bisai_detail";
    public static final String SERVER_MENGDIAN_COMMENT = "mendian/comment";
    public static final String SERVER_MENGDIAN_STORE_ACTIVITY = "mendian/store_activity";


    public static final String SERVER_CLIENT_INVITE_LIST = "client/invite_friend_list";

    public static final String SERVER_CLIENT_MY_QRCODE = "client/my_qrcode";

    public static final String SERVER_CLIENT_CHEYOU_MY_ACCOUNT = "client/cheyou_my_account";


    /**
     * Adding and listing use two routes, tixian and tixian_list; SERVER_LM_EMP_TIXIAN_PREFIX is a
     * third, separate path.
     */
    public static final String SERVER_TIXIAN_ADD = "lm/tixian";

    public static final String SERVER_TIXIAN_LIST = "lm/tixian_list";


    //新车列表
    public static final String SERVER_NEW_CAR_LIST_TWO = "new_car/list_two";


    /**
     * The two his_ list routes under post/ differ only in the middle word.
     */
    public static final String SERVER_POST_HIS_FENSI_LIST = "post/his_fensi_list";
    public static final String SERVER_POST_HIS_GUANZHU_LIST = "post/his_guanzhu_list";


    //论坛帖子
    public static final String SERVER_POST_LUNTAN_POST = "post/lunpan_post";


    //授信金额
    public static final String SERVER_UTIL_GET_SHOUXIN_MONNEY = "util/get_shouxin_money";

    //联盟登录
    public static final String SERVER_LMD_LOGIN = "lm/login";


    //二手车信息
    public static final String SERVER_SEC_CAR_ONSITE_SECCAR = "sec_car/on_site_seccar_two";

    //现场收购添加
    public static final String SERVER_SECCAR_ONSITE_BUYADD = "sec_car/on_site_buy_add";

    //现场车辆详情
    public static final String SERVER_SECCAR_ONSITE_DETAIL = "sec_car/on_site_car_detail";


    public static final String SERVER_LM_PROVIDE_BUY_JIANGLI = "lm/lm_provide_buy_jiangli";
    public static final String SERVER_LM_PROVIDE_SECCAR_JIANGLI = "lm/lm_provide_sec_car_jiangli";

    public static final String SERVER_JINGRONG_ADD_TWO = "jingrong/add_two";
    /**
     * Differs from SERVER_JINGRONG_ADD_TWO only by the _prefix ending, which is part of the route
     * name.
     */
    public static final String SERVER_JINGRONG_ADD_TWO_PREFIX = "jingrong/add_two_prefix";

    //    ------新车
    public static final String SERVER_SALE_NEWCAR_LIST = "sale_new_car/list";
    //    帮找车
    public static final String SERVER_SALE_NEW_CAR_NCH = "sale_new_car/help_find_car";

    //    ----------- 门店
    public static final String SERVER_MENGDIAN_AROUND_STORES = "mendian/around_stores";
    //首页
    public static final String SERVER_MENGDIAN_INDEX = "mendian/index";
    public static final String SERVER_MENGDIAN_INDEX_TWO = "mendian/index_two";


    public static final String SERVER_LM_GOODS_JIANGLI = "lm/goods_jiangli";
    public static final String SERVER_LM_EMP_TIXIAN_PREFIX = "lm/emp_tixian_prefix";

    //    余额
    public static final String SERVER_CLIENT_YUE_E = "client/yu_e";
    /**
     * client/sheet is a separate route from lm/sheet and lm/emp_sheet.
     */
    public static final String SERVER_CLIENT_SHEET = "client/sheet";


    //----------------论坛、车友圈
    //    车友主页
    public static final String SERVER_POST_CHEYOU_HOMEPAGE = "post/cheyou_homepage";



    //--------------------邀请好友模块

    //邀请好友消息
    public static final String SERVER_INVITE_FRIEND_MSG = "invite/invite_friend_msg";


    /**
     * Absolute image host ending in a slash; an image URL is this base + object key + one of the
     * query strings below, for example a thumbnail of width 306 and height 228 at quality 100.
     * Each query starts with '?', so it only fits a key that has no query of its own, and the ones
     * ending in '|imageslim' chain a second processing step.
     */
    public static final String SERVER_QINIU_URL = "http://img.server.example/";
    //缩略图
    public static final String SERVER_QINIU_THUMB_IMG = "?imageView2/1/w/306/h/228/q/100";
    //缩略图附近页面
    public static final String SERVER_QINIU_THUMB_IMG_NEAR = "?imageMogr2/auto-orient/thumbnail/!200x140r/blur/1x0/quality/75|imageslim";

    //车图片
    public static final String SERVER_QINIU_CAR = "?imageView2/1/w/750/h/450/q/100|imageslim";

    //论坛图片
    public static final String SERVER_QINIU_THUMB_LUNTAN = "?imageView2/1/w/750/h/375/q/75|imageslim";


}
