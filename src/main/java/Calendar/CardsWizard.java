/*
 * Shows a modal-style card format picker with two bordered panels of radio buttons, each standing
 * for an integer card type code. The constructor builds the components with absolute positions and
 * preselects the button whose code matches the requested type. getCardType later reads the
 * selection back into a code. The Apply, Cancel and window-close actions go to handlers inherited
 * from BaseDialog. The Open button instead records status 4 and hides the dialog. Callers read the
 * chosen code, and the custom size values, through the getters once the dialog is hidden.
 */
package Calendar;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.BorderUIResource;

/**
 * Dialog in which the user selects the card type.
 */

public class CardsWizard extends BaseDialog {

    /**
     * Holds every selectable card button, so choosing one in either panel clears the other; the
     * "User Defined" radio button is the only one left out.
     */
    ButtonGroup fCardTypeGroup = new ButtonGroup();
    JButton OkButton = new JButton();
    JButton CancelButton = new JButton();
    JButton OpenButton = new JButton();
    JPanel LocalPanel = new JPanel();
    JRadioButton _5x7PostcardButton = new JRadioButton();
    JRadioButton _4x6PostcardButton = new JRadioButton();
    JRadioButton _4x6FoldingButton = new JRadioButton();
    JRadioButton _5x7FoldingButton = new JRadioButton();
    JRadioButton WalletButton = new JRadioButton();
    JRadioButton MiniZedButton = new JRadioButton();
    JPanel jPanel1 = new JPanel();
    JRadioButton _55x85FoldingButton = new JRadioButton();
    JRadioButton Home4x6PostcardButton = new JRadioButton();
    JRadioButton Home4x6FoldingButton = new JRadioButton();
    JRadioButton Home5x7FoldingButton = new JRadioButton();
    JButton CustomSizeButton = new JButton();
    JRadioButton UserDefinedButton = new JRadioButton();
    JRadioButton Home425x55PostcardButton = new JRadioButton();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    /**
     * Code reported by getCardType whenever CustomSizeButton is the selected entry; nothing in
     * this class assigns it after initialization, so it stays 12.
     */
    int fCustomSizeType = 12;
    /**
     * Returned as-is by GetCustomSize; this class never reassigns it.
     */
    Dimension fCustomSize = new Dimension(288, 432);

    /**
     * Opens with card type 2 preselected (the button labelled 4" x 5.5" Folding Greeting Card) and
     * with the Open Saved Card button available.
     */
    public CardsWizard(JFrame aMainFrame) {
        this(aMainFrame, 2, true);
    }

    /**
     * aCardType picks the initially selected button, using the codes listed in initComponents;
     * aAllowOpen decides whether the Open Saved Card button is shown and enabled.
     */
    public CardsWizard(JFrame aMainFrame, int aCardType, boolean aAllowOpen) {
        super(aMainFrame);
        // Any exception raised while building the components is passed to Debug.debug and not
        // rethrown, so the constructor still returns.
        try {
            initComponents(aCardType, aAllowOpen);
        } catch (Exception e) {
            Debug.debug(e);
        }
    }

