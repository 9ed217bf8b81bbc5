/*
 * Unit tests of IndexedChain, a keyed chain of ChainNodes whose iterators keep working while nodes
 * are removed, and whose put, find, remove, equals, hashCode and toString go by key and by the
 * entries in insertion order.
 */
package app.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Iterator;

import org.junit.Test;

public class LinkedChainTest {
    /**
     * Builds a chain mapping each key to its upper-case form, in argument order.
     */
    private static IndexedChain chainOf(String... keys) {
        IndexedChain chain = new IndexedChain();
        for (String key : keys) {
            chain.put(key, key.toUpperCase());
        }
        return chain;
    }

    private static Object key(Object node) {
        return ((ChainNode) node).key;
    }

    @Test
    public void forwardIteratorSkipsRemovedNodes() {
        IndexedChain chain = chainOf("a", "b", "c", "d");
        Iterator it = chain.iterator();
        assertEquals("a", key(it.next()));
        chain.remove("b");              // the node next() would return
        assertEquals("c", key(it.next()));
        chain.remove("d");              // both the next node and the stop node
        assertFalse(it.hasNext());
    }

    @Test
    public void backwardIteratorSkipsRemovedNodes() {
        IndexedChain chain = chainOf("a", "b", "c", "d");
        DirectedChainIterator it = new DirectedChainIterator(chain.tail, chain.head, 1);
        // The test registers the iterator itself; the assertions below rely on removals adjusting
        // it.
        chain.iterators.put(it, Boolean.FALSE);
        assertEquals("d", key(it.next()));
        chain.remove("a");              // the stop node moves back against the direction, to b
        chain.remove("c");
        assertEquals("b", key(it.next()));
        assertFalse(it.hasNext());
    }

    @Test
    public void forwardIteratorResumesAfterItsRemovedNode() {
        IndexedChain chain = chainOf("a", "b", "c", "d");
        ForwardIterator it = new ForwardIterator(chain);
        // Registered like the backward iterator, so removals reach it.
        chain.iterators.put(it, Boolean.FALSE);
        it.next();
        assertEquals("b", key(it.next()));
        chain.remove("b");              // steps back to a, so next() gives what followed b
        assertEquals("c", key(it.next()));
        chain.remove("a");
        chain.remove("c");              // nothing before c now: iteration restarts from the head
        assertEquals("d", key(it.next()));
        assertFalse(it.hasNext());
    }

    @Test
    public void findsThroughTheIndexAndComparesByEntries() {
        IndexedChain chain = chainOf("a", "b");
        // An absent key gives null from put.
        assertNull(chain.put("c", "C"));
        assertEquals("B", chain.put("b", "other"));   // an existing key keeps its value
        assertEquals("B", chain.find("b").value);
        assertEquals("C", chain.remove("c"));
        assertNull(chain.find("c"));
        // Equality and hash follow the entries in order: the same pairs reversed are unequal.
        assertEquals(chainOf("a", "b"), chain);
        assertEquals(chainOf("a", "b").hashCode(), chain.hashCode());
        assertNotEquals(chainOf("b", "a"), chain);
        // toString lists key=value pairs in insertion order.
        assertEquals("[a=A, b=B]", chain.toString());
    }
}
