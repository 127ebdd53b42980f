/*
 * No-op implementation of every RefreshMultiListener callback, so a subclass overrides only the
 * header, footer, lifecycle or state events it needs and inherits empty bodies for the rest.
 */
package smartrefresh;

import androidx.annotation.NonNull;

import com.oblatia.pregnancy.plugin.widget.smartrefresh.constant.RefreshState;

import refresh.FooterComponent;
import refresh.HeaderComponent;
import refresh.RefreshLayoutHandle;

/**
 * 刷新监听的空实现（用于选择性地重写下拉或者是上拉的监听器）
 *
 */
public class RefreshListenerAdapter implements RefreshMultiListener {

    @Override
    public void onInitialize(@NonNull RefreshLayoutHandle refreshLayout) {

    }

    /**
     * Header callbacks receive a FooterComponent and footer callbacks a HeaderComponent, exactly
     * as RefreshMultiListener declares them; overrides must keep these parameter types to match.
     */
    @Override
    public void onHeaderStart(FooterComponent refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHeaderMoving(FooterComponent refreshFooter, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderReleased(FooterComponent refreshFooter, boolean success) {

    }

    @Override
    public void onHeaderFinish(FooterComponent refreshFooter, int height, int maxDragHeight) {

    }

    @Override
    public void onFooterStart(HeaderComponent refreshFooter, int height, int maxDragHeight) {

    }

    @Override
    public void onFooterReleased(HeaderComponent refreshFooter, boolean joinLoad) {

    }

    @Override
    public void onFooterMoving(HeaderComponent footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onFooterFinish(HeaderComponent footer, int height, int maxDragHeight) {

    }

    @Override
    public void onCreate(@NonNull RefreshLayoutHandle refreshLayout) {

    }

    /**
     * Called with both the previous and the new RefreshState; the default ignores every
     * transition.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayoutHandle refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
