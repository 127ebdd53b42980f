/*
 * RecyclerView adapter for a list of ToolModel entries that leaves view types and holders to a
 * ViewHolderFactory. getItemViewType maps each model's type through the factory, and
 * onCreateViewHolder builds the view for that type. The factory then wraps the view in a
 * BaseViewHolder, which binds the model and its position.
 */
package com.quavolix.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.adapter.factory.BaseViewHolder;
import com.quavolix.calendar.adapter.factory.DefaultViewHolderFactory;
import com.quavolix.calendar.adapter.factory.ViewHolderFactory;
import com.quavolix.calendar.model.ToolModel;
import com.quavolix.crsdk.view.pregnancy.tool.CRPregnancyToolIconLayout;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class ToolAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final String TOOL_PREFIX = "tool_";

    private List<ToolModel> tools;

    private ViewHolderFactory viewHolderFactory;

    public ToolAdapter(List<ToolModel> tools, Activity activity) {
        // Keeps the caller's list itself, so updateData below changes that same list.
        this.tools = tools;
        viewHolderFactory = new DefaultViewHolderFactory(activity);
    }

    public List<ToolModel> getTools() {
        return tools;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, int position) {
        viewHolder.bind(tools.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 gets a code-built pregnancy tool layout; any other type is used directly as a
        // layout resource id.
        if (viewType == 1) {//孕期工具的资源位
            view = new CRPregnancyToolIconLayout(parent.getContext());
        } else {
            LayoutInflater inflater = ViewFactory.from(parent.getContext()).getLayoutInflater();
            // Inflated against the parent for its layout params but not attached, as RecyclerView
            // requires.
            view = inflater.inflate(viewType, parent, false);
        }
        return viewHolderFactory.createViewHolder(viewType, view);
    }

    @Override
    public int getItemCount() {
        return tools != null ? tools.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ToolModel model = tools.get(position);
        return viewHolderFactory.getItemViewType(model.getType());
    }

    public void updateData(List<ToolModel> toolModels) {
        // Ignores null, keeping the current items.
        if (toolModels == null) return;
        tools.clear();
        // Does not notify the adapter, so the screen shows the new items only after a notify call
        // follows.
        tools.addAll(toolModels);
    }
}
