/*
 * Builds a fixed-layout Swing dialog for choosing a custom card: one pair of mutually exclusive
 * radio buttons picks the card type, two spinners hold width and height, and three mutually
 * exclusive radio buttons pick the unit. The constructor calls initComponents, which creates and
 * places every component by absolute coordinates, groups the radio buttons, and attaches
 * listeners. Changes on the unit buttons go to the InchStateChanged, CMStateChanged and
 * PixelsStateChanged handlers, and closing the window goes to thisWindowClosing. The BaseDialog
 * setup through SetDialogInfo runs last, after all components and listeners exist.
 */
package Calendar;

import com.dordefen.shared.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.BorderUIResource;

/**
 * The dialog is laid out in two bordered panels under their labels: LocalPanel holds the card-type
 * buttons and jPanel1 holds the size spinners with the unit buttons, while OK and Cancel sit
 * directly on the content pane.
 */
public class CustomCardDialog extends BaseDialog {
    JButton OkButton = new JButton();
    JButton CancelButton = new JButton();
    JPanel LocalPanel = new JPanel();
    JRadioButton FoldingCardButton = new JRadioButton();
    JRadioButton PostcardButton = new JRadioButton();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JSpinner jSpinner1 = new JSpinner();
    JRadioButton Inch = new JRadioButton();
    JSpinner jSpinner2 = new JSpinner();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JRadioButton CM = new JRadioButton();
    JRadioButton Pixels = new JRadioButton();

