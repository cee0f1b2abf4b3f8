package sos.lib.logger;

/**
 * Cette interface représente un listener pour la classe Logger
 * @see Logger
 */
public interface _SLogsListener {

    /**
     * Fonction appelée lors qu'un nouveau message est émis par Logger
     * @param strLog la log message
     */
    public void onLog(String strLog);

}
