package Calendar;

import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.LayoutManager;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

//----------------------------------------------------------------------------
//
//  BaseDialog class
//
//  Implements dialog and component framework:
//
//          Manages key event handling.
//              ESC envokes cancel action.
//              ENTER envokes ok action.
//

public class BaseDialog extends JDialog implements ContainerListener, KeyListener
{

    //========================================================================
    //  Constants
    //========================================================================

    // Handled key events are consumed
    //
    public static final boolean     kConsumeEvent   = true;
    /**
     * Pass to SetDialogInfo to make the dialog block its caller until hidden.
     */
    public static final boolean     kModal          = true;

    //========================================================================
    //  Instance Variables
    //========================================================================

    JFrame fParent = null;

    // Return Status
    //
    public int                      fStatus = (int)Alert.kDoCancel;

    //========================================================================
    //  Constructors
    //========================================================================

    public BaseDialog(JFrame aFrame){
        // Init runs after super, so the root and content panes created by JDialog already exist
        // and get the listeners.
        super(aFrame);
        fParent = aFrame;
        Init();
    }

    public BaseDialog(JFrame Frame, String title, boolean modal){
        super(Frame, title, modal);
        fParent = Frame;
        Init();
    }

    //========================================================================
    //  Methods
    //========================================================================

    //------------------------------------------------------------------------
    //  Init
    //
    //  This method shared constructor initialization code.
    //
    //  Returns:
    //      none
    //
    public void Init(){
        // Registering on the dialog and every existing descendant means later adds to the content
        // pane fire componentAdded. Keys typed in any nested field then reach keyPressed.
        addKeyAndContainerListenerRecursively(this);
        setBackground(new Color(230,230,230));
    }

    //------------------------------------------------------------------------
    //  SetDialogInfo
    //
    //  This method set title and start position
    //
    //  Returns:
    //      none
    //
    public void SetDialogInfo(String title, boolean isModal){

        // Centering uses the current size, so call this after setSize. Otherwise the dialog is
        // placed as if it were 0 by 0.
        setLocation(Utils.GetCenterScreenPosition(getWidth(),getHeight()));
        setTitle(title);
        setResizable(false);
        setModal(isModal);
    }

    //------------------------------------------------------------------------
    //  setLayout
    //
    //  This method accepts null layout mangagers.
    //
    //  Returns:
    //      none
    //
    public void setLayout(LayoutManager mgr) {
    // A null manager is ignored and the previous one kept. For absolute positioning, set null on
    // the content pane instead.
    if (mgr != null) {
        super.setLayout(mgr);
    }
    }

    //------------------------------------------------------------------------
    //  add
    //
    //  This method routes adds to content pane.
        //
    //  Returns:
    //      Component:              Added component
    //
    public Component add(Component c){
        // Only this one-argument overload is routed here.
        return getContentPane().add(c);
    }

    //------------------------------------------------------------------------
    //  Container Listener
    //
    // When component is added to container install event handler (this).
    // If component is a container install event hander recursively add
    //
    //  Returns:
    //      none
    //
    public void componentAdded(ContainerEvent e){
        // New children and their whole subtree get the key listener. Containers also get the
        // container listener, so nesting at any depth stays covered.
        addKeyAndContainerListenerRecursively(e.getChild());
    }
    public void componentRemoved(ContainerEvent e){
        // Mirrors componentAdded so removed components stop forwarding keys to this dialog.
        removeKeyAndContainerListenerRecursively(e.getChild());
    }
    private void addKeyAndContainerListenerRecursively(Component c){
        c.addKeyListener(this);
        if(c instanceof Container){
            Container cont = (Container)c;
            cont.addContainerListener(this);
            Component[] children = cont.getComponents();
            for(int i = 0; i < children.length; i++){
                addKeyAndContainerListenerRecursively(children[i]);
            }
        }
    }
    private void removeKeyAndContainerListenerRecursively(Component c){
        c.removeKeyListener(this);
        if(c instanceof Container){
            Container cont = (Container)c;
            cont.removeContainerListener(this);
            Component[] children = cont.getComponents();
            for(int i = 0; i < children.length; i++){
                removeKeyAndContainerListenerRecursively(children[i]);
            }
        }
    }

