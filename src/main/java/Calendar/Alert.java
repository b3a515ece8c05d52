package Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

//----------------------------------------------------------------------------
//
//  Alert Class
//
//  The Alert class is responsible for all user alerts.
//
public class Alert
{
    //========================================================================
    //  Constants
    //========================================================================

    // Classification definitions
    //
    public static final int         kOneButtunAlert     = 1;  // Alert
    public static final int         kTwoButtonDialog    = 2;  // Two button dialog
    public static final int         kThreeButtonDialog  = 3;  // Three button dialog

    // Caption definitions
    //
    public static final String      kOK                 = "OK"; //$NON-NLS-1$
    public static final String      kYes                = "Yes";
    public static final String      kNo                 = "No"; //$NON-NLS-1$
    public static final String      kCancel             = "Cancel"; //$NON-NLS-1$

    // Result definitions
    //
    public static final int         kDoOK               = 1;
    /**
     * kDoYes shares the value 1 with kDoOK, so a status of 1 cannot tell Yes from OK.
     */
    public static final int         kDoYes              = 1;
    public static final int         kDoNo               = 2;
    public static final int         kDoCancel           = 3;
    public static final int         kDoOpen             = 4;

    //========================================================================
    //  Instance Variables
    //========================================================================

    JFrame fParent = null;

    // Identifies dialog classification.
    public int                             fDilaogType;

    // Dialog result status.
    public int                             fStatus;

    //========================================================================
    //  Constructors
    //========================================================================

    public Alert(JFrame parent, String message){
        fParent = parent;
        JOptionPane.showMessageDialog(fParent,message);
        // The message dialog blocks until it is dismissed. Status 0 then maps to kDoOK in
        // GetStatus.
        fStatus = JOptionPane.OK_OPTION;
    }

    public Alert(JFrame parent, String message,     // Prompt
                            String name1,           // Button 1
                            String name2){          // Button 2
        fParent = parent;
        // YES_NO_OPTION returns 0 for Yes, 1 for No, or -1 if the window is closed. The button
        // names are not passed to the pane.
        fStatus = JOptionPane.showConfirmDialog(fParent, message, "", JOptionPane.YES_NO_OPTION);
    }

    public Alert(JFrame parent, String message,     // Prompt
                            String name1,           // Button 1
                            String name2,           // Button 2
                            String name3){          // Button 3
        fParent = parent;
        // The default option set is Yes/No/Cancel, which returns 0, 1, 2, or -1 when the window is
        // closed.
        fStatus = JOptionPane.showConfirmDialog(fParent, message);
    }

    //========================================================================
    //  Methods
    //========================================================================

    public void show()
    {
    }

    public int GetStatus()
    {
        // Any value not listed below also reports cancel.
        int result = kDoCancel;
        // Map JOptionPane return values to Alert values.
        switch (fStatus){
            // -1 means the window was closed without pressing a button.
            case -1: result = kDoCancel; break;
            // 0 is the Yes/OK answer. It also equals kDoYes.
            case 0: result = kDoOK; break;
            case 1: result = kDoNo; break;
            case 2: result = kDoCancel; break;
        }
        return result;  
    }

}
