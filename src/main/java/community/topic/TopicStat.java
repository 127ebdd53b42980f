package community.topic;

/**
 *  话题相关统计数字
 *
 */
public class TopicStat {

    // 统计分类
    public int type;

    // 统计分项标题
    public String title;

    // 统计内容
    public int count;
}
