package com.bridevik.calendar.misc;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.BaseTemplate;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectReader;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Utils;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Card template with up to kMaxSides sides of template objects. The card type selects the page
 * size, name, codes and default page format.
 */
public class CardsTemplate extends BaseTemplate implements TemplateCommands, Cloneable
{
        // box sizes of lab printed cards
        public static final int  k4x6Postcard = 1;
        public static final int  k4x6Folding = 2;
        public static final int  k5x7Postcard = 3;
        public static final int  k5x7Folding = 4;
        public static final int  kWalletPostcard = 5;
        public static final int  kMiniZedFolding = 6;

                // box sizes of home cards
        public static final int  kHome4x6Postcard = 7;
        public static final int  kHome4x6Folding = 8;
        public static final int  kHome5x7Folding = 9;
        public static final int  kHome55x85Folding = 10;
        public static final int kHome425x55Postcard = 11;
        public static final int kHomeCustomPostCard = 12;
        public static final int kHomeCustomFolding = 13;

        /**
         * fCardInfo is sized kLastCard+1, so every type constant indexes it. A new type needs both
         * this constant and a table entry.
         */
        public static final int kLastCard = kHomeCustomFolding;
        /**
         * Side order is front, center, back for folding cards. Postcards label side 0 Front and
         * the others Back.
         */
        public static final int  kMaxSides = 3;

        // printing modes
        public static final int  kCenterFold = 1;

        // index of the side currently being built
        public int  fCurrentSideIndex;

        /**
         * Fixed per-type record: page size in points, display name, page type code, product name,
         * and whether the card is a postcard.
         */
        private class CardInfo{

                Dimension fCardSize;
                String fCardName;
                String  fPageTypeCode;
                String fProductName;
                boolean fIsPostcard;
                
                public CardInfo(Dimension cardSize, String cardName, String pageTypeCode, String productName, boolean isPostcard)
                {
                        fCardSize = cardSize;
                        fCardName = cardName;
                        fPageTypeCode = pageTypeCode;
                        fProductName = productName;
                        fIsPostcard = isPostcard;
                }

                public Dimension getCardSize()
                {
                        return fCardSize;
                }

                public String getCardName()
                {
                        return fCardName;
                }

                public String getPageTypeCode()
                {
                        return fPageTypeCode;
                }

                public String getProductName()
                {
                        return fProductName;
                }

                public boolean isPostcard()
                {
                        return fIsPostcard;
                }
                
        };

        // template data
        TemplateObjectVector[]  fSides = new TemplateObjectVector[kMaxSides];
        String fPageType;
        PageFormat  fPageFormat = null;
        PageFormat  fOriginalPageFormat = null;
        int  fCardType;
        boolean  fAccountForBleed = false;
        /**
         * Static and shared by all instances. The static helpers such as isPostCard(int) only work
         * after a CardsTemplate has been constructed.
         */
        static CardInfo[] fCardInfo;


        public CardsTemplate(File defaultImageFolder, DrawingPane aCanvas, int cType)
        {
                super(null, defaultImageFolder, aCanvas);

                // sides
                for (int i = 0; i < kMaxSides; i++)
                        fSides[i] = new TemplateObjectVector(5, 5);
                
               // The table is rebuilt by every constructor call.
               fCardInfo = new CardInfo[kLastCard+1];

                // Index 0 is not a type constant. It repeats the 4x6 postcard entry so that type 0
                // resolves to it.
                fCardInfo[0] = new CardInfo(new Dimension(396, 288), "4x6 Postcard", "10", "4\"x5.5\" Postcard", true);
                fCardInfo[k4x6Postcard] = new CardInfo(new Dimension(396, 288), "4x6 Postcard", "10", "4\"x5.5\" Postcard", true);
                fCardInfo[k4x6Folding] = new CardInfo(new Dimension(288, 396), "4x6 Greeting Card", "12", "4\"x5.5\" Greeting Card", false);
                fCardInfo[k5x7Postcard] = new CardInfo(new Dimension(504, 360), "5x7 Postcard", "15", "5\"x7\" Postcard", true);
                fCardInfo[k5x7Folding] = new CardInfo(new Dimension(360, 504), "5x7 Greeting Card", "14", "5\"x7\" Greeting Card", false);
                fCardInfo[kWalletPostcard] = new CardInfo(new Dimension(252, 180), "Wallet Size Card", "11", "2.5\"x3.5\"Wallet Size Card", true);
                fCardInfo[kMiniZedFolding] = new CardInfo(new Dimension(576, 288), "4x8 Postcard", "13", "4\"x8\" Card", true);
                fCardInfo[kHome4x6Postcard] = new CardInfo(new Dimension(432, 288), "4x6 Postcard", "10", "4\"x6\" Postcard", true);
                fCardInfo[kHome4x6Folding] = new CardInfo(new Dimension(306, 396), "5.5x4.25 Greeting Card", "10", "Unknowen", false);
                fCardInfo[kHome5x7Folding] = new CardInfo(new Dimension(360, 504), "5x7 Greeting Card", "14", "5\"x7\" Greeting Card", false);
                fCardInfo[kHome55x85Folding] = new CardInfo(new Dimension(396, 612), "5.5x8.5 Greeting Card", "17", "Unknowen", false);
                fCardInfo[kHome425x55Postcard] = new CardInfo(new Dimension(396, 306), "4.25x5.5 Postcard", "10", "Unknowen", true);
                fCardInfo[kHomeCustomPostCard] = new CardInfo(new Dimension(288, 396), "Custom size Postcard", "10", "Unknowen", true);
                fCardInfo[kHomeCustomFolding] = new CardInfo(new Dimension(288, 396), "Custom size Postcard", "10", "Unknowen", false);
                
                // type of the cards
                SetCardType(cType);
        }

