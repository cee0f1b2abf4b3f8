package sos.lib.logger;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class is usefull to log simulation steps.
 */
public class Logger {

    /**
     * Current rank in the hierachical list
     */
    private static int iLogRank = 0;
    
    /**
     * Listeners list
     */
    private static Vector lstListeners = new Vector();

    /**
     * Adds a new listener
     * @param listener the listener
     */
    public static final void addLogsListener(_SLogsListener listener) {
        // A listener added twice is called twice per message; removeLogsListener drops one
        // occurrence per call.
        lstListeners.add(listener);
    }

    /**
     * Removes a listener
     * @param listener the listener
     */
    public static final void removeLogsListener(_SLogsListener listener) {
        lstListeners.remove(listener);
    }

    /**
     * Checks a relation
     * @param blResult the result
     * @param strName assert name
     * @return blCondition
     */
    public static final boolean check(boolean blResult, String strName) {
        if (! blResult) {
            fireLog("ASSERT FAILED : "+strName);
        }
        // Returns its argument unchanged, so a call can wrap a condition inside an if.
        return blResult;
    }
    
    /**
     * Inits the current log
     */
    public static final void initLog() {
        fireLog("");
        fireLog(" ********** Nouvelle simulation **********");
        // Resets nesting so top-level messages get the prefix " . ". Any unbalanced begin/end from
        // an earlier run is discarded.
        iLogRank = 1;
    }
    
    /**
     * Begins a new log, ex: "begin something..."
     * @param strLog the log
     */
    public static final void beginLog(String strLog) {
        // The prefix is taken before the increment, so the begin line stays at the outer depth and
        // the messages that follow indent one step deeper.
        fireLog(getBeginning() + strLog);
        iLogRank ++;
    }
    
	/**
	 * Writes a new log
	 * @param strLog the log
	 */
	public static final void log(String strLog) {
		fireLog(getBeginning() + strLog);
	}

    /**
     * Ends the current log
     * @param blResult the result : false=>erreur
     */
    public static final void endLog(boolean blResult) {
        // Decremented before printing so the result line aligns with its beginLog line. There is
        // no lower bound, and below zero the prefix is a single space.
        iLogRank --;
        if (blResult)
            fireLog(getBeginning() + ". ok.");
        else 
            fireLog(getBeginning() + ". erreur.");

    }

  
    /**
     * Appends "\n" to every message. An exception from one listener is swallowed so the remaining
     * listeners still receive the message.
     */
    private static final void fireLog(String strLog) {
        for (int i=0; i < lstListeners.size(); i++) {
            try {
                ((_SLogsListener) lstListeners.get(i)).onLog(strLog + "\n");
            } catch (Exception e) {}
        }
    }

    /**
     * @return the prefix string for the current log
     */
    private static final String getBeginning() {
        // Depth 2 gives " . . ": one leading space plus ". " per level.
        String str_beg = " ";
        for (int i = 0; i < iLogRank ; i++ ) {
            str_beg += ". ";
        }
        return str_beg;
    }

    /**
     * Fires an error when caught it
     * @param strClass     Used Class
     * @param strFunction  function
     * @param e exception throwed
     */
       public static final void fireError(String strClass, String strFunction, Exception e) {
           // The header lines go to System.out but printStackTrace writes to System.err, so the
           // two can interleave in a shared console.
           try {
               System.out.println("** Java Exception ** " + strClass + "_" + strFunction+ " : " + e.getClass().getName());
               System.out.println("-- Stack trace --");
               e.printStackTrace();
               System.out.println("-- End stack trace --");

           } catch (Exception ex) {}
       }

        /**
         * Loaded on first use, and only its name serves as the class label in fireError. A failed
         * lookup escapes as NoClassDefFoundError.
         */
        static Class sosReplaceClass;

    /**
     * Shows an error message dialog
     * @param cpn the parent component
     * @param strMessage the message
     * @param strTitle the dialog title
     */
    public static final void notifyError(Component cpn, String strMessage, String strTitle) {
        try {
            // Blocks until dismissed. A HeadlessException or other runtime failure is reported
            // through fireError instead of propagating.
            JOptionPane.showMessageDialog(cpn, strMessage, strTitle, JOptionPane.ERROR_MESSAGE);

        } catch (Exception e) {
            Class sosReplaceClass$;
            if ((sosReplaceClass$ = sosReplaceClass) == null) {
                try {
                    sosReplaceClass$ = sosReplaceClass = Class.forName("sos.lib.SOSReplace");
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
                }
            }
            fireError(sosReplaceClass$.getName(), "notifyError()", e);
        }
    }

    /**
     * Shows an information message dialog
     * @param cp the parent component
     * @param strMessage the message
     * @param strTitle the dialog title
     */
    public static final void notifyInfo(Component cp, String strMessage, String strTitle) {
        try {
            JOptionPane.showMessageDialog(cp, strMessage, strTitle, JOptionPane.INFORMATION_MESSAGE);

        } catch (Exception e) {
            Class sosReplaceClass$;
            if ((sosReplaceClass$ = sosReplaceClass) == null) {
                try {
                    sosReplaceClass$ = sosReplaceClass = Class.forName("sos.lib.SOSReplace");
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
                }
            }
            fireError(sosReplaceClass$.getName(), "notifyInfo()", e);
        }
    }
}
