/*
 * Lets the user edit grid spacing, grid visibility and snap-to-grid, and keeps those settings in
 * static fields shared by the whole program. initComponents lays out the controls at fixed
 * coordinates, seeds the spinner and both radio pairs from the statics, and wires OK, Cancel and
 * window closing. OK copies the controls back into the statics before passing to the base dialog,
 * while Cancel and closing leave them untouched. The static helpers DrawGrid and SnapToGridPoint
 * read the same fields, so painting and point-snapping code sees whatever the last OK or setter
 * stored.
 */
package Calendar;

import com.dordefen.shared.util.Debug;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.plaf.BorderUIResource;

public class GridDialog extends BaseDialog
{
    JLabel jLabel3 = new JLabel();
    JButton CancelButton = new JButton();
    JButton OkButton = new JButton();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JRadioButton GridOn = new JRadioButton();
    JRadioButton GridOff = new JRadioButton();
    JPanel jPanel8 = new JPanel();
    JSpinner jSpinner1 = new JSpinner();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JRadioButton SnapRadio = new JRadioButton();
    JRadioButton DontSnapRadio = new JRadioButton();
    JLabel jLabel5 = new JLabel();
    JLabel DPIInfo = new JLabel();

    public final static boolean kGridOn = true;
    public final static boolean kSnapToGrid = true;

    /**
     * Grid pitch in pixels, used both as line spacing and as snap step; the dialog only stores
     * spinner values, which are limited to 4..144, so it stays positive and the loops and
     * divisions below never meet zero through this path.
     */
    public static int fGridValue = 36; 
    /**
     * Both flags start off and change only through OK or the static setters.
     */
    public static boolean fGridState = false;
    public static boolean fSnapToGrid = false;

    /**
     * Each group makes its On and Off buttons mutually exclusive, so exactly one of a pair is ever
     * selected.
     */
    ButtonGroup fState = new ButtonGroup();
    ButtonGroup fSnap = new ButtonGroup();

    /**
     * Any exception from building the components is only logged, so the dialog can still be
     * returned partly built.
     */
    public GridDialog(JFrame frame)
    {
        super(frame);

        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
    }

    public void initComponents() throws Exception
    {
        jLabel3.setFont(new Font("SansSerif", 0, 11));
        jLabel3.setLocation(new Point(10, 10));
        jLabel3.setSize(new Dimension(110, 20));
        jLabel3.setText("Grid Settings");
        jLabel3.setVisible(true);

        CancelButton.setFont(new Font("SansSerif", 0, 11));
        CancelButton.setLocation(new Point(120, 190));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);

        OkButton.setFont(new Font("SansSerif", 0, 11));
        OkButton.setLocation(new Point(20, 190));
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setText("OK");
        OkButton.setVisible(true);

        jPanel1.setBackground(null);
        jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
        // With a null layout each child is placed purely by its setLocation and setSize, relative
        // to this panel's top-left corner.
        jPanel1.setLayout(null);
        jPanel1.setLocation(new Point(10, 40));
        jPanel1.setSize(new Dimension(210, 130));
        jPanel1.setVisible(true);

        jPanel5.setLayout(null);
        jPanel5.setLocation(new Point(240, 10));
        jPanel5.setSize(new Dimension(70, 20));
        jPanel5.setVisible(true);

        GridOn.setFont(new Font("SansSerif", 0, 11));
        GridOn.setLocation(new Point(100, 70));
        GridOn.setSize(new Dimension(40, 20));
        GridOn.setText("On");
        GridOn.setVisible(true);

        GridOff.setFont(new Font("SansSerif", 0, 11));
        GridOff.setLocation(new Point(150, 70));
        GridOff.setSize(new Dimension(50, 20));
        GridOff.setText("Off");
        GridOff.setVisible(true);

        jPanel8.setLayout(null);
        jPanel8.setLocation(new Point(240, 10));
        jPanel8.setSize(new Dimension(60, 20));
        jPanel8.setVisible(true);

        jSpinner1.setFont(new Font("SansSerif", 0, 11));
        jSpinner1.setLocation(new Point(100, 10));
        jSpinner1.setSize(new Dimension(90, 20));
        jSpinner1.setVisible(true);

