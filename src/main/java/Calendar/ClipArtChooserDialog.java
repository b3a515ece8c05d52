/*
 * Shows clip art as thumbnails, with one tab for each entry of a given folder, and records the
 * file the user picks. The constructor lays out fixed-position buttons, then builds one JList of
 * files per entry and stores it in fLists at that entry's tab index. This lets the OK handler map
 * the selected tab back to its list. OK, a double-click or a file returned by the image chooser
 * sets fResult and hands off to the base dialog's OK handler, while Cancel and window closing use
 * its cancel handler. Each cell is drawn by a small component that loads a scaled image from a
 * cache held by the dialog.
 */
package Calendar;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyDateFormat;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.util.Environment;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.DebugLogManager;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.BorderUIResource;

public class ClipArtChooserDialog extends BaseDialog
{
	JButton			CancelButton = new JButton();
	JButton			OkButton = new JButton();
	JPanel			ImagePanel = new JPanel();
	JButton			jButton1 = new JButton();
	JButton			BrowseButton = new JButton();
	JTabbedPane      fTabbedPane = null;
	/**
	 * Holds one list per tab, in the same order as the tabs of fTabbedPane, so a tab index picks
	 * its list directly.
	 */
	JList[] 		fLists;
	/**
	 * Stays null until OK or Browse sets it. OK sets it back to null when no cell is selected.
	 */
	File fResult = null;

