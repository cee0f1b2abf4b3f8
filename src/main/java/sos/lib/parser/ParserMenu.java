/*
 * Builds a right-click popup listing what can be inserted into a parser expression: variables,
 * physical constants, grouped function templates, unit conversions and a cancel entry. The
 * constructor builds the whole tree once through buildParserMenu, giving every item the same
 * ActionListener and a text snippet such as "pow( x , y )" or "deg}rad". Callers then open it with
 * show. They can also fill the Variables or Conversions submenus through the two getters, because
 * these return the submenus held inside the popup.
 */
package sos.lib.parser;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import sos.lib.logger.Logger;
import sos.lib.uicommon.UI;

public class ParserMenu
{
 /**
  * Null until buildParserMenu assigns it; if that method fails before this step, it stays null and
  * show cannot open anything.
  */
 private JPopupMenu popup = null;
 /**
  * Left empty here; items that callers add through getVariablesMenuItem appear straight away in
  * the popup, under the "Ajouter..." heading.
  */
 private JMenu mnuVars = null;
 private JMenu mnuConvs = null;


 public
ParserMenu( ActionListener listener )
 {
  buildParserMenu( listener );
 }


 /**
  * The x and y coordinates are relative to the invoker's coordinate space, as JPopupMenu.show
  * defines them.
  */
 public final void
show( Component invoker, int x, int y )
 {
  this.popup.show( invoker, x, y );
 }


 public final JMenu
getVariablesMenuItem()
 {
  return this.mnuVars;
 }


 public final JMenu
getConversionsMenuItem()
 {
  return this.mnuConvs;
 }


