/*
 * Shared constants gathered in an interface, so any implementing class can use them unqualified;
 * interface fields are implicitly public, static and final. They cover the upload marker file
 * name, line separators, and shipping, payment, partner, application, software, job status and job
 * type codes. They also hold billing type codes and the string keys for job control and recipient
 * address data.
 */
package com.bridevik.utils;

public interface BridevikConstants {

    /**
     * Name of the upload completion marker file. kIgnore_no_upload_complete repeats it in its
     * text, so a rename must update both.
     */
    String kUploadComplete = "UploadComplete.txt";

    String kIgnore_no_job_folder = "No job folder";
    String kIgnore_no_upload_complete = "No UploadComplete.txt";

    /**
     * Platform line separator, read once when the interface is initialised, e.g. "\n" on Linux.
     * windows_newline below is always CR LF whatever the platform.
     */
    String newline = System.getProperty("line.separator");
    
    String windows_newline = "\r\n";

    int kSHIPPING_FEDEX = 0;
    int kSHIPPING_USPS = 1;
    int kSHIPPING_OTHER = 2;

    int kPAYMENT_TYPE_UNKNOWN = 0;
    int kPAYMENT_TYPE_CREDIT_CARD = 1;
    int kPAYMENT_TYPE_PAYPAL = 2;
    int kPAYMENT_TYPE_CHARGE = 3;

    int klab_shipping_address_id = 1;

    int kPARTNER_DIGITECH_ID = 1;
    int kPARTNER_JUNGLE_ID = 2;
    int kPARTNER_IMAGERS_ID = 3;

    int kAPP_CALENDAR_ONLINE_VIA_WEB = 1;
    int kAPP_PROOFBOOK = 2;
    int kAPP_CALENDAR_VIA_CALENDARPRO = 3;
    int kAPP_WEB_GALLERY = 4;
    int kAPP_CARDS = 5;
    int kAPP_ONE_YEAR_ON_A_PAGE_CALENDAR = 6;

    int kSOFTWARE_CALENDAR = 1;
    int kSOFTWARE_BRIDEVIK = 2;

    /**
     * Status codes are not contiguous: only 0, 8, 11 and 12 are defined here.
     */
    int kJOB_STATUS_CANCELLED = 0;
    int kJOB_STATUS_ERROR = 8;
    int kJOB_STATUS_COMPLETE = 11;
    int kJOB_STATUS_LEFT_LAB = 12;

    /**
     * Billing type codes skip 3 and 21. Each is made with new Integer, so each constant is a
     * distinct object; compare them with equals, not ==.
     */
    Integer kBilling_Web_Gallery_Order = new Integer(1);
    Integer kBilling_Lab_Charge_For_Print_Job = new Integer(2);
    Integer kBilling_Processing_Commission = new Integer(4);
    Integer kBilling_Lab_Development_Cost = new Integer(5);
    Integer kBilling_Photographer_Credit_for_Order = new Integer(6);
    Integer kBilling_Lab_Charge_For_Shipping = new Integer(7);
    Integer kBilling_Shipping_Cost = new Integer(8);
    Integer kBilling_Monthly_Billing_Credit_Debit = new Integer(9);
    Integer kBilling_Web_Hosting_Base_Rate = new Integer(10);
    Integer kBilling_Web_Hosting_Image_Count_Overrun = new Integer(11);
    Integer kBilling_Incidental_Credit = new Integer(12);
    Integer kBilling_Incidental_Charge = new Integer(13);
    Integer kBilling_Refund = new Integer(14);
    Integer kBilling_Proofbook_Job = new Integer(15);
    Integer kBilling_Lab_Prints_Job = new Integer(16);
    Integer kBilling_Transfer_From_Slave_Account = new Integer(17);
    Integer kBilling_Transfer_To_Master_Account = new Integer(18);
    Integer kBilling_Order = new Integer(19);
    Integer kBilling_Account_Minimum_Charge = new Integer(20);
    Integer kBilling_Web_Gallery_Order_No_Credit = new Integer(22);

