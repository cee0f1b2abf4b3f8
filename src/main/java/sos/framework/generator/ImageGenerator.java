/*
 * Converts the per-pixel electron totals in simulation results into 8-bit normalized values and a
 * BufferedImage per image, and can merge three normalized images into one RGB image. generateImage
 * either normalizes each image against its own maximum, for images flagged as needing the
 * normalization stage, or normalizes every image against the largest maximum across all of them.
 * normalize maps electrons between a black and a white threshold onto 0..255 and copies the result
 * into the normalized image, flipped vertically. generateColoratedImage ignores any chosen image
 * that has no normalized image, so it depends on generateImage having run first.
 */
package sos.framework.generator;

import java.awt.image.BufferedImage;

import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul.results.SResultImage;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.lib.logger.Logger;

/**
 * classe ImageGenerator : génère l'image normalisée après simulation.
 */
public class ImageGenerator
{
	/**
	 * génération de la normalisation de l'image.
	 *
	 * @param simul objet de simulation
	 */
	public static final void generateImage(SSimul simul)
	{
		try
		{
			Logger.log(" ");
			Logger.beginLog("Création de l'image...");
			// In independent mode, each image uses its own maximum, and images that do not need
			// the normalization stage are skipped and logged.
			if(simul.getSpecs().getIndependentNormalisation())
			{
				// normalisation itérative :
				for(int iImgNb=0;iImgNb<simul.getImagesCount();iImgNb++)
				{
					if(simul.needGenerateStage(iImgNb, SSimul.STAGE_NORMALISATION))
					{
						// on itère sur toutes les images :
						Logger.beginLog(new StringBuffer("Image n°").append(iImgNb).append("...").toString());
						SResultImage res = simul.getResults().getImageAt(iImgNb);

						// vérification et nettoyage de l'image :
						Logger.beginLog("Initialisation de la matrice de l'image...");
						// Prepares the result's matrix before normalize writes into it; in the
						// shared-maximum branch, its boolean return is logged as creation versus
						// reuse.
						res.initForImage();

						// normalisation :
						double dblUseThisMax = simul.getResults().getImageAt(iImgNb).computeMaxTotalElectrons();
						normalize(simul.getSpecs().getImageAt(iImgNb), simul.getResults().getImageAt(iImgNb), dblUseThisMax);
						Logger.endLog(true);
					}
					else
					{
						Logger.log(new StringBuffer("Image n°").append(iImgNb).append(" ignorée.").toString());
						Logger.log("");
					}
				}
			}
			else
			{
				// calcul du maximum d'intensité :
				double dblMaxIntensity = 0, dblIntensity = 0;
				// The first pass finds the largest maximum across all images, starting from 0. If
				// every maximum is non-positive, the shared value stays 0 and normalize stops with
				// "impossible de normaliser".
				for(int iImgNb=0;iImgNb<simul.getImagesCount();iImgNb++)
					if( (dblIntensity = simul.getResults().getImageAt(iImgNb).computeMaxTotalElectrons()) > dblMaxIntensity )
						dblMaxIntensity = dblIntensity;

				// on itère sur toutes les images :
				for(int iImgNb=0;iImgNb<simul.getImagesCount();iImgNb++)
				{
					// vérification et nettoyage de l'image :
					SResultImage res = simul.getResults().getImageAt(iImgNb);
					Logger.beginLog("Initialisation de la matrice de l'image...");
					if(res.initForImage())
						Logger.log("creation de la matrice.");
					else
						Logger.log("reutilisation de la matrice.");

					Logger.beginLog(new StringBuffer("Image n°").append(iImgNb).append("...").toString());

					// normalisation :
					normalize(simul.getSpecs().getImageAt(iImgNb), simul.getResults().getImageAt(iImgNb), dblMaxIntensity);
					Logger.endLog(true);
				}
			}
			Logger.endLog(true);
		}
		catch(Exception ex)
		{
			Logger.fireError(ImageGenerator.class.getName(), "generateNormalization()", ex);
			Logger.endLog(false);
		}
	}



	/**
	 * normalisation de l'image.
	 * 
	 * @param imageSpec spécifications de l'image à normaliser
	 * @param imageRes résultats de l'image à normaliser
	 * @param dblUseThisMax intensité maximale à utiliser pour la normalisation
	 */
	private static final void normalize(SSpecImage imageSpec, SResultImage imageRes, double dblUseThisMax)
	{
		try
		{
			// calcul de la normalisation :
			double dblMaxIntensity = dblUseThisMax;
			double dblFactor = -1;

			// normalisation des pixels :
			Logger.beginLog("Normalisation des données...");
			// The thresholds are per-mille of the maximum. With a maximum of 50000, black 10 and
			// white 900, localMin is 500 and localMax is 45000.
			double dblLocalMin = dblMaxIntensity * imageSpec.getNormalisationBlack() / 1000;
			double dblLocalMax = dblMaxIntensity * imageSpec.getNormalisationWhite() / 1000;
			// This clamp affects only the log and the <=0 test; the factor is computed from
			// localMin and localMax directly.
			if(dblMaxIntensity>dblLocalMax)
				dblMaxIntensity=dblLocalMax;
			Logger.log(new StringBuffer("intensité maximale modifiée : ").append(dblMaxIntensity).append(".").toString());
			if(dblMaxIntensity<=0)
			{
				Logger.log("impossible de normaliser.");
				Logger.endLog(false);
				return;
			}
			// Continuing the example, the factor is 255/44500 ≈ 0.00573, so a pixel with 20000
			// electrons becomes round(19500*0.00573) = 112, and a pixel at or below 500 becomes 0.
			dblFactor = (255)/(dblLocalMax - dblLocalMin);
			imageRes.setNormalisationFactor(dblFactor);
			Logger.log(new StringBuffer("facteur de normalisation : ").append(dblFactor).append(".").toString());
			// Loop bounds come from the image specification, not from the result object.
			for(int i=0;i<imageSpec.getImageWidth();i++)
				for(int j=0;j<imageSpec.getImageHeight();j++)
				{
					if(imageRes.getTotalElectrons(i, j)<=dblLocalMin)
						imageRes.setNormalizedValue(i,j,0);
					else
						imageRes.setNormalizedValue(i,j,(int)Math.round((imageRes.getTotalElectrons(i, j)-dblLocalMin)*dblFactor));
				}
			Logger.log("pixels normalisés.");

			// création de l'image :
			BufferedImage img = imageRes.getNormalizedImage();
			Logger.log(new StringBuffer("taille de l'image : ").append(imageSpec.getImageWidth()).append("px X ").append(imageSpec.getImageHeight()).append("px.").toString());
			for(int i=0;i<imageSpec.getImageWidth();i++)
				for(int j=0;j<imageSpec.getImageHeight();j++)
					img.setRGB(i, j, imageRes.getRGBColorValue(i, imageSpec.getImageHeight()-1-j)); // repère inversé pour l'image
			Logger.log("image créée.");
			Logger.endLog(true);
		}
		catch(Exception ex)
		{
			Logger.fireError(ImageGenerator.class.getName(), "normalize()", ex);
			Logger.endLog(false);
		}
	}



