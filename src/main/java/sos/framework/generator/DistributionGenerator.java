/*
 * Fills a simulation's source container with randomly placed point sources whose counts and fluxes
 * follow the selected distribution function. generateDistribution decides whether to do this: when
 * the generator is enabled, it regenerates if any image needs the distribution stage or if the
 * container is empty, and otherwise keeps the existing sources. distributeFunction takes the field
 * size from the image with the largest angular area and converts that area from arcsec² to
 * steradians. It then walks the function's blocs from last to first, turns each number density
 * into a source count, and draws each source's position and flux uniformly. Progress is logged
 * through nested Logger.beginLog/endLog pairs.
 */
package sos.framework.generator;

import sos.framework.simulation.simul.SSimul;
import sos.framework.simulation.simul.specs.SSpecImage;
import sos.framework.simulation.simul.specs.SSpecs;
import sos.framework.simulation.simul.specs.distrib.SDistributionFunction;
import sos.framework.simulation.simul.specs.sources.SSourcePosition;
import sos.lib.logger.Logger;
import sos.lib.maths.Random;
import sos.lib.maths.conversions.solidangles.FromArcsecSq;

/**
 * classe DistributionGenerator : génère la distribution des objets sources
 * dans la simulation.
 */
public class DistributionGenerator
{
	/**
	 * distribution des objets par fonction de distribution.
	 * 
	 * @param simul objet de simulation
	 */
	public static final void generateDistribution(SSimul simul)
	{
		try
		{
			Logger.log(" ");
			Logger.beginLog("Distribution des sources...");
			if(simul.getSpecs().isUseGenerator())
			{
				boolean blRedistribute = false;
				// The scan stops at the first image that needs the distribution stage.
				for(int iImgNb=0;iImgNb<simul.getImagesCount();iImgNb++)
					if(simul.needGenerateStage(iImgNb, SSimul.STAGE_DISTRIBUTION))
					{
						blRedistribute = true;
						break;
					}


				// vérification avant distribution :
				if(!blRedistribute && simul.getSpecs().getSourcesContainer().getSourcesCount()!=0)
				{
					Logger.log("distribution inutile");
				}
				else
				{
					// Old sources are removed and the container is tagged with the function's name
					// before it is filled again.
					simul.getSpecs().getSourcesContainer().clearSources();
					simul.getSpecs().getSourcesContainer().setSourcesOrigin(simul.getSpecs().getSelectedDistributionFunction().getName());

					// distribution :
					int nb = distributeFunction(simul.getSpecs(), simul.getSpecs().getSelectedDistributionFunction());
					Logger.log(new StringBuffer("total : ").append(nb).append(" objets distribués").toString());
				}
			}
			else
				Logger.log("générateur de sources désactivé");
			Logger.endLog(true);
		}
		catch(Exception ex)
		{
			Logger.fireError(DistributionGenerator.class.getName(), "generateDistribution()", ex);
			Logger.endLog(false);
		}
	}



