package photo.preview.stat;

import com.oblatia.framework.ui.photo.model.PhotoItem;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Remembers which images of the open preview were shown, each once, in the order first seen.
 * The preview clears it when it closes.
 */
public class PreviewStatRecorder {
    private static final PreviewStatRecorder INSTANCE = new PreviewStatRecorder();

    private final Set<String> shownImages = new LinkedHashSet<>();

    public static PreviewStatRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Records an image by its network address, or by its local path when it has none.
     */
    public synchronized void recordImage(PhotoItem item) {
        if (item == null) {
            return;
        }
        String key = item.url != null ? item.url : item.path;
        if (key != null) {
            shownImages.add(key);
        }
    }

    public synchronized void clear() {
        shownImages.clear();
    }
}
