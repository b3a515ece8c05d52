/*
 * Describes one calendar template from five settings strings (group, definition name, definition
 * file, thumbnail file, description) and builds its thumbnail tile. The constructor loads the
 * thumbnail from the thumbnails folder under the app data folder into a 110 by 144 image view.
 * Only when isValid passes does it stack that image above a label of the definition name in a
 * padded vertical panel. isValid checks the disk on each call, so a template counts as usable only
 * while both its definition file and its thumbnail exist.
 */
package Calendar;

import com.bridevik.calendar.util.DebugFile;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.ImageView;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Calendar template file/data access class.
 */
public class CalendarTemplate {

    String fGroup;
    String fDef;
    String fDefFile;
    String fIimageFile;
    String fDesc;
    ImageView fImageView;
    JPanel fTemplateView;

    public CalendarTemplate(String group, String def, String defFile,
                                String imageFile, String desc) {
        fGroup = group;
        fDef = def;
        fDefFile = defFile;
        fIimageFile = imageFile;
        fDesc = desc;

        // Built before the validity test, so the image view exists even for templates whose panel
        // is never made.
        fImageView = new ImageView(new Dimension(110,144),
            new DebugFile(new DebugFile(
                BridevikUtils.getAppDataFolder(),"thumbnails"), imageFile));

        // When the test fails, fTemplateView stays null, so only valid templates may be handed to
        // code that renders this panel.
        if (isValid()) {
            fTemplateView = new JPanel();
            fTemplateView.setLayout(new BoxLayout(fTemplateView, BoxLayout.Y_AXIS));
            fTemplateView.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            fImageView.setAlignmentX(0.5f);
            fTemplateView.add(fImageView);

            JLabel label = new JLabel(def);
            label.setFont(new Font("SansSerif", Font.PLAIN, 11));
            label.setAlignmentX(0.5f);
            fTemplateView.add(label);
        }
    }

    /**
     * Template group selector.
     */
    public String getGroup() {
        return fGroup;
    }

    /**
     * Template definition selector.
     */
    public String getDef() {
        return fDef;
    }

    /**
     * Template definition file name selector.
     */
    public String getDefFile() {
        return fDefFile;
    }

    /**
     * Template thumbnail image file name selector.
     */
    public String getIimageFile() {
        return fIimageFile;
    }

    /**
     * Template desription selector.
     */
    public String getDesc() {
        return fDesc;
    }

    /**
     * Thumbnail image view selector.
     */
    public ImageView getImageView() {
        return fImageView;
    }

    /**
     * Template thumbnail view selector.
     */
    public JPanel getTemplateView() {
        return fTemplateView;
    }

    /**
     * Tests if this calendar template instance is valid for use.
     */
    public boolean isValid() {
        // The definition file resolves directly under the app data folder and the thumbnail under
        // its thumbnails subfolder; a null field short-circuits before the disk is touched.
        return fGroup != null && fDef != null && fDefFile != null &&
                fIimageFile != null && fDesc != null &&
                new DebugFile(
                    BridevikUtils.getAppDataFolder(), fDefFile).exists() &&
                new DebugFile(
                    new DebugFile(BridevikUtils.getAppDataFolder(),
                        "thumbnails"), fIimageFile).exists();
    }

}
