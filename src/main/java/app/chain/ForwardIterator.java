package app.chain;

import java.util.Iterator;

/**
 * An {@link Iterator} over the nodes of a {@link LinkedChain} that starts at the
 * chain's head and steps back when its current node is removed.
 */
public final class ForwardIterator implements Iterator, NodeRemovalListener {
	/** Whether iteration has not yet started, or has to start again from the head. */
	public boolean atStart;
	/** The last node returned by {@link #next()}. */
	public ChainNode current;
	/** The {@link LinkedChain} we iterate. */
	public final LinkedChain chain;

	/**
	 * Constructs a new {@link ForwardIterator}
	 * iterating over the specified {@code chain}'s elements.
	 *
	 * @param chain the {@link LinkedChain} we iterate
	 */
	public ForwardIterator(final LinkedChain chain) {
		this.chain = chain;
		this.atStart = true;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean hasNext() {
		boolean answer = true;
		if (this.atStart) {
			answer = this.chain.head != null;
		} else {
			// After the first call, more remains only while the current node has a successor.
			answer = this.current == null || this.current.next == null ? false : answer;
		}
		return answer;
	}

	/** {@inheritDoc} */
	@Override
	public final Object next() {
		if (atStart) {
			this.atStart = false;
			this.current = this.chain.head;
		} else {
			this.current = this.current == null ? null : this.current.next;
		}
		return this.current;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @param node {@inheritDoc}
	 */
	@Override
	public final void onNodeRemoved (final ChainNode node) {
		if (node == this.current) {
			// Listeners run before the chain unlinks the node, so prev is still its neighbour and
			// next() resumes with the node that followed it.
			this.current = this.current.prev;
			// Removing the first node leaves no previous one, so iteration restarts from the head.
			this.atStart = this.current == null;
		}
	}
}