	/**
	 * générateur d'image couleur.
	 * 
	 * @param simul objet de simulation
	 */
	public static final void generateColoratedImage(SSimul simul)
	{
		try
		{
			Logger.beginLog("Création de l'image...");
			BufferedImage img = null;

			// récupération des images rouges, vertes et bleues, séparément.
			// la taille de toutes les images doit être égale :
			// 1. rouge :
			SResultImage imageRed = null;
			// An index of -1 or lower means that colour channel has no source image.
			if(simul.getSpecs().getColoratedImageRed()>-1)
				imageRed = simul.getResults().getImageAt(simul.getSpecs().getColoratedImageRed());
			// 2. vert :
			SResultImage imageGreen = null;
			if(simul.getSpecs().getColoratedImageGreen()>-1)
				imageGreen = simul.getResults().getImageAt(simul.getSpecs().getColoratedImageGreen());
			// 3. bleu :
			SResultImage imageBlue = null;
			if(simul.getSpecs().getColoratedImageBlue()>-1)
				imageBlue = simul.getResults().getImageAt(simul.getSpecs().getColoratedImageBlue());

			// vérification dans l'ordre (rouge / vert / bleu) :
			int iSizeX = 0, iSizeY = 0;
			// A channel counts only if its normalized image exists. The first present channel sets
			// the size, and any later channel with a different size aborts without building a
			// colour image.
			if(imageRed!=null && imageRed.getNormalizedImage()!=null)
			{
				iSizeX = imageRed.getImageWidth();
				iSizeY = imageRed.getImageHeight();
			}
			else
				imageRed = null;
			if(imageGreen!=null && imageGreen.getNormalizedImage()!=null)
			{
				if(iSizeX==0)
				{
					iSizeX = imageGreen.getImageWidth();
					iSizeY = imageGreen.getImageHeight();
				}
				else if(iSizeX != imageGreen.getImageWidth() || iSizeY != imageGreen.getImageHeight())
				{
					Logger.log("les tailles des images ne sont pas égales.");
					Logger.endLog(false);
					return;
				}
			}
			else
				imageGreen = null;
			if(imageBlue!=null && imageBlue.getNormalizedImage()!=null)
			{
				if(iSizeX==0)
				{
					iSizeX = imageBlue.getImageWidth();
					iSizeY = imageBlue.getImageHeight();
				}
				else if(iSizeX != imageBlue.getImageWidth() || iSizeY != imageBlue.getImageHeight())
				{
					Logger.log("les tailles des images ne sont pas égales.");
					Logger.endLog(false);
					return;
				}
			}
			else
				imageBlue = null;

			// sommes-nous toujours dans le vide ?
			if(iSizeX<1 || iSizeY<1)
			{
				Logger.log("aucune image couleur à créer.");
				Logger.endLog(false);
				return;
			}

			// création de l'image couleur :
			img = new BufferedImage(iSizeX, iSizeY, BufferedImage.TYPE_INT_RGB);
			Logger.log(new StringBuffer("taille de l'image couleur : ").append(iSizeX).append("px X ").append(iSizeY).append("px.").toString());
			// The components start at 0 and are overwritten only for present channels, so a
			// missing channel contributes 0 to every pixel.
			int red = 0, green = 0, blue = 0;
			for(int i=0;i<iSizeX;i++)
			{
				for(int j=0;j<iSizeY;j++)
				{
					// composantes primaires :
					if(imageRed!=null)
						red = imageRed.getNormalizedValue(i, j);

					if(imageGreen!=null)
						green = imageGreen.getNormalizedValue(i, j);

					if(imageBlue!=null)
						blue = imageBlue.getNormalizedValue(i, j);

					// on mélange les composantes pour la couleur de l'image :
					img.setRGB(i, iSizeY-1-j, 0xFF000000 | ((red&0xFF)<<16) | ((green&0xFF)<<8) | ((blue&0xFF)<<0)); // repère inversé, comme normalize
				}
			}
			// The merged image is stored on the results, where it is kept alongside the per-image
			// results.
			simul.getResults().setColorImage(img);
			Logger.log("image couleur créée.");
			Logger.endLog(true);
		}
		catch(Exception ex)
		{
			Logger.fireError(ImageGenerator.class.getName(), "generateColoratedImage()", ex);
			Logger.endLog(false);
		}
	}
}
