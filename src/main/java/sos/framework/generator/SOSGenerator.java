/*
 * Runs the whole image simulation in a fixed order of stages: unit factors, distribution, sources,
 * noises and normalisation. It runs either on a new thread or on the caller's thread. Before each
 * generator, setSimulationStage announces the stage; after it, fireResultsComputed reports its
 * results. The noise stage reads the source electrons, so it must come after source generation.
 * The simulating flag is set at the start and cleared at the end, even when a stage throws, as
 * long as the simulation object was obtained.
 */
package sos.framework.generator;

import sos.framework.parser.flux.FromElectPerPix;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.SSimul;
import sos.lib.logger.Logger;

/**
 * Launches the image generation.
 */
public class SOSGenerator {

    /**
     * Generates the simulation with threads.
     */
    public static final synchronized void generate(final SEnv env) {
        // Threaded by default.
        SOSGenerator.generate(env, true);
    }

    /**
     * Generates the simulation.
     */
    public static final synchronized void generate(final SEnv env, boolean blThread) {
        try {
            // With a thread, the synchronized lock is held only while the thread is started. The
            // generation itself runs outside the lock, and generate returns at once.
            if (blThread) {
                (new Thread() {
                    public void run() {
                        SOSGenerator.startGeneration(env);
                    }
                }).start();
            } else {
                SOSGenerator.startGeneration(env);
            }
        } catch (Exception ex) {
            // Catches only failures in starting the thread or on the direct path, because
            // startGeneration catches its own exceptions.
            Logger.fireError(SOSGenerator.class.getName(), "generate()", ex); 
        }
    }

    /**
     * Real generation code starts here.
     */
    static final void startGeneration(SEnv env) {
        SSimul simul = null;
        try {
            simul = env.getSimul();
            Logger.initLog();
            simul.setSimulating(true);
            simul.setSimulationStage(SSimul.STAGE_INITIALISATION);
            for(int i=0;i<simul.getImagesCount();i++) {
                // Each result image gets its conversion factor from its own spec before any
                // generator runs.
                simul.getResults().getImageAt(i).setToJyPerSteradFactor(FromElectPerPix.factorToJyPerSterad(simul.getSpecs().getImageAt(i)));
            }
            simul.setSimulationStage(SSimul.STAGE_DISTRIBUTION);
            // SourcesGenerator and NoisesGenerator catch their own exceptions, so a failure inside
            // them does not stop the later stages.
            DistributionGenerator.generateDistribution(simul);
            simul.fireResultsComputed(SSimul.STAGE_DISTRIBUTION);
            simul.setSimulationStage(SSimul.STAGE_GENERATION);
            SourcesGenerator.generateSources(simul);
            simul.fireResultsComputed(SSimul.STAGE_GENERATION);
            simul.setSimulationStage(SSimul.STAGE_NOISES);
            NoisesGenerator.generateNoises(simul);
            simul.fireResultsComputed(SSimul.STAGE_NOISES);
            simul.setSimulationStage(SSimul.STAGE_NORMALISATION);
            ImageGenerator.generateImage(simul);
            simul.fireResultsComputed(SSimul.STAGE_NORMALISATION);
            simul.setSimulationStage(SSimul.STAGE_END);
            Logger.endLog(true);
            
        } catch (Exception ex) {
            Logger.fireError(SOSGenerator.class.getName(), "startGeneration()", ex); 
            Logger.endLog(false);
        }
        
        // simul stays null only if env.getSimul() threw, and then there is no flag to clear.
        if (simul!=null) {
            simul.setSimulating(false);
        }
    }
}
