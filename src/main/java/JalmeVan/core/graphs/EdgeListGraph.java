package JalmeVan.core.graphs;

import JalmeVan.utils.Sort;

import java.util.Arrays;

/**
 * A growable list of entries (i[k], j[k], values[k]) for k < n, in a height x width matrix.
 * Only the first n slots of i, j and values hold entries; the arrays grow by doubling.
 */
public class EdgeListGraph {
	public int height, width, n;
	public int[] i, j;
	public double[] values;
	/**
	 * The Sort used by the last sortByCoordinates, sized for n entries.
	 */
	public Sort S;
	/**
	 * Set by Kruskal: marked[k] tells whether entry k belongs to the spanning tree.
	 */
	boolean[] marked;

	public EdgeListGraph() {
		i = new int[2];
		j = new int[2];
		values = new double[2];
	}

	public void add(int a, int b, double value) {
		if (n == i.length) {
			i = Arrays.copyOf(i, 2*n);
			j = Arrays.copyOf(j, 2*n);
			values = Arrays.copyOf(values, 2*n);
		}
		i[n] = a;
		j[n] = b;
		values[n] = value;
		n++;
	}

	/**
	 * Orders the entries by row, then column; the values follow.
	 */
	public void sortByCoordinates() {
		S = new Sort(n);
		int[] order = S.MultipleArrayLexiOrder(new int[][] {i, j}, 0, n);
		S.applyOrder(order, i, 0, n);
		S.applyOrder(order, j, 0, n);
		S.applyOrder(order, values, 0, n);
	}

	/**
	 * Adds the entry (j, i) for each entry (i, j), with the same value.
	 */
	public void makeSymmetric() {
		int m = n;
		for (int k = 0; k<m; k++) add(j[k], i[k], values[k]);
	}

	/**
	 * Keeps each undirected edge once, as (min, max) with the value of its first entry, and drops
	 * self-loops. The entries end sorted by coordinates.
	 */
	public void unmakeSymmetric() {
		int m = 0;
		for (int k = 0; k<n; k++) if (i[k] != j[k]) {
			int a = Math.min(i[k], j[k]), b = Math.max(i[k], j[k]);
			i[m] = a;
			j[m] = b;
			values[m] = values[k];
			m++;
		}
		n = m;
		sortByCoordinates();
		m = 0;
		for (int k = 0; k<n; k++) if (m == 0 || i[k] != i[m-1] || j[k] != j[m-1]) {
			i[m] = i[k];
			j[m] = j[k];
			values[m] = values[k];
			m++;
		}
		n = m;
	}

	/**
	 * A new graph of the entries marked by Kruskal, with the same dimensions.
	 */
	public EdgeListGraph extractMarkedEdges() {
		EdgeListGraph result = new EdgeListGraph();
		result.height = height;
		result.width = width;
		for (int k = 0; k<n; k++) if (marked[k]) result.add(i[k], j[k], values[k]);
		return result;
	}
}