    /**
     * If initComponents throws, the exception is only passed to Debug.debug, and the dialog keeps
     * whatever components were configured before the failure.
     */
    public CustomCardDialog(JFrame frame, Dimension itsSize, boolean isPostcard) {
        super(frame);
        try  {
            initComponents(itsSize, isPostcard);
        }
        catch (Exception e){
            Debug.debug(e);
        }
    }
    /**
     * Each child's coordinates are relative to its parent panel. For example, FoldingCardButton at
     * (10,10) inside LocalPanel, which sits at (10,140), ends up at (20,150) in the content pane.
     */
    public void initComponents(Dimension itsSize, boolean isPostcard) throws Exception {
        OkButton.setFont(new Font("SansSerif", 0, 11));
        OkButton.setLocation(new Point(70, 200));
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setText("Okay");
        OkButton.setVisible(true);
        CancelButton.setFont(new Font("SansSerif", 0, 11));
        CancelButton.setLocation(new Point(170, 200));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);
        LocalPanel.setBackground(null);
        LocalPanel.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
                                                                   Color.white,
                                                                   new Color(142, 142,
                                                                         142)));
        // With a null layout, the setLocation and setSize calls on the children are their final
        // bounds. A layout manager here would recompute them and ignore these coordinates.
        LocalPanel.setLayout(null);
        LocalPanel.setLocation(new Point(10, 140));
        LocalPanel.setSize(new Dimension(290, 40));
        LocalPanel.setToolTipText(
                "Select event lists to display. You can customize them later in the Insert Event");
        LocalPanel.setVisible(true);
        FoldingCardButton.setFont(new Font("SansSerif", 0, 11));
        FoldingCardButton.setLocation(new Point(10, 10));
        FoldingCardButton.setSize(new Dimension(150, 20));
        FoldingCardButton.setText("Folding Greeting Card");
        FoldingCardButton.setVisible(true);
        PostcardButton.setFont(new Font("SansSerif", 0, 11));
        PostcardButton.setLocation(new Point(180, 10));
        PostcardButton.setSize(new Dimension(80, 20));
        PostcardButton.setText("Postcard");
        PostcardButton.setVisible(true);
        jLabel1.setFont(new Font("SansSerif", 0, 11));
        jLabel1.setLocation(new Point(10, 10));
        jLabel1.setSize(new Dimension(140, 20));
        jLabel1.setText("Card Size");
        jLabel1.setVisible(true);
        jLabel2.setFont(new Font("SansSerif", 0, 11));
        jLabel2.setLocation(new Point(10, 120));
        jLabel2.setSize(new Dimension(140, 20));
        jLabel2.setText("Card Type");
        jLabel2.setVisible(true);
        jPanel1.setBackground(null);
        jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.
                                                           white, new Color(142,
                142, 142)));
        jPanel1.setLayout(null);
        jPanel1.setLocation(new Point(10, 40));
        jPanel1.setSize(new Dimension(290, 70));
        jPanel1.setToolTipText(
                "Select event lists to display. You can customize them later in the Insert Event");
        jPanel1.setVisible(true);
        jSpinner1.setLocation(new Point(60, 10));
        jSpinner1.setSize(new Dimension(80, 20));
        jSpinner1.setVisible(true);
        Inch.setFont(new Font("SansSerif", 0, 11));
        Inch.setLocation(new Point(80, 40));
        Inch.setSize(new Dimension(60, 20));
        Inch.setText("Inch");
        Inch.setVisible(true);
        jSpinner2.setLocation(new Point(200, 10));
        jSpinner2.setSize(new Dimension(80, 20));
        jSpinner2.setVisible(true);
        jLabel3.setFont(new Font("SansSerif", 0, 11));
        jLabel3.setLocation(new Point(10, 10));
        jLabel3.setSize(new Dimension(40, 20));
        jLabel3.setText("Width:");
        jLabel3.setVisible(true);
        jLabel4.setFont(new Font("SansSerif", 0, 11));
        jLabel4.setLocation(new Point(160, 10));
        jLabel4.setSize(new Dimension(40, 20));
        jLabel4.setText("Height:");
        jLabel4.setVisible(true);
        CM.setFont(new Font("SansSerif", 0, 11));
        CM.setLocation(new Point(150, 40));
        CM.setSize(new Dimension(60, 20));
        CM.setText("Cm.");
        CM.setVisible(true);
        Pixels.setFont(new Font("SansSerif", 0, 11));
        Pixels.setLocation(new Point(220, 40));
        Pixels.setSize(new Dimension(60, 20));
        Pixels.setText("Pixels");
        Pixels.setVisible(true);
        // The content pane also uses a null layout, so the panel, label and button positions set
        // above are kept as given.
        getContentPane().setLayout(null);
        setLocation(new Point(0, 0));
        setTitle("Calendar.CustomCardDialog");
        // Adding the buttons to the panel only places them. The ButtonGroup that follows is what
        // makes selecting one card type deselect the other.
        LocalPanel.add(FoldingCardButton);
        LocalPanel.add(PostcardButton);
        ButtonGroup cardTypeGroup = new ButtonGroup();
        cardTypeGroup.add(FoldingCardButton);
        cardTypeGroup.add(PostcardButton);
        jPanel1.add(jSpinner1);
        jPanel1.add(Inch);
        jPanel1.add(jSpinner2);
        jPanel1.add(jLabel3);
        jPanel1.add(jLabel4);
        jPanel1.add(CM);
        jPanel1.add(Pixels);
        // The unit buttons form a separate group from the card-type buttons, so one unit and one
        // card type can be selected at the same time.
        ButtonGroup unitGroup = new ButtonGroup();
        unitGroup.add(Inch);
        unitGroup.add(CM);
        unitGroup.add(Pixels);
        getContentPane().add(OkButton);
        getContentPane().add(CancelButton);
        getContentPane().add(LocalPanel);
        getContentPane().add(jLabel1);
        getContentPane().add(jLabel2);
        getContentPane().add(jPanel1);
        // The dialog size has to enclose the OK and Cancel buttons, which reach y=223 (200 plus
        // 23), along with the window decorations; a smaller height would clip them.
        setSize(new Dimension(318, 266));
        // A ChangeListener on a button fires on every model change, such as arming, pressing and
        // rollover, not only on selection. A single click can therefore call these handlers
        // several times.
        Inch.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                InchStateChanged(e);
            }
        });
        CM.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                CMStateChanged(e);
            }
        });
        Pixels.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                PixelsStateChanged(e);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                thisWindowClosing(e);
            }
        });
    // SetDialogInfo from BaseDialog receives the title and a flag, and it is called after every
    // component and listener is in place.
    SetDialogInfo("Custom Cardg", true);
    }
    private boolean mShown = false;
    void thisWindowClosing(WindowEvent e) {
 
    }
    public void InchStateChanged(ChangeEvent e) {
        
    }
    public void CMStateChanged(ChangeEvent e) {
        
    }
    public void PixelsStateChanged(ChangeEvent e) {
    
    }
}
