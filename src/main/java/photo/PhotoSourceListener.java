package photo;

/**
 * Hears which entry of the photo picker's menu was chosen: index 0 the camera, 1 the album, -1
 * when the menu was left without a choice. Subclasses override onItemSelected.
 */
public class PhotoSourceListener {

    public void onItemSelected(int index, String title) {
    }
}
