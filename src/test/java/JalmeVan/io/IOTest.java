/*
 * Checks graph, mesh, matrix and vector file handling by writing small text inputs into a JUnit
 * temporary directory, running the readers, writers and converters on them, and comparing the
 * built objects or the output file text. The helpers write and read work on paths under that
 * directory, and d() gives the directory as a prefix for methods that take a directory or a path
 * prefix plus file names.
 */
package JalmeVan.io;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GeometricGraph;
import JalmeVan.core.graphs.MeshGraph;
import JalmeVan.core.sparsematrices.CSR;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class IOTest {
	@TempDir
	Path dir;

	String write(String name, String text) throws IOException {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	String read(String name) throws IOException {
		return Files.readString(dir.resolve(name));
	}

	String d() {
		return dir.toString() + "/";
	}

	@Test
	void edgeListFileBecomesGraph() throws IOException {
		// Four lines with largest id 3 give n 4 and height 4. The built graph keeps only the
		// distinct non-loop edges 0-1 and 1-3, so node 2 has an all-zero row and the 3 3 loop adds
		// nothing to the Laplacian.
		String file = write("g.txt", "0 1\n1 0\n1 3\n3 3\n");
		EdgeListGraph raw = GraphReader.readListOfUnweightedEdges(file);
		assertEquals(4, raw.n);
		assertEquals(4, raw.height);
		assertEquals(4, IO.readListOfUnweightedEdges(file).n);
		GeometricGraph g = GraphReader.createGraphFromEdgeList(file);
		assertEquals(2, g.edges.n);
		assertNull(g.getCoordinates());
		assertArrayEquals(new double[][] {{1, -1, 0, 0}, {-1, 2, 0, -1}, {0, 0, 0, 0}, {0, -1, 0, 1}}, g.matrix.densify());
	}

	@Test
	void offMeshBecomesGraphWithEachEdgeOnce() throws IOException {
		// Two triangles sharing edge 0-2 give 3 + 3 - 1 = 5 edges, and vertices 0 and 2 lie on
		// both faces, hence their degree 3.
		String file = write("square.off", "OFF\n4 2 0\n0 0 0\n1 0 0\n1 1.5 0\n0 1 -2.5e-1\n3 0 1 2\n3 0 2 3\n");
		assertEquals(4, MeshReader.readMeshSize(file));
		MeshGraph m = MeshReader.readMeshGraph(file);
		assertEquals(5, m.edges.n);
		assertArrayEquals(new double[] {3, 2, 3, 2}, m.getDegrees());
		// Coordinates are indexed by axis, then vertex, so [1][2] is the y of vertex 2.
		assertArrayEquals(new double[] {0, 1, 1.5, -0.25}, new double[] {m.getCoordinates()[0][0], m.getCoordinates()[0][1], m.getCoordinates()[1][2], m.getCoordinates()[2][3]});
		assertArrayEquals(new int[][] {{0, 1, 2}, {0, 2, 3}}, m.faces);
		assertEquals(3, m.matrix.at(2, 2));
	}

	@Test
	void edgeListWrittenToFile() throws IOException {
		EdgeListGraph g = new EdgeListGraph();
		// The expected text lists each undirected pair once, smaller id first.
		g.add(0, 1, 1); g.add(1, 0, 1); g.add(2, 1, 1); g.add(1, 2, 1);
		GraphWriter.edgeListToFile(g, d() + "out.txt");
		assertEquals("0 1\n1 2\n", read("out.txt"));
	}

	@Test
	void edgeListFileConversions() throws IOException {
		// Nonzeros go out with 1-based indices and their value, and zero entries are absent.
		IO.matlab(new CSR(new double[][] {{0, 2}, {1.5, 0}}), d() + "m.txt");
		assertEquals("1 2 2.0\n2 1 1.5\n", read("m.txt"));
		write("a_matlab.txt", "1 2\n3 1\n");
		IO.antimatlab(d() + "a");
		assertEquals("0 1\n2 0\n", read("a_final.txt"));
		write("s_sym.txt", "0 1\n1 0\n1 2\n2 1\n");
		IO.desym(d() + "s");
		assertEquals("0 1\n1 2\n", read("s_notsym.txt"));

		// The input holds a duplicate 2 0 and the loop 1 1. Ordering drops the duplicate,
		// symmetrizing adds the missing reverses, and unsymmetrizing keeps only 0 1.
		write("e.txt", "2 0\n0 1\n2 0\n1 1\n");
		IO.orderGraph(d(), "e.txt", "ordered.txt");
		assertEquals("0 1\n1 1\n2 0\n", read("ordered.txt"));
		IO.symmetrizeGraph(d(), "e.txt", "sym.txt");
		assertEquals("0 1\n0 2\n1 0\n1 1\n2 0\n", read("sym.txt"));
		IO.unSymmetrizeGraph(d(), "e.txt", "unsym.txt");
		assertEquals("0 1\n", read("unsym.txt"));
	}

	@Test
	void arbitraryIdsRenumbered() throws IOException {
		// The largest id exceeds the long range. conv.txt lists the ids in numeric order (7, 100,
		// then that one), each with its new index.
		write("ids.txt", "100 7\n7 12345678901234567890\n100 12345678901234567890\n");
		IO.purgeGraph(d(), "ids.txt", "conv.txt", "purged.txt");
		assertEquals("0 7\n1 100\n2 12345678901234567890\n", read("conv.txt"));
		assertEquals("1 0\n0 2\n1 2\n", read("purged.txt"));
		IO.statsGraph(d(), "ids.txt", "stats.txt");
		assertEquals("Number of nodes: 3Number of edges: 3", read("stats.txt"));
		// The order is numeric, not lexicographic, so "99" is found at index 3.
		String[] sorted = {"8", "9", "10", "99", "100"};
		assertEquals(3, IO.findString("99", sorted, new IntStringOrder()));
		assertTrue(new IntStringOrder().compare("9", "10") < 0);
	}

	@Test
	void laplacianAndVectorReadFromFiles() throws IOException {
		CSR l = IO.readGraphLaplacian(write("l.txt", "0 1\n1 0\n1 2\n2 1\n"));
		assertArrayEquals(new double[][] {{1, -1, 0}, {-1, 2, -1}, {0, -1, 1}}, l.densify());
		assertArrayEquals(new double[] {1.5, -2, 3e-2}, IO.readVector(write("v.txt", "1.5\n-2\n3e-2\n"), 3), 1e-15);
	}

	@Test
	void graphSplitIntoComponents() throws IOException {
		// Output files are named by the prefix plus the component's smallest vertex, and they keep
		// the input lines and ids unchanged.
		write("c.txt", "0 1\n3 4\n1 2\n4 3\n");
		IO.separateGraphInConnexComponents(d(), "c.txt", "part");
		assertEquals("0 1\n1 2\n", read("part0.txt"));
		assertEquals("3 4\n4 3\n", read("part3.txt"));
	}
}
