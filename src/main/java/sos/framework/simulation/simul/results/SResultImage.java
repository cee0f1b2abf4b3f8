/*
 * Holds the per-pixel results of one simulated image: a grid of source electrons, one SResultNoise
 * layer per configured noise plus a summed noise plane, and a byte grid of normalised grey levels
 * with the BufferedImage they are drawn into. initForSources must run first, since initForNoises
 * and initForImage take their width and height from the sources grid. Each init reallocates only
 * when the size changes and otherwise zeroes the existing arrays, returning true on a new
 * allocation. Noise layers are filled through setNoiseElectrons and then summed into the global
 * plane with validateNoise, after which getTotalElectrons and computeMaxTotalElectrons see sources
 * plus noise.
 */
package sos.framework.simulation.simul.results;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

import sos.framework.simulation.simul.specs.noises.SSpecNoises;
import sos.lib.logger.Logger;

public class SResultImage {
    private double[][] sources = null;
    private double[][] noises = null;
    private Vector lstNoises = new Vector();
    private byte[][] norma = null;
    private BufferedImage image = null;
    
    /**
     * Releases every buffer and the noise list; any exception is logged rather than thrown.
     */
    public final void destroyImage() {
        try {
            sources = null;
            noises = null;
            norma = null;
            image = null;
            lstNoises.clear();
            lstNoises = null;
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "destroyImage()", ex);
        }
    }
    
    /**
     * Also records pixRes as the pixel resolution. Example: a 256x128 grid asked for again with
     * 256 and 128 is zeroed in place and false is returned, while a different x or y allocates a
     * fresh zeroed grid and returns true.
     */
    public boolean initForSources(int x, int y, double pixRes) {
        this.setPixelResolution(pixRes);
        if ((sources == null) || (sources.length != x) || (sources[0].length != y)) {
            sources = new double[x][y];
            return true;  // nouvelle allocation
        } else {
            // RAZ de la table :
            for (int i = 0; i < x; i++)
                for (int j = 0; j < y; j++)
                    sources[i][j] = 0;
            
            return false; // re-utilisation
        }
    }
    
    /**
     * Resizes the SResultNoise list to match newNoisesList, then re-initialises every layer at the
     * sources size with the name from the spec at the same index, so the spec list and the layer
     * list stay index-aligned for setNoiseElectrons and validateNoise.
     */
    public boolean initForNoises(SSpecNoises newNoisesList) {
        int x = sources.length;
        int y = sources[0].length;

        // On s'assure que l'on a le bon nombre d'objets "lstNoises" pour les bruits :
        while (lstNoises.size() > newNoisesList.size())
            lstNoises.remove(0);
        // Surplus layers are removed from the front, so with 3 layers and 2 specs the old layers 1
        // and 2 survive as indices 0 and 1; they are re-initialised below anyway.
        while (newNoisesList.size() > lstNoises.size())
            lstNoises.add(new SResultNoise());
        
        // On initialise les bruits :
        for (int i = 0; i < newNoisesList.size(); i++)
            getGeneratedNoiseAt(i).initNoise(x, y, newNoisesList.get(i).getDescription());

        // On initialise le plan global des bruits :
        if ((noises == null) || (noises.length != x) || (noises[0].length != y)) {
            noises = new double[x][y];
            return true;  // nouvelle allocation
        } else {
            // RAZ de la table :
            for (int i = 0; i < x; i++)
                for (int j = 0; j < y; j++)
                    noises[i][j] = 0;
            
            return false; // re-utilisation
        }
    }

    /**
     * The normalised grid is reset to Byte.MIN_VALUE, which getNormalizedValue reads as 0, and the
     * image is painted solid blue; the image is recreated only together with norma, when their
     * size no longer matches the sources grid.
     */
    public boolean initForImage() {
        int x = sources.length;
        int y = sources[0].length;
        
        boolean newAlloc = false;
        if ((norma == null) || (x != norma.length) || (y != norma[0].length)) {
            norma = new byte[x][y];
            image = new BufferedImage(x, y, BufferedImage.TYPE_INT_RGB);
            newAlloc = true;
        }
        
        // RAZ de la table :
        for (int i = 0; i < x; i++)
            for (int j = 0; j < y; j++)
                norma[i][j] = Byte.MIN_VALUE;
        
        Graphics g = image.getGraphics();
        g.setColor(Color.blue);
        g.fillRect(0, 0, x, y);
        
        return newAlloc;
    }
    
    public final void addSourcesElectrons(int x, int y, double delta) {
        sources[x][y] += delta;
    }
    
    public final double getSourcesElectrons(int x, int y) {
        return sources[x][y];
    }
    
    /**
     * Scans every pixel of the sources grid; the maximum starts at 0, so a grid holding only zero
     * or negative values returns 0. If the grid is missing, the exception is logged and NaN is
     * returned.
     */
    public final double computeMaxSourcesElectrons() {
        try {
            // Calcul du maximum de l'image :
            double value = 0;
            double dblMaxIntensity = 0;
            for (int i = 0; i < sources.length; i++) {
                for (int j = 0; j < sources[0].length; j++) {
                    value = getSourcesElectrons(i, j);
                    if (value > dblMaxIntensity)
                        dblMaxIntensity = value;
                }
            }
            return dblMaxIntensity;
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "computeMaxSourcesElectrons()", ex);
        }
        return Double.NaN;
    }
    
    /**
     * z selects the noise layer by its index in the list set up by initForNoises.
     */
    public final void setNoiseElectrons(int x, int y, int z, double value) {
        getGeneratedNoiseAt(z).setNoiseElectrons(x, y, value);
    }

    public final double getNoiseElectrons(int x, int y, int z) {
        return getGeneratedNoiseAt(z).getNoiseElectrons(x, y);
    }
    
    /**
     * Adds layer z into the summed noise plane; calling it twice for the same z counts that layer
     * twice, and a layer never passed here does not reach getTotalElectrons.
     */
    public final void validateNoise(int z) {
        try {
            for (int x = 0; x < noises.length; x++)
                for (int y = 0; y < noises[0].length; y++)
                    noises[x][y] += getGeneratedNoiseAt(z).getNoiseElectrons(x, y);
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "validateNoise()", ex);
        }
    }
    
    public final SResultNoise getGeneratedNoiseAt(int i) {
        return (SResultNoise)lstNoises.get(i);
    }
    
    public final int getGeneratedNoisesCount() {
        return lstNoises.size();
    }

    /**
     * Both grids must already be initialised; the noise part holds only the layers already passed
     * to validateNoise.
     */
    public final double getTotalElectrons(int x, int y) {
        return sources[x][y] + noises[x][y];
    }
    
    /**
     * Same scan as computeMaxSourcesElectrons, over sources plus summed noise, with the same 0
     * floor and NaN on failure.
     */
    public final double computeMaxTotalElectrons() {
        try {
            // Calcul du maximum de l'image :
            double value = 0;
            double dblMaxIntensity = 0;
            for (int i = 0; i < sources.length; i++) {
                for (int j = 0; j < sources[0].length; j++) {
                    value = getTotalElectrons(i, j);
                    if (value > dblMaxIntensity)
                        dblMaxIntensity = value;
                }
            }
            return dblMaxIntensity;
        } catch (Exception ex) {
            Logger.fireError(getClass().getName(), "computeMaxTotalElectrons()", ex);
        }
        return Double.NaN;
    }

    // Normalisation de l'image :
    public final void setNormalizedValue(int i, int j, int value) {
        // Maps 0..255 onto the signed byte range by subtracting 128: 0 gives -128, 200 gives 72,
        // 254 gives 126. Every value from 255 up is stored as 127, which reads back as 255.
        if (value <= 0)
            norma[i][j] = Byte.MIN_VALUE;
        else if (value >= 255)
            norma[i][j] = Byte.MAX_VALUE;
        else
            norma[i][j] = (byte) (value - 128);
    }
    
    /**
     * Undoes the -128 shift of setNormalizedValue, giving 0..255: a stored -128 gives 0 and a
     * stored 127 gives 255.
     */
    public final int getNormalizedValue(int i, int j) {
        return norma[i][j] + 128;
    }

    /**
     * Packs the grey level into an opaque RGB int with equal red, green and blue. Example: a level
     * of 200 (0xC8) gives 0xFFC8C8C8, and a level of 0 gives opaque black 0xFF000000.
     */
    public final int getRGBColorValue(int i, int j) {
        int val = getNormalizedValue(i, j);
        return 0xFF000000 | ((val & 0xFF)<<16) | ((val & 0xFF)<<8) | ((val & 0xFF)<<0);
    }
    
    public final BufferedImage getNormalizedImage() {
        return image;
    }
    
    public final int getImageWidth() {
        return image.getWidth();
    }
    
    public final int getImageHeight() {
        return image.getHeight();
    }

    // Normalisation :
    private double normalisationFactor = Double.NaN;
    /**
     * The normalisation and Jy-per-steradian factors stay NaN until set; this class only stores
     * them.
     */
    public final double getNormalisationFactor() {
        return normalisationFactor;
    }
    public final void setNormalisationFactor(double normalisationFactor) {
        this.normalisationFactor = normalisationFactor;
    }
    
    private double toJyPerSteradFactor = Double.NaN;
    public final double getToJyPerSteradFactor() {
        return toJyPerSteradFactor;
    }
    public final void setToJyPerSteradFactor(double toJyPerSteradFactor) {
        this.toJyPerSteradFactor = toJyPerSteradFactor;
    }

    /**
     * Set by initForSources from its pixRes argument, and NaN before the first call.
     */
    private double pixelResolution = Double.NaN;
    /**
     * @return Returns the pixelResolution.
     */
    public final double getPixelResolution() {
        return pixelResolution;
    }
    /**
     * @param pixelResolution The pixelResolution to set.
     */
    public final void setPixelResolution(double pixelResolution) {
        this.pixelResolution = pixelResolution;
    }
}
