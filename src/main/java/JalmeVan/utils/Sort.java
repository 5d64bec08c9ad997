package JalmeVan.utils;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Computes the permutation that sorts a range of arrays, then applies it to any array of the same
 * range. An order holds, for each position from, from+1, ..., the index whose entry goes there.
 * The sorts are stable: equal keys keep their original order.
 */
public class Sort {
	private int[] intBuffer;
	private double[] doubleBuffer;

	/**
	 * n is the largest range length the orders will be applied to.
	 */
	public Sort(int n) {
		intBuffer = new int[n];
		doubleBuffer = new double[n];
	}

	/**
	 * Orders the positions from..to-1 by keys[0], then keys[1] for equal keys[0], and so on.
	 */
	public int[] MultipleArrayLexiOrder(int[][] keys, int from, int to) {
		return order(from, to, (a, b) -> {
			for (int[] key : keys) if (key[a] != key[b]) return key[a] < key[b] ? -1 : 1;
			return 0;
		});
	}

	public int[] MultipleArrayLexiOrder(int[][] keys, int n) {
		return MultipleArrayLexiOrder(keys, 0, n);
	}

	public int[] SingleArrayOrder(int[] a, int from, int to) {
		return MultipleArrayLexiOrder(new int[][] {a}, from, to);
	}

	private int[] order(int from, int to, Comparator<Integer> c) {
		Integer[] boxed = new Integer[to-from];
		for (int k = 0; k<boxed.length; k++) boxed[k] = from+k;
		Arrays.sort(boxed, c);
		int[] order = new int[boxed.length];
		for (int k = 0; k<boxed.length; k++) order[k] = boxed[k];
		return order;
	}

	public void applyOrder(int[] order, int[] a, int from, int to) {
		for (int k = from; k<to; k++) intBuffer[k-from] = a[order[k-from]];
		System.arraycopy(intBuffer, 0, a, from, to-from);
	}

	public void applyOrder(int[] order, double[] a, int from, int to) {
		for (int k = from; k<to; k++) doubleBuffer[k-from] = a[order[k-from]];
		System.arraycopy(doubleBuffer, 0, a, from, to-from);
	}

	public void applyOrder(int[] order, int[] a, int n) {
		applyOrder(order, a, 0, n);
	}

	public void applyOrder(int[] order, double[] a, int n) {
		applyOrder(order, a, 0, n);
	}

	public void applyOrder(int[] order, int[][] a, int n) {
		for (int[] row : a) applyOrder(order, row, 0, n);
	}
}