    //------------------------------------------------------------------------
    //  CancelButtonMouseReleased
    //
    //  This method is invoked by all dialogs.
    //
    //  Parametesr:
    //      Event:              MouseEvent
    //
    //  Returns:
    //      none
    //
    public void CancelButtonMouseReleased(MouseEvent e){
        // Status is set before hiding because hiding a modal dialog returns control to the code
        // that showed it, which then reads GetStatus.
        fStatus = Alert.kDoCancel;
        setVisible(false);
    }

    //------------------------------------------------------------------------
    //  OkButtonMouseReleased
    //
    //  This method accepts the dialog.
    //
    //  Parametesr:
    //      Event:              MouseEvent
    //
    //  Returns:
    //      none
    //
    public void OkButtonMouseReleased(MouseEvent e){
        // Same order as cancel: status first, then hide.
        fStatus = Alert.kDoOK;
        setVisible(false);
    }

    //------------------------------------------------------------------------
    //  Keyboard handlers
    //
    //  Key handlers are invoked when JComponents receives a key action.
    //  For details see source code comments.
    //
    //  Parametesr:
    //      Event:              KeyEvent
    //
    //  Returns:
    //      none
    //
    public void performCancelAction(KeyEvent e){
        // @TODO - need to vidifly key code
        // Respond as if cancel button was released.
        CancelButtonMouseReleased(null);
    }

    /**
     * Always returns kConsumeEvent. An override may return false to let Enter reach the focused
     * component, since keyPressed consumes it only on true.
     */
    public boolean performEnterAction(KeyEvent e){
        // @TODO - need to vidifly key code
        // Respond as if o.k. button was released.
        OkButtonMouseReleased(null);

        // Return true to consume event.
        return kConsumeEvent;
    }

    /**
     * Hook for subclasses: receives every press not handled as Escape, Enter, or Ctrl+C, V, or X.
     */
    public void PerformKeyAction(KeyEvent e){
    }

    /**
     * Type is 2 for copy and 1 for cut, as passed by keyPressed.
     */
    public void PerformCopyCutAction(KeyEvent e, int type){
    }

    /**
     * Hook for subclasses: receives Ctrl+V.
     */
    public void PerformPasteAction(KeyEvent e){
    }


    // KeyListener interface
    //
    public void keyPressed(KeyEvent e){
        // Identify all control keys and delegate to KeyAction
        //      Escape = cancel
        //      Enter  = OK
        // Implementation of the base class.
        int code = e.getKeyCode();

        // @TODO - EVENT- Method to check for MOD COMAMND
        if(code == KeyEvent.VK_ESCAPE){
            // Escape is always consumed after cancelling.
            performCancelAction(e);
            e.consume();
        }
        else if(code == KeyEvent.VK_ENTER){
            // Enter is consumed only if performEnterAction returns true.
            if (performEnterAction(e)){
                e.consume();
            }
        }
        else if(code == KeyEvent.VK_C && e.getModifiers() == KeyEvent.CTRL_MASK){
            // Modifiers must equal CTRL_MASK exactly, so Ctrl+Shift+C falls through to
            // PerformKeyAction. These shortcuts are not consumed here.
            PerformCopyCutAction(e,2);
        }
        else if(code == KeyEvent.VK_V && e.getModifiers() == KeyEvent.CTRL_MASK){
            PerformPasteAction(e);
        }
        else if(code == KeyEvent.VK_X && e.getModifiers() == KeyEvent.CTRL_MASK){
            PerformCopyCutAction(e,1);
        }
        else {
            // All other keys, including plain letters, go to the hook unconsumed.
            PerformKeyAction(e);
        }
    }  
    /**
     * Starts at kDoCancel, so a dialog closed without OK reports cancel.
     */
    public int GetStatus(){
        return fStatus;
    }

    /**
     * Only key presses are handled.
     */
    public void keyReleased(KeyEvent e){}
    public void keyTyped(KeyEvent e){}