        jLabel1.setFont(new Font("SansSerif", 0, 11));
        jLabel1.setLocation(new Point(10, 10));
        jLabel1.setSize(new Dimension(60, 20));
        jLabel1.setText("Distance: ");
        jLabel1.setVisible(true);

        jLabel2.setFont(new Font("SansSerif", 0, 11));
        jLabel2.setLocation(new Point(10, 70));
        jLabel2.setSize(new Dimension(80, 20));
        jLabel2.setText("Show Grid: ");
        jLabel2.setVisible(true);

        jLabel4.setFont(new Font("SansSerif", 0, 11));
        jLabel4.setLocation(new Point(10, 100));
        jLabel4.setSize(new Dimension(80, 20));
        jLabel4.setText("Snap To Grid:");
        jLabel4.setVisible(true);

        SnapRadio.setFont(new Font("SansSerif", 0, 11));
        SnapRadio.setLocation(new Point(100, 100));
        SnapRadio.setSize(new Dimension(40, 20));
        SnapRadio.setText("On");
        SnapRadio.setVisible(true);

        DontSnapRadio.setFont(new Font("SansSerif", 0, 11));
        DontSnapRadio.setLocation(new Point(150, 100));
        DontSnapRadio.setSize(new Dimension(50, 20));
        DontSnapRadio.setText("Off");
        DontSnapRadio.setVisible(true);

        jLabel5.setFont(new Font("SansSerif", 0, 11));
        jLabel5.setHorizontalAlignment(0);
        jLabel5.setLocation(new Point(10, 40));
        jLabel5.setSize(new Dimension(180, 16));
        jLabel5.setText("72 Pixels = 1 Inch = 2.54 cm");
        jLabel5.setVisible(true);

        DPIInfo.setFont(new Font("SansSerif", 0, 11));
        DPIInfo.setHorizontalAlignment(0);
        DPIInfo.setHorizontalTextPosition(0);
        DPIInfo.setLocation(new Point(340, 160));
        DPIInfo.setSize(new Dimension(190, 20));
        DPIInfo.setVisible(true);

        // The content pane also uses absolute placement, which is why every control above has
        // explicit coordinates and the window is sized by hand below.
        getContentPane().setLayout(null);
        setLocation(new Point(0, 0));
        setTitle("Calendar.GridDialog");

        jPanel1.add(jPanel5);
        jPanel1.add(GridOn);
        jPanel1.add(GridOff);
        jPanel1.add(jPanel8);
        jPanel1.add(jSpinner1);
        jPanel1.add(jLabel1);
        jPanel1.add(jLabel2);
        jPanel1.add(jLabel4);
        jPanel1.add(SnapRadio);
        jPanel1.add(DontSnapRadio);
        jPanel1.add(jLabel5);
        getContentPane().add(jLabel3);
        getContentPane().add(CancelButton);
        getContentPane().add(OkButton);
        getContentPane().add(jPanel1);
        getContentPane().add(DPIInfo);
    
