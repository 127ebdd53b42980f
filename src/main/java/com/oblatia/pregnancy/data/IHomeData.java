/*
 * Defines the integer type codes for home-feed modules and the contract each module object offers.
 * That contract covers an exposure flag, a name, matching ages, a position id, a title marker and
 * a row status, plus getDataType, which returns one of these codes. Consumers read getDataType to
 * decide how a module is handled, while the other getters and setters carry values set from
 * outside.
 */
package com.oblatia.pregnancy.data;

public interface IHomeData {
	
	/**
	 * New codes are assigned by hand across several ranges: 0 to 42, 45 to 75, 200 to 212, 490,
	 * the two negatives and 10001 to 10004. Check every range before choosing a value for a new
	 * module.
	 */
	public static final int TYPE_SUGGESTION=0; /*一句提醒*/
	
	public static final int TYPE_REMIND=1; /*温馨提示*/
	
	public static final int TYPE_TOPIC=2; /*柚孕话题*/
	
	public static final int TYPE_MUSIC=3; /*胎教音乐*/
	
	public static final int TYPE_PHOTO=4; /*孕妈相册*/
	
	public static final int TYPE_GLOBAL_SEARCH=5; /*搜索*/
 
	public static final int TYPE_GOOD_HABIT=6; /*生活小贴士*/
	
	public static final int TYPE_CANEAT=7; /*推荐食物*/
	
	public static final int TYPE_CANDO=8; /*我该做什么*/
	
	public static final int TYPE_BSCAN=9; /*b超图*/
	
	public static final int TYPE_VOTE=10; /*投票*/
	
	public static final int TYPE_MUSIC_EDU=11; /*胎教音乐列表*/
	
	public static final int TYPE_MAMA_CHANGE=12; /*孕妈变化*/
	
	public static final int TYPE_HOT_SALES=13; /*热卖*/
	
	public static final int TYPE_TOPIC_FEEDS=14; /*头条*/
	
	public static final int TYPE_TOPIC_TITLE=15; /*头条下方标题*/
	
	public static final int TYPE_TOPIC_FEEDS_FULL=16; /*通迅*/
	
	public static final int TYPE_TOPIC_FEEDS_READABLE=17; /*可评可赞分享方式*/
	
	public static final int TYPE_TASK=18; /*育儿*/
	
	public static final int TYPE_MOTHER_KNOWS=19; /*孕期知识*/
	
	public static final int TYPE_ASSISTANT=20; /*副产品备忘录*/
	
	public static final int TYPE_RECENT_ATTENTATION=21; /*最近热点关注*/
	
	public static final int TYPE_MOTHER_LESSON=22; /*孕妈生活课*/
	
	public static final int TYPE_SHORTCUT_ENTRY=23; /*妈妈话题列表*/
	
	public static final int TYPE_SPECIAL_SUBSCRIPTION=24; /*特别订阅*/
	
	public static final int TYPE_ASK_ANSWER=25; /*专家问答*/
	
	public static final int TYPE_ANTENATA_CARE=26; /*孕期实录*/
	
	public static final int TYPE_NEWS=27; /*资讯*/
	
	public static final int TYPE_RECORD_PERIOD=28; /*记录例假*/
	
	public static final int TYPE_BABAY_BIRTHDAY=29; /*宝宝生日*/
	
	public static final int TYPE_AD=30; /*广告*/
	
	public static final int TYPE_SIGN_IN=31; /*签到*/
	
	public static final int TYPE_GOOD_LUCK=32; /*宜忌*/
	
	public static final int TYPE_KID_CHANGE=33; /*宝变了*/
	
	public static final int TYPE_EDU_METHOD=34; /*方法*/
	
	public static final int TYPE_EDU_STORY=35; /*胎教故事*/
	
	public static final int TYPE_VACCINE=36; /*疫苗*/
	
	public static final int TYPE_EXPERT=37; /*专家言论*/
	
	public static final int TYPE_WEEK_CHANGE=38; /*小贴士*/
	
    public static final int TYPE_TITLE=39; /*title*/
    
    public static final int TYPE_MUSIC_EDU_CARD=39; /*音乐渐变*/
	
	public static final int TYPE_MORE=40; /*查看更多*/
	
	public static final int TYPE_SUGGESTION_EXPERT_VIDEO=41; /*专家建议视频*/

	public static final int TYPE_MOTHER_EARLY_EDUCATION=42; /*早教*/
	
	public static final int TYPE_BABY_ALBUM=41; /*婴儿相册*/
	
