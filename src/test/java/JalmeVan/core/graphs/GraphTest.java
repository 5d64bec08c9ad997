/*
 * Checks graph building and spanning trees on a five-node example: degrees and Laplacian entries,
 * both reweightings, minimum and maximum trees from Kruskal, and making an edge list symmetric and
 * back.
 */
package JalmeVan.core.graphs;

import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class GraphTest {

	/** The nodes 0(0,0) 1(1,0) 2(1,2) 3(0,2.5) 4(1,-3), edges 0-1 1-2 2-3 0-3 0-2 1-4. */
	static GeometricGraph rectangle() {
		EdgeListGraph e = new EdgeListGraph();
		e.height = 5; e.width = 5;
		e.add(0, 1, 1); e.add(1, 2, 1); e.add(2, 3, 1); e.add(0, 3, 1); e.add(0, 2, 1); e.add(1, 4, 1);
		GeometricGraph g = new GeometricGraph();
		g.setEdges(e);
		g.setN(5);
		g.setCoordinates(new double[][] {{0, 1, 1, 0, 1}, {0, 0, 2, 2.5, -3}, {0, 0, 0, 0, 0}});
		return g;
	}

	static String edgesOf(EdgeListGraph g) {
		g.sortByCoordinates();
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k<g.n; k++) sb.append(g.i[k]).append('-').append(g.j[k]).append(' ');
		return sb.toString().trim();
	}

	@Test
	void spanningTreesOfReweightedGraph() {
		GeometricGraph g = rectangle();
		// Node 0 has edges to 1, 3 and 2, so degree 3 and Laplacian entry (0,0) = 3; edge 0-2
		// gives (2,0) = -1.
		assertArrayEquals(new double[] {3, 3, 3, 2, 1}, g.getDegrees());
		assertEquals(3, g.matrix.at(0, 0));
		assertEquals(-1, g.matrix.at(2, 0));
		g.reweight("maxDegrees");
		// Every edge has an end of degree 3, so each weight is 3.
		assertArrayEquals(new double[] {3, 3, 3, 3, 3, 3}, Arrays.copyOf(g.edges.values, 6));
		g.reweight("geometric");
		// Edge 4 is 0-2, from (0,0) to (1,2): sqrt(1 + 4) = sqrt(5).
		assertEquals(Math.sqrt(5), g.edges.values[4], 1e-12);
		Kruskal kruskal = new Kruskal();
		kruskal.markMaximumSpanningTree(g.edges);
		// Marking the minimum tree right after the maximum shows that earlier marks are cleared.
		kruskal.markMinimumSpanningTree(g.edges);
		EdgeListGraph min = g.edges.extractMarkedEdges();
		assertEquals(5, min.height);
		// Weights are 0-1: 1, 2-3: 1.118, 1-2: 2, 0-2: 2.236, 0-3: 2.5, 1-4: 3; taking them in
		// increasing order skips 0-2 and 0-3, which would close cycles.
		assertEquals("0-1 1-2 1-4 2-3", edgesOf(min));
		kruskal.markMaximumSpanningTree(g.edges);
		EdgeListGraph max = g.edges.extractMarkedEdges();
		// In decreasing order 1-4, 0-3, 0-2 and 1-2 join all nodes, and the lighter 2-3 and 0-1
		// close cycles.
		assertEquals("0-2 0-3 1-2 1-4", edgesOf(max));
		max.makeSymmetric();
		// The reversed copies are appended, and sorting puts them after the originals.
		assertEquals("0-2 0-3 1-2 1-4 2-0 2-1 3-0 4-1", edgesOf(max));
	}

	@Test
	void unmakeSymmetricKeepsEachEdgeOnce() {
		EdgeListGraph e = new EdgeListGraph();
		// Normalised, the entries are (0,2,5), (0,2,6), (0,1,7), (0,2,8), (1,2,9), and the
		// self-loop (1,1) is dropped.
		e.add(2, 0, 5); e.add(0, 2, 6); e.add(1, 1, 1); e.add(0, 1, 7); e.add(2, 0, 8); e.add(2, 1, 9);
		e.unmakeSymmetric();
		assertEquals("0-1 0-2 1-2", edgesOf(e));
		// The stable sort keeps 5 as the first value of 0-2, so 6 and 8 are discarded.
		assertArrayEquals(new double[] {7, 5, 9}, Arrays.copyOf(e.values, e.n));
	}
}
