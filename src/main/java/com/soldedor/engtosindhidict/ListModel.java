package com.soldedor.engtosindhidict;

/**
 * One dictionary entry (Id, English, Hindi: the comma-separated meanings). The static fields carry
 * the state that the screens share: the word chosen for MeanActivity, the word of the day, the
 * share text, the tablet flag and the launch mode.
 */
public class ListModel {

    public static boolean isTablet = false;
    public static int TableId;
    public static String meanEnglish = "";
    public static String meanMean = "";
    public static String wodEnglish = "";
    public static String wodMean = "";
    public static String shareAppLink = "";
    /**
     * 0 on the first start after install, when the bundled databases are still to be copied.
     */
    public static int launchMode = 0;

    private int id;
    private String English;
    private String Hindi;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEnglish() {
        return English;
    }

    public void setEnglish(String english) {
        English = english;
    }

    public String getHindi() {
        return Hindi;
    }

    public void setHindi(String hindi) {
        Hindi = hindi;
    }
}