	/**
	 * Many later codes, such as 45 to 75 and 200 to 212, lie above this bound, so any test of the
	 * form type > TYPE_MAX also matches them.
	 */
	public static final int TYPE_MAX=42;  /*扩展上限 当大于这个数代表是三级页面通用*/
/**
 * Sits above the 200-range card codes but below the 10001 to 10004 chart and article codes.
 */
public static final int TYPE_MAX_VALUE_IN_MEET_YOU=490; /*扩展上限值*/
    public static final int TYPE_MY_BABY = 50; /*我的宝宝 */
    public static final int TYPE_EMPTY = 49; /*emty*/
    public static final int TYPE_RECOMMEND_ANSWER = 48;
    public static final int TYPE_MOTHER_VIDEO = 47;
    public static final int TYPE_MOTHER_TODAY = 46;
    public static final int TYPE_MOTHER_CLASS = 45;
    public static final int TYPE_MOTHER_TODAY_BCW = 51;
    public static final int TYPE_MOTHER_BABY_1000 = 52;
    public static final int TYPE_HOME_TOOL = 53;
    public static final int TYPE_HOME_WEIGHT = 54;
    public static final int TYPE_HOME_DIAGNOSIS = 55;
    public static final int TYPE_HOME_CHART = 56;
    public static final int TYPE_HOME_WEIGHT_CHART = 57;
    public static final int TYPE_HOME_HEAD = 58;
    public static final int TYPE_HOME_EARLY_EDU = 59;//首页早教内容
    public static final int TYPE_HOME_NEW_KNOWLEDGE = 60;//首页百科
    public static final int TYPE_HOME_HEAD_V2 = 63;//首页V2样式
    public static final int TYPE_HOME_BANNER= 61;//首页活动banner
    public static final int TYPE_HOME_MOTHER_NURSERY_TALE= 62;//首页胎教内容
    public static final int TYPE_HOME_GENERAL_TOOLS = 64;//首页通用工具列表,目前有八宫格等工具样式
    public static final int TYPE_TODAY_KNOWLEDGE = 65;//今日推荐胎教内容
    public static final int TYPE_BABY_GROW_UP = 66;//宝宝发育详情
    public static final int TYPE_HOME_MESSAGE_BOX = 67;//首页消息盒子
    public static final int TYPE_HOME_SUBSCRIBE = 68;//新的专辑订阅
    public static final int TYPE_HOME_BUY_PREMIUM = 69;
    public static final int TYPE_HOME_HEAD_V3 = 70;//首页V3样式
    public static final int TYPE_HOME_TODAY_BANNER = 72;//今日运营banner
    public static final int TYPE_HOME_TODAY_FORECAST = 73;//今日运势模块
    public static final int TYPE_HOME_INVITE_ACTIVITY = 74;//邀请有礼百科模块
    public static final int TYPE_HOME_MATE_CLOCK_IN = 75;//首页辅食打卡
    public static final int TYPE_HOME_POSTPARTUM_ChANGE = 71;//产后的坑
    /**
     * Negative values stay clear of every positive code, so these two layout-only entries cannot
     * collide with a real module type.
     */
    public static final int TYPE_HOME_EMPTY = -100;//相当于邀请有礼占位页
    public static final int TYPE_HOME_MARGIN = -101;//相当于底部距离
    /**
     * The 10001 to 10004 group sits apart from the other ranges; TYPE_HOME_CHART_MENSTRUAL_CHART
     * further down fills 10002.
     */
    public static final int TYPE_HOME_LOVE_RATE_CHART = 10001;
    public static final int TYPE_DIAGNOSE = 212; //首页-检查报告老员工入口
    //首页卡片 beg
    public static final int TYPE_NEW_BASE = 200;                  //首页新版接口卡片+
    public static final int TYPE_GRAVIDITY_CHECK_HELPER = 201;    //兼容全国各大医院的检查报告指标解读+
    public static final int TYPE_EXPERT_CLASSROOM = 202;
    public static final int TYPE_BABY_BORN = 203;
    public static final int TYPE_MOTHER_COMMONLY_USE = 204;
    public static final int TYPE_HOME_BABY3D = 205;               //宝宝模型卡片
    public static final int TYPE_MAMA_CHANGE_NEW = 206;           //孕妈模型卡片
    public static final int TYPE_ANTENATA_CARE_NEW = 207;         //孕期实录卡片
    public static final int TYPE_WEIGHT = 208;                    //体重卡片+
    public static final int TYPE_MOTHER_HOT_SUBJECT = 209;        //孕期热点
    public static final int TYPE_VIDEO = 210;                     //视频卡片+
    public static final int TYPE_MOM_LETTER = 211;                // 妈妈码字卡片
    //首页卡片 end
    //支持右上角显示
    public static final int TYPE_HOME_ARTICLE_ONE = 10003;
    //支持右上角显示
    public static final int TYPE_HOME_ARTICLE_TWO = 10004;
    public static final int TYPE_HOME_CHART_MENSTRUAL_CHART = 10002;


    // 窗口索引 数据总控
	/*是否显示该模块*/
	public boolean isExposure();
	public void setExposure(boolean isExposure);
	
	/*模块名称*/
	public String getName();
	public void setName(String name);
	
	/*模块所匹配的年龄*/ //0备孕,1孕期,2母婴,3产品
	public int[] getAge();
	public void setAge(int[] age);
	
	/*模块所对应的id*/
	public int getPosition();
	public void setPosition(int position);
	
	/*如果是标题则显示*/
	public int getIs_title();
	public void setIs_title(int is_title);
	
	// 0 为 默认status 1 新内容  2 最新内容
	public int getIs_row();
	public void setIs_row(int is_row);
	
	// 根据模块的public int属性能判断这个模块类型就可以，具体的public int属性就去看自己的模块定义的常量就好了
	public int getDataType();
	
}
