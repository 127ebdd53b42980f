/*
 * Keeps one process-wide set of HomeItemAdapter instances and hands out their items as a flat list
 * of MessageAdapterModel rows. buildModels walks the adapters in registration order and stamps
 * each item with its adapter's hashCode() as the adapter key. The view, add, remove and bulk
 * update calls later use that key to find the owning adapter again through findAdapter. An item
 * whose key matches no registered adapter leads those calls to do nothing or return null.
 */
package com.oblatia.message;

import android.content.Context;
import android.view.View;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.adapter.HomeItemAdapter;
import com.oblatia.sdk.common.task.TaskManager;
import message.MessageBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapterRegistry {
    /**
     * addAdapter rejects null and anything already present by equals(). List order decides the
     * order of rows in buildModels.
     */
    private List<HomeItemAdapter> adapters = new ArrayList<>();
    private List<MessageListener> listeners = new ArrayList<>();

    private MessageAdapterRegistry() {
    }

    /**
     * The JVM initializes the holder class on the first call, so the single instance is created
     * lazily and only once.
     */
    public static MessageAdapterRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface MessageListener {

        void onMessageChanged(String type, String content);
    }


    private static class InstanceHolder {

        static MessageAdapterRegistry INSTANCE = new MessageAdapterRegistry();
    }

    /**
     * Builds a fresh MessageDO carrying the item's updates and type, puts the updated date on the
     * wrapper, and keeps a reference to the original item.
     */
    private MessageAdapterModel toAdapterModel(MessageBaseModel model) {
        MessageAdapterModel adapterModel = new MessageAdapterModel(new MessageDO());
        adapterModel.setUpdated_date(model.getUpdatedDate());
        adapterModel.getMessageDO().setUpdates(model.getUpdates());
        adapterModel.getMessageDO().setType(model.getType());
        adapterModel.setMessageBaseModel(model);
        return adapterModel;
    }

    /**
     * Linear scan comparing the key with each adapter's hashCode(), the same value buildModels
     * stamps; the first match wins, and null means no match.
     */
    private HomeItemAdapter findAdapter(int type) {
        for (HomeItemAdapter adapter : adapters) {
            if (type == adapter.hashCode()) {
                return adapter;
            }
        }
        return null;
    }

    public void addAdapter(HomeItemAdapter adapter) {
        if (adapter != null && !adapters.contains(adapter)) {
            adapters.add(adapter);
        }
    }

    public void addListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Adapter A holding a1, a2 and adapter B holding b1 yields [a1, a2, b1], with a1 and a2 keyed
     * to A.hashCode(). Null items and null or empty lists add nothing.
     */
    public synchronized List<MessageAdapterModel> buildModels() {
        List<MessageAdapterModel> models = new ArrayList<>();
        if (!adapters.isEmpty()) {
            for (HomeItemAdapter adapter : adapters) {
                List<MessageBaseModel> items = adapter.getItems();
                if (items != null && !items.isEmpty()) {
                    for (MessageBaseModel item : items) {
                        if (item != null) {
                            // This stamp is what later lets getItemView, bindItemView and
                            // updateItem reach this adapter.
                            int type = adapter.hashCode();
                            item.setAdapterKey(type);
                            models.add(toAdapterModel(item));
                        }
                    }
                }
            }
        }
        return models;
    }

    /**
     * Returns the live list, so a caller's changes alter the registry.
     */
    public List<HomeItemAdapter> getAdapters() {
        return adapters;
    }

    public List<MessageListener> getListeners() {
        return listeners;
    }

    public View getItemView(Context context, View view, MessageBaseModel model, int position) {
        HomeItemAdapter adapter = findAdapter(model.getAdapterKey());
        if (adapter != null) {
            return adapter.createView(context, view, model, position);
        } else {
            return null;
        }
    }

    public void loadChildAdapters() {
        // Runs later on a TaskManager worker, so the method returns before any selection is reset.
        // Adapters whose item view type is 0 keep their selection.
        TaskManager.getInstance().submitRunnable("message-loadChildAdapter", new Runnable() {
            @Override
            public void run() {
                if (!adapters.isEmpty()) {
                    for (HomeItemAdapter adapter : adapters) {
                        if (adapter.getItemViewType() != 0) {
                            adapter.setSelectedPosition(0);
                        }
                    }
                }
            }
        });


    }

    public void bindItemView(View view, MessageBaseModel model, int position) {
        HomeItemAdapter adapter = findAdapter(model.getAdapterKey());
        if (adapter != null) {
            adapter.bindView(view, model, position);
        }
    }

    /**
     * Each key group goes to its adapter's setItems. Groups with no adapter are dropped, and an
     * exception in one group is printed so the others still apply.
     */
    public void updateItems(List<MessageBaseModel> items) {
        HashMap<Integer, List<MessageBaseModel>> groupedItems = groupByType(items);
        for (Map.Entry<Integer, List<MessageBaseModel>> msg : groupedItems.entrySet()) {
            try {
                int type = msg.getKey();
                List<MessageBaseModel> modelList = msg.getValue();
                HomeItemAdapter adapter = findAdapter(type);
                if (adapter != null) {
                    adapter.setItems(modelList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        groupedItems.clear();
    }

    public void updateItem(MessageBaseModel item) {
        // With no matching adapter, nothing is added and no refresh is sent.
        HomeItemAdapter adapter = findAdapter(item.getAdapterKey());
        if (adapter != null) {
            adapter.addItem(item);
            refreshMessages();
        }
    }

    public void removeAdapter(HomeItemAdapter adapter) {
        if (adapter != null && adapters.contains(adapter)) {
            adapters.remove(adapter);
        }
    }

    public void removeListener(MessageListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void refreshItem(MessageBaseModel item) {
        HomeItemAdapter adapter = findAdapter(item.getAdapterKey());
        if (adapter != null) {
            adapter.removeItem(item);
            refreshMessages();
        }
    }

    /**
     * Groups like updateItems, but passes each group to removeItems.
     */
    public void replaceItems(List<MessageBaseModel> items) {
        HashMap<Integer, List<MessageBaseModel>> groupedItems = groupByType(items);
        for (Map.Entry<Integer, List<MessageBaseModel>> msg : groupedItems.entrySet()) {
            try {
                int type = msg.getKey();
                List<MessageBaseModel> modelList = msg.getValue();
                HomeItemAdapter adapter = findAdapter(type);
                if (adapter != null) {
                    adapter.removeItems(modelList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        groupedItems.clear();
    }

    /**
     * Keeps input order within a group: keys 5, 7, 5 on items a, b, c give {5: [a, c], 7: [b]}.
     * Null or empty input gives an empty map.
     */
    private HashMap<Integer, List<MessageBaseModel>> groupByType(List<MessageBaseModel> items) {
        HashMap<Integer, List<MessageBaseModel>> objectHashMap = new HashMap<>();
        if (items != null && !items.isEmpty()) {
            for (MessageBaseModel msg : items) {
                int type = msg.getAdapterKey();
                List<MessageBaseModel> modelList = objectHashMap.get(type);
                if (!objectHashMap.containsKey(type)) {
                    modelList = new ArrayList<>();
                    objectHashMap.put(type, modelList);
                }
                modelList.add(msg);
            }
        }
        return objectHashMap;
    }

    private void refreshMessages() {
        // Dispatches operation code -701 with no payload, then has MessageEventController register
        // its unread listener again.
        ExtendOperationDispatcher.getInstance().dispatch(-701, null);
        MessageEventController.getInstance().registerUnreadListener();
    }


}