    /**
     * Sets up fonts, positions and labels first, then adds children to their containers and wires
     * the listeners. After that it fills the button group and applies the initial selection. It
     * ends by hiding the unused controls and passing the title to SetDialogInfo. The button group
     * has to be filled before the selection is applied, so that later clicks keep exactly one
     * choice.
     */
    public void initComponents(int aCardType, boolean aAllowOpen) throws Exception {
        OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        OkButton.setLocation(new java.awt.Point(250, 250));
        OkButton.setSize(new java.awt.Dimension(90, 23));
        OkButton.setText("Apply");
        OkButton.setVisible(true);
        CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        CancelButton.setLocation(new java.awt.Point(350, 250));
        CancelButton.setSize(new java.awt.Dimension(90, 23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);
        OpenButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        OpenButton.setLocation(new java.awt.Point(10, 250));
        OpenButton.setSize(new java.awt.Dimension(140, 23));
        OpenButton.setText("Open Saved Card...");
        OpenButton.setVisible(true);
        // A null background lets the panel take its colour from its parent; the null layout set
        // just below makes the setLocation and setSize calls the only thing that places its
        // children.
        LocalPanel.setBackground(null);
        LocalPanel.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
                java.awt.Color.white,
                new java.awt.Color(142, 142, 142)));
        LocalPanel.setLayout(null);
        LocalPanel.setLocation(new java.awt.Point(10, 40));
        LocalPanel.setSize(new java.awt.Dimension(290, 190));
        LocalPanel.setToolTipText("Select event lists to display. You can customize them later in the Insert Event");
        LocalPanel.setVisible(true);
        _5x7PostcardButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        _5x7PostcardButton.setLocation(new java.awt.Point(10, 70));
        _5x7PostcardButton.setSize(new java.awt.Dimension(260, 20));
        _5x7PostcardButton.setText("5\" x 7\" Postcard (12.70 x 17.78 cm)");
        _5x7PostcardButton.setVisible(true);
        _4x6PostcardButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        _4x6PostcardButton.setLocation(new java.awt.Point(10, 40));
        _4x6PostcardButton.setSize(new java.awt.Dimension(260, 20));
        _4x6PostcardButton.setText("4\" x 5.5\" Postcard (10.16 x 13.97 cm)");
        _4x6PostcardButton.setVisible(true);
        _4x6FoldingButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        _4x6FoldingButton.setLocation(new java.awt.Point(10, 130));
        _4x6FoldingButton.setSize(new java.awt.Dimension(270, 20));
        _4x6FoldingButton.setText("4\" x 5.5\"  Folding Greeting Card (10.16 x 13.97 cm)");
        _4x6FoldingButton.setVisible(true);
        _5x7FoldingButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        _5x7FoldingButton.setLocation(new java.awt.Point(10, 160));
        _5x7FoldingButton.setSize(new java.awt.Dimension(260, 20));
        _5x7FoldingButton.setText("5\" x 7\" Folding Greeting Card (12.70 x 17.78 cm)");
        _5x7FoldingButton.setVisible(true);
        WalletButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        WalletButton.setLocation(new java.awt.Point(10, 10));
        WalletButton.setSize(new java.awt.Dimension(260, 20));
        WalletButton.setText("Wallet Size (2.5\" x 3.5\" / 6.35 x 8.89 cm)");
        WalletButton.setVisible(true);
        MiniZedButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        MiniZedButton.setLocation(new java.awt.Point(10, 100));
        MiniZedButton.setSize(new java.awt.Dimension(260, 20));
        MiniZedButton.setText("4\" x 8\" Postcard (10.16 x 20.32 cm)");
        MiniZedButton.setVisible(true);
        // The right-hand panel starts at x 310 and is 310 wide, so it ends at 620, inside the
        // 639-pixel dialog width set at the end of the layout code.
        jPanel1.setBackground(null);
        jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
                java.awt.Color.white,
                new java.awt.Color(142, 142, 142)));
        jPanel1.setLayout(null);
        jPanel1.setLocation(new java.awt.Point(310, 40));
        jPanel1.setSize(new java.awt.Dimension(310, 190));
        jPanel1.setToolTipText("Select event lists to display. You can customize them later in the Insert Event");
        jPanel1.setVisible(true);
        _55x85FoldingButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        _55x85FoldingButton.setLocation(new java.awt.Point(10, 130));
        _55x85FoldingButton.setSize(new java.awt.Dimension(280, 20));
        _55x85FoldingButton.setText("5.5\" x 8.5\"  Folding Greeting Card (13.97 x 21.59 cm)");
        _55x85FoldingButton.setVisible(true);
        Home4x6PostcardButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        Home4x6PostcardButton.setLocation(new java.awt.Point(10, 40));
        Home4x6PostcardButton.setSize(new java.awt.Dimension(260, 20));
        Home4x6PostcardButton.setText("4\" x 6\" Postcard (10.16 x 15.24 cm)");
        Home4x6PostcardButton.setVisible(true);
        Home4x6FoldingButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        Home4x6FoldingButton.setLocation(new java.awt.Point(10, 70));
        Home4x6FoldingButton.setSize(new java.awt.Dimension(290, 20));
        Home4x6FoldingButton.setText("4.25\" x 5.5\" Folding Greeting Card (10.80 x 13.97 cm)");
        Home4x6FoldingButton.setVisible(true);
        Home5x7FoldingButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        Home5x7FoldingButton.setLocation(new java.awt.Point(10, 100));
        Home5x7FoldingButton.setSize(new java.awt.Dimension(270, 20));
        Home5x7FoldingButton.setText("5x7 Folding Greeting Card (12.70 x 17.78 cm)");
        Home5x7FoldingButton.setVisible(true);
        CustomSizeButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        CustomSizeButton.setLocation(new java.awt.Point(100, 160));
        CustomSizeButton.setSize(new java.awt.Dimension(90, 23));
        CustomSizeButton.setText("Define Size");
        CustomSizeButton.setVisible(true);
        UserDefinedButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        UserDefinedButton.setLocation(new java.awt.Point(10, 160));
        UserDefinedButton.setSize(new java.awt.Dimension(170, 20));
        UserDefinedButton.setText("User Defined");
        UserDefinedButton.setVisible(true);
        Home425x55PostcardButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        Home425x55PostcardButton.setLocation(new java.awt.Point(10, 10));
        Home425x55PostcardButton.setSize(new java.awt.Dimension(260, 20));
        Home425x55PostcardButton.setText("4.25\" x 5.5\" Postcard (10.80 x 13.97 cm)");
        Home425x55PostcardButton.setVisible(true);
        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel1.setLocation(new java.awt.Point(10, 10));
        jLabel1.setSize(new java.awt.Dimension(140, 20));
        jLabel1.setText("For Printing at Digi-Labs");
        jLabel1.setVisible(true);
        jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel2.setLocation(new java.awt.Point(310, 10));
        jLabel2.setSize(new java.awt.Dimension(140, 20));
        jLabel2.setText("For Home Printing");
        jLabel2.setVisible(true);
        // With no layout manager, each component on the content pane keeps the fixed bounds set
        // above, and they do not move when the dialog is resized.
        getContentPane().setLayout(null);
        setLocation(new java.awt.Point(0, 0));
        setTitle("Calendar.CardsWizard");
        LocalPanel.add(_5x7PostcardButton);
        LocalPanel.add(_4x6PostcardButton);
        LocalPanel.add(_4x6FoldingButton);
        LocalPanel.add(_5x7FoldingButton);
        LocalPanel.add(WalletButton);
        LocalPanel.add(MiniZedButton);
        jPanel1.add(_55x85FoldingButton);
        jPanel1.add(Home4x6PostcardButton);
        jPanel1.add(Home4x6FoldingButton);
        jPanel1.add(Home5x7FoldingButton);
        jPanel1.add(CustomSizeButton);
        jPanel1.add(UserDefinedButton);
        jPanel1.add(Home425x55PostcardButton);
        getContentPane().add(OkButton);
        getContentPane().add(CancelButton);
        getContentPane().add(OpenButton);
        getContentPane().add(LocalPanel);
        getContentPane().add(jPanel1);
        getContentPane().add(jLabel1);
        getContentPane().add(jLabel2);
        // Sized to fit both panels: they span x 10 to 620 and y 40 to 230. The button row sits at
        // y 250, 23 high, which ends at 273 within the 313 height.
        this.setSize(new java.awt.Dimension(639, 313));

        OkButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        OkButtonActionPerformed(e);
                    }
                });
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        CancelButtonActionPerformed(e);
                    }
                });
        OpenButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        OpenButtonActionPerformed(e);
                    }
                });
        // Routes state changes of the 5" x 7" Postcard button to _5x7ButtonStateChanged.
        _5x7PostcardButton.addChangeListener(new javax.swing.event.ChangeListener() {
                    public void stateChanged(ChangeEvent e) {
                        _5x7ButtonStateChanged(e);
                    }
                });
        CustomSizeButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        CustomSizeButtonActionPerformed(e);
                    }
                });

        // Closing the window from its title bar is treated exactly like pressing Cancel.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        thisWindowClosing(e);
                    }
                });

        // The Digi-Labs panel entries come first, then the home-printing ones, then
        // CustomSizeButton; group order does not affect which code is reported, since getCardType
        // checks buttons in its own fixed order.
        fCardTypeGroup.add(_5x7PostcardButton);
        fCardTypeGroup.add(_4x6PostcardButton);
        fCardTypeGroup.add(_4x6FoldingButton);
        fCardTypeGroup.add(_5x7FoldingButton);
        fCardTypeGroup.add(WalletButton);
        fCardTypeGroup.add(MiniZedButton);
        fCardTypeGroup.add(Home425x55PostcardButton);
        fCardTypeGroup.add(Home4x6PostcardButton);
        fCardTypeGroup.add(Home4x6FoldingButton);
        fCardTypeGroup.add(Home5x7FoldingButton);
        fCardTypeGroup.add(_55x85FoldingButton);
        fCardTypeGroup.add(CustomSizeButton);

        // Each button is selected only if its code matches, so at most one ends up selected. For
        // example aCardType 7 selects the "4" x 6" Postcard" entry in the home panel. A code with
        // no match, such as 0, leaves every button unselected, and getCardType then falls back to
        // 2.
        _4x6PostcardButton.setSelected(aCardType == 1);
        _4x6FoldingButton.setSelected(aCardType == 2);
        _5x7PostcardButton.setSelected(aCardType == 3);
        _5x7FoldingButton.setSelected(aCardType == 4);
        WalletButton.setSelected(aCardType == 5);
        MiniZedButton.setSelected(aCardType == 6);
        Home425x55PostcardButton.setSelected(aCardType == 11);
        Home4x6PostcardButton.setSelected(aCardType == 7);
        Home4x6FoldingButton.setSelected(aCardType == 8);
        Home5x7FoldingButton.setSelected(aCardType == 9);
        _55x85FoldingButton.setSelected(aCardType == 10);
        // Codes 12 and 13 both map to the custom size entry. getCardType then reports
        // fCustomSizeType and not the code that was passed in.
        CustomSizeButton.setSelected(aCardType == 12
                || aCardType == 13);

        // Hidden as well as disabled, so the bottom-left slot stays empty when opening a saved
        // card is not offered.
        OpenButton.setEnabled(aAllowOpen);
        OpenButton.setVisible(aAllowOpen);

        // Both custom size controls are hidden and disabled, so the user cannot choose them,
        // although CustomSizeButton can still start out selected through codes 12 and 13.
        UserDefinedButton.setVisible(false);
        UserDefinedButton.setEnabled(false);

        CustomSizeButton.setVisible(false);
        CustomSizeButton.setEnabled(false);

        // Runs last, after every component has been built and added.
        SetDialogInfo("Select Card", true);
    }

    private boolean mShown = false;

    /**
     * Passes null as the event because the cancel path does not use it.
     */
    void thisWindowClosing(WindowEvent e) {
        CancelButtonActionPerformed(null);
    }

    /**
     * Handing off to the base class keeps Apply behaving like the base dialog's own OK action.
     */
    public void OkButtonActionPerformed(ActionEvent e) {
        super.OkButtonMouseReleased(null);
    }

    public void CancelButtonActionPerformed(ActionEvent e) {
        super.CancelButtonMouseReleased(null);
    }

    /**
     * Sets status 4 in the inherited fStatus field and hides the dialog without calling either
     * base handler; a caller can compare that status with the ones those handlers set to tell an
     * open request apart from Apply or Cancel.
     */
    public void OpenButtonActionPerformed(ActionEvent e) {
        fStatus = 4;
        setVisible(false);
    }

    public void _5x7ButtonStateChanged(ChangeEvent e) {
    }

    /**
     * Checks the buttons in code order 1 to 11 and returns the first selected one. For the custom
     * size entry it returns fCustomSizeType, which is 12 by default. When nothing is selected it
     * returns 2, the same default type as the one-argument constructor.
     */
    public int getCardType() {
        if (_4x6PostcardButton.isSelected())
            return 1;
        else if (_4x6FoldingButton.isSelected())
            return 2;
        else if (_5x7PostcardButton.isSelected())
            return 3;
        else if (_5x7FoldingButton.isSelected())
            return 4;
        else if (WalletButton.isSelected())
            return 5;
        else if (MiniZedButton.isSelected())
            return 6;
        else if (Home4x6PostcardButton.isSelected())
            return 7;
        else if (Home4x6FoldingButton.isSelected())
            return 8;
        else if (Home5x7FoldingButton.isSelected())
            return 9;
        else if (_55x85FoldingButton.isSelected())
            return 10;
        else if (Home425x55PostcardButton.isSelected())
            return 11;
        else if (CustomSizeButton.isSelected()) {
            // The code comes from the stored custom size type, not from a constant like the other
            // branches.
            return getCustomeSizeType();
        }

        return 2;
    }

    /**
     * Gives getCardType the same value that GetCustomSizeType exposes publicly.
     */
    private int getCustomeSizeType() {
        return fCustomSizeType;
    }

    public void CustomSizeButtonActionPerformed(ActionEvent e) {
    }

    /**
     * Reports the stored custom type code, which is 12 unless the field is changed elsewhere.
     */
    public int GetCustomSizeType() {
        return fCustomSizeType;
    }

    /**
     * Returns the field's own Dimension object, so changes a caller makes to it show up in later
     * calls.
     */
    public Dimension GetCustomSize() {
        return fCustomSize;
    }
}
