package app.chain;

import java.util.HashMap;

/**
 * A {@link LinkedChain} that also keeps a {@link HashMap} from keys to nodes,
 * so that {@link #find(Object)} does not have to walk the chain.
 */
public final class IndexedChain extends LinkedChain {

	/** Maps each key in this chain to its node. */
	public final HashMap index;

	/**
	 * Constructs a new empty indexed chain.
	 */
	public IndexedChain () {
		this.index = new HashMap();
	}

	/** {@inheritDoc} */
	@Override
	public final ChainNode find(final Object key) {
		// Answers from the index alone, so only nodes added through put can be found.
		return (ChainNode) this.index.get(key);
	}

	/** {@inheritDoc} */
	@Override
	public final Object remove (final Object key) {
		// super.remove finds the node through this find, so the index entry must stay until after
		// it.
		Object value = super.remove(key);
		this.index.remove(key);
		return value;
	}

	/**
	 * Appends the key with the given value unless the key is already present.
	 *
	 * @param key the key to add
	 * @param value the value to attach to the key
	 * @return the value already attached to the key, or null if the key was added
	 */
	public final Object put (final Object key, final Object value) {
		Object oldValue;
		ChainNode node = this.find(key);
		// An existing key keeps its old value, and the given value is ignored.
		if (node != null) {
			oldValue = node.value;
		} else {
			node = new ChainNode(key, value);
			this.size++;
			final ChainNode last = this.tail;
			if (last == null) {
				this.head = node;
				this.tail = node;
			} else {
				last.next = node;
				node.prev = last;
				this.tail = node;
			}
			this.index.put(key, node);
			oldValue = null;
		}
		return oldValue;
	}
}
