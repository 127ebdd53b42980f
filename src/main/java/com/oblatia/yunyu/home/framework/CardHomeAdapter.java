/*
 * Adapts the host's list of module data into RecyclerView rows, one module per position.
 * updateModules hands the data to the host's ModuleManager and either rebuilds the ordered modules
 * list and refreshes everything, or rebinds the rows already on screen. onCreateViewHolder finds
 * the subclass-supplied ItemFactory for a view type, reuses a ModuleItem the manager still holds
 * or builds a new one, wraps its content view in a card container and registers it;
 * onBindViewHolder revives or un-persists that item and pushes the host's current data into it.
 * ModuleManager is the shared state that tracks the items and their holders.
 */
package com.oblatia.yunyu.home.framework;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.adapter.WrapRecyclerViewAdapter;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.dratevio.base.utils.DratevioLog;
import com.oblatia.yunyu.home.fw.module.ItemFactory;
import com.oblatia.yunyu.home.fw.module.ModuleData;
import com.oblatia.yunyu.home.fw.module.ModuleItem;
import com.oblatia.yunyu.home.fw.module.ModuleView;
import com.oblatia.yunyu.home.fw.module.Modules;
import com.oblatia.yunyu.home.fw.module.Modules.Module;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * ModuleData与ModuleItem的适配器
 */
public abstract class CardHomeAdapter<C extends HomeCardHost> extends RecyclerView.Adapter<CardHomeAdapter.ViewHolder<C>> {
    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete adapter.
     */
    protected final String tag = getClass().getSimpleName();
    protected C host;
    protected RecyclerView.Adapter wrapAdapter;
    /**
     * Keyed by view type; filled by createItemFactories, which the constructor calls before any
     * subclass field initialisers have run.
     */
    protected Map<Integer, ItemFactory<C>> itemFactories;
    /**
     * Order here is the adapter position order; getItemViewType reads each entry's type.
     */
    protected List<Module> modules = new ArrayList<>();

    public CardHomeAdapter(C host) {
        this.host = host;
        this.itemFactories = createItemFactories();
    }

    /**
     * 构建itemView，并且在初始化完成之后触发回调
     */
    private void bindItemView(ViewHolder holder, int moduleType, int position) {
        //更新数据，显示view
        holder.moduleItem.update(holder, host.getModuleData(moduleType), position);
        // Scheduled after update so the manager checks the item with its new data and position.
        host.getModuleManager().scheduleCheck(holder.moduleItem);
    }

    protected ViewHolder<C> newViewHolder(ModuleView itemView, ModuleItem<C, ? extends ModuleData> moduleItem) {
        return new ViewHolder<>(itemView, moduleItem);
    }

    abstract protected Map<Integer, ItemFactory<C>> createItemFactories();

    protected ItemFactory<C> getItemFactory(int viewType) {
        return itemFactories.get(viewType);
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end, for example 5 with four modules, logs and falls back to
        // Modules.UNKNOWN instead of throwing.
        if (position >= getItemCount()) {
            DratevioLog.logError(tag, "getItemViewType：广告position传入错误 " + position + "/" + getItemCount());
            return Modules.UNKNOWN.type;
        }
        return modules.get(position).type;
    }

    public List<Module> getModules() {
        // Returns a copy so callers cannot change the adapter's own list.
        return new ArrayList<>(modules);
    }

