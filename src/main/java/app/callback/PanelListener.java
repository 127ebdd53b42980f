/*
 * Callbacks for inflation, drag and release, selection, deletion, back action and a
 * CompoundButton's checked change.
 */
package app.callback;

import android.widget.CompoundButton;

public interface PanelListener {
	public void onInflateFinish();

	public void onDrag();

	public void onDragRelease();

	public void onSelectFinish();

	public void onDelete();

	public void onBackAction();

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
