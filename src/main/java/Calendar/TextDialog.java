/*
 * Shows a Swing dialog for editing a TemplateText's text, font face, style, size, colour and
 * justification, keeping the edits in its own fields rather than writing them into the template.
 * initComponents places every control at fixed pixel positions on a null layout and wires each
 * listener to a handler method. It then loads the template's font, colour and justification while
 * fBlockActions is set, so the selections it makes in code are not taken as user edits. Font,
 * size, style and colour handlers rebuild fTheFont or fTheColor and call SetTextArea to refresh
 * the preview. The caller reads the outcome afterwards through GetFont, GetColor, GetText and
 * GetJust.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.BorderUIResource;

/**
 *  Dialog used for displaying the TemplateTest defaults
 */
public class
  TextDialog
  extends BaseDialog
{

  JComboBox FontChoice =   new JComboBox();
  JComboBox SizeChoice =   new JComboBox();
  JComboBox StyleChoice =  new JComboBox();
  JButton   ColorButton =  new JButton();
  JButton   CancelButton = new JButton();
  JButton   OkButton =     new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  JRadioButton AlignLeft = new JRadioButton();
  JRadioButton AlignCenter = new JRadioButton();
  JRadioButton AlignRight = new JRadioButton();
  JCheckBox SowPreviewCheckBox = new JCheckBox();
  JButton ExportTextButton = new JButton();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();

  TemplateText                      fTemplateObject;    // Holds the template text object whose values are shown
  Font                              fTheFont;           // Selected font
  Color                             fTheColor;          // Selected Color
  /**
   * While true, the font, size, style and alignment handlers return without acting; initComponents
   * sets it around the code that fills the controls, because selecting items from code fires the
   * same item and change events as a user would.
   */
  boolean                           fBlockActions = false;
  ButtonGroup                       fJustGroup = new ButtonGroup();
  /**
   * Justification code as UpdateUI maps it onto the buttons: 1 selects AlignLeft, 2 AlignCenter, 3
   * AlignRight; it starts at 1 when the template supplies no positive value.
   */
  int                               fJust = 1;
  /**
   * Stays true when the template's GetJust is zero or negative, and UpdateUI then disables all
   * three alignment buttons instead of reading the group.
   */
  boolean                           fNoJust = true;
  /**
   * Shared by SetTextArea and the preview check box; when false, the text area ignores fTheFont
   * and fTheColor.
   */
  boolean                           fShowPreview = true;

  /**
   * Standard Constructor
   * @param theFrame Parent frame    
   * @param theTemplateObject the TemplateText whose values we will
   *  change (non-destructiv)
   * @param theTemplate the Template that own's the Template Object
   */
  public
    TextDialog(JFrame             theFrame,
               TemplateText       theTemplateObject,
               TemplateCommands   theTemplate)
  {
    super(theFrame);
    try
    {
      // Any exception from building the dialog is only logged, so the constructor still returns a
      // dialog that may be partly built.
      initComponents(theTemplateObject,theTemplate);
    }
    catch(Exception e)
    {
      Debug.debug(e);
    }
  }

  /** Build all Aspects of this dialog */
  public 
    void
      initComponents(TemplateText       theTemplateObject,
                     TemplateCommands   theTemplate)
    throws 
      Exception
  {  
    // Toolkit.getImage(String) treats these as file names, so the icons resolve relative to the
    // process's working directory.
    Image img0 = getToolkit().getImage("resource/AlignLeft.gif");
    Image img1 = getToolkit().getImage("resource/AlignCenter.gif");
    Image img2 = getToolkit().getImage("resource/AlignRight.gif");
    FontChoice.setFont(new Font("SansSerif", 0, 11));
    FontChoice.setLocation(new Point(10, 152));
    FontChoice.setSize(new Dimension(200, 20));
    FontChoice.setVisible(true);
    SizeChoice.setFont(new Font("SansSerif", 0, 11));
    SizeChoice.setLocation(new Point(230, 150));
    SizeChoice.setSize(new Dimension(160, 20));
    SizeChoice.setVisible(true);
    StyleChoice.setFont(new Font("SansSerif", 0, 11));
    StyleChoice.setLocation(new Point(10, 180));
    StyleChoice.setSize(new Dimension(200, 20));
    StyleChoice.setVisible(true);
    ColorButton.setFont(new Font("SansSerif", 0, 11));
    ColorButton.setLocation(new Point(230, 180));
    ColorButton.setSize(new Dimension(160, 20));
    ColorButton.setText("Color");
    ColorButton.setVisible(true);
    CancelButton.setFont(new Font("SansSerif", 0, 11));
    CancelButton.setLocation(new Point(400, 310));
    CancelButton.setSize(new Dimension(90, 23));
    CancelButton.setText("Cancel");
    CancelButton.setVisible(true);
    OkButton.setFont(new Font("SansSerif", 0, 11));
    OkButton.setLocation(new Point(300, 310));
    OkButton.setSize(new Dimension(90, 23));
    OkButton.setText("OK");
    OkButton.setVisible(true);
    jScrollPane1.setLocation(new Point(10, 10));
    jScrollPane1.setSize(new Dimension(480, 130));
    jScrollPane1.setVisible(true);
    jTextArea1.setLineWrap(true);
    jTextArea1.setText("jTextArea1");
    jTextArea1.setVisible(true);
    AlignLeft.setBorderPainted(true);
    AlignLeft.setIcon(new ImageIcon(img0));
    AlignLeft.setLocation(new Point(400, 150));
    AlignLeft.setSize(new Dimension(24, 24));
    AlignLeft.setText("jRadioButton1");
    AlignLeft.setVisible(true);
    AlignCenter.setBorderPainted(true);
    AlignCenter.setIcon(new ImageIcon(img1));
    AlignCenter.setLocation(new Point(430, 150));
    AlignCenter.setSize(new Dimension(24, 24));
    AlignCenter.setText("jRadioButton1");
    AlignCenter.setVisible(true);
    AlignRight.setBorderPainted(true);
    AlignRight.setIcon(new ImageIcon(img2));
    AlignRight.setLocation(new Point(460, 150));
    AlignRight.setSize(new Dimension(24, 24));
    AlignRight.setText("jRadioButton1");
    AlignRight.setVisible(true);
    SowPreviewCheckBox.setFont(new Font("SansSerif", 0, 11));
    SowPreviewCheckBox.setLocation(new Point(10, 210));
    SowPreviewCheckBox.setSize(new Dimension(190, 20));
    SowPreviewCheckBox.setText("Show Preview Text");
    SowPreviewCheckBox.setVisible(true);
    ExportTextButton.setFont(new Font("SansSerif", 0, 11));
    ExportTextButton.setLocation(new Point(400, 270));
    ExportTextButton.setSize(new Dimension(90, 23));
    ExportTextButton.setText("Export");
    ExportTextButton.setVisible(true);
    // This panel holds the four labels that list the placeholder tokens the text may contain; it
    // has its own null layout, so the label positions are relative to the panel.
    jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
    jPanel1.setLayout(null);
    jPanel1.setLocation(new Point(10, 240));
    jPanel1.setSize(new Dimension(280, 90));
    jPanel1.setVisible(true);
    jLabel1.setFont(new Font("SansSerif", 0, 10));
    jLabel1.setLocation(new Point(10, 0));
    jLabel1.setSize(new Dimension(190, 20));
    jLabel1.setText("%%%YEAR%%% - Current year");
    jLabel1.setVisible(true);
    jLabel2.setFont(new Font("SansSerif", 0, 10));
    jLabel2.setLocation(new Point(10, 20));
    jLabel2.setSize(new Dimension(190, 20));
    jLabel2.setText("%%%MONTH%%% - current month");
    jLabel2.setVisible(true);
    jLabel3.setFont(new Font("SansSerif", 0, 10));
    jLabel3.setLocation(new Point(10, 40));
    jLabel3.setSize(new Dimension(260, 20));
    jLabel3.setText("%%%PMONTH%%% - Current month (primery name)");
    jLabel3.setVisible(true);
    jLabel4.setFont(new Font("SansSerif", 0, 10));
    jLabel4.setLocation(new Point(10, 60));
    jLabel4.setSize(new Dimension(260, 20));
    jLabel4.setText("%%%SMONTH%%% - Current month, secondary neme");
    jLabel4.setVisible(true);
    // With a null layout, the setLocation and setSize calls above are the only thing positioning
    // each control; moving one means editing its coordinates by hand.
    getContentPane().setLayout(null);
    setLocation(new Point(0, 0));
    setTitle("Calendar.TextDialog");
    // The text area is placed in the scroll pane's viewport, so long text scrolls inside the 480
    // by 130 area.
    jScrollPane1.getViewport().add(jTextArea1);
    jPanel1.add(jLabel1);
    jPanel1.add(jLabel2);
    jPanel1.add(jLabel3);
    jPanel1.add(jLabel4);
    getContentPane().add(FontChoice);
    getContentPane().add(SizeChoice);
    getContentPane().add(StyleChoice);
    getContentPane().add(ColorButton);
    getContentPane().add(CancelButton);
    getContentPane().add(OkButton);
    getContentPane().add(jScrollPane1);
    getContentPane().add(AlignLeft);
    getContentPane().add(AlignCenter);
    getContentPane().add(AlignRight);
    getContentPane().add(SowPreviewCheckBox);
    getContentPane().add(ExportTextButton);
    getContentPane().add(jPanel1);
    setSize(new Dimension(509, 374));

    // Each anonymous listener only forwards its event to a named handler method below, so
    // behaviour changes belong in those methods.
    FontChoice.addItemListener(
      new java.awt.event.ItemListener()
    {
      public
        void
          itemStateChanged(ItemEvent e)
      {
        FontChoiceItemStateChanged(e);
      }
    });
    SizeChoice.addItemListener(
      new java.awt.event.ItemListener()
    {
      public
        void
          itemStateChanged(ItemEvent e)
      {
        SizeChoiceItemStateChanged(e);
      }
    });
    StyleChoice.addItemListener(
      new java.awt.event.ItemListener()
    {
      public
        void
          itemStateChanged(ItemEvent e)
        {
          StyleChoiceItemStateChanged(e);
        }
      }
    );
    // OK, Cancel and Color react to mouse release rather than to action events, so activating them
    // from the keyboard does not reach these handlers.
    ColorButton.addMouseListener(
      new java.awt.event.MouseAdapter()
    {
      public
        void
          mouseReleased(MouseEvent e)
      {
        ColorButtonMouseReleased(e);
      }
    });
    CancelButton.addMouseListener(
      new java.awt.event.MouseAdapter()
    {
      public
        void
          mouseReleased(MouseEvent e)
        {
          CancelButtonMouseReleased(e);
        }
      }
    );
    OkButton.addMouseListener(
      new java.awt.event.MouseAdapter()
    {
      public
        void
          mouseReleased(MouseEvent e)
        {
          OkButtonMouseReleased(e);
        }
      }
    );
    AlignLeft.addChangeListener(
      new javax.swing.event.ChangeListener()
      {
        public
          void
            stateChanged(ChangeEvent e)
        {
          AlignLeftStateChanged(e);
        }
      }
    );
    AlignRight.addChangeListener(
      new javax.swing.event.ChangeListener()
    {
      public
        void
          stateChanged(ChangeEvent e)
      {
        AlignRightStateChanged(e);
      }
    });
    SowPreviewCheckBox.addActionListener(
      new java.awt.event.ActionListener()
    {
      public
        void
        actionPerformed(ActionEvent e)
      {
        SowPreviewCheckBoxActionPerformed(e);
      }
    });
    ExportTextButton.addActionListener(
      new java.awt.event.ActionListener()
    {
      public
        void
          actionPerformed(ActionEvent e)
      {
        ExportTextButtonActionPerformed(e);
      }
    });
    addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          thisWindowClosing(e);
        }
      }
    );
    AlignCenter.addChangeListener(
      new javax.swing.event.ChangeListener()
    {
      public
        void
          stateChanged(ChangeEvent e)
      {
        AlignCentertateChanged(e);
      }
    }
    );

    // The Export button is not offered
    ExportTextButton.setVisible(false);
    // Because the button leaves the content pane after its listener is attached,
    // ExportTextButtonActionPerformed has no control in this dialog that triggers it.
    getContentPane().remove(ExportTextButton);
    jTextArea1.setBorder(BorderFactory.createBevelBorder(1));
    ColorButton.setBorder(BorderFactory.createBevelBorder(0));
    OkButton.setBorder(BorderFactory.createBevelBorder(0));
    CancelButton.setBorder(BorderFactory.createBevelBorder(0));

    //========================================
    // initialize Data, size, values, etc.

    fBlockActions = true;    // Flag that we're fooling with the UI so ignore actions
    fTemplateObject = theTemplateObject; 
    // Keep the text object so we can read its data   
    fTheFont = fTemplateObject.GetFont();
    fTheColor = fTemplateObject.GetColor();
    // The template's justification is adopted only when positive; otherwise fJust keeps its
    // default of 1 and fNoJust stays true.
    if (fTemplateObject.GetJust() > 0)
    {
      fJust = fTemplateObject.GetJust();
      fNoJust = false;
    }
    // BuildJustificationSet returns the group, and the result replaces fJustGroup, so later
    // GetJustification calls read whatever group that method built.
    fJustGroup = BuildJustificationSet(fJustGroup,AlignLeft,AlignCenter,AlignRight,fJust);
    BuildFontMenu(FontChoice,fTheFont);
    BuildStyleMenu(StyleChoice,fTheFont);
    BuildSizeMenu(SizeChoice,fTheFont);
    // The check box is set from fShowPreview before UpdateUI so both agree when the dialog first
    // appears.
    SowPreviewCheckBox.setSelected(fShowPreview);
    UpdateUI(fTheFont);
    fBlockActions = false;    // UI set up, accept actions again
    // SetTextArea and the text load run after actions are unblocked; setting text fires no item
    // events, so the order only matters for the listeners above.
    SetTextArea();
    jTextArea1.setText(fTemplateObject.GetText());
    // SetDialogInfo is inherited from BaseDialog and receives the title shown to the user.
    SetDialogInfo("Text Settings",true);
  }

  /** set Font and color of Text area */
  public void
    SetTextArea()
  {
    // When preview is off, a fixed 12-point plain black font is shown; the chosen font and colour
    // stay in the fields and return when preview is switched back on.
    if (fShowPreview)
    {
      jTextArea1.setFont(fTheFont);
      jTextArea1.setForeground(fTheColor);
    }
    else
    {
      jTextArea1.setFont(new Font("Ariel",Font.PLAIN,12));
      jTextArea1.setForeground(Color.black);
    }
    jTextArea1.repaint();
  }
  /** Updates UI to current data values */  
  public
    void
      UpdateUI(Font theFont)
  {

    // The parameter is not read; selections come from the field fTheFont, matched by string, so
    // the size text from Utils.Num2String must equal an item in SizeChoice for it to be selected.
    FontChoice.setSelectedItem(fTheFont.getName());
    SizeChoice.setSelectedItem(Utils.Num2String(fTheFont.getSize()));
    // Style values map to menu indices: Font.BOLD (1) to 1, Font.ITALIC (2) to 2, BOLD+ITALIC (3)
    // to 3, and PLAIN or anything else to 0, which assumes BuildStyleMenu lists items in that
    // order.
    if (fTheFont.getStyle() == Font.BOLD)
    {
      StyleChoice.setSelectedIndex(1);
    }
    else if (fTheFont.getStyle() == Font.ITALIC)
    {
      StyleChoice.setSelectedIndex(2);
    }
    else if (fTheFont.getStyle() == Font.BOLD + Font.ITALIC)
    {
      StyleChoice.setSelectedIndex(3);
    }
    else
    {
      StyleChoice.setSelectedIndex(0);
    }
    if (fNoJust)
    {
      AlignLeft.setEnabled(false);
      AlignCenter.setEnabled(false);
      AlignRight.setEnabled(false);
    }
    else
    {
      // The justification is reread from the button group and pushed back onto the three buttons,
      // so fJust always follows the button the user last pressed.
      fJust = GetJustification(fJustGroup,AlignLeft,AlignCenter,AlignRight);
      AlignLeft.setSelected(fJust==1);
      AlignCenter.setSelected(fJust==2);
      AlignRight.setSelected(fJust==3);
      UpdateJustificationUI(fJustGroup,AlignLeft,AlignCenter,AlignRight,fJust);
    }
  }

  private boolean mShown = false;
  
  /** This is needed to maintain the size of the dialog when it's displayed */
  public void addNotify()
  {
    super.addNotify();

    // addNotify can run again when the dialog is redisplayed; mShown limits the menu-bar height
    // adjustment to the first time so the dialog does not grow on each showing.
    if (mShown)
      return;

    JMenuBar jMenuBar = getJMenuBar();

    if (jMenuBar != null)
    {
      // The menu bar's preferred height is added to the current size so the content area keeps the
      // full 509 by 374 laid out for it.
      int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);
    }

    mShown = true;
  }
  public boolean 
    performEnterAction(KeyEvent e)
  {
    // Returns false for every key event.
    return false;
  }

  /** Handles closing thru X operation */
  void thisWindowClosing(WindowEvent e){
    this.setVisible(false);
    // fStatus is inherited from BaseDialog; closing through the window's X hides the dialog and
    // records 3 there.
    fStatus = 3;
  }

  /**
   * Action performed upon mouse release
   *   Finishes up, updates associated vars, erturns control to caller
   */
  public void
    OkButtonMouseReleased(MouseEvent e)
  {
    // Need to save current just value because it might not be saved
    // to UI variable at time of return
    fJust = GetJustification(fJustGroup,AlignLeft,AlignCenter,AlignRight);
    super.OkButtonMouseReleased(e);
  }

  /**
   * Action performed upon mouse release
   *   Called if cancel is clicked. Just returns control to caller
   */
  public void
    CancelButtonMouseReleased(MouseEvent e)
  {
    // Only delegates to BaseDialog; fJust is not refreshed here, so it keeps the value last set by
    // UpdateUI or initComponents.
    super.CancelButtonMouseReleased(e);
  }

  /** @return the current default Font Value as set in the UI*/
  public
    Font
      GetFont()
  {
    return fTheFont;
  }

  /** @return the current default Color Value as set in the UI*/
  public
    Color
      GetColor()
  {
    return fTheColor;
  }


  /** @return the current default Text Value as set in the UI*/
  public
    String
      GetText()
  {
    // Reads the text area directly, so it returns the edited text whether the dialog ended with
    // OK, Cancel or a window close.
    return jTextArea1.getText();
  }

  /** @return the current default Justification Value as set in the UI*/
  public
    int
      GetJust()
  {
    // Holds the value captured when OK was released, or otherwise the last value UpdateUI
    // computed.
    return fJust;
  }

  /**
   * Action performed upon item selection change
   *   update data var, update UI
   */
  public void 
    FontChoiceItemStateChanged(ItemEvent e)
  {
    if (!fBlockActions)
    {
      // Only the face changes; style and size come from the current font, so choosing "Serif" on a
      // bold 14-point font gives a bold 14-point Serif.
      fTheFont = new Font((String)(FontChoice.getSelectedItem()),
                                   fTheFont.getStyle(),
                                   fTheFont.getSize());
      SetTextArea();
    }
  }

  /**
   * Action performed upon item selection change
   *   update data var, update UI
   */
  public void 
    SizeChoiceItemStateChanged(ItemEvent e)
  {
    if (!fBlockActions)
    {
      // The selected size text is parsed as a whole number, for example "14" becomes 14; a text
      // that is not an integer makes the Integer constructor throw NumberFormatException.
      int theSize = (new Integer((String)SizeChoice.getSelectedItem())).intValue();
      fTheFont = new Font(fTheFont.getName(),fTheFont.getStyle(),theSize);
      SetTextArea();
    }
  }
   
  /**
   * Action performed upon item selection change
   *   update data var, update UI
   */
  public void 
    StyleChoiceItemStateChanged(ItemEvent e)
  {
    if (!fBlockActions)
    {
      String temp = (String)StyleChoice.getSelectedItem();
      int theStyle;
      // Labels are compared ignoring case; any label other than the three named, such as "Plain",
      // yields Font.PLAIN.
      if (temp.equalsIgnoreCase("Bold"))
      {
        theStyle = Font.BOLD;
      }
      else if (temp.equalsIgnoreCase("Italic"))
      {
        theStyle = Font.ITALIC;
      }
      else if (temp.equalsIgnoreCase("Bold Italic"))
      {
        theStyle = Font.BOLD + Font.ITALIC;
      }
      else
      {
        theStyle = Font.PLAIN;
      }
      fTheFont = new Font(fTheFont.getName(),theStyle,fTheFont.getSize());
      SetTextArea();
    }
  }

  /**
   * Action performed upon mouse release
   *   set data value, update UI
   */
  public
    void
      ColorButtonMouseReleased(MouseEvent e)
  {
    // The inherited DoColorButtonMouseReleased receives the current colour and a title, and its
    // return value replaces fTheColor before the preview is refreshed.
    fTheColor = DoColorButtonMouseReleased(fTheColor,"text Color");
    SetTextArea();
  }

  /**
   * Action performed upon radio button
   *   set data value, update UI
   */
  public void 
    AlignLeftStateChanged(ChangeEvent e)
  {
    // All three alignment handlers defer to UpdateUI, which reads the newly selected button from
    // the group and updates fJust.
    if (!fBlockActions)
    {
      UpdateUI(fTheFont);
    }
  }

  /**
   * Action performed upon radio button
   *   set data value, update UI
   */
  public void 
    AlignRightStateChanged(ChangeEvent e)
  {
    if (!fBlockActions)
    {
      UpdateUI(fTheFont);
    }
  }

  /**
   * Action performed upon radio button
   *   set data value, update UI
   */
  public void 
    AlignCentertateChanged(ChangeEvent e)
  {
    if (!fBlockActions)
    {
      UpdateUI(fTheFont);
    }
  }

  /**
   * Action performed upon check box
   *   set data value, update UI
   */
  public void 
    SowPreviewCheckBoxActionPerformed(ActionEvent e)
  {
    // The box's new state drives SetTextArea, which switches between the chosen font and colour
    // and the fixed plain preview.
    fShowPreview = SowPreviewCheckBox.isSelected();
    SetTextArea();
  }

  /**
   * Action performed upon Export Button release
   *  Saves text to a Data file
   */
  public void 
    ExportTextButtonActionPerformed(ActionEvent e)
  {
    String theText = GetText();
    CalDataOutputStream stream = null;

    try
    {
      // The output always goes to xyz.txt in Environment.fDataFolder, replacing any file of that
      // name.
      FileOutputStream file = new FileOutputStream(
                                new DebugFile(
                                Environment.fDataFolder,
                                "xyz.txt"));
      stream = new CalDataOutputStream(new BufferedOutputStream(file,65536));
      // Sized for the worst case: every character a newline, plus one slot for the end-of-text
      // marker and one for the lookahead read after the last line.
      int[] lineBreakes = new int[theText.length() + 2];
      int nlStart = 0;
      int nlEnd = 0;

      // pick out line breakes
      StringCharacterIterator it = new StringCharacterIterator(theText);
      int nlIndex = 0;
      // Records the index of each '\n'; for "ab\n\ncd" the array becomes 2, 3, then 6 from the end
      // marker, with nlIndex ending at 2.
      for (char c = it.first(); c != CharacterIterator.DONE; c=it.next())
      {
        if (c == '\n')            // If we found a new line
        {
          lineBreakes[nlIndex++] = it.getIndex();
        }
      }
      // The text length closes the last line so the final segment after the last newline is also
      // written.
      lineBreakes[nlIndex] = theText.length();
      nlStart = 0;
      nlEnd = lineBreakes[0];
      String subLine;
      // There are nlIndex+1 lines; for "ab\n\ncd" the passes write "ab", then " " for the empty
      // middle line, then "cd".
      for (int j = 0; j <= nlIndex; j++)  // Save line by line
      {
        if (nlStart < nlEnd)              // Not empty, 
        {
          subLine = theText.substring(nlStart,nlEnd);
        }
        else
        {
          // An empty line is written as a single space so that it still produces a record in the
          // stream.
          subLine = " ";                  // One Blank means a line feed
        }
        if (subLine.length() > 0) 
        {
          stream.writeUTF(subLine);         // write it
        }
        nlStart = nlEnd + 1;              // Set Start as next start, excluding new line
        // On the last pass this reads the slot after the end marker, which the extra array element
        // keeps in range; the value read is not used.
        nlEnd = lineBreakes[j+1];         // Set Beg as next break point
      }
      // The stream is closed on success here and again in finally, so a failure after opening
      // still releases the file.
      stream.close();
    }
    catch(Exception e2)
    {
      Debug.debug(e2);
    }
    finally
    {
      // stream stays null if opening the file failed, in which case there is nothing to close.
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch(Exception e3)
        {
          Debug.debug(e3);
        }
      }
    }
  }
}