        /**
          * Clone the object
          */
        public Object  doClone(DrawingPane theCanvas) throws Exception
        {
                // sides
                CardsTemplate  itsClone = (CardsTemplate) super.doClone(theCanvas);
                itsClone.fSides = new TemplateObjectVector[kMaxSides];
                for (int i = 0; i < fSides.length; i++)
                        itsClone.fSides[i] = (TemplateObjectVector) fSides[i].clone(theCanvas);
                        
                // page formats
                itsClone.fPageFormat = (PageFormat) fPageFormat.clone();
                itsClone.fOriginalPageFormat = (PageFormat) fOriginalPageFormat.clone();
                return itsClone;
        }

        /**
          * Cleans up the object
          */
        public void  CleanUp()
        {
                super.CleanUp();
                        
                // sides
                for (int i = 0; i < kMaxSides; i++) {
                        // After CleanUp the sides are null, and any further use of this template
                        // throws NullPointerException.
                        fSides[i].removeAllElements();
                        fSides[i] = null;
                }
                        
                // page formats
                fPageFormat = null;
                fOriginalPageFormat = null;
        }
        

        /**
          *   Restore the page format that was set when the template was read from disk.
          */
        public void RestoreDefaultPageFormat()
        {
                // Assigns the same object, not a copy. Changing the page format after this also
                // changes the stored original.
                fPageFormat = fOriginalPageFormat;
        }
                
        /**
           *   Returns the page format with bleeds accounted for according to the bleed option - for local printers
           */
        public PageFormat  GetPageFormat()
        {
                return GetPageFormat(fAccountForBleed);
        }

        /**
           *   Returns the stored page format.
           */
        public PageFormat  GetLocalPageFormat()
        {
                return fPageFormat;
        }

        /**
           *   Returns the page format with bleeds accounted for - for remote printing
           */
        public PageFormat  GetRemotePageFormat()
        {
                return GetPageFormat(true);
        }
        
        //
        //   GetPageFormat
        //      return the current page format, optionally expanded by the bleed.
        //
        public PageFormat GetPageFormat(boolean expand)
        {
                // The bleed adds 9 points to the total width and height. Example: a 504x360
                // postcard gives 513x369 paper.
                int    expandSize = expand ? 9 : 0;
                Dimension cardSize = fPageSize;
                {
                        // folding cards are printed as a full spread
                        if (isPostCard() == false)
                                cardSize = isVertical() ? 
                                                            new Dimension(fPageSize.width*2, fPageSize.height) :
                                                            new Dimension(fPageSize.width, fPageSize.height*2);
                }

                Paper  thePaper = new Paper();
                thePaper.setSize(cardSize.width+expandSize, cardSize.height+expandSize);
                // The imageable area is the whole paper, with no margins.
                thePaper.setImageableArea(0, 0, cardSize.width+expandSize, cardSize.height+expandSize);
                PageFormat pageFormat = new PageFormat();
                pageFormat.setOrientation(PageFormat.PORTRAIT);
                pageFormat.setPaper(thePaper);
                return pageFormat;
        }

