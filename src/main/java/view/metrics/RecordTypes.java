/*
 * String keys that tag which kind of record a piece of data comes from. The string value, not the
 * constant name, is the key, and several values differ from their names in spelling or case, such
 * as BREAKFAST holding "breakfase", EXERCISE holding "excercise" and MANUAL_OVULATION holding
 * "mManualOvulation". Constants with the same comment are still distinct keys: SAFE is "safe"
 * while CONTRACEPTION is "contraception", and MENALGIA and DYSMENORRHEA differ too, as do LOVE,
 * LOVE_TIMES and MULTI_LOVE.
 */
package view.metrics;

/**
 * 记录类型，用于区分不同记录的数据来源
 */
public class RecordTypes {
    //生活习惯
    public static final String USR_HABIT = "usr_habit";
    //洗澡
    public static final String XIZAO = "xizao";
    //美发
    public static final String MEIFA = "meifa";
    //美甲
    public static final String MEIJIA = "meijia";
    //胎动
    public static final String TAIDONG = "taidong";
    //胎教
    public static final String TAIJIAO = "taijiao";
    //锻炼
    public static final String SPORT = "sport";
    //白带
    public static final String LEUKORRHEA = "leukorrhea";
    //性爱
    public static final String LOVE = "love";
    //避孕
    public static final String SAFE = "safe";
    //性爱次数
    public static final String LOVE_TIMES = "love_times";
    //验孕棒
    public static final String OBDENIA = "obdenia";
    //月经状态
    public static final String PERIOD_STATUS = "period_status";
    //开关
    public static final String SWITCH = "switch";
    //症状部位
    public static final String SYMPTOM_PART = "symptom_part";
    //孕期症状
    public static final String SYMPTOM_BABY = "symptom_baby";
    //自定义症状孕期
    public static final String SELFDEFINE_SYMPTOMS_BABY = "selfdefine_symptoms_baby";
    //自定义症状
    public static final String SELFDEFINE_SYMPTOMS = "selfdefine_symptoms";
    //多次性爱
    public static final String MULTI_LOVE = "multi_love";
    //痛经症状
    public static final String SYMPTOMS_TONGJING = "symptoms_tongjing";
    //睡眠
    public static final String SLEEPING_RECORD = "sleeping_record";
    //步数
    public static final String STEP_NUMBER = "step_number";
    //手动排卵日
    public static final String MANUAL_OVULATION = "mManualOvulation";
    //日记内容
    public static final String DIARY_CONTENT = "diary_content";
    //日历
    public static final String CALENDAR = "calendar";
    //月经期记录
    public static final String PERIOD = "period";
    //体重记录
    public static final String WEIGHT = "weight";
    //体温记录
    public static final String TEMPERATURE = "temperature";
    //症状记录
    public static final String SYMPTOMS = "symptoms";
    //扩展字段
    public static final String EXTEND = "extend";
    //照片
    public static final String PICTURE = "picture";
    //日记照片
    public static final String DIARY_PICTURE = "diary_picture";
    //心情
    public static final String MOOD = "mood";
    //经痛
    public static final String MENALGIA = "menalgia";
    //痛经
    public static final String DYSMENORRHEA = "dysmenorrhea";
    //排卵试纸
    public static final String OVULATION_TEST_PAPER = "ovulation_test_paper";
    //宫颈粘液
    public static final String CERVICAL_VISCOSITY = "cervical_viscosity";
    //早餐
    public static final String BREAKFAST = "breakfase";
    //熬夜
    public static final String STAY_LATE = "stay_late";
    //清洗
    public static final String WASH = "wash";
    public static final String BABA = "baba";
    //运动
    public static final String EXERCISE = "excercise";
    /**
     * This value is upper case, unlike the others here, and a case-sensitive String comparison
     * would not match it against "fat".
     */
    public static final String FAT = "FAT";
    //化妆
    public static final String MAKEUP = "makeup";
    //护肤
    public static final String SKINCARE = "skincare";
    //约会
    public static final String DATING = "dating";
    //购物
    public static final String SHOPPING = "shopping";
    //产检
    public static final String PRENATAL_DIAGNOSIS = "prenatal_diagnosis";
    public static final String CA = "ca";
    //避孕
    public static final String CONTRACEPTION = "contraception";
}
