/*
 * Selected photos arrive first; compressed paths follow only when compression runs; onCancel
 * replaces both.
 */
package photocallback;

import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.util.List;

/**
 * 选图的结果：onResultSelect 给选中的图，需要压缩时 onResultSelectCompressPath 再给压缩后的路径
 * （与选中的图同序）；放弃选图时 onCancel。
 */
public interface PhotoSelectCallback {

    void onCancel();

    void onResultSelect(List<PhotoModel> photos);

    void onResultSelectCompressPath(List<String> paths);
}
