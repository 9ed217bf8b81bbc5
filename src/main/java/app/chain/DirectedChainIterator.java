/*
 * Passes the start and stop nodes to ChainIterator and keeps only the direction flag itself.
 */
package app.chain;

/**
 * A {@link ChainIterator} that runs in a given direction: 0 from head to tail, any other value
 * from tail to head.
 */
public final class DirectedChainIterator extends ChainIterator {
	/** 0 runs forward (following next), any other value backward (following prev). */
	public final int direction;

	/**
	 * Constructs a new {@link DirectedChainIterator}.
	 *
	 * @param startFrom the node to start from
	 * @param stopAt the node to stop at
	 * @param direction 0 for forward, any other value for backward
	 */
	public DirectedChainIterator (final ChainNode startFrom, final ChainNode stopAt, final int direction) {
		// The superclass constructor runs before direction is assigned, so while ChainIterator's
		// constructor runs, direction still reads 0.
		super(startFrom, stopAt);
		this.direction = direction;
	}
}
