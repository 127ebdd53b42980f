/*
 * Pairs a position with a list of points and returns the list's last point, or null when the list
 * is null or empty.
 */
package points;

import com.oblatia.home.tips.model.PointModel;

import java.util.ArrayList;

public class PointCollection {
	public int position;
	public ArrayList<PointModel> points;

	public PointCollection(int position, ArrayList<PointModel> points) {
		super();
		this.position = position;
		this.points = points;
	}

	public PointModel getLastPoint() {
		if (points != null && points.size() > 0) {
			return points.get(points.size() - 1);
		}
		return null;
	}

}
