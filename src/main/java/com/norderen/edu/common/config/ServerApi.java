package com.norderen.edu.common.config;

/**
 * Holds every server endpoint as Base plus a relative path. The paths are grouped under open/,
 * user/, course/, activity/, order/, apply/, help/ and qiniu/. Presenters attach query parameters,
 * a form or a JSON body separately, so none of these strings carries a query part.
 */
public class ServerApi {

     /**
      * Base ends with a slash, so every path below is written without a leading one. For example,
      * Base + "activity/bindActivity" puts that path directly after jc_service/. Base is read once,
      * when this class loads, from the system property "edu.server.base" (a run points it at its
      * own server that way), and falls back to the address below.
      */
     public static final String Base = System.getProperty("edu.server.base", "https://api.edu-service.example/jc_service/");

    /**
     * Like every field below, this is the plain concatenation of Base and a path, fixed when this
     * class loads.
     */
    public static final String Shuffling = Base + "open/home/getShuffling";

    //我的页面数据
    public static final String GetMyPageInfo = Base + "user/getMyPageInfo";
   //课程数据
    public  static final String GetCourseData = Base + "course/getCourseData";

    //登录
    public static final String Login = Base + "open/login";
    //手机号登录
    public static final String PhoneLogin = Base + "open/phonelogin";
    //布置作业
    public static final String ReleaseWork = Base + "course/releaseWork";
    //获取线上课程列表
    public static final  String IDClassfindDirectory = Base + "open/course/CourseContents";

    //线上最新课程
    public static final String NewestCourse = Base + "open/home/findNewestCourse";

    //一级分类标题
    public static final String OneClasslist = Base + "open/home/getOneClasslist";

    //二级分类标题
    public static final String TwoClasslist = Base + "open/home/getTwoClasslist";

    //验证码
    public static final String VerificationCode = Base + "open/getCode";
    //播放视频
    public static final String IDClassVideo = Base + "course/playVideo";

    //注册
    public static final String Register = Base + "open/register";

    //获取二级分类课程列表ByID删选
    public static final String IdScreeningFinCourse = Base + "open/course/screening";

    //App推荐按钮获取课程
    public static final String IDFinCourse = Base + "open/home/findCourse";

     //随机课程
    public static final String NewestCourseRandom = Base + "open/home/findRandomCourse";

    //三方登录
    public static final String thirdLogin = Base + "open/thirdLogin";

    //绑定第三方信息
    public static final String bindUserInfo = Base + "user/bindUserInfo";
     //获取用户奖章
    public static final String GetUserMedal = Base + "user/getUserMedal";

    //退出登录
    public static final String loginout = Base + "user/loginout";
   //收藏课程
    public static final String setCollection = Base + "user/setCollection";
    //收藏课程 查询
    public static final String CollectionClass = Base + "user/getCollection";

    //申请帮助
    public static final String applyhelp = Base + "help/applyhelp";

    //操作文件夹
    public static final String releaseContents = Base + "course/releaseContents";

    //修改文件夹
    public static final String modifyContents = Base + "course/modifyContents";

    //删除文件夹
    public static final String delContents = Base + "course/delContents";

    //删除课程
    public static final String DelCourse = Base + "course/delCourse";

    //发布课程
    public static final String releaseClass = Base + "course/release";

    //评论课程
    public static final String Class2Comments = Base + "open/course/getComments";


    //课程发布中（获取讲师）
    public static final String findClassByClassId = Base + "open/home/findClassByClassId";



    //发布活动评论
    public static final String sendActivityComment = Base + "activity/makeActivityComment";
    //发表评论
    public static final String SendComments = Base + "course/sendComments";

    //用户接收的作业
    public static final String getReceivedWork = Base + "course/getReceivedWork";

    //老师回复的作业
    public static final String replyWork = Base + "course/replyWork";

    //提交作业
    public static final String commitWork = Base + "course/commitWork";

    //官方申请开课
    public static final String OfficalTeachApply = Base + "apply/officalTeachApply";

    //查询当前开通状态
    public static final String findCurType = Base + "apply/findCurType";
   //忘记密码
    public static final String forgotpassword = Base + "open/forgotpassword";

    //常规关联学习
    public static final String getOneClasslist2 = Base + "open/home/getOneClasslist2";

     //资金流水
    public static final String  myWallet = Base + "order/myWallet";

    //充值
    public static final String  recharge = Base + "order/recharge";

     //资金变化
     public static final String moneyLogList = Base + "order/moneyLogList";

    //开课接收的作业
    public static final String getReleaseWorkeceived = Base + "course/getReleaseWork";

    //开课快回复的作业查询
    public static final String getReleaseWorkByeacher = Base + "course/getReleaseWork2";

    //发布活动
    public static final String makeActivity = Base + "activity/makeActivity";

    //获取七牛云token
    public static final String getQiniuToken = Base + "qiniu/getToken";

    //活动列表
    public static final String activityList= Base + "open/activityList";

    //活动评论列表
    public static final String activityCommentList = Base + "open/activityCommentList";

    //获取活动详情
    public static final String getActivityInfo=  Base + "open/getActivityInfo";

    //活动报名
    public static final String bindActivity=  Base + "activity/bindActivity";

    //查询是否收藏
    public static final String activityHasCollection=  Base + "activity/activityHasCollection";

    //收藏活动
    public static final String makeActivityCollection = Base + "activity/makeActivityCollection";

    //取消收藏活动
    public static final String deleteActivityCollection = Base + "activity/deleteActivityCollection";

    //活动报名列表
    public static final String activityBindList = Base + "activity/activityBindList";

    //活动收藏列表
    public static final String activityCollectionList = Base + "activity/activityCollectionList";



    /**
     * Follows the same Base plus path rule as the rest, with no leading slash on the path.
     */
    public static final String getPushMsg = Base + "user/getPushMsg";

    //课程详情
    public static final String getCourse = Base + "open/course/getCourse";


    //成功购买
    public static final String getBuyCourse = Base + "user/getBuyCourse";

    //购买课程
    public static final String buyCourse = Base + "course/buyCourse";

    //体验查询
    public static final String getRecordCourse = Base + "course/recordCourse";


    //获取正在发布的课程
    public static final String getReleaseCourse = Base + "course/getReleaseCourse";

    //开始直播
    public static final String beginlive = Base + "course/beginlive";

    //记录课程的人数
    public static final String getCourseStudentCount = Base + "course/getCourseStudentCount";


    //保存推送id
    public static final String savePushId = Base + "user/savePushId";



    /**
     * Built the same way, so it moves along with any change to Base.
     */
    public static final String getShufflingTwo = Base + "open/getShufflingTwo";

    //我的活动列表
    public static final String myActivityList = Base + "activity/myActivityList";
   //删除活动
    public static final String deleteActivity = Base + "activity/deleteActivity";
   //活动报名用户列表
    public static final String activityBindUserList = Base + "activity/activityBindUserList";
   //取消预约
    public static final String deleteActivityBind = Base + "activity/deleteActivityBind";

   //购课查询
    public static final String isBuyCourse = Base + "course/isBuyCourse";
   //我的分享
    public static final String myShare = Base + "user/myShare";

}
