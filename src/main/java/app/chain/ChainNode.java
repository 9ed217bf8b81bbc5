/*
 * Doubly linked entry. The key is fixed at construction, while the value and both links can
 * change. Equality and hashing follow the Map.Entry contract and ignore prev and next, so a node
 * compares like any entry with the same key and value.
 */
package app.chain;

import java.util.Map;

/**
 * A node of a {@link LinkedChain}: one key with its value, linked to the nodes before and
 * after it. It is the chain's {@link Map.Entry}, so chains compare, hash and print by entries.
 */
public final class ChainNode implements Map.Entry {
	/** The key of this entry. */
	public final Object key;
	/** The value attached to the key. */
	public Object value;
	/** The node before this one, or null at the head. */
	public ChainNode prev;
	/** The node after this one, or null at the tail. */
	public ChainNode next;

	/**
	 * Constructs a new unlinked node.
	 *
	 * @param key the key of the entry
	 * @param value the value attached to the key
	 */
	public ChainNode (final Object key, final Object value) {
		// Both links stay null until the chain links the node.
		this.key = key;
		this.value = value;
	}

	/** {@inheritDoc} */
	@Override
	public final Object getKey () {
		return this.key;
	}

	/** {@inheritDoc} */
	@Override
	public final Object getValue () {
		return this.value;
	}

	/** {@inheritDoc} */
	@Override
	public final Object setValue (final Object value) {
		// Returns the value that was replaced, as Map.Entry.setValue does. The key cannot be
		// changed because it is final.
		final Object old = this.value;
		this.value = value;
		return old;
	}

	/** Equal to any {@link Map.Entry} with an equal key and an equal value. */
	@Override
	public final boolean equals (final Object object) {
		if (!(object instanceof Map.Entry)) {
			return false;
		}
		final Map.Entry entry = (Map.Entry) object;
		// Links are not compared, so two nodes at different places, or in different chains, are
		// equal when their key and value match.
		return (this.key == null ? entry.getKey() == null : this.key.equals(entry.getKey()))
				&& (this.value == null ? entry.getValue() == null : this.value.equals(entry.getValue()));
	}

	/** The hash of key and value as {@link Map.Entry} defines it. */
	@Override
	public final int hashCode () {
		// XOR of the two hashes. A key and value that are equal objects cancel out: key "a" with
		// value "a" hashes to 0.
		return (this.key == null ? 0 : this.key.hashCode()) ^ (this.value == null ? 0 : this.value.hashCode());
	}

	/** {@inheritDoc} */
	@Override
	public final String toString () {
		// A null part prints as "null", so key "x" with a null value gives "x=null".
		return this.key + "=" + this.value;
	}
}
