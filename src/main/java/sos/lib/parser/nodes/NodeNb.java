/*
 * Constant leaf: value fixed at construction; compile has nothing to do.
 */
package sos.lib.parser.nodes;

import sos.lib.parser.Reader;

public class NodeNb extends Node {
	public NodeNb(final double value){
		iType = Reader.TYPE_NB;
		this.value = value;
	}
	public void compile() {}
}
