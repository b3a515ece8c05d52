/*
 * Lets the user edit the rectangle in which a TemplateDay draws the calendar's day area, as four
 * integer text fields for top, left, width and height. initComponents builds the
 * absolute-positioned form, wires the button, window and key listeners, then loads the fields from
 * the template's GetDrawingDaysLocation and shows an explanatory message. OK parses the fields,
 * enforces a minimum width and height, writes the rectangle back with SetDrawingDaysLocation, and
 * then hands over to the BaseDialog OK handling. Cancel and closing the window go only to the
 * BaseDialog cancel handling, and each key release in a field is passed to FilterChars.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.BorderUIResource;

public class DateLocationDialog extends BaseDialog {
    
  
    JButton CancelButton = new JButton();
    JButton OkButton = new JButton();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel24 = new JLabel();
    JTextField TopLocation = new JTextField();
    JLabel jLabel25 = new JLabel();
    JTextField LeftLocation = new JTextField();
    JLabel jLabel26 = new JLabel();
    JTextField WidthLocation = new JTextField();
    JLabel jLabel27 = new JLabel();
    JTextField HeightLocation = new JTextField();
    JLabel jLabel28 = new JLabel();
    JTextArea TextMessage = new JTextArea();

    /**
     * The template being edited. The dialog reads it during setup, changes it only on OK, and
     * GetTemplateDay returns this same object.
     */
    TemplateDay fPrefInfo;

    /**
     * Any exception from setup, including a null prefInfo that fails when the location is read, is
     * only reported through Debug.debug.
     */
    public DateLocationDialog(JFrame frame, TemplateDay prefInfo) {
        super(frame);
        try
        {
            initComponents(prefInfo);
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
    }
    /**
     * Listeners are attached before the fields are loaded from the template. The setText calls
     * that load them do not produce key events, so FilterChars does not run on the loaded values.
     */
    public void initComponents(TemplateDay prefInfo) throws Exception {
        CancelButton.setFont(new Font("SansSerif", 0, 11));
        CancelButton.setLocation(new Point(120, 270));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);
        OkButton.setFont(new Font("SansSerif", 0, 11));
        OkButton.setLocation(new Point(20, 270));
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setText("OK");
        OkButton.setVisible(true);
        jPanel4.setBackground(null);
        jPanel4.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
                                                                Color.white,
                                                                new Color(142,
                142, 142)));
        jPanel4.setLayout(null);
        jPanel4.setLocation(new Point(10, 40));
		jPanel4.setSize(new Dimension(210, 100));
        jPanel4.setVisible(true);
        jLabel24.setFont(new Font("SansSerif", 0, 11));
        jLabel24.setLocation(new Point(10, 20));
        jLabel24.setSize(new Dimension(40, 20));
        jLabel24.setText("Top:");
        jLabel24.setVisible(true);
        TopLocation.setFont(new Font("SansSerif", 0, 11));
        TopLocation.setLocation(new Point(50, 20));
        TopLocation.setSize(new Dimension(40, 20));
        // The "16" texts here and in the other three fields are placeholders that are overwritten
        // with the template's values further down.
        TopLocation.setText("16");
        TopLocation.setVisible(true);
        jLabel25.setFont(new Font("SansSerif", 0, 11));
        jLabel25.setLocation(new Point(110, 20));
        jLabel25.setSize(new Dimension(30, 20));
        jLabel25.setText("Left:");
        jLabel25.setVisible(true);
        LeftLocation.setFont(new Font("SansSerif", 0, 11));
        LeftLocation.setLocation(new Point(150, 20));
        LeftLocation.setSize(new Dimension(40, 20));
        LeftLocation.setText("16");
        LeftLocation.setVisible(true);
        jLabel26.setFont(new Font("SansSerif", 0, 11));
        jLabel26.setLocation(new Point(10, 50));
        jLabel26.setSize(new Dimension(40, 20));
        jLabel26.setText("Width:");
        jLabel26.setVisible(true);
        WidthLocation.setFont(new Font("SansSerif", 0, 11));
        WidthLocation.setLocation(new Point(50, 50));
        WidthLocation.setSize(new Dimension(40, 20));
        WidthLocation.setText("16");
        WidthLocation.setVisible(true);
        jLabel27.setFont(new Font("SansSerif", 0, 11));
        jLabel27.setLocation(new Point(110, 50));
        jLabel27.setSize(new Dimension(50, 20));
        jLabel27.setText("Height:");
        jLabel27.setVisible(true);
        HeightLocation.setFont(new Font("SansSerif", 0, 11));
        HeightLocation.setLocation(new Point(150, 50));
        HeightLocation.setSize(new Dimension(40, 20));
        HeightLocation.setText("16");
        HeightLocation.setVisible(true);
        jLabel28.setFont(new Font("SansSerif", 0, 11));
        jLabel28.setLocation(new Point(20, 10));
        jLabel28.setSize(new Dimension(140, 20));
        jLabel28.setText("Calendar (days) Location");
        jLabel28.setVisible(true);
        TextMessage.setBackground(null);
        TextMessage.setEditable(false);
        TextMessage.setFont(new Font("SansSerif", 0, 11));
        TextMessage.setLineWrap(true);
        TextMessage.setLocation(new Point(10, 160));
        TextMessage.setSize(new Dimension(210, 90));
        // This placeholder text is replaced by the help message further down.
        TextMessage.setText("jTextArea1");
        TextMessage.setVisible(true);
        this.getContentPane().setLayout(null);
        setLocation(new Point(0, 0));
        setTitle("Calendar.DateLocationDialog");
        jPanel4.add(jLabel24);
        jPanel4.add(TopLocation);
        jPanel4.add(jLabel25);
        jPanel4.add(LeftLocation);
        jPanel4.add(jLabel26);
        jPanel4.add(WidthLocation);
        jPanel4.add(jLabel27);
        jPanel4.add(HeightLocation);
        getContentPane().add(CancelButton);
        getContentPane().add(OkButton);
        getContentPane().add(jPanel4);
        getContentPane().add(jLabel28);
        getContentPane().add(TextMessage);
        setSize(new Dimension(249, 341));
        CancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                CancelButtonActionPerformed(e);
            }
        });
        OkButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                OkButtonActionPerformed(e);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                thisWindowClosing(e);
            }
        });
        TopLocation.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                TopLocationKeyReleased(e);
            }
        });
        LeftLocation.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                LeftLocationKeyReleased(e);
            }
        });
        WidthLocation.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                WidthLocationKeyReleased(e);
            }
        });
        HeightLocation.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                HeightLocationKeyReleased(e);
            }
        });
        
		// The template is stored only after the UI is built, so a failure in building the UI
		// leaves fPrefInfo null.
		fPrefInfo =  prefInfo;

		// The rectangle maps to the fields as y to Top, x to Left, width to Width and height to
		// Height. OkButtonActionPerformed uses the same mapping when it writes the rectangle back.
		Rectangle ds = fPrefInfo.GetDrawingDaysLocation();
		TopLocation.setText(Utils.Num2String(ds.y));
		LeftLocation.setText(Utils.Num2String(ds.x));
		WidthLocation.setText(Utils.Num2String(ds.width));
		HeightLocation.setText(Utils.Num2String(ds.height));

        
		// The message says the values are pixels measured from the page's top-left corner at 72
		// per inch, so a one-inch top margin is entered as 72.
		String msg = "This dialog control the location of the \"date\" portion of your calendar. You can use it to resize or move the date area on the page. Like with any other element on the calendar page, you can use your mouse to drag or resize the date area of your calendar.\n\nAll units are measured in screen pixels from the top-left corner of the page. \n(1 Inch = 72 pixels).";
		// Word wrapping only takes effect together with the line wrapping enabled earlier, and it
		// breaks lines between words instead of mid-word.
		TextMessage.setWrapStyleWord(true);
		TextMessage.setText(msg);

        SetDialogInfo("Date Location & Size", true);
    }
        
	private boolean mShown = false;
 
   /**
    * Runs when the dialog gets its native peer and grows the window by the menu bar's height, so
    * that a menu bar does not cover the absolutely placed components.
    */
   public void addNotify() {
            super.addNotify();

        // mShown makes the resize and shift happen once, even if addNotify runs again for the same
        // dialog.
        if (mShown)
            return;
 
        // Resize the frame to account for the menu bar height and
        // shift the components down by the same amount.
            
        JMenuBar jMenuBar = getJMenuBar();
        // For example, with a 20-pixel menu bar the 249x341 dialog becomes 249x361, and a
        // component at (20,270) in the shifted layer moves to (20,290). With no menu bar, nothing
        // changes, but mShown is still set.
        if (jMenuBar != null) {
            int jMenuBarHeight = jMenuBar.getPreferredSize().height;
            Dimension dimension = getSize();
            dimension.height += jMenuBarHeight;
            setSize(dimension);

            // Only direct children of the layered pane in DEFAULT_LAYER are moved. Components held
            // inside the content pane are positioned within it and are not part of this array.
            Component components[] =
                getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
            for (int i = 0; i < components.length; i++) {
                Point location = components[i].getLocation();
                location.move(location.x, location.y + jMenuBarHeight);
                components[i].setLocation(location);
            }
        }
 
        mShown = true;
    }
    
    
    public TemplateDay GetTemplateDay() { return fPrefInfo; }
    
    /**
     * Closing the window is treated the same as Cancel, so the template is left unchanged.
     */
    void thisWindowClosing(WindowEvent e) {
        CancelButtonActionPerformed(null);
    }
    public void CancelButtonActionPerformed(ActionEvent e) {
        super.CancelButtonMouseReleased(null);
    }
    /**
     * Each field is parsed as an integer, and text that is empty or not a whole number throws
     * NumberFormatException before the template is touched. Width and height are raised to at
     * least 35 and 25: for example, Left 10, Top 5, Width 20 and Height 100 become Rectangle(10,
     * 5, 35, 100).
     */
    public void OkButtonActionPerformed(ActionEvent e) {
    	Rectangle newLoc = new Rectangle(
    			new Integer(LeftLocation.getText()).intValue(),
    			new Integer(TopLocation.getText()).intValue(), 
    			Math.max(new Integer(WidthLocation.getText()).intValue(), 35),
    			Math.max(new Integer(HeightLocation.getText()).intValue(), 25));

        // The template is updated before the base OK handling runs, so that step sees the new
        // location.
        fPrefInfo.SetDrawingDaysLocation(newLoc);
        super.OkButtonMouseReleased(null);
    }
    /**
     * All four field handlers pass their own field, plus the released key's code and character, to
     * BaseDialog's FilterChars.
     */
    public void  TopLocationKeyReleased(KeyEvent e) {
        FilterChars(TopLocation, e.getKeyCode(), e.getKeyChar());
    }
    public void  LeftLocationKeyReleased(KeyEvent e) {
        FilterChars(LeftLocation, e.getKeyCode(), e.getKeyChar());
    }
    public void  WidthLocationKeyReleased(KeyEvent e) {
        FilterChars(WidthLocation, e.getKeyCode(), e.getKeyChar());
    }
    public void  HeightLocationKeyReleased(KeyEvent e) {
        FilterChars(HeightLocation, e.getKeyCode(), e.getKeyChar());
    }
}
