package JalmeVan.core.graphs;

import JalmeVan.utils.UnionFind;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Marks the entries of an EdgeListGraph that form a minimum or maximum weight spanning tree (a
 * forest if the graph is not connected), weights being the values. Earlier marks are cleared.
 */
public class Kruskal {

	public void markMinimumSpanningTree(EdgeListGraph g) {
		mark(g, Comparator.comparingDouble(k -> g.values[k]));
	}

	public void markMaximumSpanningTree(EdgeListGraph g) {
		mark(g, Comparator.comparingDouble(k -> -g.values[k]));
	}

	private void mark(EdgeListGraph g, Comparator<Integer> byWeight) {
		Integer[] order = new Integer[g.n];
		for (int k = 0; k<g.n; k++) order[k] = k;
		Arrays.sort(order, byWeight);
		g.marked = new boolean[g.n];
		UnionFind UF = new UnionFind(g.height);
		for (int k : order) if (UF.find(g.i[k]) != UF.find(g.j[k])) {
			UF.union(g.i[k], g.j[k]);
			g.marked[k] = true;
		}
	}
}
