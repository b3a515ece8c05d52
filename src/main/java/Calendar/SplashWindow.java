/*
 * Builds a borderless window owned by the parent frame. It shows a 540 by 400 splash image with a
 * blue build-text label right-aligned over it. The window centres itself on the screen and becomes
 * visible from inside the constructor, and any mouse click on it disposes it.
 */
package Calendar;

import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

//////// SplashWindow Class //////////

/**
* This class shows the splash screen with the build information
*/
public class SplashWindow extends JWindow {
	Image splashIm;

	public SplashWindow(JFrame parent) {
		super(parent);
		Container pane = getContentPane();
		pane.setLayout(null);
		setSize(540, 400);
		Font splashFont = new Font("SansSerif", Font.PLAIN, 11);
		String str = "Build 3.0.1 - All Rights Reserved";
		FontMetrics fm = getFontMetrics(splashFont);
		// The measured text width right-aligns the label at x 495. For example, a 180-pixel string
		// starts at x 315.
		int w = fm.stringWidth(str);
		JLabel lbl = new JLabel(str);
		lbl.setForeground(Color.blue);
		lbl.setFont(splashFont);
		lbl.setBounds(495 - w, 360, w, 20);
		lbl.setOpaque(false);
		// The text label is added before the image, which gives it a lower index, so with no
		// layout manager it is painted on top of the image.
		pane.add(lbl);
		lbl = new JLabel(new ImageIcon(new DebugFile(Environment.fImageFolder, "splash.jpg").getAbsolutePath()));
		lbl.setSize(540, 400);
		lbl.setOpaque(false);
		pane.add(lbl);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				dispose();
			}
		});
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle winDim = getBounds();
		// Centring uses the screen size minus the window size, halved. For example, a 1920 by 1080
		// screen places the window at (690, 340).
		setLocation((screenDim.width - winDim.width) / 2, (screenDim.height - winDim.height) / 2);
		// The window is shown immediately, so constructing a `SplashWindow` is enough to display
		// it.
		setVisible(true);
		toFront();
	}
}
