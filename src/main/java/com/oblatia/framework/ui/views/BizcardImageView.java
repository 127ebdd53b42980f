/*
 * Shows a bitmap through a matrix transform and lets the user move and zoom it. The bitmap is
 * loaded from a file path, with a size check that may halve large images and an optional rotation,
 * or it is passed in directly. It is then scaled to fit or fill the known view size and aligned.
 * The view is its own touch listener: one finger drags and two fingers pinch-zoom, each move
 * rebuilding imageMatrix from savedMatrix, the copy taken when the gesture began. viewWidth and
 * viewHeight gate the fitting step and come from the caller, the laid-out size or
 * onWindowFocusChanged.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.ui.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class BizcardImageView extends ImageView implements View.OnTouchListener {
	/**
	 * Any scale mode other than SCALE_FIT or SCALE_FILL leaves the factor at 1 in scaleToFit.
	 */
	private static final int SCALE_FIT = 0;
	private static final int SCALE_FILL = 1;
	@SuppressWarnings("unused")
	private static final int SCALE_NONE = 2;

	/**
	 * ALIGN_DEFAULT centers an image shorter than the view and otherwise closes any gap at the top
	 * or bottom edge.
	 */
	private static final int ALIGN_TOP = 0;
	private static final int ALIGN_CENTER = 1;
	private static final int ALIGN_BOTTOM = 2;
	private static final int ALIGN_DEFAULT = 3;

	/**
	 * touchMode holds MODE_NONE, MODE_DRAG, or the literal 2 that onTouch uses for a two-finger
	 * pinch.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;

	private int scaleMode;
	private int verticalLocation;
	private Bitmap bitmap;
	/**
	 * imageMatrix is the live transform given to setImageMatrix. savedMatrix is its state at
	 * gesture start, so every move applies to that snapshot instead of piling onto the previous
	 * move.
	 */
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/**
	 * Zero means the size is not known yet, and the loaders then skip fitting and aligning.
	 */
	private int viewWidth, viewHeight;

	private int touchMode = MODE_NONE;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger distance when the pinch began; it is the divisor of the zoom factor.
	 */
	private float oldDistance = 1f;

	public BizcardImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(this);
	}

	private void readMatrixValues() {
		float[] values = new float[9];
		imageMatrix.getValues(values);
	}

	public BizcardImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		readAttributes(attrs);
		setOnTouchListener(this);
	}

	public BizcardImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
		readAttributes(attrs);
		setOnTouchListener(this);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BizcardImageView);
		// Missing attributes fall back to fit scaling and default alignment.
		scaleMode = array.getColor(R.styleable.BizcardImageView_typeForScale, SCALE_FIT);
		verticalLocation = array.getColor(R.styleable.BizcardImageView_verticalLocation, ALIGN_DEFAULT);
		array.recycle();
	}

	private void midPoint(PointF point, MotionEvent event) {
		try {
			// Averages the first two pointers; with only one pointer getX(1) throws and the point
			// keeps its old value.
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scaleToFit() {
		float scale = 1;
		// Example: a 720x1280 view and a 1000x1000 bitmap give scaleX 0.72 and scaleY 1.28. Fit
		// takes 0.72 so the whole image shows; fill takes 1.28 so the image covers the view and is
		// cropped.
		float scaleX = (float) viewWidth / bitmap.getWidth();
		float scaleY = (float) viewHeight / bitmap.getHeight();
		if (scaleMode == SCALE_FIT) {
			scale = Math.min(scaleX, scaleY);
		} else if (scaleMode == SCALE_FILL) {
			scale = Math.max(scaleX, scaleY);
		}
		// postScale multiplies onto whatever the matrix already holds, which is why the file
		// loaders reset imageMatrix first.
		imageMatrix.postScale(scale, scale);
	}

	private void alignImage() {
		translateToAlign(true, verticalLocation);
	}

	private float spacing(MotionEvent event) {
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			// Returns 0 without a second pointer, and the 10-pixel checks in onTouch then reject
			// it.
			return (float) Math.sqrt(x * x + y * y);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public void setImagePath(String path, int degrees) {
		try {
			File f = new File(path);
			if (f.exists()) {


				recycleBitmap();
				imageMatrix = new Matrix();
				savedMatrix = new Matrix();

				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only decode reads width and height without allocating pixels, so the
				// sample size can be chosen before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// halve large images to limit memory use
				if (options.outWidth > 1000 || options.outHeight > 2500) {
					// Example: a 2000x3000 photo decodes to 1000x1500, a quarter of the pixels.
					options.inSampleSize = 2;
				}
				options.inJustDecodeBounds = false;
				FileInputStream fis = new FileInputStream(path);
				FileDescriptor fd = fis.getFD();
				bitmap = BitmapFactory.decodeFileDescriptor(fd, null,
						options);
				// If decoding through the descriptor yields null, a second attempt decodes by path
				// with the same options.
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(path, options);
				}

				if (degrees != 0) {
					Matrix matrix = new Matrix();
					matrix.setRotate(degrees);
					// Rotation produces a new bitmap with the rotated dimensions, so fitting below
					// uses them.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
				setImageBitmap(bitmap);
				// Before layout getWidth() is 0, so the image is shown unscaled until a later call
				// fits it.
				if (viewWidth < 1 || viewHeight < 1) {
					viewWidth = getWidth();
					viewHeight = getHeight();
				}
				if (viewWidth != 0 && viewHeight != 0) {
					scaleToFit();
					// File loads always align with ALIGN_DEFAULT; the verticalLocation attribute
					// is applied only by setBitmapWithSize.
					translateToAlign(true, ALIGN_DEFAULT);
					setImageMatrix(imageMatrix);
				}
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setImagePathWithSize(String filePath, int degrees, int width, int height) {
		try {
			File f = new File(filePath);
			if (!f.exists()) {
				return;
			}


			recycleBitmap();
			imageMatrix = new Matrix();
			savedMatrix = new Matrix();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			// halve large images to limit memory use
			if (options.outWidth > 1000 || options.outHeight > 2500) {
				options.inSampleSize = 2;
			}
			options.inJustDecodeBounds = false;
			FileInputStream fis = new FileInputStream(filePath);
			FileDescriptor fd = fis.getFD();
			bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(filePath, options);
			}

			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(degrees);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			setImageBitmap(bitmap);

			// The caller's size replaces any earlier one, so the image can be fitted before the
			// view is laid out.
			viewWidth = width;
			viewHeight = height;

			if (viewWidth != 0 && viewHeight != 0) {

				scaleToFit();
				translateToAlign(true, ALIGN_DEFAULT);
				setImageMatrix(imageMatrix);
			}
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public void setBitmapWithSize(Bitmap bitmap, int width, int height) {
		recycleBitmap();
		// The passed bitmap becomes this view's own: the next load or recycleBitmap call recycles
		// it.
		this.bitmap = bitmap;
		setImageBitmap(bitmap);

		viewWidth = width;
		viewHeight = height;

		if (viewWidth != 0 && viewHeight != 0) {
			scaleToFit();
			alignImage();
			setImageMatrix(imageMatrix);
		}

	}

	// Translates the image matrix so the bitmap sits at the requested vertical position
	// and, if horizontal is set, is centered or pinned to the view's horizontal edges.
	protected void translateToAlign(boolean horizontal, int vertical) {
		Matrix matrix = new Matrix();
		matrix.set(imageMatrix);
		float xTrans = 0;
		float yTrans = 0;
		RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		float top, left, height, width;

		// Mapping the bitmap rectangle through the current matrix gives its on-screen bounds after
		// scaling and earlier moves.
		matrix.mapRect(bounds);
		height = bounds.height();
		width = bounds.width();
		switch (vertical) {
		case ALIGN_TOP:
			if (bounds.top > 0) {
				yTrans = -bounds.top;
			}
			break;
		case ALIGN_CENTER:
			top = (viewHeight - height) / 2;
			yTrans = top - bounds.top;
			break;
		case ALIGN_BOTTOM:
			if (bounds.bottom < viewHeight) {
				yTrans = getHeight() - bounds.bottom;
			}
			break;
		case ALIGN_DEFAULT:
			// Example: view height 1280 and image height 720 at top 0 give top 280, a shift of 280
			// down. An image 1500 tall starting at 100 is shifted up by 100 instead.
			if (height < viewHeight) {
				top = (viewHeight - height) / 2;
				yTrans = top - bounds.top;
			} else if (bounds.top > 0) {
				yTrans = -bounds.top;
			} else if (bounds.bottom < viewHeight) {
				yTrans = getHeight() - bounds.bottom;
			}
			break;
		}
		if (horizontal) {
			int width2 = viewWidth;
			// Horizontal placement follows the same rule against viewWidth: a narrower image is
			// centered, otherwise a gap on the left or right is closed.
			if (width < width2) {
				left = (width2 - width) / 2;
				xTrans = left - bounds.left;
			} else if (bounds.left > 0) {
				xTrans = -bounds.left;
			} else if (bounds.right < width2) {
				xTrans = width2 - bounds.right;
			}
		}
		imageMatrix.postTranslate(xTrans, yTrans);
	}

	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		// Only reapplies the existing matrix; the image is not refitted to the new size.
		setImageMatrix(imageMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
			// finger caused them.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:

				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = MODE_DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
					oldDistance = spacing(event);
					// A pinch starts only when the fingers are more than 10 pixels apart, keeping
					// the zoom divisor away from zero.
					if (spacing(event)> 10f) {
						savedMatrix.set(imageMatrix);
						midPoint(midPoint, event);
						// pinch zoom
						touchMode = 2;
					}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture; the remaining finger does not drag until a
				// new ACTION_DOWN.
				touchMode = MODE_NONE;
				break;
			case MotionEvent.ACTION_UP:
				touchMode = MODE_NONE;
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchMode == MODE_DRAG) {

					imageMatrix.set(savedMatrix);
					// Rebuilding from savedMatrix with the total offset since ACTION_DOWN keeps
					// the image under the finger.
					imageMatrix.postTranslate(event.getX() - startPoint.x,
							event.getY() - startPoint.y);
				} else if (touchMode == 2) {
					float newDistance = spacing(event);
					if (newDistance > 10f) {
						imageMatrix.set(savedMatrix);
						// Example: fingers 200 pixels apart spread to 300 give scale 1.5 about the
						// midpoint captured at pointer-down.
						float scale = newDistance / oldDistance;
						imageMatrix.postScale(scale, scale,
								midPoint.x, midPoint.y);
					}
				}
				break;
			}
			setImageMatrix(imageMatrix);
			readMatrixValues();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Picks up the laid-out size only when none was set, then reapplies the matrix without
			// fitting.
			if (viewWidth == 0 || viewHeight == 0) {
				viewWidth = getWidth();
				viewHeight = getHeight();
				setImageMatrix(imageMatrix);
			}
		}
	}
}
