/*
 * Sizing and placement helpers for AWT rectangles and dimensions: scaling a source to cover or fit
 * a target while keeping its aspect ratio, centering one box on another, and converting between
 * radians and whole degrees. Results are new objects, except that scaleToFit and fitInsideRect
 * return the limits rectangle itself when its size already equals the source's.
 */
package com.dordefen.shared.util;

import java.awt.Dimension;
import java.awt.Rectangle;

public class MyGeometry {
	public static Rectangle scaleToFill(Rectangle src, Rectangle target) {
		float width_ratio = target.width / (float) src.width; // how much wider is target than source?
		float height_ratio = target.height / (float) src.height;
		// Taking the larger ratio makes the result cover the target and overflow along one axis;
		// src 100x50 into a 200x200 target gives ratio 4, size 400x200, placed 100 left of
		// target.x.
		float useRatio = (width_ratio > height_ratio) ? width_ratio : height_ratio;

		Rectangle result = new Rectangle((int) ((double) src.width * useRatio), (int) ((double) src.height * useRatio));
		result.setLocation(target.x + ((target.width - result.width) / 2), target.y + ((target.height - result.height) / 2));

		return result;
	}

	public static Dimension scaleToFill(Dimension src, Dimension target) {
		float width_ratio = target.width / (float) src.width; // how much wider is target than source?
		float height_ratio = target.height / (float) src.height;

		float useRatio = (width_ratio > height_ratio) ? width_ratio : height_ratio;

		Dimension result = new Dimension((int) ((double) src.width * useRatio), (int) ((double) src.height * useRatio));

		return result;
	}

	/**
	 * Only the target's size is used; its location is ignored.
	 */
	public static Dimension scaleToFill(Dimension src, Rectangle target) {
		return MyGeometry.scaleToFill(src, target.getSize());
	}



	public static final Rectangle scaleToFit(Dimension src, Rectangle limits, boolean crop) {
		Rectangle result = limits;
		if (limits == null || src == null) {
			return null;
		}

		if ((limits.width != src.width) || (limits.height != src.height)) {
			double width_ratio = src.width / (double) limits.width;
			double height_ratio = src.height / (double) limits.height;

			Dimension output_size = null;
			// Here the ratios are source over limits. Without crop, src 100x200 in limits 100x100
			// takes the first branch and becomes 100x200, overflowing vertically; with crop it
			// takes the second and becomes 50x100 inside the limits. Either way the box is
			// centered on the limits.
			if (!(width_ratio > height_ratio) ^ crop) {
				double new_value2d = src.height * limits.width / (double) src.width;
				int new_value2 = (int) Math.round(new_value2d);

				output_size = new Dimension(limits.width, new_value2);
			} else {
				double new_value2d = src.width * limits.height / (double) src.height;
				int new_value2 = (int) Math.round(new_value2d);

				output_size = new Dimension(new_value2, limits.height);
			}

			result = new Rectangle(limits.x + ((limits.width - output_size.width) / 2), limits.y + ((limits.height - output_size.height) / 2),
					output_size.width, output_size.height);
		}

		return result;
	}

	public static final Rectangle centerOn(Dimension src, Rectangle dst) {
		return centerOn(new Rectangle(src), dst);
	}

	public static final Rectangle centerOn(Rectangle src, Rectangle dst) {
		// Centers use integer halving, so src 20x20 on dst (0,0,101,101) lands at (40,40).
		int old_center_x = dst.x + (dst.width / 2);
		int old_center_y = dst.y + (dst.height / 2);

		return new Rectangle(old_center_x - (src.width / 2), old_center_y - (src.height / 2), src.width, src.height);
	}

	public static final Rectangle fit(Dimension src, Rectangle limits, boolean print_size) {
		// print_size is passed as the inverse of crop, so true selects the non-crop branch of
		// fitInsideRect.
		return MyGeometry.fitInsideRect(src, limits, !print_size);
	}



	public static final Rectangle fitInsideRect(Dimension src, Rectangle limits, boolean crop) {
		Rectangle result = limits;
		if (limits == null || src == null) {
			return null;
		}

		if ((limits.width != src.width) || (limits.height != src.height)) {
			double width_ratio = src.width / (double) limits.width;
			double height_ratio = src.height / (double) limits.height;

			Dimension output_size = null;
			if (!(width_ratio > height_ratio) ^ crop) {
				double new_value2d = src.height * limits.width / (double) src.width;
				int new_value2 = (int) Math.round(new_value2d);

				output_size = new Dimension(limits.width, new_value2);
			} else {
				double new_value2d = src.width * limits.height / (double) src.height;
				int new_value2 = (int) Math.round(new_value2d);

				output_size = new Dimension(new_value2, limits.height);
			}

			result = new Rectangle(limits.x + ((limits.width - output_size.width) / 2), limits.y + ((limits.height - output_size.height) / 2),
					output_size.width, output_size.height);
		}

		return result;
	}

	public static int Radian2Degree(double radian) {
		// Truncates toward zero, then wraps into 0..359; -PI/2 gives -90, then 270.
		int result = (int) (radian * 360 / (2 * Math.PI));

		result %= 360;

		if (result < 0) {
			result += 360;
		}

		return result;
	}

	public static double Degree2Radian(int degree) {
		// The remainder keeps the sign, so -90 gives -PI/2 and 450 gives PI/2.
		return (degree % 360d) * (2 * Math.PI) / 360;
	}

}