 /**
  * Exceptions are caught and passed to Logger.fireError instead of being thrown, so the
  * constructor returns normally. Menus built before the failure remain attached, and fields
  * assigned later stay null.
  */
 private final void
buildParserMenu( ActionListener listener )
 {
  try
  {
   this.popup = new JPopupMenu();
   this.popup.add( UI.createLabel( " Ajouter...", UI.FONT_PLAIN_ITALIC ) );
   this.popup.addSeparator();
   this.mnuVars = new JMenu( "Variables" );
   this.popup.add( this.mnuVars );

   JMenu mnuConst = new JMenu( "Constantes" );
    // Each label shows the constant's value in brackets, but the last argument is only the short
    // name, for example "k". Reader reads such a name as a single variable token.
    mnuConst.add( UI.createMenuItem( "Boltzmann (K) [1.3806504E-23 J/K]", listener, null, "k" ) );
    mnuConst.add( UI.createMenuItem( "Célérité (C) [2.99792458E8 m/s]", listener, null, "c" ) );
    mnuConst.add( UI.createMenuItem( "Charge élémentaire (Q) [1.602176487E-19 A.s]", listener, null, "q" ) );
    mnuConst.add( UI.createMenuItem( "Néper (E) [2.718281828459045]", listener, null, "e" ) );
    mnuConst.add( UI.createMenuItem( "Pi [3.141592653589793]", listener, null, "pi" ) );
    mnuConst.add( UI.createMenuItem( "Planck (H) [6.62606896E-34 J.s]", listener, null, "h" ) );
   this.popup.add( mnuConst );

   JMenu mnuFuncs = new JMenu( "Fonctions" );
    JMenu mnuFuncsBase = new JMenu( "Classiques" );
     // Templates use x, y, z and n as placeholders. "planck( x , y )" and "pow( x , y )" take two
     // arguments and "iif( x , y , z )" takes three.
     mnuFuncsBase.add( UI.createMenuItem( "Exponentielle [exp]", listener, null, "exp( x )" ) );
     mnuFuncsBase.add( UI.createMenuItem( "Factorielle [fact]", listener, null, "fact( x )" ) );
     mnuFuncsBase.add( UI.createMenuItem( "Logarithme base 10 [log]", listener, null, "log( x )" ) );
     mnuFuncsBase.add( UI.createMenuItem( "Logarithme népérien [ln]", listener, null, "ln( x )" ) );
     mnuFuncsBase.add( UI.createMenuItem( "Planck [planck]", listener, null, "planck( x , y )" ) );
     mnuFuncsBase.add( UI.createMenuItem( "Puissance [pow]", listener, null, "pow( x , y )" ) );
     mnuFuncsBase.add( UI.createMenuItem( "Racine carrée [sqrt]", listener, null, "sqrt( x )" ) );
    mnuFuncs.add( mnuFuncsBase );
    JMenu mnuFuncsArr = new JMenu( "Arrondis" );
     mnuFuncsArr.add( UI.createMenuItem( "Arrondi [round]", listener, null, "round( x )" ) );
     mnuFuncsArr.add( UI.createMenuItem( "Partie entière [floor]", listener, null, "floor( x )" ) );
     mnuFuncsArr.add( UI.createMenuItem( "Partie entière par excès [ceil]", listener, null, "ceil( x )" ) );
    mnuFuncs.add( mnuFuncsArr );
    JMenu mnuFuncsTrigo = new JMenu( "Trigoniétrie" );
     mnuFuncsTrigo.add( UI.createMenuItem( "Sinus [sin]", listener, null, "sin( x )" ) );
     mnuFuncsTrigo.add( UI.createMenuItem( "Cosinus [cos]", listener, null, "cos( x )" ) );
     mnuFuncsTrigo.add( UI.createMenuItem( "Tangente [tan]", listener, null, "tan( x )" ) );
     mnuFuncsTrigo.add( UI.createMenuItem( "Arcsinus [asin]", listener, null, "asin( x )" ) );
     mnuFuncsTrigo.add( UI.createMenuItem( "Arccosinus [acos]", listener, null, "acos( x )" ) );
     mnuFuncsTrigo.add( UI.createMenuItem( "Arctangente [atan]", listener, null, "atan( x )" ) );
    mnuFuncs.add( mnuFuncsTrigo );
    JMenu mnuFuncsBool = new JMenu( "Logique" );
     mnuFuncsBool.add( UI.createMenuItem( "Condition [iif]", listener, null, "iif( x , y , z )" ) );
     // Logical operators go in as infix snippets such as "x & y". Reader tokenizes '&', '|', '!'
     // and two-character comparisons like ">=" on its own.
     mnuFuncsBool.add( UI.createMenuItem( "Et [&]", listener, null, "x & y" ) );
     mnuFuncsBool.add( UI.createMenuItem( "Ou [|]", listener, null, "x | y" ) );
     mnuFuncsBool.add( UI.createMenuItem( "Non [!]", listener, null, "!x" ) );
     mnuFuncsBool.add( UI.createMenuItem( "Supérieur [>]", listener, null, "x > y" ) );
     mnuFuncsBool.add( UI.createMenuItem( "Supérieur ou égal [>=]", listener, null, "x >= y" ) );
     mnuFuncsBool.add( UI.createMenuItem( "Inférieur [<]", listener, null, "x < y" ) );
     mnuFuncsBool.add( UI.createMenuItem( "Inférieur ou égal [<=]", listener, null, "x <= y" ) );
     mnuFuncsBool.add( UI.createMenuItem( "Egalité [==]", listener, null, "x == y" ) );
    mnuFuncs.add( mnuFuncsBool );
    JMenu mnuFuncsBessel = new JMenu( "Bessel" );
     mnuFuncsBessel.add( UI.createMenuItem( "Bessel J0 [j0]", listener, null, "j0( x )" ) );
     mnuFuncsBessel.add( UI.createMenuItem( "Bessel J1 [j1]", listener, null, "j1( x )" ) );
     mnuFuncsBessel.add( UI.createMenuItem( "Bessel Jn [jn]", listener, null, "jn( n , x )" ) );
     mnuFuncsBessel.add( UI.createMenuItem( "Bessel Y0 [y0]", listener, null, "y0( x )" ) );
     mnuFuncsBessel.add( UI.createMenuItem( "Bessel Y1 [y1]", listener, null, "y1( x )" ) );
     mnuFuncsBessel.add( UI.createMenuItem( "Bessel Yn [yn]", listener, null, "yn( n , x )" ) );
    mnuFuncs.add( mnuFuncsBessel );
    JMenu mnuFuncsAlea = new JMenu( "Aléatoire" );
     mnuFuncsAlea.add( UI.createMenuItem( "Tirrage gaussien [randgauss]", listener, null, "randgauss( x )" ) );
     // randuni takes no argument, so its snippet is the empty call "randuni()".
     mnuFuncsAlea.add( UI.createMenuItem( "Tirrage uniforme [randuni]", listener, null, "randuni()" ) );
    mnuFuncs.add( mnuFuncsAlea );
   this.popup.add( mnuFuncs );
    JMenu mnuFuncsGeom = new JMenu( "Géométrie" );
     // Unlike the other function entries, this one gives only a bare name, "distance", with no
     // argument template.
     mnuFuncsGeom.add( UI.createMenuItem( "Distance euclidienne", listener, null, "distance" ) );
    mnuFuncs.add( mnuFuncsGeom );
   this.popup.add( mnuFuncs );

   this.mnuConvs = new JMenu( "Conversions" );
    // The '}' separates source and target units. Reader accepts '}' inside identifiers, so
    // "arcsec}rad" is read as one variable token rather than split into two.
    mnuConvs.add( UI.createMenuItem( "Arcsecond > Radian", listener, null, "arcsec}rad" ) );
    mnuConvs.add( UI.createMenuItem( "Radian > Arcsecond", listener, null, "rad}arcsec" ) );
    mnuConvs.addSeparator();
    mnuConvs.add( UI.createMenuItem( "Degree > Radian", listener, null, "deg}rad" ) );
    mnuConvs.add( UI.createMenuItem( "Radian > Degree", listener, null, "rad}deg" ) );
   this.popup.add( this.mnuConvs );

   this.popup.addSeparator();
   // Passes null where every other item passes the shared listener.
   this.popup.add( UI.createMenuItem( "Annuler", null, null ) );
  }
  catch( Exception ex )
   {Logger.fireError( getClass().getName(), "buildParserMenu()", ex );}
 }

}
