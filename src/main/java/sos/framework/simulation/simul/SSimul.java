package sos.framework.simulation.simul;

import java.util.Vector;

import javax.swing.JOptionPane;

import sos.framework.io.SOSInputOutput;
import sos.framework.simulation.simul.results.SResultImage;
import sos.framework.simulation.simul.results.SResults;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.framework.simulation.simul.specs.SSpecs;
import sos.framework.ui.SOSFrame;
import sos.lib.logger.Logger;

/** Classe representant le compose centrale de l'application. Contient les specs et resultats d'une simulation. 
 */

public class SSimul {
	private static final long serialVersionUID = 1L;
	
	// Constantes dediees à la simulation
	public static final int STAGE_INITIALISATION = 0;
	/**
	 * Stages 1 to 4 are the ones tracked per image in lstNeedStates, at index stage minus one;
	 * STAGES_NUMBER counts all six stages, 0 to 5.
	 */
	public static final int STAGE_DISTRIBUTION = 1;
	public static final int STAGE_GENERATION = 2;
	public static final int STAGE_NOISES = 3;
	public static final int STAGE_NORMALISATION = 4;
	public static final int STAGE_END = 5;
	public static final int STAGES_NUMBER = 6;
	
	// Constantes types de distribution
	public static final int DISTRIBUTION_FILE = -10;
	public static final int DISTRIBUTION_SCRIPT = -11;
	
