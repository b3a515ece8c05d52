/*
 * Collects a find-and-replace of text formatting: a top row of criteria (font, size, style,
 * colour) to match, a second row of replacements, and whether the change covers the whole document
 * or one page. initComponents places every control by absolute coordinates, attaches listeners,
 * then fills the combo boxes through BaseDialog's menu builders behind a leading sentinel entry.
 * Callers read the result through the get...Pair methods, each a two-element array with the match
 * value at index 0 and the replacement at index 1, where null or -1 stands for the sentinel. Edits
 * to the replacement row are mirrored on SampleTextLabel by UpdateUI.
 */
package Calendar;

import com.dordefen.shared.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.plaf.BorderUIResource;

public class FontChangeDialog extends BaseDialog
{
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JPanel jPanel2 = new JPanel();
	JComboBox DefaultFontComboBox = new JComboBox();
	JComboBox DefaultSizeComboBox = new JComboBox();
	JComboBox DefultStyleComboBox = new JComboBox();
	JButton DefaultTextColorButton = new JButton();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JComboBox ChangeToFontComboBox = new JComboBox();
	JComboBox ChageToSizeComboBox = new JComboBox();
	JComboBox ChangeToStyleComboBox = new JComboBox();
	JButton ChnageToColorButton = new JButton();
	JCheckBox IgnoreDefultColoeCheckBox = new JCheckBox();
	JCheckBox IgnoreChangeColorCheckBox = new JCheckBox();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel1 = new JPanel();
	JRadioButton GlobalChangeCheckBox = new JRadioButton();
	JRadioButton LocalChangeCheckBox = new JRadioButton();
	JLabel SampleTextLabel = new JLabel();
	ButtonGroup fChangeType = new ButtonGroup();
  
	/**
	 * Colours last picked through the two Color buttons, black until then; getColorPair reports
	 * each only while its check box is cleared.
	 */
	Color fDefColor = Color.black;
	Color fChangeToColor = Color.black;
	
