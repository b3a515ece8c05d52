/*
 * Lays out a container's children in a row-major grid where each column is as wide as its widest
 * child and each row as tall as its tallest. gridSize derives the row and column counts, and
 * layoutSize fills the per-column widths and per-row heights and sums them with gaps and insets.
 * layoutContainer reuses those preferred sizes and spreads the leftover space across the cells.
 */
package com.dordefen.shared.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A GridLayout whose rows and columns each take the size their largest component prefers,
 * instead of every cell getting the size of the largest one. Extra width or height is shared out
 * evenly.
 */
public class GridLayout2 extends GridLayout {

	public GridLayout2(int rows, int cols, int hgap, int vgap) {
		super(rows, cols, hgap, vgap);
	}

	private int[] gridSize(Container parent) {
		int n = parent.getComponentCount();
		int rows = getRows();
		int cols = getColumns();
		// A fixed row count wins and the columns follow from it: 7 children over 3 rows give (7 +
		// 2) / 3 = 3 columns. Otherwise the column count sets the rows.
		if (rows > 0) {
			cols = (n + rows - 1) / rows;
		} else {
			rows = (n + cols - 1) / cols;
		}
		// Clamping to 1 keeps both arrays non-empty, so an empty container measures as its insets
		// alone.
		return new int[] { Math.max(rows, 1), Math.max(cols, 1) };
	}

	private Dimension layoutSize(Container parent, boolean preferred, int[] widths, int[] heights) {
		int cols = widths.length;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			// Child i sits in column i % cols and row i / cols; with 3 columns, child 4 lands in
			// column 1, row 1.
			widths[i % cols] = Math.max(widths[i % cols], d.width);
			heights[i / cols] = Math.max(heights[i / cols], d.height);
		}
		Insets insets = parent.getInsets();
		int w = insets.left + insets.right + (widths.length - 1) * getHgap();
		int h = insets.top + insets.bottom + (heights.length - 1) * getVgap();
		for (int i = 0; i < widths.length; i++) w += widths[i];
		for (int i = 0; i < heights.length; i++) h += heights[i];
		return new Dimension(w, h);
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			int[] size = gridSize(parent);
			return layoutSize(parent, true, new int[size[1]], new int[size[0]]);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			int[] size = gridSize(parent);
			return layoutSize(parent, false, new int[size[1]], new int[size[0]]);
		}
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			if (parent.getComponentCount() == 0) return;
			int[] size = gridSize(parent);
			int[] widths = new int[size[1]];
			int[] heights = new int[size[0]];
			Dimension pref = layoutSize(parent, true, widths, heights);
			// Spare space, which may be negative, is split evenly by integer division, so 10 extra
			// pixels over 3 columns add 3 to each and leave 1 unused; the Math.max calls below
			// keep shrunk cells from going negative.
			int extra_w = (parent.getWidth() - pref.width) / widths.length;
			int extra_h = (parent.getHeight() - pref.height) / heights.length;
			Insets insets = parent.getInsets();
			for (int i = 0, y = insets.top; i < heights.length; i++) {
				int h = Math.max(0, heights[i] + extra_h);
				for (int j = 0, x = insets.left; j < widths.length; j++) {
					int w = Math.max(0, widths[j] + extra_w);
					int k = i * widths.length + j;
					// The last row may be only partly filled, so cells past the final child are
					// skipped but still advance x.
					if (k < parent.getComponentCount()) {
						parent.getComponent(k).setBounds(x, y, w, h);
					}
					x += w + getHgap();
				}
				y += h + getVgap();
			}
		}
	}
}