	/**
	 * distribution selon une fonction donnée.
	 * 
	 * @param specs  spécifications de la simulation.
	 * @param func objet SDistributionFunction de définition de la fonction.
	 */
	private static final int distributeFunction(SSpecs specs, SDistributionFunction func)
	{
		try
		{
			Logger.beginLog(new StringBuffer("distribution de : ").append(func.getName()).append("...").toString());
			SSpecImage image = null;
			double dblMaxX = 0;                    // résolutions
			double dblNewX = 0,dblNewY = 0;        // résolution de nouvelle image
			double dblMaxY = 0;
			double dblMaxSurface = 0, dblNewSurface = 0; // surfaces
			// Keeps the image with the largest angular area. For example, 0.5 arcsec pixels on a
			// 200x100 image give 100 x 50 = 5000 arcsec². Because the comparison is strict, the
			// first image wins a tie; with no images, every value stays 0.
			for(int iImgNb=0;iImgNb<specs.getImages().size();iImgNb++)
			{
				image = specs.getImageAt(iImgNb);

				dblNewX = image.getPixelResolution()*image.getImageWidth();
				dblNewY = image.getPixelResolution()*image.getImageHeight();
				dblNewSurface = dblNewX*dblNewY;
				if(dblNewSurface>dblMaxSurface)
				{
					dblMaxSurface=dblNewSurface;
					dblMaxX = dblNewX;
					dblMaxY = dblNewY;
				}
			}
			Logger.log(new StringBuffer("surface de l'image (arcsec^2) : ").append(dblMaxSurface).toString());
			dblMaxSurface = FromArcsecSq.toSterad(dblMaxSurface);
			Logger.log(new StringBuffer("surface de l'image (sterad) : ").append(dblMaxSurface).toString());

			// création des sources suivant les blocs de distribution :
			int nbTotal = 0;
			// Halving gives the half-extents, so positions are centred on the origin: a 100x50
			// field yields x in [-50,50] and y in [-25,25].
			dblMaxX /= 2.0d;
			dblMaxY /= 2.0d;
			double[] bloc;
			double numberPerSterad;
			double numberPerImage;
			double maxDistributedFlux = 0.0d;
			double dblFlux = 0.0d;
			Logger.log("[ plage de flux ; plage de nombre / sterad ]");
			// The order matters because the flux filter below compares each new source with the
			// largest flux drawn in earlier blocs.
			for(int nbBloc=func.getBlocsNb()-1;nbBloc>=0;nbBloc--) // on commence par la fin des blocs, et on remonte !!!
			{
				bloc = func.getBlocAt(nbBloc);
				// Equal bounds are used as they are; otherwise a uniform draw is taken. A NaN or
				// non-positive density ends the whole distribution with 0, but sources added by
				// blocs already processed stay in the container.
				if(bloc[SDistributionFunction.NB1] == bloc[SDistributionFunction.NB2])
					numberPerSterad = bloc[SDistributionFunction.NB1];
				else
					numberPerSterad = Random.randomDouble(bloc[SDistributionFunction.NB1], bloc[SDistributionFunction.NB2]);
				if(Double.isNaN(numberPerSterad) || numberPerSterad<=0)
				{
					Logger.endLog(false);
					return 0;
				}

				numberPerImage = numberPerSterad*dblMaxSurface;
				// arrondi ; en dessous de 1, tirage aléatoire s'il y a au moins (arbitrairement) 1/4 de source :
				int roundNumberPerImage = 0;
				// For example, 3.6 rounds to 4. A value of 0.4 gives one source when Math.random()
				// falls below 0.4, so with probability 0.4. A value of 0.2 never gives a source.
				if(numberPerImage>=1)
					roundNumberPerImage = (int)Math.round(numberPerImage);
				else
				{
					if(numberPerImage >= 0.25 && numberPerImage>Math.random())
						roundNumberPerImage = 1;
				}

				// création :
				for(int nbSrc=0;nbSrc<roundNumberPerImage;nbSrc++)
				{
					double x = Random.randomDouble(-dblMaxX, dblMaxX);
					double y = Random.randomDouble(-dblMaxY, dblMaxY);

					// détermination du flux :
					if(bloc[SDistributionFunction.FL1] == bloc[SDistributionFunction.FL2])
						dblFlux = bloc[SDistributionFunction.FL1];
					else
						dblFlux = Random.randomDouble(bloc[SDistributionFunction.FL1], bloc[SDistributionFunction.FL2]);

					// ajout seulement si plus de 1/100000 du maxi :
					if(maxDistributedFlux==0 || (maxDistributedFlux>0 && dblFlux>maxDistributedFlux/100000.0))
						specs.getSourcesContainer().addSource(new SSourcePosition(x, y, dblFlux));

					// The maximum is updated after the test, so each source is judged only against
					// fluxes drawn before it.
					if(dblFlux>maxDistributedFlux)
						maxDistributedFlux = dblFlux;
				}
				Logger.log(new StringBuffer("[ ").append(bloc[SDistributionFunction.FL1]).append("..").append(bloc[SDistributionFunction.FL2]).append(" ; ").append(bloc[SDistributionFunction.NB1]).append("..").append(bloc[SDistributionFunction.NB2]).append(" ] : ")
					.append(numberPerSterad).append(" nb/sr, ").append(numberPerImage).append(" nb/image (").append(roundNumberPerImage).append(" sources)").toString());
				nbTotal+=roundNumberPerImage;
			}
			Logger.log(new StringBuffer(String.valueOf(nbTotal)).append(" objet(s) distribues").toString());
			Logger.endLog(true);
			return nbTotal;
		}
		catch(Exception ex)
		{
			Logger.fireError(DistributionGenerator.class.getName(), "distributeFunction()", ex);
			Logger.endLog(false);
		}
		// Reached only after an exception; the caller then logs 0 distributed objects.
		return 0;
	}
}
