/*
 * A dialog promoting an external calendar print service, shown no more than once every five
 * checks. ShouldShowPrintMessage keeps a countdown in a preference file: 0 shows the dialog and
 * resets the count to 4, values up to 100 are decremented silently, and anything above 100
 * suppresses it for good. Both buttons and closing the window go through TagDoNotShow, which
 * writes 9999 when "Do not show again" is ticked, before BaseDialog closes the dialog; the OK
 * button also opens the information page. The layout is absolute and is built once by the
 * constructor.
 */
package com.bridevik.calendar;

import Calendar.Alert;
import Calendar.BaseDialog;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.BorderUIResource;

public class PrintNote extends BaseDialog {
    JLabel jLabel1 = new JLabel();
    JButton CancelButton = new JButton();
    JButton OkButton = new JButton();
    /**
     * Read only by TagDoNotShow when the dialog is dismissed.
     */
    JCheckBox DoNotSowCheckBox = new JCheckBox();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JPanel jPanel1 = new JPanel();
    /**
     * These four boxes serve as a ticked list of selling points inside jPanel1; they are
     * preselected and their state is never read in this class.
     */
    JCheckBox jCheckBox1 = new JCheckBox();
    JCheckBox jCheckBox2 = new JCheckBox();
    JCheckBox jCheckBox3 = new JCheckBox();
    JCheckBox jCheckBox4 = new JCheckBox();
    public static final String kMoreInfoURL = "http://www.printworks.example/printwithus.htm";
    /**
     * Makes the menu-bar adjustment in addNotify run only once, even if the dialog's peer is
     * created again.
     */
    private boolean mShown = false;
    /**
     * The file name is appended directly to Environment.fDataFolder with no separator added, so
     * that folder string must already end with one.
     */
    static final String fPrefFile = new StringBuffer(String.valueOf(Environment.fDataFolder)).append(
            "prf.prf").toString();

    /**
     * A failure while building the components is logged and reported in an Alert, and the dialog
     * is still constructed.
     */
    public PrintNote(JFrame frame)
        {
            super(frame);
            try
                {
                    initComponents();
                }
            catch (Exception e)
                {
                    Debug.debug(e);
                    Alert errorAlert = new Alert(frame,e.getMessage());
                    errorAlert.show();
                }
        }
    /**
     * Positions are absolute pixels: the content pane and jPanel1 both use a null layout, so the
     * checkboxes' coordinates are relative to jPanel1, which sits at (20,40) in the dialog.
     */
    public void initComponents() throws Exception
    {
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setLocation(new Point(20, 10));
        jLabel1.setSize(new Dimension(290, 20));
        jLabel1.setText("Why Print your Calendars with Printworks?");
        jLabel1.setVisible(true);
        CancelButton.setFont(new Font("SansSerif",Font.PLAIN,11));
        CancelButton.setLocation(new Point(190, 300));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText("Later");
        CancelButton.setVisible(true);
        OkButton.setFont(new Font("SansSerif",Font.PLAIN,11));
        OkButton.setLocation(new Point(50, 300));
        OkButton.setSize(new Dimension(110, 23));
        OkButton.setText("Tell Me More...");
        OkButton.setVisible(true);
        DoNotSowCheckBox.setFont(new Font("SansSerif",Font.PLAIN,11));
        DoNotSowCheckBox.setLocation(new Point(20, 360));
        DoNotSowCheckBox.setSize(new Dimension(250, 20));
        DoNotSowCheckBox.setText("Do not show again");
        DoNotSowCheckBox.setVisible(true);
        jLabel2.setFont(new Font("Dialog",Font.BOLD,14));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel2.setLocation(new Point(20, 230));
        jLabel2.setSize(new Dimension(290, 20));
        jLabel2.setText("Professional Customized Calendar");
        jLabel2.setVisible(true);
        jLabel3.setFont(new Font("Dialog",Font.BOLD,14));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel3.setLocation(new Point(30, 250));
        jLabel3.setSize(new Dimension(280, 20));
        jLabel3.setText("At a Lower Cost than Home Printing");
        jLabel3.setVisible(true);
        jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(EtchedBorder.LOWERED,Color.white,new Color(142, 142, 142)));
        jPanel1.setLayout(null);
        jPanel1.setLocation(new Point(20, 40));
        jPanel1.setSize(new Dimension(320, 170));
        jPanel1.setVisible(true);
        jCheckBox1.setLocation(new Point(10, 10));
        jCheckBox1.setSize(new Dimension(270, 20));
        jCheckBox1.setText("Hassle free printing and binding process!");
        jCheckBox1.setVisible(true);
        jCheckBox2.setLocation(new Point(10, 50));
        jCheckBox2.setSize(new Dimension(270, 20));
        jCheckBox2.setText("Highest Professional printing quality!");
        jCheckBox2.setVisible(true);
        jCheckBox3.setLocation(new Point(10, 90));
        jCheckBox3.setSize(new Dimension(270, 20));
        jCheckBox3.setText("Professional look of large format!");
        jCheckBox3.setVisible(true);
        jCheckBox4.setLocation(new Point(10, 130));
        jCheckBox4.setSize(new Dimension(270, 20));
        jCheckBox4.setText("Save $$$ !!!");
        jCheckBox4.setVisible(true);
        getContentPane().setLayout(null);
        setLocation(new Point(0, 0));
        setTitle("Calendar.PtintNote");