        //
        //
        //   SetPageFormat
        //
        //      Keep a pageFormat object to get printer attributes.
        //
        //  Parameters:
        //          aPage           - A pageFormat object.
        //
        //
        public void SetPageFormat(PageFormat aPage)
        {
                fPageFormat = aPage;
        }

        //
        //   CanPrintAtBrideVik
        //      Returns true if this type of card can be printed at the lab
        //
        public boolean  CanPrintAtBrideVik()
        {
                // we can print at the lab only the following types...
                return fCardType == k4x6Postcard || fCardType == k4x6Folding || 
                                fCardType == k5x7Postcard || fCardType == k5x7Folding || 
                                fCardType == kWalletPostcard|| fCardType == kMiniZedFolding ||
                                fCardType == kHome5x7Folding;
        }

        /**
        * Return a paper for the given page type
        *
        * @param pageType    Template page type
        */
        public Paper  GetPaper(String pageType)
        {
                Paper  thePaper = new Paper();
                thePaper.setImageableArea(0, 0, 360, 504);
                return thePaper;
        }

        //
        //  SetTo12x18Paper
        //
        //      Set the fPageFormat to 12x18 paper. Do this so 12x18 templates can be read in,
        //      since the templates store different paper sizes etc.
        //              
        public void SetTo12x18Paper()
        {
                Paper  thePaper = GetPaper("12X18" );
                
                fPageFormat = new PageFormat();
                fPageFormat.setOrientation(PageFormat.PORTRAIT);
                fPageFormat.setPaper(thePaper);
                // The original is kept as a separate clone, so SetPageFormat does not change what
                // RestoreDefaultPageFormat brings back.
                fOriginalPageFormat = (PageFormat) fPageFormat.clone();

                fPageSize = new Dimension(BaseTemplate.P12X18);
                fPageType = "12X18";
        }

        /**
        * SetBleedOption
        *    Set the option of printing bleeds
        *
        * @param option     True if you want bleeds printed.
        */
        public void  SetBleedOption(boolean option)
        {
                fAccountForBleed = option;
        }

        //
        //  getCardInfo
        //      return the info record of the given card type
        //
        private static CardInfo  getCardInfo(int cType)
        {
                // There is no range check. A type outside 0..kLastCard throws
                // ArrayIndexOutOfBoundsException.
                return fCardInfo[cType];
        }

        private Dimension  getCardSize(int cType)
        {
                Dimension theResult = getCardInfo(cType).getCardSize();
                return theResult;
        }

        public int getCardType()
        {
                return fCardType;
        }


        //
        //  getCardName
        //      return the name of the given card type
        //
        private String getCardName(int cType)
        {
                return getCardInfo(cType).getCardName();
        }

        //
        //  SetCardType
        //      set the card type along with its page size, name and page format
        //
        public void  SetCardType(int cType)
        {
                fCardType = cType;
                // This is the Dimension held in the shared fCardInfo table. RotatePage replaces it
                // rather than changing it in place.
                fPageSize = getCardSize(cType);
                fPageType = getCardName(cType);
                Paper  thePaper = GetPaper(fPageType);
                fPageFormat = new PageFormat();
                fPageFormat.setOrientation(PageFormat.PORTRAIT);
                fPageFormat.setPaper(thePaper);
                // The clone becomes the default that Save and RestoreDefaultPageFormat return to.
                fOriginalPageFormat = (PageFormat) fPageFormat.clone();
        }
                

        /**
          * Return the number of objects of a certain type in this month
          * @param  monthIndex    Index of current month (note that only 1 month is active now, but it simpler to just keep it)
          * @param  type                  Type of predicate
          * @return                      Number of objects in month that tests true
          */
        public int  CountTemplateObjects(int monthIndex, int  type)
        {
                // monthIndex is used as a side index and must be 0..kMaxSides-1.
                return fSides[monthIndex].CountElements(type);
        }

        /**
         * Return the objects by type
         * @param  monthIndex    Index of current month (note that only 1 month is active now, but it simpler to just keep it)
         * @param  type         Type of predicate
         * @param  index        Index of object
         * @return              Object in month that tests true on predicate at given index
         */
        public TemplateObject  GetTemplateObject(int monthIndex, int type, int index)
        {
                return fSides[monthIndex].GetEllemnt(type, index);
        }

