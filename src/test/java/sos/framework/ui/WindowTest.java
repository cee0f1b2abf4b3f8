package sos.framework.ui;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import sos.framework.generator.SOSGenerator;
import sos.framework.simulation.SEnv;
import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul._SSpecsListener;

/** Base des tests qui passent par une fenêtre de simulation, ouverte une fois par classe. */
public abstract class WindowTest {

	protected static SEnv env;

	@BeforeAll
	static void open() throws Exception { env = Fixtures.openWindow(); }

	@AfterAll
	static void close() throws Exception { Fixtures.close(env); }

	/** Ouvre le fichier comme le menu, puis lance la génération comme Start. */
	protected static SSimul generated(String strFile) throws Exception {
		Fixtures.start(env, strFile);
		SOSGenerator.generate(env, false);
		return env.getSimul();
	}

	/** Compte les générations terminées à partir de maintenant, après les écouteurs déjà inscrits. */
	protected static int[] endedRuns() {
		int[] runs = new int[1];
		env.getSimul().addSimulationListener(new _SSpecsListener() {
			public void onSimulationStateChanged(boolean blIsSimulating) { if (!blIsSimulating) runs[0]++; }
			public void onSimulationStageChanged(int i) { }
			public void onSimulationImageChanged() { }
		});
		return runs;
	}
}
