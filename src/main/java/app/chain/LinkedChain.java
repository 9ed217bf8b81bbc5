package app.chain;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A linked chain of values for sequential access.
 *
 */
public class LinkedChain implements Iterable {
	/** Tracks all iterators so they can be told about removed nodes. */
	public final WeakHashMap iterators;
	/** Number of elements in this chain. */
	public int size;
	/** Pointer to the <em>first</em> element. */
	public ChainNode head;
	/** Pointer to the <em>last</em> element. */
	public ChainNode tail;

	/**
	 * Constructs a new empty linked chain.
	 */
	public LinkedChain () {
		// Weak keys let iterators that are no longer used be collected. The stored value is never
		// read.
		this.iterators = new WeakHashMap();
		this.size = 0;
	}

	/**
	 * Finds a node to a given chain entry's key.
	 *
	 * @param key the key whose related node we look for
	 * @return the requested element, or null if there is none
	 */
	public ChainNode find(final Object key) {
		ChainNode node = this.head;
		// Linear walk from the head, where the first matching key wins.
		while (node != null && !node.key.equals(key)) {
			node = node.next;
		}
		return node;
	}

	/**
	 * Removes the specified {@code key} from this chain.
	 *
	 * @param key the key to remove
	 * @return the removed value or null if no such mapping exists
	 */
	public Object remove (final Object key) {
		ChainNode node = this.find(key);
		if (node != null) {
			this.size--;
			// Listeners are told before the links change, so iterators can still step to the
			// removed node's neighbours.
			if (!this.iterators.isEmpty()) {
				Set keys = this.iterators.keySet();
				Iterator it = keys.iterator();
				while (it.hasNext()) {
					((NodeRemovalListener) it.next()).onNodeRemoved(node);
				}
			}
			/* Keep the previous node to relink both neighbours of the removed one. */
			final ChainNode prev = node.prev;

			/* If there is a previous node, just bend forward links over node.
			 * Case distinction applies to other side (no succeeding node)
			 * or if this node is the only node present */
			if (prev != null) {
				prev.next = node.next;
			} else {
				this.head = node.next;
			}
			if (node.next != null) {
				node.next.prev = prev;
			} else {
				this.tail = prev;
			}

			/* This purges the node utterly. */
			node.next = null;
			node.prev = null;

			return node.value ; 
		}
		/* Not found. */
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean equals (final Object object) {
		boolean equal = false;
		if (object == this) {
			equal = true;
		} else if (object instanceof LinkedChain) {
			final LinkedChain chain = (LinkedChain) object;
			// Chains of different sizes are unequal without walking. Otherwise entries are
			// compared pairwise in order, so the same entries in another order are unequal.
			if (this.size == chain.size) {
				equal = true;
				final Iterator it0 = this.iterator();
				final Iterator it1 = chain.iterator();
				while (it0.hasNext() && it1.hasNext()) {
					final Map.Entry entry0 = (Map.Entry) it0.next();
					final Object entry1 = it1.next();
					if ((entry0 == null && entry1 != null) ||
							(entry0 != null && !entry0.equals(entry1))) {
						equal = false;
						break;
					}
				}

				/* Finally make sure both chains
				 * are effectively exhausted. */
				if (it0.hasNext() || it1.hasNext()) {
					equal = false;
				}
			}
		}
		return equal;
	}

	/** {@inheritDoc} */
	@Override
	public final int hashCode () {
		int answer = 0;
		for (final Iterator it = this.iterator(); it.hasNext();) {
			// A sum of entry hashes that wraps on int overflow. It does not depend on order, so
			// equal chains hash alike.
			answer += ((Map.Entry) it.next()).hashCode();
		}
		return answer;
	}

	/** {@inheritDoc} */
	@Override
	public final Iterator iterator () {
		// Every call registers a new iterator, including those made by equals, hashCode and
		// toString. An empty chain starts at null and yields nothing.
		final DirectedChainIterator it = new DirectedChainIterator(this.head, this.tail, 0);
		this.iterators.put(it, Boolean.FALSE);
		return it;
	}

	/** {@inheritDoc} */
	@Override
	public final String toString () {
		final StringBuilder builder = new StringBuilder("[");
		final Iterator it = this.iterator();
		while (it.hasNext()) {
			builder.append(((Map.Entry) it.next()).toString());
			if (it.hasNext()) {
				builder.append(", ");
			}
		}
		builder.append("]");
		return builder.toString();
	}
}