    public void refreshAll() {
        // When wrapped, the refresh goes through the outer adapter so its positions stay in step;
        // the wrapper's own refresh is used when it is a WrapRecyclerViewAdapter.
        if (wrapAdapter != null) {
            if (wrapAdapter instanceof WrapRecyclerViewAdapter) {
                ((WrapRecyclerViewAdapter) wrapAdapter).refresh();
            } else {
                wrapAdapter.notifyDataSetChanged();
            }
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders built for an unknown view type carry no item and stay empty.
        if (holder.moduleItem == null) {
            DratevioLog.logError(tag, "onBindViewHolder：ModuleItem is null");
            return;
        }
        // A destroyed item is bound to this holder again and re-registered with the manager before
        // any data is pushed.
        if (holder.moduleItem.isDestroyed()) {  //已销毁的item重新绑定并注册
            holder.moduleItem.bindHolder(holder);
            host.getModuleManager().registerModule(holder.moduleItem);
        }
        if (holder.moduleItem.isInPersist()) { //复用前退出persist状态
            holder.moduleItem.exitPersist();
        }

        bindItemView(holder, holder.moduleItem.getType(), position);
    }

    @Override
    public CardHomeAdapter.ViewHolder<C> onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemFactory<C> factory = getItemFactory(viewType);
        // With no factory a bare container with a null item is returned, which onBindViewHolder
        // then skips.
        if (factory == null) {
            DratevioLog.logError(tag, "onCreateViewHolder：Can't find viewType:" + viewType);
            return new ViewHolder<>(new ModuleView(parent.getContext()), null);
        }
        Logger2.debug(tag, "onCreateViewHolder：" + viewType);
        ModuleView moduleView = (ModuleView) ViewFactory.from(host.getActivity3()).getLayoutInflater().inflate(R.layout.item_dratevio_card_container, parent, false);
        // An item the manager still holds is reused only if its container and content view exist;
        // otherwise a fresh item is built.
        ModuleItem<C, ? extends ModuleData> moduleItem = host.getModuleManager().getVisibleModule(viewType);
        if (moduleItem == null || moduleItem.getModuleView() == null || moduleItem.getModuleView().getContentView() == null) {   //如果没有缓存mouduleItem，重新构建
            moduleItem = factory.createItem(host, viewType);
            View contentView = moduleItem.createView(moduleView);
            // When createView returns null, getItemSpan is used as the layout to inflate; a value
            // of 0 or less is logged first, and any inflate exception is logged and rethrown.
            if (contentView == null) {
                if (moduleItem.getItemSpan() <= 0) {
                    DratevioLog.logError(tag, "onCreateViewHolder：" + moduleItem + " use invalid layoutId");
                }
                try {
                    contentView = ViewFactory.from(host.getActivity3()).getLayoutInflater().inflate(moduleItem.getItemSpan(), moduleView, false);
                } catch (Exception e) {
                    DratevioLog.logError(tag, "onCreateViewHolder：" + moduleItem + " inflate view exception");
                    throw e;
                }
            }
            moduleView.setContentView(contentView);
            moduleView.setModuleItem(moduleItem);
            ViewHolder<C> viewHolder = newViewHolder(moduleView, moduleItem);
            moduleItem.bindHolder(viewHolder);
            host.getModuleManager().registerModule(moduleItem);
            return viewHolder;
        } else {   //如果缓存了moduleItem，重新build一个moduleView使用
            // The cached content view moves into the new container; the item is not registered
            // again here, as it came from the manager.
            moduleView.setContentView(moduleItem.getModuleView().getContentView());
            moduleView.setModuleItem(moduleItem);
            ViewHolder<C> viewHolder = newViewHolder(moduleView, moduleItem);
            moduleItem.exitPersist();//退出persist状态
            return viewHolder;
        }
    }

    public void setWrapAdapter(RecyclerView.Adapter adapter) {
        this.wrapAdapter = adapter;
    }

    public void updateModules(@NotNull List<ModuleData> data, boolean reOrganize) {
        host.getModuleManager().updateModules(data);
        // reOrganize rebuilds the position list and redraws all rows; without it only items the
        // manager already has are rebound in place, at their stored positions.
        if (reOrganize) {
            buildModules(data);
            DratevioLog.logDebug(tag, "current modules：" + modules);
            refreshAll();
        } else {
            for (Module module : modules) {
                // Modules after the one named NEWS are not rebound.
                if(module.toString().equals("NEWS")){ //遇到NEWS模块即停止刷新
                    return;
                }
                ModuleItem item = host.getModuleManager().getModuleItem(module.type);
                if (item != null) {
                    bindItemView(item.getViewHolder(), module.type,item.getPosition());
                }
            }
        }
    }

    private void buildModules(@NotNull List<ModuleData> data) {
        // One Module per data entry, in the data's order, replacing the previous list.
        modules.clear();
        for (ModuleData moduleData : data) {
            modules.add(host.getModuleManager().getModule2(moduleData.getType()));
        }
    }

    public static class ViewHolder<C extends HomeCardHost> extends BaseViewHolder {
        public final ModuleView moduleView;
        public final ModuleItem<C, ? extends ModuleData> moduleItem;

        public ViewHolder(ModuleView moduleView, ModuleItem<C, ? extends ModuleData> moduleItem) {
            super(moduleView);
            this.moduleItem = moduleItem;
            this.moduleView = moduleView;
        }
    }
}
