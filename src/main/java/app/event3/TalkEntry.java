/*
 * Pairs a TalkModel with an int index in two public mutable fields.
 */
package app.event3;

import com.quavolix.news.ui.news_home.model.TalkModel;

public class TalkEntry {
    public int index;
    public TalkModel talk;

    public TalkEntry(int index, TalkModel talk) {
        this.index = index;
        this.talk = talk;
    }
}