	public FontChangeDialog(JFrame frame)
	{
		super(frame);
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			// Setup errors are only logged, so a failure part way leaves the dialog partly built.
			Debug.debug(e);
		}
	}

	public void initComponents() throws Exception
	{
		CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(260, 230));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		OkButton.setLocation(new Point(150, 230));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);
		jPanel2.setBorder(new BorderUIResource.EtchedBorderUIResource(1,Color.white,new Color(142,142,142)));
		jPanel2.setLayout(null);
		jPanel2.setLocation(new Point(10, 10));
		jPanel2.setSize(new Dimension(470, 130));
		jPanel2.setVisible(true);
		DefaultFontComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		DefaultFontComboBox.setLocation(new Point(30, 30));
		DefaultFontComboBox.setSize(new Dimension(110, 20));
		DefaultFontComboBox.setVisible(true);
		DefaultSizeComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		DefaultSizeComboBox.setLocation(new Point(150, 30));
		DefaultSizeComboBox.setSize(new Dimension(110, 20));
		DefaultSizeComboBox.setVisible(true);
		DefultStyleComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		DefultStyleComboBox.setLocation(new Point(270, 30));
		DefultStyleComboBox.setSize(new Dimension(100, 20));
		DefultStyleComboBox.setVisible(true);
		DefaultTextColorButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		DefaultTextColorButton.setLocation(new Point(380, 30));
		DefaultTextColorButton.setSize(new Dimension(70, 20));
		DefaultTextColorButton.setText("Color");
		DefaultTextColorButton.setVisible(true);
		jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel5.setLocation(new Point(10, 10));
		jLabel5.setSize(new Dimension(80, 20));
		jLabel5.setText("Replace Text In:");
		jLabel5.setVisible(true);
		jLabel4.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel4.setLocation(new Point(10, 50));
		jLabel4.setSize(new Dimension(80, 20));
		jLabel4.setText("With :");
		jLabel4.setVisible(true);
		ChangeToFontComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		ChangeToFontComboBox.setLocation(new Point(30, 80));
		ChangeToFontComboBox.setSize(new Dimension(110, 20));
		ChangeToFontComboBox.setVisible(true);
		ChageToSizeComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		ChageToSizeComboBox.setLocation(new Point(150, 80));
		ChageToSizeComboBox.setSize(new Dimension(110, 20));
		ChageToSizeComboBox.setVisible(true);
		ChangeToStyleComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		ChangeToStyleComboBox.setLocation(new Point(270, 80));
		ChangeToStyleComboBox.setSize(new Dimension(100, 20));
		ChangeToStyleComboBox.setVisible(true);
		ChnageToColorButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		ChnageToColorButton.setLocation(new Point(380, 80));
		ChnageToColorButton.setSize(new Dimension(70, 20));
		ChnageToColorButton.setText("Color");
		ChnageToColorButton.setVisible(true);
		IgnoreDefultColoeCheckBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		IgnoreDefultColoeCheckBox.setLocation(new Point(380, 50));
		IgnoreDefultColoeCheckBox.setSize(new Dimension(80, 20));
		IgnoreDefultColoeCheckBox.setText("Any Color");
		IgnoreDefultColoeCheckBox.setVisible(true);
		IgnoreChangeColorCheckBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		IgnoreChangeColorCheckBox.setLocation(new Point(380, 100));
		IgnoreChangeColorCheckBox.setSize(new Dimension(80, 20));
		IgnoreChangeColorCheckBox.setText("No Change");
		IgnoreChangeColorCheckBox.setVisible(true);
		jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel3.setLocation(new Point(10, 150));
		jLabel3.setSize(new Dimension(90, 20));
		jLabel3.setText("Apply Change:");
		jLabel3.setVisible(true);
		jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1,Color.white,new Color(142,142,142)));
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(90, 150));
		jPanel1.setSize(new Dimension(130, 70));
		jPanel1.setVisible(true);
		GlobalChangeCheckBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		GlobalChangeCheckBox.setLocation(new Point(10, 10));
		GlobalChangeCheckBox.setSize(new Dimension(110, 20));
		GlobalChangeCheckBox.setText("Entire Document");
		GlobalChangeCheckBox.setVisible(true);
		LocalChangeCheckBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		LocalChangeCheckBox.setLocation(new Point(10, 40));
		LocalChangeCheckBox.setSize(new Dimension(110, 20));
		LocalChangeCheckBox.setText("This Page Only");
		LocalChangeCheckBox.setVisible(true);
		SampleTextLabel.setBackground(Color.lightGray);
		SampleTextLabel.setBorder(new BorderUIResource.EtchedBorderUIResource(1,Color.white,new Color(134,134,134)));
		SampleTextLabel.setHorizontalAlignment(0);
		SampleTextLabel.setHorizontalTextPosition(0);
		SampleTextLabel.setLocation(new Point(240, 150));
		SampleTextLabel.setSize(new Dimension(240, 70));
		SampleTextLabel.setText("abcdABCD1234");
		SampleTextLabel.setVisible(true);
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("Calendar.FontChangeDialog");
		jPanel2.add(DefaultFontComboBox);
		jPanel2.add(DefaultSizeComboBox);
		jPanel2.add(DefultStyleComboBox);
		jPanel2.add(DefaultTextColorButton);
		jPanel2.add(jLabel5);
		jPanel2.add(jLabel4);
		jPanel2.add(ChangeToFontComboBox);
		jPanel2.add(ChageToSizeComboBox);
		jPanel2.add(ChangeToStyleComboBox);
		jPanel2.add(ChnageToColorButton);
		jPanel2.add(IgnoreDefultColoeCheckBox);
		jPanel2.add(IgnoreChangeColorCheckBox);
		jPanel1.add(GlobalChangeCheckBox);
		jPanel1.add(LocalChangeCheckBox);
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(jPanel2);
		getContentPane().add(jLabel3);
		getContentPane().add(jPanel1);
		getContentPane().add(SampleTextLabel);
		// Both colour check boxes start selected, so getColorPair yields two nulls until the user
		// picks a colour, and UpdateUI keeps the label's own foreground meanwhile.
		IgnoreDefultColoeCheckBox.setSelected(true);
		IgnoreChangeColorCheckBox.setSelected(true);
		this.setSize(new Dimension(504, 298));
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
		DefaultTextColorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DefaultTextColorButtonActionPerformed(e);
			}
		});
		// These combo listeners are attached while the boxes are still empty; the addItem calls
		// further down select their first entry and fire an action event, so UpdateUI runs during
		// setup, finds index 0 or -1 and keeps the label's own font.
		ChangeToFontComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ChangeToFontComboBoxActionPerformed(e);
			}
		});
		ChageToSizeComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ChageToSizeComboBoxActionPerformed(e);
			}
		});
		ChangeToStyleComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ChangeToStyleComboBoxActionPerformed(e);
			}
		});
		ChnageToColorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ChnageToColorButtonActionPerformed(e);
			}
		});
		addWindowListener(new WindowAdapter()
        {
			public void windowClosing(WindowEvent e)
            {
				thisWindowClosing(e);
            }
          });
		
		// Setup Combo boxes
		DefaultFontComboBox.addItem("Any Font");
  		// The sentinel added just before sits at index 0; every getter and UpdateUI test
  		// getSelectedIndex() > 0, so index 0 and the -1 of an empty box both mean any or no
  		// change.
  		BaseDialog.BuildFontMenu(DefaultFontComboBox,null);
  		
		DefultStyleComboBox.addItem("Any Style");
		BaseDialog.BuildStyleMenu(DefultStyleComboBox,null);
		
		DefaultSizeComboBox.addItem("Any Size");
		BaseDialog.BuildSizeMenu(DefaultSizeComboBox,null);
		
	
		ChangeToFontComboBox.addItem("No Change");
  		BaseDialog.BuildFontMenu(ChangeToFontComboBox,null);
  		
		ChangeToStyleComboBox.addItem("No Change");
		BaseDialog.BuildStyleMenu(ChangeToStyleComboBox,null);
		
		ChageToSizeComboBox.addItem("No Change");
		BaseDialog.BuildSizeMenu(ChageToSizeComboBox,null);
		
		// The group makes the two radio buttons exclusive, and This Page Only is preselected
		// below, so getIsGloablChange is false unless the user picks Entire Document.
		fChangeType.add(GlobalChangeCheckBox);
		fChangeType.add(LocalChangeCheckBox);
		
		
		GlobalChangeCheckBox.setSelected(false);
		LocalChangeCheckBox.setSelected(true);
		SetDialogInfo("Global Font Change", true);
	}
	//Closing the window acts as Cancel
	void thisWindowClosing(WindowEvent e)
	{
		CancelButtonActionPerformed(null);
	}

	
	/**
	 * Both buttons, and closing the window, defer to BaseDialog; the getters read the controls
	 * directly, so they can be called after either button.
	 */
	public void OkButtonActionPerformed(ActionEvent e)
	{
		super.OkButtonMouseReleased(null);
	}

	public void CancelButtonActionPerformed(ActionEvent e)
	{
		super.CancelButtonMouseReleased(null);
	}

	/**
	 * DoColorButtonMouseReleased starts from the current colour; a null result is treated as no
	 * choice and leaves state alone. A real choice clears Any Color so the picked colour becomes a
	 * match criterion.
	 */
	public void DefaultTextColorButtonActionPerformed(ActionEvent e)
	{
	  Color c = DoColorButtonMouseReleased(fDefColor,"Select Color");
	  if(c != null){
	    fDefColor = c;
	    IgnoreDefultColoeCheckBox.setSelected(false);
	    UpdateUI();
	  }
	}

	/**
	 * Same flow as the match colour, but clearing No Change makes the picked colour both the
	 * replacement reported by getColorPair and the preview's foreground.
	 */
	public void ChnageToColorButtonActionPerformed(ActionEvent e)
	{
	  Color c = DoColorButtonMouseReleased(fChangeToColor,"Select Color");
	  if(c != null){
	    fChangeToColor = c;
	    IgnoreChangeColorCheckBox.setSelected(false);
	    UpdateUI();
	  }
	}
	
	/**
	 * Index 0 is the font to match, index 1 its replacement; each is null when the sentinel is
	 * selected or the box is empty.
	 */
	public String[] getFontPair(){
	  String[] result = new String[2];
	  result[0] = (DefaultFontComboBox.getSelectedIndex() > 0)?(String)DefaultFontComboBox.getSelectedItem():null;
	  result[1] = (ChangeToFontComboBox.getSelectedIndex() > 0)?(String)ChangeToFontComboBox.getSelectedItem():null;
	  return result;
	}
	
	public int[] getSizePair(){
	  int[] result = new int[2];
	  // Sizes are stored as strings and parsed here, so every entry after the sentinel must be a
	  // decimal integer or new Integer throws NumberFormatException; for example "12" gives 12,
	  // the sentinel gives -1.
	  result[0] = 	(DefaultSizeComboBox.getSelectedIndex() > 0)?(new Integer((String)DefaultSizeComboBox.getSelectedItem()).intValue()):-1;
	  result[1] = (ChageToSizeComboBox.getSelectedIndex() > 0)?(new Integer((String)ChageToSizeComboBox.getSelectedItem()).intValue()):-1;    
	  return result;
	}
	
	public int[] getStylePair(){
	  int[] result = new int[2];
	  // Style names go through BaseDialog.GetStyle to become an int; -1 marks the sentinel, in the
	  // same match-then-replacement order as the other pairs.
	  result[0] = (DefultStyleComboBox.getSelectedIndex() > 0)?BaseDialog.GetStyle((String)DefultStyleComboBox.getSelectedItem()):-1;
	  result[1] =  (ChangeToStyleComboBox.getSelectedIndex() > 0)?BaseDialog.GetStyle((String)ChangeToStyleComboBox.getSelectedItem()):-1;
	  return result;
	}
	
	public Color[] getColorPair()
	{
	  Color[] result = new Color[2];
	  // Null at either index means that colour's check box is ticked: any colour for the match, or
	  // no colour change for the replacement.
	  result[0] =  (!IgnoreDefultColoeCheckBox.isSelected())?fDefColor:null;
	  result[1] =  (!IgnoreChangeColorCheckBox.isSelected())?fChangeToColor:null;
	  return result;
	}
	
	public boolean getIsGloablChange(){
	  // Only the first button is tested; after setup one of the two is selected, so false means
	  // This Page Only.
	  return GlobalChangeCheckBox.isSelected();
	}

	/**
	 * Each replacement combo just refreshes the preview; the match row has no listeners, so
	 * changing it never alters the sample.
	 */
	public void ChangeToFontComboBoxActionPerformed(ActionEvent e)
	{
		UpdateUI();
	}

	public void ChageToSizeComboBoxActionPerformed(ActionEvent e)
	{
		UpdateUI();
		
	}
	
	public void ChangeToStyleComboBoxActionPerformed(ActionEvent e)
	{
		UpdateUI();
	}
	
	/**
	 * Builds the preview font from the replacement row, falling back attribute by attribute on the
	 * label's current font and foreground. Because that fallback reads what the label shows now,
	 * returning a box to No Change keeps the last previewed value rather than the label's starting
	 * one.
	 */
	private void UpdateUI(){
		
		Font f = SampleTextLabel.getFont();
		String fName = (ChangeToFontComboBox.getSelectedIndex() > 0)?
				(String)ChangeToFontComboBox.getSelectedItem():f.getName();
		  
		// Example: size "14" with the other two boxes on No Change keeps the current name and
		// style and only resizes the sample to 14 points.
		int fSize = (ChageToSizeComboBox.getSelectedIndex() > 0)?(new Integer((String)ChageToSizeComboBox.getSelectedItem()).intValue()):f.getSize();
		  
		int fStyle =  (ChangeToStyleComboBox.getSelectedIndex() > 0)?BaseDialog.GetStyle((String)ChangeToStyleComboBox.getSelectedItem()):f.getStyle();
		
		// The replacement colour applies only while No Change is cleared, which happens once a
		// colour is picked.
		Color fColor =  (!IgnoreChangeColorCheckBox.isSelected())?fChangeToColor:SampleTextLabel.getForeground();
			
		// A new Font is built on every call since Font is immutable; the name is used exactly as
		// the combo box gives it.
		SampleTextLabel.setFont(new Font(fName,fStyle,fSize));
		SampleTextLabel.setForeground(fColor);
		SampleTextLabel.repaint();
		
	}

}