	/**
	 * Every cell view reaches this one cache through its dialog reference.
	 */
	private final LocalImageCache cache = new LocalImageCache(getClass().getName(), 50);
	/**
	 * Used as the minimum, maximum and preferred size of each cell view, and as the size requested
	 * from the cache.
	 */
	private final Dimension cell_size = new Dimension(144,144);
	/**
	 * Builds a new view on every call instead of reusing one. A value that is not a File yields a
	 * blank label after logging and dumping the stack.
	 */
	private final ListCellRenderer cellRenderer = new ListCellRenderer(){
		public @Override Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) 
		{
			if(!(value instanceof File)) {
				Debug.debug("bad value",value);
				Thread.dumpStack();
				return new JLabel();
			}
			else {
				File file = (File)value;
				final MyImageView my_label = new MyImageView(ClipArtChooserDialog.this,file);
				// The view fills its whole area with this colour before drawing the image, so
				// selection shows as the cell background.
				my_label.setBackground(isSelected ? list.getSelectionBackground() : Color.white);
				return my_label;
			}
		}
	};

	public ClipArtChooserDialog(JFrame frame, File path)
	{
		super(frame);
		// Any exception from initComponents is logged and swallowed, so the dialog still exists
		// but may be partly built. For example, a path that is not a directory makes listFiles
		// return null and fails at dirList.length.
		try
		{
			initComponents(path);
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}
	}


	public void initComponents(File path) throws Exception
	{
		CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(290, 340));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);

		OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		OkButton.setLocation(new Point(170, 340));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);

		ImagePanel.setBorder(new BorderUIResource.EtchedBorderUIResource(javax.swing.border.EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
		ImagePanel.setLayout(null);
		ImagePanel.setLocation(new Point(10, 10));
		ImagePanel.setSize(new Dimension(510, 310));
		ImagePanel.setVisible(true);

		jButton1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jButton1.setLocation(new Point(290, 340));
		jButton1.setSize(new Dimension(90, 20));
		jButton1.setText("Cancel");
		jButton1.setVisible(true);

		BrowseButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		BrowseButton.setLocation(new Point(420, 340));
		BrowseButton.setSize(new Dimension(100, 23));
		BrowseButton.setText("Get Image...");
		BrowseButton.setVisible(true);

		getContentPane().setLayout(null);
		setLocation(new java.awt.Point(0, 0));
		setTitle("Calendar.ClipArtChooserDialog");
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(ImagePanel);
		getContentPane().add(jButton1);
		getContentPane().add(BrowseButton);
		setSize(new Dimension(536, 401));

		CancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e) { CancelButtonActionPerformed(e); }
		});

		OkButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e) { OkButtonActionPerformed(e); }
		});

		BrowseButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e) { BrowseButtonActionPerformed(e); }
		});

		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e) { thisWindowClosing(e); }
		});

		fTabbedPane = new JTabbedPane();
		// Replaces the null layout set above, so the tabbed pane fills the panel.
		ImagePanel.setLayout( new GridLayout(1,1) );

		File clipDir = path;
		// Every entry becomes a tab, plain files included. A plain file lists as null and so gives
		// an empty tab in makeClipArtPanel.
		File[] dirList = clipDir.listFiles();
		fLists = new JList[dirList.length];
		for(int i = 0; i < dirList.length; i++) 
		{
			JComponent panel = makeClipArtPanel(dirList[i], i);
			// Copies the panel's 510 by 310 size set earlier, since no layout has sized anything
			// yet.
			panel.setPreferredSize(ImagePanel.getSize());
			fTabbedPane.addTab(dirList[i].getName(), panel);
		}

		ImagePanel.add( fTabbedPane );

		SetDialogInfo("Choose Clip Art", true);
	}

	/**
	 * fLists must already be allocated with at least index + 1 slots, because the new list is
	 * stored at index.
	 */
	protected JComponent makeClipArtPanel(File dir, int index)
	{
		File[] dirFiles = dir.listFiles();
		if(dirFiles == null) dirFiles = new File[0];
		JList list = new JList(dirFiles);
		fLists[index] = list;
		list.setCellRenderer(cellRenderer);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Wrapping horizontally with a visible row count of -1 fits as many 144-pixel cells in a
		// row as the width allows and scrolls vertically.
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		list.setVisibleRowCount(-1);
		list.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						// The first click of a double-click has already selected the cell, so OK
						// picks up the clicked file.
						if (e.getClickCount() == 2) {
							OkButtonActionPerformed(null);
						}
					}
		});

		JScrollPane listScroller = new JScrollPane(list);
		listScroller.setPreferredSize(new Dimension(ImagePanel.getSize()));
		listScroller.setAlignmentX(LEFT_ALIGNMENT);

		JPanel listPane = new JPanel(false);
		listPane.setLayout(new GridLayout(1,1));
		listPane.add(listScroller);
		listPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		return listPane;
	}

	void thisWindowClosing(java.awt.event.WindowEvent e)
	{
		CancelButtonActionPerformed(null);
	}

	public void OkButtonActionPerformed(ActionEvent e)
	{ 
		// With no tabs, getSelectedIndex gives -1, so the list and fResult end up null. If tab 1
		// is selected with its second cell selected, fResult becomes that File.
		int tab = fTabbedPane == null ? -1 : fTabbedPane.getSelectedIndex();
		JList theList = (fLists == null || tab < 0) ? null : fLists[tab];
		fResult = theList == null ? null : (File)theList.getSelectedValue();
		super.OkButtonMouseReleased(null);
	}

	public void CancelButtonActionPerformed(ActionEvent e)
	{ 
		super.CancelButtonMouseReleased(null);
	}

	public File getSelectedFile()
	{
		return fResult;
	}

	/**
	 * Bypasses the lists entirely. A null from the chooser leaves the dialog open and fResult
	 * unchanged.
	 */
	public void BrowseButtonActionPerformed(ActionEvent e)
	{ 
		File f = SyncImage.GetImageChooser(GetParent());
		if(f != null) 
		{
			fResult = f;
			super.OkButtonMouseReleased(null);
		}
	}

	/**
	 * Launches the dialog on its own against Environment.fClipArtFolder1, after the same logging
	 * and imaging setup calls.
	 */
	public static void main(String[] args)
	{
		Dimension d = new Dimension();
		DebugLogManager.InitLogs();
		System.out.println("VersionDescription: 3.0.1");
		Environment.initQuickTimeIfAvailable();
		if(Porting.getPorting().getPlatform()==2)
		{
			Imaging.getController().setSkipImageLoader(true);
		}
		Imaging.getController().dump();
		try
		{
			JFrame frame = null;
			ClipArtChooserDialog calendarview = new ClipArtChooserDialog(null,Environment.fClipArtFolder1);
			Debug.debug("start",new MyDateFormat().getTime());
			calendarview.show();
		}
		catch(Throwable t)
		{
			// Resolves the Application class only on first use and caches it in applicationClass
			// to tag the log entry.
			Debug.debug(applicationClass != null ? applicationClass : (applicationClass = classForName("com.bridevik.calendar.Application")),t);
		}
	}
	static Class applicationClass;
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so the lookup can sit
	 * inside an expression.
	 */
	private static Class classForName(String className) 
	{
		try 
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e) 
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 * A lightweight component, created per cell by the renderer, that paints one file's image at
	 * the dialog's cell size.
	 */
	private static class MyImageView extends Component 
	{
		private final ClipArtChooserDialog dialog;
		private final File file;

		public MyImageView(ClipArtChooserDialog dialog, File file) 
		{
			this.dialog = dialog;
			this.file = file;
		}

		public @Override Dimension getMinimumSize() 
		{
			return dialog.cell_size;
		}

		public @Override Dimension getMaximumSize() 
		{
			return dialog.cell_size;
		}

		public @Override Dimension getPreferredSize() 
		{
			return dialog.cell_size;
		}

		/**
		 * Routes painting straight to paintComponent, which does all drawing itself.
		 */
		public @Override void paint(Graphics g) 
		{
			paintComponent(g);
		}

		public void paintComponent(Graphics g) 
		{
			final Dimension d = getSize();
			g.setColor(getBackground());
			g.fillRect(0, 0, d.width, d.height);
			// The image is requested at cell size, then MyGeometry.fit gives the rectangle within
			// the component's bounds, and the image is drawn scaled to that rectangle.
			final BufferedImage image = dialog.cache.loadImage(file,dialog.cell_size);
			final Dimension image_d = new Dimension(image.getWidth(),image.getHeight());
			new MyGeometry();
			final Rectangle image_r = MyGeometry.fit(image_d, new Rectangle(d), false);
			g.drawImage(image,image_r.x, image_r.y, image_r.width, image_r.height, null);
		}
	}
}