    //------------------------------------------------------------------------
    //  FilterChars
    //
    //  For a non-digit key code, removes the last occurrence of the given
    //  character from the field text.
    //
    //  Parameters:
    //      JTextField:         Field to be filtered.
    //      int:                Key code.
    //      char:               Character to be filtered.
    //
    //  Returns:
    //      none
    //
    public void FilterChars(JTextField field, int code, char filtered)
    {
        // VK_0 to VK_9 equal '0' to '9', so top-row digit keys skip filtering, and so do the
        // numpad digits, which have other codes.
        if((code < '0' || code > '9') && (code < KeyEvent.VK_NUMPAD0 || code > KeyEvent.VK_NUMPAD9)){

            char [] filter = {filtered};
            String inStr = field.getText();
            String outStr = inStr;
            int pos = field.getCaretPosition();

            // This removes the last occurrence, not the one at the caret. For example, "12a3a"
            // filtered for 'a' becomes "12a3".
            int start = inStr.lastIndexOf(new String(filter));
            // If the character is absent, the text is set back unchanged.
            if (start >= 0)
            {
                outStr = new StringBuffer(inStr.substring(0,start)).
                                append(inStr.substring(start+1)).toString();
            }

            // setText moves the caret, so the old position is restored. It is clamped because the
            // text may now be one shorter. For example, caret 5 in "12a3a" becomes 4.
            field.setText(outStr);
            field.setCaretPosition(Math.min(pos, outStr.length()));
        }
    }

    //------------------------------------------------------------------------
    //  BuildFontMenu
    //
    //  This method initilizes the font family menu contents.
    //
    //  Parameters:
    //      JComboBox:          Combo box that servies as the menu.
    //
    //  Returns:
    //      none
    //
    public static void BuildFontMenu(JComboBox fComboBox, Font theFont) {
        // The families come from the local machine, so the list differs between systems.
        String[] fontList = GraphicsEnvironment.getLocalGraphicsEnvironment().
                                                    getAvailableFontFamilyNames();
        // @TODO - add support for menu or button installation.
        int listSize = fontList.length;

        for(int i = 0; i < listSize; i++)
            fComboBox.addItem(fontList[i]);

        //  Set current font by value
        if (theFont != null) {
            // This matches the font name against the family entries. An unlisted name leaves a
            // non-editable box's selection unchanged.
            fComboBox.setSelectedItem(theFont.getName());
        }
    }

    //------------------------------------------------------------------------
    //  BuildStyleMenu
    //
    //  This method initilizes the font style menu contents.
    //
    //  Parameters:
    //      JComboBox:          Combo box that servies as the menu.
    //
    //  Returns:
    //      none
    //
    public static void BuildStyleMenu(JComboBox sComboBox, Font theFont) {
        // @TODO Localize
        sComboBox.addItem("Plain"); // -$NON-NLS-1$
        // Order Plain, Bold, Italic, Bold Italic must match indexes 0 to 3 below. The labels must
        // match GetStyle.
        sComboBox.addItem("Bold"); // -$NON-NLS-1$
        sComboBox.addItem("Italic"); // -$NON-NLS-1$
        sComboBox.addItem("Bold Italic"); // -$NON-NLS-1$

        // Set current style by value
        if (theFont != null) {
            // The style is compared exactly. BOLD is 1, ITALIC is 2, and both is 3. Anything else
            // selects Plain.
            if (theFont.getStyle() == Font.BOLD) {
                sComboBox.setSelectedIndex(1);
            }
            else if (theFont.getStyle() == Font.ITALIC) {
                sComboBox.setSelectedIndex(2);
            }
            else if (theFont.getStyle() == (Font.ITALIC | Font.BOLD)) {
                sComboBox.setSelectedIndex(3);
            }
            else {
                sComboBox.setSelectedIndex(0);
            }
        }
    }