        //
        //  Save
        //              Saves the document to the stream
        //
        //  Parameters:
        //              aStream   the stream where the info is stored
        //
        public void  Save(CalDataOutputStream  aStream) throws IOException
        {
                // restore the page format to its default size, so we don't write out the bleeds size.
                RestoreDefaultPageFormat();

                // dimension of page
                aStream.writeInt(fPageSize.width);
                aStream.writeInt(fPageSize.height);

                // pages
                aStream.writeInt(kMaxSides);
                // The field order here must match Read: page size, side count, then each side's
                // object count and objects, the paths, page type, paper width and height, and card
                // type.
                for (int i = 0; i < kMaxSides; i++) {
                        aStream.writeInt(fSides[i].size());
                        for (int j = 0; j < fSides[i].size(); j++)
                                ((TemplateObject) fSides[i].elementAt(j)).Save(aStream,this);
                }

                // misc data
                aStream.writeUTF(fCurrentTemplate != null ? fCurrentTemplate.getAbsolutePath() : "x");
                aStream.writeUTF(fImageFolder.getAbsolutePath());
                aStream.writeUTF(fPageType);
                // Save information about size of paper.
                aStream.writeDouble(fPageFormat.getPaper().getWidth());
                aStream.writeDouble(fPageFormat.getPaper().getHeight());
                
                // The card type is written last, and Read reads it last.
                aStream.writeInt(fCardType);
        }

