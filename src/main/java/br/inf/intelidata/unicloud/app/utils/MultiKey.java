/*
 * Builds a composite key of five or six components on top of the commons-collections4 MultiKey.
 */
package br.inf.intelidata.unicloud.app.utils;

/**
 * Composite map key; equals and hashCode (null-safe) come from commons-collections4.
 */
public class MultiKey<K> extends org.apache.commons.collections4.keyvalue.MultiKey<K> {

	private static final long serialVersionUID = 1L;

	public MultiKey(K key1, K key2, K key3, K key4, K key5) {
		super(key1, key2, key3, key4, key5);
	}

	@SuppressWarnings("unchecked")
	public MultiKey(K key1, K key2, K key3, K key4, K key5, K key6) {
		// The library has no six-argument constructor, so the keys go in as an array, and false
		// skips copying it.
		super((K[]) new Object[] { key1, key2, key3, key4, key5, key6 }, false);
	}
}