    //------------------------------------------------------------------------
    //  BuildSizeMenu
    //
    //  This method initilizes the font size menu contents.
    //
    //  Parameters:
    //      JComboBox:          Combo box that servies as the menu.
    //
    //  Returns:
    //      none
    //
    public static void BuildSizeMenu(JComboBox szComboBox, Font theFont) {

        // Set commenly used font size by value.
        // @TODO Size menu should be editable.
        // @TODO Add support point to measurment system conversion to size menu.
        szComboBox.addItem("8"); // -$NON-NLS-1$
        // Entries are Strings because GetCurentFont casts and parses them. Num2String output must
        // equal one of these exactly to be selected.
        szComboBox.addItem("9"); // -$NON-NLS-1$
        szComboBox.addItem("10"); // -$NON-NLS-1$
        szComboBox.addItem("11"); // -$NON-NLS-1$
        szComboBox.addItem("12"); // -$NON-NLS-1$
        szComboBox.addItem("14"); // -$NON-NLS-1$
        szComboBox.addItem("16"); // -$NON-NLS-1$
        szComboBox.addItem("18"); // -$NON-NLS-1$
        szComboBox.addItem("20"); // -$NON-NLS-1$
        szComboBox.addItem("22"); // -$NON-NLS-1$
        szComboBox.addItem("24"); // -$NON-NLS-1$
        szComboBox.addItem("30"); // -$NON-NLS-1$
        szComboBox.addItem("36"); // -$NON-NLS-1$
        szComboBox.addItem("48"); // -$NON-NLS-1$
        szComboBox.addItem("60"); // -$NON-NLS-1$
        szComboBox.addItem("72"); // -$NON-NLS-1$
        szComboBox.addItem("84"); // -$NON-NLS-1$
        szComboBox.addItem("96"); // -$NON-NLS-1$
        szComboBox.addItem("108"); // -$NON-NLS-1$
        szComboBox.addItem("120"); // -$NON-NLS-1$
        szComboBox.addItem("128"); // -$NON-NLS-1$
        szComboBox.addItem("144"); // -$NON-NLS-1$

        // Set current size by value. 
        if (theFont != null) {
            szComboBox.setSelectedItem(Utils.Num2String(theFont.getSize()));
        }
    }

    //------------------------------------------------------------------------
    //  GetCurentFont
    //
    //  This method interogates the font family, style, and size menu to
    //  obtain a font specification.
    //
    //  Parameters:
    //      JComboBox:          Family menu/button.
    //      JComboBox:          Style menu/button.
    //      JComboBox:          Size menu/button.
    //  Returns:
    //      Font:               Character format specification.
    //
    public static Font GetCurentFont(JComboBox fComboBox,
                                     JComboBox sComboBox,
                                     JComboBox szComboBox) {
        Font newFont = null;
        // Throws NumberFormatException if no size is selected or the text is not an integer.
        int theSize = (new Integer((String)szComboBox.getSelectedItem())).intValue();
        String  temp = (String)sComboBox.getSelectedItem();
        int  theStyle = GetStyle(temp);
        newFont = new Font((String)fComboBox.getSelectedItem(),theStyle,theSize);
        return newFont;
    }

    public static int GetStyle(String style) {
        int theStyle = Font.PLAIN;

        // Case-insensitive match on BuildStyleMenu labels. Any other text yields PLAIN, and a null
        // style throws.
        if (style.equalsIgnoreCase("Bold")) {
            theStyle = Font.BOLD;
        }
        else if (style.equalsIgnoreCase("Italic")) {
            theStyle = Font.ITALIC;
        }
        else if (style.equalsIgnoreCase("Bold Italic")) {
            theStyle = Font.BOLD | Font.ITALIC;
        }
        else {
            theStyle = Font.PLAIN;
        }

        return theStyle;
    }

    //------------------------------------------------------------------------
    //  BuildMontjMenu
    //
    //  This method builds the month menu contents.
    //
    //  Parameters:
    //      JComboBox:          Month menu.
    //      Int:                Month frame is currently displaying.
    //
    //  Returns:
    //      none.
    //
    static public void BuildMontjMenu(JComboBox mnthComboBox, int currect){

        // Put up months.
        // @TODO Localise
        mnthComboBox.addItem("January");
        mnthComboBox.addItem("February");
        mnthComboBox.addItem("March");
        mnthComboBox.addItem("April");
        mnthComboBox.addItem("May");
        mnthComboBox.addItem("June");
        mnthComboBox.addItem("July");
        mnthComboBox.addItem("August");
        mnthComboBox.addItem("September");
        mnthComboBox.addItem("October");
        mnthComboBox.addItem("November");
        mnthComboBox.addItem("December");

        // The index is zero-based, with January as 0. -1 clears the selection, and values above 11
        // throw IllegalArgumentException.
        mnthComboBox.setSelectedIndex(currect);
    }

