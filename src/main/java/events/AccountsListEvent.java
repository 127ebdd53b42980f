package events;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * Posted when the list of public chat accounts has been loaded.
 */
public class AccountsListEvent {
    public List<MessageAdapterModel> models;

    public AccountsListEvent(List<MessageAdapterModel> models) {
        this.models = models;
    }
}