        //
        //  Read
        //              read a single template
        //
        //  Parameters:
        //              aStream             the stream from where it's read.
        //              version             version of the stored data
        //
        public void  Read(CalDataInputStream  aStream, int version) throws IOException
        {
                // Only versions 1 to 10 are read. Any other version reads nothing and leaves every
                // field unchanged.
                switch (version) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
 
                        // dimension of page
                        fPageSize = new Dimension(aStream.readInt(), aStream.readInt());

                        // pages
                        int  maxSides = aStream.readInt();
                        TemplateObjectReader tr = new TemplateObjectReader();
                        // The stored side count indexes fSides, so it must not exceed kMaxSides.
                        // Sides beyond it keep their current objects.
                        for (int i = 0; i < maxSides; i++) {
                                fSides[i].removeAllElements();
                                int index = aStream.readInt();
                                for (int j = 0; j < index; j++) {
                                        fSides[i].addElement( tr.Read(aStream, version) );
                                }
                        }

                        // misc data
                        fCurrentTemplate = new DebugFile(aStream.readUTF());
                        fImageFolder = new DebugFile(aStream.readUTF());
                        fPageType = aStream.readUTF();
                        
                        // Create the default page format from the stored paper size.
                        Paper  thePaper = new Paper();
                        double aWidth = aStream.readDouble();
                        double aHeight = aStream.readDouble(); 
                        thePaper.setSize(aWidth, aHeight);
                        thePaper.setImageableArea(0, 0, aWidth, aHeight);

                        // Orientation is not set, so the PageFormat default of portrait applies.
                        fPageFormat = new PageFormat();
                        fPageFormat.setPaper(thePaper);

                        // Assign the page format to the original format.
                        fOriginalPageFormat = (PageFormat) fPageFormat.clone();
                        
                        // Read the card type
                        fCardType = aStream.readInt(); 
                        break;
                }
        }
        //
        //  CreateEmptyPage
        //              Create a page from a template.
        //
        //      Within this function the page harnesses the function of it's template
        //      to do the actual work for it.
        //
        //  Parameters:
        //              Content    the vector where the objects will be created.
        //              index      index of the side to build
        //
        public void CreateEmptyPage(Vector  Content, int index)
        {
                // The content is cleared first. The side index is recorded before building so
                // BuildPage can see which side is being built.
                Content.removeAllElements();
                fCurrentSideIndex = index;
                BuildPage(Content, fSides[index]);
        }

        /**
          * Return a page's objects
          * @param index       Index of the page
          */
        public TemplateObjectVector  GetPageTemplates(int index)
        {
                return fSides[index];
        }

        /**
         * Return all pages template objects
         * @return             Vector with the template objects of all pages
         */
        public Vector GetAllPageTemplates()
        {
                // Returns the template's own side vectors. Changes to them change the template.
                Vector result = new Vector(fSides.length);
                for (int i = 0; i < fSides.length; i++)
                        result.add(fSides[i]);
                return result;
        }

        //  PageType handling
        public String GetPageType()
        {
                // Derived from fCardType, not fPageType. SetPageType converts it back into a card
                // type.
                return Utils.Num2String(fCardType);
        }

        /**
          * Set pagetype like "10"
          * @param pageType
          */
        public void  SetPageType(String pageType)
        {
                int cType = Utils.String2Num(pageType);
                // A call with the current type changes nothing, so a rotated page size or a custom
                // page format is kept.
                if (cType != fCardType)
                        SetCardType(cType);
        }
        
        //
        //   GetPageTypeCode
        //      return card page type code
        //
        public String  GetPageTypeCode()
        {
                return getCardInfo(fCardType).getPageTypeCode();
        }
        
        //
        //   GetProductName
        //      return name of the product
        //
        public String  GetProductName()
        {
                return getCardInfo(fCardType).getProductName();
        }
        
        //
        //  RotatePage
        //      swap width and height of the page
        //
        public void  RotatePage()
        {
                // Only the size changes. isVertical, the spread direction and GetTemplateDocType
                // follow the new shape, and the card type stays the same.
                fPageSize = new Dimension(fPageSize.height, fPageSize.width);
        }

        //
        //   GetPrintingPageSize
        //      return the current page size without the folding spread
        //
        public Dimension  GetPrintingPageSize()
        {
                return GetPageSize(false);
        }

        //
        //   GetPageSize
        //      return the current page size.
        //
        public Dimension  GetPageSize()
        {       
                boolean foldingSpread = false;
                try {
                        // A spread is used only for folding cards while the current page index
                        // equals kCenterFold. Any failure here, such as having no current page,
                        // falls back to a single page.
                        foldingSpread = (isPostCard() == false) && (fCanvas.GetCurrentPage().GetPageIndex() == CardsTemplate.kCenterFold);
                }catch (Exception ex) {
                        Debug.debug(ex);
                        foldingSpread = false;
                }
                return GetPageSize(foldingSpread);
        }
        //
        //   GetPageSize
        //      return the current page size.
        //
        public Dimension  GetPageSize(boolean foldingSpread)
        {
                // Example: a vertical 288x396 folding page as a spread becomes 576x396.
                Dimension   result = super.GetPageSize();
                try {
                        // hack for folding cards
                        if ( foldingSpread )  {
                                if (isVertical()) 
                                        result = new Dimension(result.width*2, result.height);
                                else
                                        result = new Dimension(result.width, result.height*2);
                        }
                } catch (Throwable e) {
                        Debug.debug(e);
                }
                return result;
        }


    /**  
      * Return the document type code of the template.
      *
      * @return     Value indicating what kind of document this is, negative when horizontal
      */
    public int  GetTemplateDocType()
    {
            // Example: a vertical folding card gives 3, and a horizontal postcard gives -2.
            int     cardSize = isPostCard() ? 2 : 3;
            return isVertical() ? cardSize : -cardSize;
    }
    
    /**
     * Return the maximal number of pages for the given card type
     * @param cardType   Type of the card
     */
    public static int getCardMaxPages(int cardType)
    {
            // Postcards use 2 sides and folding cards use 3, matching the side labels in
            // DoPreflight.
            return isPostCard(cardType) ? 2 : 3;
    }


    //
    //   isPostCard
    //      testif this is a post card surface.
    //
    public boolean  isPostCard()
    {
            return isPostCard(fCardType);
    }

    //
    //   isPostCard
    //      testif this is a post card surface.
    //
    public static boolean  isPostCard(int  cardType)
    {
            return getCardInfo(cardType).isPostcard();
    }
    
    /**
     * Is the card layout vertical?
     */
    public boolean  isVertical()
    {
            return isVertical(fPageSize);       
    }

    /**
     * Is the card layout vertical?
     */
    public static boolean  isVertical(Dimension  size)
    {
            // A square size counts as horizontal.
            return size.width < size.height;        
    }

    /**
    * Run prflight test on the project
    *
    * @return Vector of PreflightItem elements
    */
     public Vector  DoPreflight() 
     {
            Vector  result = new Vector();
            // All kMaxSides sides are checked, even for postcards. Only sides with findings get a
            // location label.
            for (int i = 0; i < fSides.length; i++) {
                Vector v = Preflight( fSides[i] );
                String  h = "";
                if (v.size() > 0) {
                        if (isPostCard())
                                h = (i==0)?("Front:"):("Back:");
                        else
                                h = (i==0)?("Front:"):((i==1)?("Center"):("Back:"));
                        for (int j = 0; j < v.size(); j++)
                                ((PreflightItem)v.elementAt(j)).SetLocation(h);
                        result.addAll(v);
                        v.clear();
                }
            }
            return result;
     }

};