	// Noms des variables de simulation
	public static final String VAR_OBSERVATION_TIME_NAME = "observation_time__s";
	public static final String VAR_TELESCOPE_DIAMETER_NAME = "telescope_diameter__m";
	
	
	/** Lance une nouvelle simulation. Initialise les objets de specs et de resultats
	 * 	puis charge un fichier de donnees.
	 * @param strFileName : fichier de specs a charger.*/
	public final boolean startSimulation(SOSFrame window, String strFileName) {
		try {
			// Creation des objets de specs et de resultats
			specs = new SSpecs(this);	// spec de la simul !
			results = new SResults(this); // resultats de la simul !
			
			// Import du fichier de specs
			if (!SOSInputOutput.importSOS(window, this, strFileName)) {
				 // On a failed import the new specs and results are disposed and the current image
				 // is reset to -1.
				 endSimulation();
				 return false;
			}

			// On selectionne l'image courante
			if (getImagesCount() == 3) setActualImageNumber(1);
			else setActualImageNumber(0);

			return true;
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "startSimulation()", ex);
			return false;
		}
	}
	
	/** Termine une simulation. Libere les objets de specifications et resultats. */
	public final void endSimulation() {
		try {
			// centralisateur des divers elements de specs
			if (specs != null) specs.dispose();
			specs = null;
	
			// centralisateur des divers elements de resultats temporaires, texte et images
			if (results != null) results.dispose();
			results = null;

			// Vidage de la liste de demandes de regeneration
			lstNeedStates.clear();
	
			// Remise a jour des numeros d'image !
			iActualImage = -1;
			// Listeners are told after the number is set to -1, so they see no current image.
			fireSimulationImageChanged();
			
			// Lancement du ramasse-miettes
			System.gc();
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "endSimulation()", ex);
		}
	}

	
	/** Parametres et specifications du contexte de simulation. */
	private SSpecs specs = null;
	/** @return les specs de la simulation. */
	public final SSpecs getSpecs() { return specs; }

	/** Resultats de la simulation (temporaires et puis a la fin). */
	private SResults results = null;
	/** @return les resultats de la simulation. */
	public final SResults getResults() { return results; }
	
	/** Description de la simulation effectuee. */
	private String strSimulationDescription = "";
	/** @return la description de la simulation. */
	public final String getSimulationDescription() { return strSimulationDescription; }
	/** @param strSimulationDescription : la description de la simulation. */
	public final void setSimulationDescription(String strSimulationDescription) {
		this.strSimulationDescription = strSimulationDescription;
	}

	
	/** Numero de l'image courante. 0 - X = image indexee... */
	private int iActualImage = -1;
	/** @return le numero de l'image courante. 0 - X = image indexee... */
	public final int getActualImageNumber() { return iActualImage; }
	/** Definit le numero de l'image courante. 0 - X = image indexee...
	 * 	E.g. lorsque l'utilisateur a selectionne une image de la liste. */
	public final void setActualImageNumber(int newImageNumber) {
		// Before a simulation is started, or after it ends, specs is null and the call does
		// nothing.
		if (specs == null) return;
		try {
			// Out-of-range numbers are ignored without notification. A valid number notifies even
			// if it equals the current one.
			if ((newImageNumber > -1) && (newImageNumber < specs.getImages().size())) {
				iActualImage = newImageNumber;
				fireSimulationImageChanged();
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "setActualImageNumber()", ex);
		}
	}

	/** Retourne le nombre d'images prevues par les specs (pas forcement les images de resultats). */
	public final int getImagesCount() {
		if (specs == null) return 0;
		else return specs.getImages().size();
	}
	
	/** Duplique l'image courante. On ajoute une image dans les resultats (blancs) et les specs (copiee de l'image d'origine). */
	public final void duplicateActualImage() {
		try {
			// Creation d'une nouvelle image, duplication des specs de l'image courante.
			SSpecImage newImage = specs.getActualImage().getCloneImage();
			// The copy inherits the current image's distribution flag; its other stages are always
			// marked as needed.
			addImage(newImage, needGenerateStage(getActualImageNumber(), STAGE_DISTRIBUTION));	
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "duplicateImage()", ex);
		}
	}
	
	/** Ajoute une nouvelle image a la liste des images possibles. Doit etre entierement pre-initialisee. */
	public final void addImage(SSpecImage newImage) {
		addImage(newImage, true);
	}
	/** Ajoute une nouvelle image a la liste des images possibles. Doit etre entierement pre-initialisee. */
	public final void addImage(SSpecImage newImage, boolean doDistribution) {
		try {
			// Specs images, results images and lstNeedStates are parallel lists indexed by image
			// number. Every insertion and removal must touch all three at the same position.
			specs.getImages().add(newImage);
	
			// Creation des resultats immediats pour cette image
			SResultImage newResults = new SResultImage();
			newResults.initForSources(newImage.getImageWidth(), newImage.getImageHeight(), newImage.getPixelResolution());
			newResults.initForNoises(newImage.getNoises());
			newResults.initForImage();
			results.getImages().add(newResults);
			
			// On precise la liste des etapes a regenerer...
			lstNeedStates.add(new boolean[] {doDistribution, true, true, true});
			
			// On met a jour les numeros des images et on notifie le changement du nombre d'images.
			updateImageNumbers();
			// The new image is last in the list, so it becomes the current one and listeners are
			// notified.
			setActualImageNumber(specs.getImages().size() - 1);
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "addImage()", ex);
		}
	}
	
	/** Supprime l'image courante de la liste des images possibles.
	 * @param window : fenetre devant recevoir de potentiels dialogues de controle. */
	public final void deleteActualImage(SOSFrame window) {
		try {
			// Impossible de supprimer s'il ne reste qu'une image...
			if (specs.getImages().size() < 2) return;
			
			// Confirmation demandee...
			int ret = JOptionPane.showConfirmDialog(window,
				"Etes-vous sur de vouloir supprimer d\u00e9finitivement cette image ?",
				"Confirmation ?", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (ret != JOptionPane.OK_OPTION) return; 
		
			// Specs
			specs.getImageAt(getActualImageNumber()).destroyImage();
			// iActualImage still holds the deleted index until setActualImageNumber below, so the
			// same index is removed from all three lists.
			specs.getImages().remove(iActualImage);

			// Resultats
			results.getImageAt(getActualImageNumber()).destroyImage();
			results.getImages().remove(iActualImage);

			// On efface de la liste des demandes !!!
			lstNeedStates.remove(iActualImage);
			
			// Les canaux de couleur suivent les images restantes ; celui de l'image supprimee
			// passe a -1 ("Aucune").
			specs.setColoratedImageRed(shiftedChannel(specs.getColoratedImageRed()));
			specs.setColoratedImageGreen(shiftedChannel(specs.getColoratedImageGreen()));
			specs.setColoratedImageBlue(shiftedChannel(specs.getColoratedImageBlue()));
			
			// On met a jour les numeros des images et on notifie le changement du nombre d'images.
			updateImageNumbers();
			// Selects the previous image, or the new first one when index 0 was deleted. For
			// example, deleting index 2 of 4 images selects index 1.
			if (iActualImage == 0) setActualImageNumber(0);
			else setActualImageNumber(iActualImage - 1);
			
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "deleteActualImage()", ex);
		}		
	}
	
	/** Numero d'image d'un canal de couleur apres la suppression de l'image courante. */
	private final int shiftedChannel(int iImage) {
		if (iImage == iActualImage) return -1;
		return (iImage > iActualImage) ? iImage - 1 : iImage;
	}
	
	/** Actualise les numeros des images. */
	public final void updateImageNumbers() {
		// Sets each spec image's number to its list position, which shifts after any insertion or
		// removal.
		for (int i = 0; i < getImagesCount(); i++) {
			specs.getImageAt(i).setImageNumber(i);
		}
	}
	
	
	// Tableau de gestion de la regeneration des resultats en cas de changement des parametres...
	private Vector lstNeedStates = new Vector(); // tableau de booleens

	/** Demande a verifier et regenerer une etape particuliere pour une image donnee (si besoin)...
	 *  @param iImageNumber : numero de l'image
	 * 	@param iStageNumber : numero de l'etape */
	public final boolean needGenerateStage(int iImageNumber, int iStageNumber) {
		try {
			boolean[] tablNeededStages = (boolean[])lstNeedStates.get(iImageNumber);
			// Stage numbers 1 to 4 map to array indices 0 to 3, e.g. STAGE_DISTRIBUTION reads
			// index 0.
			return tablNeededStages[iStageNumber - 1];
		} catch (Exception ex) {
			// Any failure, such as an image or stage outside the table, is logged and answers
			// true, so the stage counts as needing regeneration.
			Logger.fireError(getClass().getName(), "needGenerateStage()", ex);
			return true;
		}
	}
	
	/** Notifie le changement d'un parametre pour une image donnee (s'il n'etait pas deja change
	 * 	auparavant). Previent les listeners si modif et si image courante.
	 * 	Active le controle de validite de cette etape ainsi que pour les suivantes.
	 * @param iImageNumber : numero de l'image 
	 * @param iStageNumber : numero de l'etape effectuee (1...)
	 * @see STAGE_	- Definition des numeros correspondant a chacune des etapes de la simulation... */
	public final void fireImageSpecsChanged(int iImageNumber, int iStageNumber) {
		try {
			// -1 is the number used when there is no current image; such calls are ignored.
			if (iImageNumber < 0) return;
			
			boolean blNeed = false;
			boolean[] tablNeededStages = (boolean[])lstNeedStates.get(iImageNumber);
			
			// Marks the given stage and every later one as needing regeneration. For example,
			// stage 3 (STAGE_NOISES) sets indices 2 and 3, and stage 1 sets all four. Flags
			// already set count as no change.
			for (int i = (iStageNumber - 1); i < tablNeededStages.length; i++) {
				if (!tablNeededStages[i]) {
					tablNeededStages[i] = true;
					blNeed = true;
				}
			}
		
			// Listeners hear of it only when at least one flag went from false to true and the
			// image is the current one.
			if ((blNeed) && (iImageNumber == iActualImage)) {
				fireSpecsChanged();
			}
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fireImageSpecsChanged()", ex);
		}
	}

	/** Note que l'etape de generation des resultats a ete effectuee. 
	 * @param iStageNumber : numero de l'etape effectuee (1...)
	 * @see STAGE_	- Definition des numeros correspondant a chacune des etapes de la simulation... */
	public final void fireResultsComputed(int iStageNumber) {
		try {
			boolean blNeed = false;
		
			// Clears the stage's flag in every image, not only the current one. Listeners are
			// notified only if the current image's flag was set.
			for (int iImg = 0; iImg < getImagesCount(); iImg++) {
				boolean[] tablNeededStages = (boolean[])lstNeedStates.get(iImg);
				if (tablNeededStages[iStageNumber - 1]) {
					tablNeededStages[iStageNumber - 1] = false;
					if (iImg == iActualImage) blNeed = true;
				}
			}
			
			if (blNeed) fireSpecsChanged();
		} catch (Exception ex) {
			Logger.fireError(getClass().getName(), "fireResultsComputed()", ex);
		}
	}

	
	// 
	// Gestion de la simulation
	//

	/** Vrai si une simulation est en cours. */
	private boolean blIsSimulating = false;
	/** @return vrai s'il y a une simulation en cours. */
	public final boolean isSimulating() { return blIsSimulating; }
	/** Definit si une simulation est en cours. Notifie le changement d'etat. */
	public final void setSimulating(boolean blIsSimulating) {
		// Notifies only when the state actually changes.
		if (this.blIsSimulating != blIsSimulating) {
			this.blIsSimulating = blIsSimulating;
			fireSimulationStateChanged(blIsSimulating);
		}
	}
	
	
	/** Etape de la simulation en cours, si elle est en cours. 
	 * @see #STAGE_ */
	private int iSimulationStage = STAGE_INITIALISATION;
	/** @return l'etape de la simulation en cours, si elle est en cours.
	 * @see #STAGE_ */
	public final int getSimulationStage() { return iSimulationStage; }
	/** Definit l'etape de la simulation en cours, si elle est en cours. Notifie le changement.
	 * @see #STAGE_ */
	public final void setSimulationStage(int iSimulationStage) {
		// Notifies only when the stage actually changes.
		if (this.iSimulationStage != iSimulationStage) {
			this.iSimulationStage = iSimulationStage;
			fireSimulationStageChanged(iSimulationStage);
		}
	}
	

	//
	// methodes de gestion des listeners
	//
	
	private Vector lstSimulListeners = new Vector();
	
	/** Ajoute un listener particulier a l'objet specs de la simulation.
	 * @param listener listener implementant l'interface _SSpecsListener (par exemple la fenetre principale
	 * 	qui recevra les notifications d'evenements....) */
	public final void addSimulationListener(_SSpecsListener listener) {
		lstSimulListeners.add(listener);
	}
	
	/** Retire un listener particulier a l'objet specs de la simulation.
	 * @param listener listener implementant l'interface _SSpecsListener (par exemple la fenetre principale
	 * 	qui recevait les notifications d'evenements....) */
	public final void removeSimulationListener(_SSpecsListener listener) {
		lstSimulListeners.remove(listener);
	}
	

	/** Appelle la methode onSimulationStageChanged() sur tous les listener
	 * 	enregistres aupres de l'objet SSimul. */
	public final void fireSimulationStageChanged(int iSimulationStage) {
		// Each listener call is guarded separately, here and in the other fire methods; an
		// exception from one listener is dropped and the others are still called.
		for (int i = 0; i < lstSimulListeners.size(); i++) {
			try {
				((_SSpecsListener)lstSimulListeners.get(i)).onSimulationStageChanged(iSimulationStage);
			} catch (Exception ex) { }
		}			
	}
	
	/** Appelle la methode onSimulationStateChanged() sur tous les listener
	 * 	enregistres aupres de l'objet SSimul. */
	public final void fireSimulationStateChanged(boolean blIsSimulating) {
		for (int i = 0; i < lstSimulListeners.size(); i++) {
			try {
				((_SSpecsListener)lstSimulListeners.get(i)).onSimulationStateChanged(blIsSimulating);
			} catch (Exception ex) { }
		}			
	}

	/** Appelle la methode onSimulationImageChanged() sur tous les listener
	 * 	enregistres aupres de l'objet SSimul. */
	public final void fireSimulationImageChanged() {
		for (int i = 0; i < lstSimulListeners.size(); i++) {
			try {
				((_SSpecsListener)lstSimulListeners.get(i)).onSimulationImageChanged();
			} catch (Exception ex) { }
		}			
	}
	
	
	// Gestion du listener pour la vue Swing
	private Vector lstSpecsListeners = new Vector();
	
	/** Ajoute un listener particulier a l'objet specs de la simulation.
	 * @param listener listener implementant l'interface _SImageListener (par exemple la fenetre principale
	 * 	qui recevra les notifications d'evenements....) */
	public final void addSpecsListener(_SImageListener listener) {
		lstSpecsListeners.add(listener);
	}
	
	/** Retire un listener particulier a l'objet specs de la simulation.
	 * @param listener listener implementant l'interface _SImageListener (par exemple la fenetre principale
	 * 	qui recevait les notifications d'evenements....) */
	public final void removeSpecsListener(_SImageListener listener) {
		lstSpecsListeners.remove(listener);
	}

	/** Appelle la methode onSpecsChanged() sur tous les listener
	 * 	enregistres aupres de l'objet SSimul. */
	private final void fireSpecsChanged() {
		for (int i = 0; i < lstSpecsListeners.size(); i++) {
			try {
				((_SImageListener)lstSpecsListeners.get(i)).onSpecsChanged();
			} catch (Exception ex) { }
		}			
	}
	
	
	//
	// Gestion des listeners de la distribution des sources
	//
	
	private Vector lstSourcesListeners = new Vector();

	/** Ajoute un listener particulier a l'objet specs des sources de l'image.
	 * @param listener listener implementant l'interface _SSourcesListener... */
	public final void addSourcesListener(_SSourcesListener listener) {
		lstSourcesListeners.add(listener);
	}
	/** Retire un listener particulier a l'objet. */
	public final void removeSourcesListener(_SSourcesListener listener) {
		lstSourcesListeners.remove(listener);
	}
	
	/** Notifie que les composants de la simulation
	 * 	ont ete (tous ou partiellement...) regeneres / changes. */
	public final void fireSimulationComponentsChanged() {
		for (int i = 0; i < lstSourcesListeners.size(); i++) {
			try {
				((_SSourcesListener)lstSourcesListeners.get(i)).onSimulationComponentsChanged();
			} catch (Exception ex) { }
		}			
	}

	/** Notifie que la regeneration demandee est terminee...
	 * @param iGeneratedNumber nombre de sources devant etre regenerees... */
	public final void fireSimulationComponentsGenerated(int iGeneratedNumber) {
		for (int i = 0; i < lstSourcesListeners.size(); i++) {
			try {
				((_SSourcesListener)lstSourcesListeners.get(i)).onSimulationComponentsGenerated(iGeneratedNumber);
			} catch (Exception ex) { }
		}		
	}
}