        setSize(new Dimension(237, 249));
        CancelButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        CancelButtonActionPerformed(e);
                    }
                });
        OkButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        OkButtonActionPerformed(e);
                    }
                });
        addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        thisWindowClosing(e);
                    }
                });

    //
    // Insert custom code after this line.
    //
	  Integer value = new Integer(fGridValue);
	  Integer min = new Integer(4);
	  Integer max = new Integer(144);
	  Integer step = new Integer(1);
	  // The current fGridValue must lie within 4..144 or SpinnerNumberModel throws, which the
	  // constructor would catch and log.
	  jSpinner1.setModel(new SpinnerNumberModel(value, min, max, step));

    // Set up the Button groups
	
	  fState.add(GridOn);
	  fState.add(GridOff);
    // Selection mirrors the stored flag, so reopening the dialog shows the last accepted state
    // rather than a default.
    GridOn.setSelected(fGridState);
    GridOff.setSelected(!fGridState);

	  fSnap.add(SnapRadio);
	  fSnap.add(DontSnapRadio);
    SnapRadio.setSelected(fSnapToGrid);
    DontSnapRadio.setSelected(!fSnapToGrid);
    
	  SetDialogInfo("Grid Settings", true);

    }

    /**
     * Guards the menu-bar adjustment so it runs once per dialog even if addNotify is called again.
     */
    private boolean mShown = false;

    public void addNotify()
    {
        super.addNotify();

        if ( mShown )
            return;

        //
        // Fix Menu Problem
        //

        JMenuBar jMenuBar = getJMenuBar();

        // When a menu bar exists, the window grows by its preferred height and every component in
        // the layered pane's default layer moves down by the same amount; with a 20-pixel bar the
        // height goes from 249 to 269 and a component at y=40 moves to y=60.
        if ( jMenuBar != null)
        {  
            int jMenuBarHeight = jMenuBar.getPreferredSize().height;
            Dimension dimension = getSize();
            dimension.height += jMenuBarHeight;
            setSize( dimension);
            Component[] components = getLayeredPane().getComponentsInLayer(
            JLayeredPane.DEFAULT_LAYER);

            for(int i = 0; i < components.length; i++)
            {
                Point location = components[i].getLocation();
                location.move( location.x, location.y + jMenuBarHeight);
                components[i].setLocation(location);
            }
        }   

        mShown = true;
    }


    /**
     * Closing takes the Cancel path, so a closed window never changes the stored settings.
     */
    void thisWindowClosing(WindowEvent e)
    {
        CancelButtonActionPerformed(null);
    }

  public void OkButtonActionPerformed(ActionEvent e)
    {
    	// The controls are read before the base OK handling runs, so the statics already hold the
    	// new values by the time the base class reacts.
    	fGridState = GridOn.isSelected();
    	fGridValue = ((SpinnerNumberModel)jSpinner1.getModel()).getNumber().intValue();
    	fSnapToGrid = SnapRadio.isSelected();
    	super.OkButtonMouseReleased(null);
    }

  public void CancelButtonActionPerformed(ActionEvent e)
    {
    	// No static field is written here, so edits are discarded and the next dialog reloads the
    	// previous values.
    	super.CancelButtonMouseReleased(null);
    }
    
    /**
     * These setters bypass the dialog; the change shows on the next DrawGrid or snap call and in
     * the next dialog opened.
     */
    public final static void SetGridState(boolean state) { fGridState = state; }
    public final static boolean GetGridState() { return(fGridState); }

    public final static void SetSnapToGrid(boolean state) { fSnapToGrid = state; }
    public final static boolean GetSnapToGrid() { return(fSnapToGrid); }

    /**
     * Does nothing unless the grid is on; otherwise it casts g to Graphics2D, draws light gray
     * dashed lines with a 2-pixel dash and a phase of 5, then restores the saved stroke but leaves
     * the color set to light gray. Lines start at fGridValue, not 0, and stop before the edge:
     * with pitch 36 and width 100, vertical lines fall at x=36 and x=72.
     */
    public final static void DrawGrid(Graphics g, Dimension d)
    {
    if(fGridState)
	  {
		  g.setColor(Color.lightGray);
		  float dashPattern[] = { 2 };

	    Stroke svStroke = ((Graphics2D)g).getStroke();
	    Stroke s = new BasicStroke( 1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashPattern, 5);
		  ((Graphics2D)g).setStroke(s);
		  
		  for(int i = fGridValue; i < d.width; i += fGridValue)	g.drawLine(i, 0, i, d.height);
		  for(int i = fGridValue; i < d.height; i += fGridValue) g.drawLine(0, i, d.width, i);

    	((Graphics2D)g).setStroke(svStroke);
	  }
    }
    
    /**
     * Unpacks the point and uses the same rounding as the int version.
     */
    public final static Point SnapToGridPoint(Point current)
    {
      return(SnapToGridPoint(current.x, current.y));
    }
    
    /**
     * Adding half a pitch before integer division rounds to the nearest multiple: with pitch 36,
     * x=50 gives 68/36=1, so 36, and x=55 gives 73/36=2, so 72. Java division truncates toward
     * zero, so negative inputs round differently: x=-50 gives -32/36=0, so 0. Both branches return
     * a new Point, so the caller's point is never modified.
     */
    public final static Point SnapToGridPoint(int x, int y)
    {
    if(fSnapToGrid) return(new Point(((x + fGridValue / 2) / fGridValue) * fGridValue, ((y + fGridValue / 2) / fGridValue) * fGridValue));
    return(new Point(x, y));
    }                             
}
