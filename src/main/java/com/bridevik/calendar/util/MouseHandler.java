/*
 * Lets the user move a Swing component with the mouse, or resize it by grabbing one of its
 * corners. mousePressed records the press point and chooses between moving and a corner from
 * getDragType, and each later mouseDragged moves or reshapes the component from that state.
 * mouseDragged depends on a press having set fDragPoint first. The state is per handler, so one
 * handler serves one drag at a time, and getBorder paints the corner marks that show where
 * resizing starts.
 */
package com.bridevik.calendar.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.border.Border;

public class MouseHandler implements MouseListener, MouseMotionListener {

	/**
	 * Side in pixels of each square corner area that starts a resize when pressed.
	 */
	public static int kSelectionSize = 5;
	public static int kDrag = 1;
	public static int kResizeTopLeft = 2;
	public static int kResizeTopRight = 3;
	public static int kResizeBottomLeft = 4;
	public static int kResizeBottomRight = 5;

	/**
	 * Press point in the component's own coordinates, cleared on release.
	 */
	Point fDragPoint = null;
	/**
	 * Action chosen at press time, one of kDrag or the four resize constants.
	 */
	int fDragType;

	private MouseHandler() {
	}

	public static MouseHandler factoryMethod() {
		return new MouseHandler();
	}

	/**
	 * Registers for both kinds of events, since presses arrive through MouseListener and drags
	 * through MouseMotionListener.
	 */
	public void add(Component c) {
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
	}

	public void remove(Component c) {
		c.removeMouseListener(this);
		c.removeMouseMotionListener(this);
	}

	public void mouseDragged(MouseEvent e) {
		Component c = e.getComponent();
		Point startDrag = getDragOffset(e);
		if (fDragType == kDrag) {
			Point p = c.getLocation();
			c.setLocation(p.x - startDrag.x, p.y - startDrag.y);
		} else if (fDragType == kResizeTopLeft || fDragType == kResizeTopRight
				|| fDragType == kResizeBottomLeft || fDragType == kResizeBottomRight) {
			// Converts the mouse point to the parent's coordinates, where the bounds live, by
			// adding the component's location.
			Point p = new Point(e.getPoint());
			p.translate(c.getLocation().x, c.getLocation().y);
			// Spans the mouse point and the fixed opposite corner, so either side may be dragged
			// past the other. With bounds (100,100,50,40) and a bottom-right drag at component
			// point (60,50), the union of (160,150) and (100,100) gives bounds (100,100,60,50).
			Rectangle r = new Rectangle(p);
			Rectangle b = c.bounds();
			if (fDragType == kResizeTopLeft) {
				r.add(new Rectangle(new Point(b.x+b.width, b.y+b.height)));
			} else if (fDragType == kResizeTopRight) {
				r.add(new Rectangle(new Point(b.x, b.y+b.height)));
			} else if (fDragType == kResizeBottomLeft) {
				r.add(new Rectangle(new Point(b.x+b.width, b.y)));
			} else if (fDragType == kResizeBottomRight) {
				r.add(new Rectangle(new Point(b.x, b.y)));
			}
			c.setBounds(r);
		}
	}
	
	public void mouseMoved(MouseEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
	
	public void mousePressed(MouseEvent e) {
		fDragPoint = e.getPoint();
		fDragType = getDragType(e);
	}
	
	public void mouseReleased(MouseEvent e) {
		fDragPoint = null;
	}
	
	/**
	 * Returns the press point minus the current point. Press (10,10) and drag to (14,12) gives
	 * (-4,-2), and mouseDragged then moves the component by (+4,+2). The stored point works out
	 * unchanged, which holds because the component follows the mouse and the grab point stays at
	 * the same local position.
	 */
	public Point getDragOffset(MouseEvent e) {
		Point p = e.getPoint();
		Point result = new Point(fDragPoint.x - p.x, fDragPoint.y - p.y);
		fDragPoint = new Point(p.x + result.x, p.y + result.y);
		return result;
	}

	/**
	 * Tests the corners in a fixed order, so on a component narrower than two corner areas the
	 * earlier corner wins. A press outside all four corners means a move.
	 */
	public int getDragType(MouseEvent e) {
		Component c = e.getComponent();
		Point p = e.getPoint();
		int result = kDrag;
		if (new Rectangle(0, 0, kSelectionSize, kSelectionSize).contains(p)) {
			result = kResizeTopLeft;
		} else if (new Rectangle(c.getSize().width - kSelectionSize, 0, kSelectionSize, kSelectionSize).contains(p)) {
			result = kResizeTopRight;
		} else if (new Rectangle(0, c.getSize().height - kSelectionSize, kSelectionSize, kSelectionSize).contains(p)) {
			result = kResizeBottomLeft;
		} else if (new Rectangle(c.getSize().width - kSelectionSize, 
					c.getSize().height - kSelectionSize, kSelectionSize, kSelectionSize).contains(p)) {
			result = kResizeBottomRight;
		}
		return result;
	}

	/**
	 * Reports one-pixel insets, draws a light gray outline and fills a black square at each corner
	 * to mark the resize areas.
	 */
	public static Border getBorder() {
		return new Border() {
			public Insets getBorderInsets(Component c) {
				return new Insets(1, 1, 1, 1);
			}

			public boolean isBorderOpaque() { 
				return false; 
			}

			private void drawSelectionMark(Graphics g, int x, int y) {
				g.setColor(Color.black);
				g.fillRect(x, y, 5, 5);
			}

			public void paintBorder( Component c, Graphics g, 
					int x, int y, int width, int height) {
				g.setColor(Color.lightGray);
				g.drawRect(x+1, y+1, width-2, height-2);

				drawSelectionMark(g, x, y);
				drawSelectionMark(g, x + width - MouseHandler.kSelectionSize, y);
				drawSelectionMark(g, x, y + height - MouseHandler.kSelectionSize);
				drawSelectionMark(g, x + width - MouseHandler.kSelectionSize, 
						y + height - MouseHandler.kSelectionSize);
			}
		};
	}
}