    //------------------------------------------------------------------------
    //  BuildJustificationSet
    //
    //  This method builds the justification radial button set contents.
    //
    //  Parameters:
    //      ButtonGroup:        Windows radial button set or NULL.
    //      JRadioButton:       Left justification button.
    //      JRadioButton:       Center justification button.
    //      JRadioButton:       Right justification button.
    //      int:                Current paragraph justiciation
    //                          (1 = left, 2 = center, 3 = right).
    //
    //  Returns:
    //      ButtonGroup:        Constructed button set.
    //
    public static ButtonGroup BuildJustificationSet(ButtonGroup justGroup,
                                                    JRadioButton left,
                                                    JRadioButton center,
                                                    JRadioButton right,
                                                    int just){

        // Mutually exclusive button PERFORM.
        justGroup = new ButtonGroup();
        // The passed group is replaced, so callers must keep the returned group.
        justGroup.add(left);
        justGroup.add(center);
        justGroup.add(right);
        // Codes are 1 for left, 2 for center, and 3 for right, matching GetJustification.
        left.setSelected(just == 1);
        center.setSelected(just == 2);
        right.setSelected(just == 3);
        // Must come after the setSelected calls, because borders follow each button's isSelected
        // state.
        UpdateJustificationUI(justGroup, left,center,right,just);

        return justGroup;
    }

    public static int GetJustification( ButtonGroup justGroup,
                                        JRadioButton left,
                                        JRadioButton center,
                                        JRadioButton right) {
        // Falls to 3 when neither left nor center is selected, including when nothing is selected.
        int result = 1;
        if (left.isSelected()) {
            result = 1;
        } else if (center.isSelected()) {
            result = 2;
        } else {
            result = 3;
        }

        return result;
    }

    //------------------------------------------------------------------------
    //  UpdateJustificationUI
    //
    //  This method updates the justification radial button set component
    //  presentation to reflet the state of the justification radial button 
    //  set object.
    //
    //  Parameters:
    //      ButtonGroup:        Windows radial button set.
    //      JRadioButton:       Left justification button.
    //      JRadioButton:       Center justification button.
    //      JRadioButton:       Right justification button.
    //      int:                Current paragraph justiciation.
    //
    //  Returns:
    //      none
    //
    public static void UpdateJustificationUI(ButtonGroup justGroup,
                                              JRadioButton left,
                                              JRadioButton center,
                                              JRadioButton right,
                                              int just){

        // Each radial button must be explicitly tweaked.
        left.setBorder(!left.isSelected() ?
                        BorderFactory.createRaisedBevelBorder() :
                        BorderFactory.createLoweredBevelBorder());

        // Selected buttons get a lowered bevel and the rest a raised one. Each button is set
        // separately because the group does not restyle them.
        center.setBorder(!center.isSelected() ?
                        BorderFactory.createRaisedBevelBorder() :
                        BorderFactory.createLoweredBevelBorder());

        right.setBorder(!right.isSelected() ?
                        BorderFactory.createRaisedBevelBorder() :
                        BorderFactory.createLoweredBevelBorder());
    }

    //------------------------------------------------------------------------
    //  DoColorButtonMouseReleased
    //
    //  This method editors the current graphic primative color and returns
    //  the updated color.
    //
    //  Parameters:
    //      Color:              Starting color.
    //      String:             Chooser title.
    //
    //  Returns:
    //      Color:              Color choosen by user.
    //
    public Color DoColorButtonMouseReleased(Color color, String s) {
        // Blocks until the chooser closes and returns null on cancel.
        Color c = JColorChooser.showDialog(fParent, s, color);

        // Keep the starting color if the chooser was cancelled.
        if(c != null) color = c;
        return color;
    }

    //------------------------------------------------------------------------
    //  GetParent
    //
    //  This method returns the parent frame.
    //
    //  Returns:
    //      JFrame:             Parent frame.
    //
    public JFrame GetParent() {
        return fParent;
    }
}
