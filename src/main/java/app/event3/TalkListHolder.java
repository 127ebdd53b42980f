/*
 * Groups an int type, a title and a list of TalkModel in public mutable fields. The constructor
 * takes type first.
 */
package app.event3;

import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

public class TalkListHolder {
    public String title;
    public List<TalkModel> talks;
    public int type;

    public TalkListHolder(int type, String title, List<TalkModel> talks) {
        super();
        this.title = title;
        this.talks = talks;
        this.type = type;
    }
}