        jPanel1.add(jCheckBox1);
        jPanel1.add(jCheckBox2);
        jPanel1.add(jCheckBox3);
        jPanel1.add(jCheckBox4);
        getContentPane().add(jLabel1);
        getContentPane().add(CancelButton);
        getContentPane().add(OkButton);
        getContentPane().add(DoNotSowCheckBox);
        getContentPane().add(jLabel2);
        getContentPane().add(jLabel3);
        getContentPane().add(jPanel1);
        jCheckBox1.setSelected(true);
        jCheckBox2.setSelected(true);
        jCheckBox3.setSelected(true);
        jCheckBox4.setSelected(true);

        // The 365 by 410 size is set before addNotify, which may enlarge it for a menu bar.
        setSize(new Dimension(365, 410));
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

        SetDialogInfo("Why Print with Printworks?", true);
    }
    /**
     * When a menu bar is present, the dialog grows by its height and every component in the
     * layered pane's default layer moves down by the same amount; for a 20-pixel bar the height
     * goes from 410 to 430 and a component at y=300 moves to y=320.
     */
    public void addNotify()
        {
            super.addNotify();

            if (mShown) return;

            // resize frame to account for menubar

            JMenuBar jMenuBar = getJMenuBar();
            if (jMenuBar != null)
                {
                    int jMenuBarHeight = jMenuBar.getPreferredSize().height;
                    Dimension dimension = getSize();
                    dimension.height += jMenuBarHeight;
                    setSize(dimension);

                    Component[] components = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
                    for (int i = 0; i < components.length; i++)
                        {
                            Point location = components[i].getLocation();
                            location.move(location.x, location.y + jMenuBarHeight);
                            components[i].setLocation(location);
                        }
                }


            mShown = true;
        }
    /**
     * Closing the window counts as pressing Later, so the "Do not show again" choice is still
     * saved.
     */
    void thisWindowClosing(WindowEvent e)
        {
            CancelButtonActionPerformed(null);
        }
    /**
     * The preference is saved before the page opens and the dialog closes, so the choice is kept
     * whatever happens when the browser is launched.
     */
    public void OkButtonActionPerformed(ActionEvent e)
        {
            TagDoNotShow();
            // Show the print service page
            Porting.getPorting().openURL(kMoreInfoURL);
            super.OkButtonMouseReleased(null);
        }
    public void CancelButtonActionPerformed(ActionEvent e)
        {
            TagDoNotShow();
            super.CancelButtonMouseReleased(null);
        }
    /**
     * 9999 is above the threshold of 100 in ShouldShowPrintMessage, so a ticked box stops the
     * dialog from ever showing again.
     */
    public void TagDoNotShow()
        {
            if (DoNotSowCheckBox.isSelected())
                {
                   WriteInt2File(fPrefFile,(9999));
                }
        }
    /**
     * Decides from the stored countdown whether to show the dialog and writes the next value. On a
     * first run the file is missing, the read gives 0, so it returns true and stores 4; the next
     * four calls store 3, 2, 1 and 0 and return false; the sixth call reads 0 and shows the dialog
     * again.
     */
    static public boolean ShouldShowPrintMessage()
        {
            int val = ReadIntFromFile(fPrefFile);
            if (val>100) // do not show
                return(false);
            else if (val == 0){
                WriteInt2File(fPrefFile,(4));
                return(true);
            }
            WriteInt2File(fPrefFile,(val-1));
            return(false);
        }
    public static int ReadIntFromFile(String fileName)
        {
            // Stays 0 if the file is missing or unreadable, which ShouldShowPrintMessage treats as
            // time to show the dialog.
            int val = 0;

            try
                {
                    TabFile refFile = new TabFile(fileName);
                    val = refFile.GetInt();
                    refFile.close();
                    refFile = null;
                }
            catch (Exception e)
                {
                    Debug.debug(PrintNote.class, e);
                }
            return (val);
        }

    public static void WriteInt2File(String fileName,int val)
        {
            TabFileExporter newRefile;

            // Errors are logged and swallowed, so a failed write leaves the previous value in
            // place and the caller is not told.
            try
                {
                    newRefile = new TabFileExporter(fileName);
                    newRefile.WriteInt(val);;
                    newRefile.close();
                    newRefile = null;
                }
            catch (Exception e)
                {
                    Debug.debug(PrintNote.class, e);
                }


        }
}
