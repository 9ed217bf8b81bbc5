package app.chain;

/**
 * Told by a {@link LinkedChain} about a node it is about to remove, while the node is still
 * linked to its neighbours.
 */
public interface NodeRemovalListener {
	/**
	 * Called before the chain unlinks the node.
	 *
	 * @param node the node being removed
	 */
	void onNodeRemoved (ChainNode node);
}
