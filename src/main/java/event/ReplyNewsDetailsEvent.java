package event;

import com.oblatia.message.db.ReplyNewsDetailsDo;

import java.util.List;

/**
 * Posted when the replies of a news item have been read; with needRefresh an empty list means the
 * message entry is to be removed.
 */
public class ReplyNewsDetailsEvent {
    public List<ReplyNewsDetailsDo> list;
    public boolean needRefresh;
}
