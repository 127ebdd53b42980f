/*
 * Holds a header container and the content view chosen for it. bind() asks the subclass's
 * createContent for a BinderParams and keeps its content unless the ViewState was marked expanded.
 * It then calls onBound and onPostBind, in that order. getContentView and setContentExpanded work
 * on the content kept by the most recent bind, so bind must run before them.
 */
package com.quavolix.news.ui.home.aggregation.header;

import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

/**
 * header 容器
 */
public abstract class AggregationHeader {

    protected ViewGroup container;
    private AbstractHeaderView content;

    public AggregationHeader(ViewGroup container) {
        this.container = container;
    }


    /**
     * A new ViewState is made for each bind and starts idle and not expanded. Only the getters are
     * public, so its fields can be written only from code inside AggregationHeader's body.
     */
    public class ViewState {
        public static final int STATE_IDLE = 0, STATE_ACTIVE = 1;
        private boolean expanded = false;
        private int state = STATE_IDLE;

        public int getState() {
            return state;
        }

        public boolean isExpanded() {
            return expanded;
        }


    }

    @NotNull
    public AbstractHeaderView getContentView() {
        return content;
    }

    public void onAttach() {
    }

    public final void bind() {
        ViewState state = new ViewState();
        BinderParams params = createContent(state);
        // When this is skipped, the content from the previous bind stays, and that is null before
        // the first bind.
        if (!state.expanded)
            content = params.content;
        onBound();
        onPostBind();
    }

    protected void onBound() {

    }

    protected void onPostBind() {

    }

    public void setContentExpanded(boolean expanded) {
        getContentView().setExpanded(expanded);
    }


    protected abstract BinderParams createContent(ViewState state);

    public static class BinderParams {
        private ViewGroup container;
        private AbstractHeaderView content;

        /**
         * With this constructor content stays null, so bind would store null as the content view.
         */
        public BinderParams(ViewGroup container) {
            this.container = container;
        }


        public BinderParams(AbstractHeaderView content) {
            this.content = content;
        }
    }

}