    /**
     * These aliases hold the same numbers as billing codes above, e.g. 22 matches
     * kBilling_Web_Gallery_Order_No_Credit and 1 matches kBilling_Web_Gallery_Order. They are
     * separate Integer objects, so only equals treats them as the same.
     */
    Integer kCustomerNotChargedType = new Integer(22);
    Integer kGalleryCustomerBilledType = new Integer(1);
    Integer kLabCharge = new Integer(2);
    Integer kCommissionOnGalleryOrder = new Integer(4);
    Integer kPhotographerChargeForProcessing = new Integer(5);
    Integer kPhotographerOrderCredit = new Integer(6);
    Integer kLabChargeForShipping = new Integer(7);
    Integer kPhotographerChargeForShipping = new Integer(8);
    /**
     * Holds the eight alias types above. The reference is final, but the array's elements can
     * still be reassigned by any class.
     */
    Integer[] kAutomatedBillingTypes = new Integer[] {
        kCustomerNotChargedType,
        kGalleryCustomerBilledType,
        kLabCharge,
        kCommissionOnGalleryOrder,
        kPhotographerChargeForProcessing,
        kPhotographerOrderCredit,
        kLabChargeForShipping,
        kPhotographerChargeForShipping
        };

    Integer kBilling_Cancel_Item = new Integer(23);
    Integer kBilling_Out_Of_System_Job = new Integer(24);
    Integer kBilling_Balance_Payment = new Integer(25);

    String kKEY_CONTROL_JOB_ID = "JOB_ID";
    String kKEY_CONTROL_PARTNER_ID = "PARTNER_ID";
    String kKEY_CONTROL_GROUP_ID = "GROUP_ID";
    String kKEY_CONTROL_CSV = "CSV";
    String kKEY_CONTROL_TSV = "TSV";
    String kKEY_CONTROL_FEDEX_SHIPMENT_ID = "FEDEX_SHIPMENT_ID";
    String kKEY_CONTROL_SHIPPING_LABEL = "SHIPPING_LABEL";
    String kKEY_CONTROL_TRACKING_NUMBER = "TRACKING_NUMBER";
    String kKEY_CONTROL_COUPON = "COUPON";

    String kKEY_RECIPIENT_NAME = "NAME";
    String kKEY_RECIPIENT_COMPANY_NAME = "COMPANY_NAME";
    String kKEY_RECIPIENT_STREET_ADDRESS_1 = "STREET_ADDRESS_1";
    String kKEY_RECIPIENT_STREET_ADDRESS_2 = "STREET_ADDRESS_2";
    String kKEY_RECIPIENT_CITY = "CITY";
    String kKEY_RECIPIENT_STATE = "STATE";
    String kKEY_RECIPIENT_POSTAL_CODE = "POSTAL_CODE";
    String kKEY_RECIPIENT_COUNTRY_CODE = "COUNTRY_CODE";
    String kKEY_RECIPIENT_PHONE_NUMBER = "PHONE_NUMBER";
    String kKEY_RECIPIENT_FAX = "FAX";
    String kKEY_RECIPIENT_EMAIL = "EMAIL";

    String kKEY_CONTROL_FEDEX_SERVICE_TYPE = "FEDEX_SERVICE_TYPE";

    int kJOB_TYPE_UNKNOWN_1 = -1;
    int kJOB_TYPE_UNKNOWN_2 = 1;
    int kJOB_TYPE_CALENDAR_FROM_WEB = 2;
    int kJOB_TYPE_CALENDAR_FROM_SOFTWARE = 3;
    int kJOB_TYPE_LAB_PRINTS = 4;
    int kJOB_TYPE_PHOTOGRAPHIC_PROOFBOOK = 5;
    int kJOB_TYPE_DIGITAL_PROOFBOOK = 6;
    int kJOB_TYPE_CARDS = 7;
    int kJOB_TYPE_CALENDAR_SOFTWARE_1 = 8;
    int kJOB_TYPE_BRIDEVIK_SOFTWARE = 9;
    int kJOB_TYPE_CALENDAR_SOFTWARE_2 = 10;
    /**
     * Shares value 3 with kJOB_TYPE_CALENDAR_FROM_SOFTWARE, so a stored 3 matches both names, and
     * a switch cannot list both as case labels.
     */
    int kJOB_TYPE_CALENDAR_SOFTWARE_3 = 3;

}  //BridevikConstants
