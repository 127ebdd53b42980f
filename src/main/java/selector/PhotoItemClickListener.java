package selector;

import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;

/**
 * Told which photo of the pregnancy photo time axis was tapped, with its position in the list.
 */
public interface PhotoItemClickListener {

    void onItemClick(PhotoTimeAxisModel model, int position);
}
