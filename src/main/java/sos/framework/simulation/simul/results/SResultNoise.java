/*
 * Stores one named noise layer as a grid of electron values. initNoise must run before the setters
 * and getters: it records the name and either allocates a new x-by-y grid (returning true) or
 * zeroes the existing one of the same size (returning false).
 */
package sos.framework.simulation.simul.results;

public class SResultNoise {
    private double[][] noises = null;
    private String strNoiseName = null;

    public boolean initNoise(int x, int y, String strNoiseName) {
        this.strNoiseName = strNoiseName;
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
    
    public final String getNoiseName() {
        return strNoiseName;
    }

    public final void setNoiseElectrons(int x, int y, double value) {
        noises[x][y] = value;
    }

    public final double getNoiseElectrons(int x, int y) {
        return noises[x][y];
    }
}
