package events;

import com.oblatia.message.ui.community.CommunityMessageItem;

import java.util.List;

/**
 * Posted when the messages of one community have been loaded.
 */
public class CommunityDetailsLoadedEvent {
    public List<CommunityMessageItem> items;

    public CommunityDetailsLoadedEvent(List<CommunityMessageItem> items) {
        this.items = items;
    }
}
