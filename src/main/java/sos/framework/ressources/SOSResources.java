package sos.framework.ressources;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import sos.lib.logger.Logger;

/**
 * This class provide access to ressources of SOS-Project
 */
public class SOSResources
{
    /**
     * Read and return the content of a stream
     * @param inputStream the stream
     * @return its content
     */
    public static final String loadFileContent(InputStream inputStream)
    {
        // Any failure is logged and null is returned. An empty stream gives "", not null.
        try
        {
            // InputStreamReader without a charset decodes with the platform default. This method
            // never closes the stream, so closing it stays with the caller.
            BufferedReader fileContent = new BufferedReader(new InputStreamReader(inputStream));
            String strLine = null;
            StringBuffer content = new StringBuffer("");
            // readLine drops line terminators and a "\n" is appended after every line. CRLF input
            // comes out as LF, and a last line without a newline gains one.
            while ((strLine = fileContent.readLine()) != null)
                content.append(strLine + "\n");
    
            return content.toString();
        }
        catch (Exception error)
        {
            Logger.fireError(SOSResources.class.getName(), "loadFileContent()", error);
        }
        
        return null;
    }
    
    /**
     * Retourne le stream reader attaché à un fichier de la librairie JAR
     * @param strFileName nom du fichier
     * @return le reader
     */
    public static final BufferedReader getJARFileReader(String strFileName)
    {
        try
        {
            // A name without a leading "/" is resolved inside this class's package. If the
            // resource is missing, getResourceAsStream returns null and the reader constructor
            // throws, which ends in the logged null below.
            return new BufferedReader(new InputStreamReader(SOSResources.class.getResourceAsStream(strFileName)));
        }
        catch (Exception error)
        {
            Logger.fireError(SOSResources.class.getName(), "getDistribFile()", error);
        }
        
        return null;
    }
    
    /**
     * Retourne le stream reader attaché à un fichier de la librairie JAR du package "distrib"
     * @param strFileName nom du fichier
     * @return le reader
     */
    public static final BufferedReader getJARDistribFileReader(String strFileName)
    {
        try
        {
            // The "distrib/" prefix is resolved below this class's package, not at the root of the
            // JAR.
            return SOSResources.getJARFileReader("distrib/" + strFileName);
        }
        catch (Exception error)
        {
            Logger.fireError(SOSResources.class.getName(), "getDistribFile()", error);
        }
        
        return null;
    }
    
    /**
     * Retourne le stream reader attaché à un fichier de la librairie JAR du package "ex"
     * @param strFileName nom du fichier
     * @return le reader
     */
    public static final BufferedReader getJARExFileReader(String strFileName)
    {
        try
        {
            return SOSResources.getJARFileReader("ex/" + strFileName);
        }
        catch (Exception error)
        {
            Logger.fireError(SOSResources.class.getName(), "getJARExFileReader()", error);
        }
        
        return null;
    }
    
    /**
     * Retourne le stream reader attaché à un fichier
     * @param strFileName nom du fichier
     * @return le reader
     */
    public static final BufferedReader getLocalFileReader(String strFileName)
    {
        try
        {
            // A relative name is resolved against the process working directory. A missing file is
            // logged and null is returned.
            return new BufferedReader(new InputStreamReader(new FileInputStream(strFileName)));
        }
        catch (Exception error)
        {
            Logger.fireError(SOSResources.class.getName(), "getLocalFileReader()", error);
        }
        
        return null;
    }
}
