package sos.lib.parser.nodes;

public class NodeNb extends Node {
	public NodeNb(final double value){
		iType = 100;
		this.value = value;
	}
	/**
	 * Nothing to evaluate; the value is fixed at construction and is never reset to NaN.
	 */
	public void compile() {}
}
