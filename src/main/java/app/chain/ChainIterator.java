package app.chain;

import java.util.Iterator;

/**
 * A basic {@link Iterator} over the nodes of a linked chain, running from a start
 * node up to a stop node, that stays valid while nodes are removed from the chain.
 */
public abstract class ChainIterator implements Iterator, NodeRemovalListener {
	/** The node to be returned by the {@link #next()} method. */
	public ChainNode next;
	/** The node at which iteration stops. */
	public ChainNode last;

	/**
	 * Constructs a new {@link ChainIterator}
	 * based on the specified parameters.
	 *
	 * @param startFrom the node to start from
	 * @param stopAt the node to stop at
	 */
	public ChainIterator (final ChainNode startFrom, final ChainNode stopAt) {
		this.last = stopAt;
		this.next = startFrom;
	}

	/**
	 * Finds the node following {@link #next} in this iterator's direction.
	 *
	 * @return the following node, or null once the stop node has been reached
	 */
	public final ChainNode advance() {
		final ChainNode current = this.next;
		final ChainNode stop = this.last;
		// The stop node itself is still returned. After it, or with no stop node, the result is
		// null.
		if (current != stop && stop != null) {
			final ChainNode following;
			/* direction 0 runs from head to tail, any other value backwards */
			switch (((DirectedChainIterator) this).direction) {
				case 0:
					following = current.next;
					break;
				default:
					following = current.prev;
					break;
			}
			return following;
		}
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public final Object next() {
		ChainNode retValue = this.next;
		this.next = this.advance();
		return retValue;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean hasNext() {
		return this.next != null;
	}

	/**
	 * Moves this iterator's pointers off a node that is being removed from the chain.
	 *
	 * @param node {@inheritDoc}
	 */
	@Override
	public final void onNodeRemoved (final ChainNode node) {
		/* if both pointers point to the removed node, iteration is over */
		if (this.last == node && node == this.next) {
			this.next = null;
			this.last = null;
		}
		/* move the stop pointer one node back against this iterator's direction */
		final ChainNode stop = this.last;
		// Pulling the stop back keeps it on a node that stays linked. For example, direction 0
		// moves it to stop.prev.
		if (stop == node) {
			final ChainNode previous;
			switch (((DirectedChainIterator) this).direction) {
				case 0:
					previous = stop.prev;
					break;
				default:
					previous = stop.next;
					break;
			}
			this.last = previous;
		}
		/* finally, if we point to the removed element, prematurely
		 * update our internal next pointer */
		if (this.next == node) {
			// This runs before the chain unlinks the node, so advance still follows its links. The
			// stop is moved first so that advance compares against the updated stop.
			this.next = this.advance();
		}
	}
}
