package sos.lib;

/**
 * Class providing the replacement of a string inside another one
 */
public class SOSReplace {

    /**
     * Replaces every occurrence of a string, in one pass from left to right
     * @param strText the text
     * @param strOld the string to replace
     * @param strNew the replacement
     * @return the new text
     */
    public static final String replace(String strText, String strOld, String strNew) {
        return strText == null ? null : strText.replace(strOld, strNew);
    }
}
