package award;

import com.quavolix.news.ui.news_home.model.TalkModel;

/**
 * Carries the home talk card to show after an activity prize was awarded.
 */
public class ActivityAwardPrizeEvent {

    public TalkModel talk;

    public ActivityAwardPrizeEvent(TalkModel talk) {
        this.talk = talk;
    }
}
