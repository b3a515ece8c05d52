/*
 * Modal dialog that lets the user pick a calendar template, with the templates grouped into tabs.
 * initComponents places fixed-position controls, then reads Settings.txt from the app data folder:
 * first a section of five-token template records, then a section of category and description
 * pairs. Valid templates are split into groups by getTemplateList, and makeTemplatePanel turns
 * each group into a tab holding a wrapping list, with that tab's description shown below. After
 * the dialog closes, GetStatus tells OK from cancel, and getSelectedTemplate resolves the chosen
 * item to its definition file.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.BaseFrame;
import com.bridevik.calendar.CalFrame;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.BorderUIResource;

/**
 * Template selection dialog.
 * Displays template info and assists in selecting a template.
 */
public class CalendarTemplateDialog extends BaseDialog
{
    JButton CancelButton = new JButton();
    JButton OkButton = new JButton();
    JPanel TemplatePanel = new JPanel();
    JTextArea Description = new JTextArea();
    JTabbedPane fTabbedPane = null;
    /**
     * One list per tab, indexed like the tabs; slots past the last tab stay null, which ends the
     * current-template search in initComponents.
     */
    JList[] fLists;
    String[] fCategories;
    /**
     * The description for tab n is the nth description pair read from the settings, matched by
     * position and not by category name.
     */
    String[] fDescriptionss;

    public CalendarTemplateDialog(JFrame frame){
        super(frame);
        // A failure while building is only logged, so the dialog still exists with whatever was
        // set up before the exception.
        try {
            initComponents(frame);
        } catch (Exception e) {
            Debug.debug(e);
        }   
    }

    public void initComponents(JFrame frame) throws Exception{

        CancelButton.setFont(new Font("SansSerif", 0, 11));
        CancelButton.setLocation(new Point(320, 510));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);

        OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        OkButton.setLocation(new Point(200, 510));
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setText("OK"); 
        OkButton.setVisible(true);

        TemplatePanel.setBorder(new BorderUIResource.EtchedBorderUIResource(
            EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
        TemplatePanel.setLayout(null);
        TemplatePanel.setLocation(new Point(10, 10));
        TemplatePanel.setSize(new Dimension(570, 440));
        TemplatePanel.setVisible(true);

        Description.setBorder(new BorderUIResource.EtchedBorderUIResource(
            EtchedBorder.LOWERED, Color.white, new Color(178, 178, 178)));
        Description.setEditable(false);
        Description.setEnabled(false);
        Description.setFont(new Font("SansSerif", Font.BOLD, 11));
        Description.setLocation(new Point(10, 450));
        Description.setSize(new Dimension(570, 50));
        Description.setText("jTextArea1");
        Description.setVisible(true);

        // With a null layout, every child relies on the explicit location and size set above.
        getContentPane().setLayout(null);
        setLocation(new Point(0,0)); 
        setTitle("Calendar.CalendarTemplateDialog");
        getContentPane().add(CancelButton);
        getContentPane().add(OkButton);
        getContentPane().add(TemplatePanel);
        getContentPane().add(Description);
        // The size must be set before SetDialogInfo at the end, which centers the dialog from
        // getWidth and getHeight and so replaces the 0,0 location.
        setSize(new Dimension(606,571));
 
        CancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                CalendarTemplateDialog.this.CancelButtonActionPerformed(e);
            }
        });

        OkButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                CalendarTemplateDialog.this.OkButtonActionPerformed(e);
            }
        });

        // Closing the window counts as cancel, leaving the status at kDoCancel.
        this.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
                thisWindowClosing(e);
            }
        });

       	// Room for at most 16 tabs and 16 category entries.
       	fLists = new JList[16];
       	fCategories = new String[16];
       	fDescriptionss = new String[16];

       	Description.setWrapStyleWord(true);
       	Description.setLineWrap(true);

        String currentTemplateFile =  new String("");

        // Only a CalFrame supplies a current template; its bare file name is later compared,
        // ignoring case, with each template's definition file.
        if (frame != null && frame instanceof CalFrame) {
            currentTemplateFile
            = ((BaseFrame)frame).getDrawingPane().GetTemplate()
            .GetFileName().getName();
        }

        TabFile settingFile = null;
        try {
            String keyWord = new String("");
            settingFile
            = new TabFile(new DebugFile(
                BridevikUtils.getAppDataFolder(),"Settings.txt"));

            // Skips tokens up to the TEMPLATES keyword; everything after it is read in a fixed
            // order.
            while (!(keyWord = settingFile.GetString())
            .equalsIgnoreCase("TEMPLATES"))
            {}

            fTabbedPane = new JTabbedPane();
            fTabbedPane.setFont(new Font("SansSerif", Font.PLAIN, 11));
            TemplatePanel.setLayout(new GridLayout(1, 1));

            Vector templates
            = new Vector<CalendarTemplate>(16,8);

            // Each record starts with its group token, already read into keyWord, followed by four
            // more tokens, and END closes the section. Invalid records are dropped but still
            // consumed, so the records after them stay aligned.
            while (!(keyWord = settingFile.GetString())
            .equalsIgnoreCase("END"))
            {
                // Parse
                // GROUP
                // DEF
                // DEF_FILE
                // IMAGE_FILE
                // DESC

                CalendarTemplate c
                = new CalendarTemplate(
                    keyWord,
                    settingFile.GetString(),
                    settingFile.GetString(),
                    settingFile.GetString(),
                    settingFile.GetString());

                if (c.isValid()){
                    templates.add(c);
                }
            }

            int index = 0;

            // The second section, also closed by END, holds pairs of category and description.
            while(!(keyWord = settingFile.GetString())
            .equalsIgnoreCase("END"))
            {
                fCategories[index] = keyWord;
                fDescriptionss[index] = settingFile.GetString();
                index++;
            }

            //  Build each category
            //

            Vector subGroup = null;

            // getTemplateList returns null once index passes the last group, which ends the loop;
            // with no valid templates its elementAt(0) throws, and the catch below shows that
            // error to the user.
            for(index = 0;
            (subGroup = getTemplateList(templates,index)) != null;
            index++)
            {
                String groupName = ((CalendarTemplate)subGroup
                .elementAt(0)).getGroup();
                JComponent panel = makeTemplatePanel(subGroup,index);
                panel.setPreferredSize(TemplatePanel.getSize());
                fTabbedPane.addTab(groupName,panel);
            }

            TemplatePanel.add(fTabbedPane);

            // Clicks on the tab strip refresh the description so it matches the tab now selected.
            fTabbedPane.addMouseListener(new MouseAdapter(){
                public void mouseClicked(MouseEvent e) {
                    UpdateTemplateDescription();
                }
            });

            int i = 0;

            // The break leaves only the inner loop, so if several tabs hold a matching template,
            // the last one found stays selected.
            for(; i < fLists.length && fLists[i] != null; i++){
                for(int j = 0; j< fLists[i].getModel().getSize(); j++){
                    if(((CalendarTemplate)fLists[i]
                    .getModel().getElementAt(j)).getDefFile()
                    .equalsIgnoreCase(currentTemplateFile)){
                        fTabbedPane.setSelectedIndex(i);
                        fLists[i].setSelectedIndex(j);
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            Debug.debug(e);
            // Reports parse or file errors to the user; the finally block still closes the
            // settings file.
            JOptionPane.showMessageDialog(null,e.getMessage());
        }
        finally {
            if (settingFile != null) {
                settingFile.close();
            }
        }
        // Runs after the try so the description matches the selected tab, or stays unchanged when
        // no tabs were built.
        UpdateTemplateDescription();
        SetDialogInfo("Select Template",BaseDialog.kModal);
    }

    /**
     * Groups are counted by changes between neighbouring entries, so templates of one group must
     * be contiguous. Example with groups A,A,B,C and index 2: B raises count to 1 and C raises it
     * to 2, so the scan stops with name C and every C template is collected. With index 3 the scan
     * ends at count 2 and null is returned.
     */
    protected Vector getTemplateList(Vector templates,int index){

        Vector result = null;
        int i = 0;
        int count = 0;
        String name = ((CalendarTemplate)templates.elementAt(0)).getGroup();

        // Advance to the first template of the requested group.
        for(;i < templates.size() && index > count;i++){

            String n = ((CalendarTemplate)templates.elementAt(i)).getGroup();

            if(!name.equalsIgnoreCase(n)){
                name = n;
                count++;
            }
        }

        if(index == count)
        {
            result = new Vector<CalendarTemplate>(5,5);

            for(int j = 0; j < templates.size(); j++){
                CalendarTemplate ct = (CalendarTemplate)templates.elementAt(j);

                // Collects across the whole vector, so a group name that reappears after another
                // group is gathered again under a later index as well.
                if(name.equalsIgnoreCase(ct.getGroup())){
                    result.add(ct);
                }
            }
            return result;
        }
        return result;
    }

    protected JComponent makeTemplatePanel(Vector group, int index){

        CalendarTemplate[] listData
                            = new CalendarTemplate[group.size()];

        for(int i = 0; i < listData.length; i++){
            listData[i] = (CalendarTemplate)group.elementAt(i);
        }

        JList list = new JList(listData);

        // Recorded so that getSelectedTemplate and the initial selection can reach this tab's list
        // by tab index.
        fLists[index] = list;

        ListCellRenderer cellRenderer = new ListCellRenderer() {
            public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
            {
                // Reuses the template's own panel for every paint; only valid templates are
                // listed, so that panel is not null.
                JPanel item = ((CalendarTemplate)value).getTemplateView();
                item.setBackground(isSelected ?
                    list.getSelectionBackground() : Color.white);
                return item;
            }
        };

        list.setCellRenderer(cellRenderer);
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // HORIZONTAL_WRAP with a visible row count of -1 lets the list fill the available width
        // and wrap thumbnails into as many rows as needed.
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(-1);
        list.addMouseListener(new MouseAdapter(){
             public void mouseClicked(MouseEvent e) {
                 // A double-click accepts like the OK button, hiding the dialog with status kDoOK.
                 if (e.getClickCount() == 2) {  
                     OkButtonActionPerformed(null);
                 }
             }
        });

        JScrollPane listScroller = new JScrollPane(list);
        listScroller.setPreferredSize(
            new Dimension(TemplatePanel.getSize()));
        listScroller.setAlignmentX(LEFT_ALIGNMENT);

        //Lay out the panel.
        JPanel listPane = new JPanel(false);
        listPane.setLayout(new GridLayout(1,1));
        listPane.add(listScroller);
        listPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return listPane;
    }

    protected void UpdateTemplateDescription()
    {
        // The tabbed pane is null when reading the settings failed before it was created, and the
        // selected index is -1 when no tab exists.
        if (fTabbedPane == null) {
            return;
        }
        int index = fTabbedPane.getSelectedIndex();
        if (index < 0) {
            return;
        }
        Description.setText(fDescriptionss[index]);
    }

    void thisWindowClosing(WindowEvent e){
        CancelButtonActionPerformed(null);
    }

    //------------------------------------------------------------------------
    //  OkButtonActionPerformed
    //
    //  This method accepts the selected template and closes the dialog.
    //
    //  Parametesr:
    //      Event:              ActionEvent
    //
    //  Returns:
    //      none
    //
    public void OkButtonActionPerformed(ActionEvent e){
        // Sets fStatus to kDoOK and hides the dialog, which ends the modal wait of the code that
        // showed it.
        super.OkButtonMouseReleased(null);
    }

    //------------------------------------------------------------------------
    //  CancelButtonActionPerformed
    //
    //  This method cancels the dialog.
    //
    //  Parametesr:
    //      Event:              ActionEvent
    //
    //  Returns:
    //      none
    //
    public void CancelButtonActionPerformed(ActionEvent e){
        // Sets fStatus to kDoCancel and hides the dialog.
        super.CancelButtonMouseReleased(null);
    }

    /**
     * Requires a selected tab and a selected item in its list, since getSelectedValue returns null
     * when nothing is chosen. The path is built the same way isValid located the definition file.
     */
    public File getSelectedTemplate(){
        int index = fTabbedPane.getSelectedIndex();
        CalendarTemplate item = 
            (CalendarTemplate)fLists[index].getSelectedValue();

        return new DebugFile(BridevikUtils.getAppDataFolder(),
            item.getDefFile());

    }
}
