/*
 * Checks the sparse matrix classes: CSR built from dense arrays, unsorted triplets or an edge
 * list, its products, reads, scaling, copies, diagonal shifts, sums and file round trip, and
 * SparseArray built from edges or a CSR and turned into a Laplacian.
 */
package JalmeVan.core.sparsematrices;

import JalmeVan.core.graphs.EdgeListGraph;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class SparseMatrixTest {

	static final double[][] DENSE = {{4, 0, 1}, {0, 0, 0}, {2, 3, 0}};

	@Test
	void csrBuildsMultipliesAndReads() {
		CSR c = new CSR(DENSE);
		// The triplets are value, row, column in no order: 3 at (2,1), 1 at (0,2), 2 at (2,0), 4
		// at (0,0), the same entries as DENSE.
		CSR fromTriplets = new CSR(new double[] {3, 1, 2, 4}, new int[] {2, 0, 2, 0}, new int[] {1, 2, 0, 0}, 3, 3);
		EdgeListGraph g = new EdgeListGraph();
		g.height = 3; g.width = 3;
		g.add(2, 1, 3); g.add(0, 2, 1); g.add(2, 0, 2); g.add(0, 0, 4);
		for (CSR m : new CSR[] {c, fromTriplets, new CSR(g)}) {
			assertArrayEquals(DENSE, m.densify());
			assertEquals(4, m.nonZeroes());
		}
		// DENSE times (1,2,2) = (4+2, 0, 2+6).
		assertArrayEquals(new double[] {6, 0, 8}, c.times(new double[] {1, 2, 2}));
		// Each row of the argument is multiplied as its own vector.
		double[][] many = c.times(new double[][] {{1, 2, 2}, {1, 0, 0}});
		assertArrayEquals(new double[] {6, 0, 8}, many[0]);
		assertArrayEquals(new double[] {4, 0, 2}, many[1]);
		assertEquals(1, c.at(0, 2));
		assertEquals(0, c.at(1, 1));
		assertTrue(c.isEmpty(0, 1));
		assertFalse(c.isEmpty(2, 1));
		// Row 3 lies past the last row of a 3 by 3 matrix.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> c.at(3, 0));
		assertArrayEquals(new double[][] {{8, 0, 2}, {0, 0, 0}, {4, 6, 0}}, c.scale(2).densify());
		// Scaling by zero keeps no stored entry.
		assertEquals(0, c.scale(0).nonZeroes());
		CSR copy = c.clone();
		copy.values[0] = 9;
		// The clone's values are separate, so changing them leaves c unchanged.
		assertEquals(4, c.at(0, 0));
		// Rows 0 and 2 hold two entries each and row 1 none, giving row starts 0, 2, 2, 4.
		assertTrue(c.toString().contains("Row starts : 0 2 2 4"));
	}

	@Test
	void diagonalReadAndShiftedWhereRowsLackIt() {
		// A row with no stored diagonal entry reads 0 there.
		assertArrayEquals(new double[] {0, 7}, new CSR(new double[][] {{0, 0}, {5, 7}}).getDiagonal());
		CSR right = new CSR(new double[][] {{0, 5}, {0, 3}});
		right.diagonalOffset(1);
		assertArrayEquals(new double[][] {{1, 5}, {0, 4}}, right.densify());
		CSR c = new CSR(new double[][] {{0, 0, 0}, {0, 3, 0}, {2, 0, 0}});
		c.diagonalOffset(1);
		// Rows 0 and 2 had no diagonal entry, so the shift inserts them and the count grows from 2
		// to 4.
		assertArrayEquals(new double[][] {{1, 0, 0}, {0, 4, 0}, {2, 0, 1}}, c.densify());
		assertEquals(4, c.nonZeroes());
		// The arguments are value, row, column: 6 goes to row 2, column 1.
		c.insert(6, 2, 1);
		c.diagonalOffset(1);
		assertArrayEquals(new double[][] {{2, 0, 0}, {0, 5, 0}, {2, 6, 2}}, c.densify());
		assertArrayEquals(new double[] {2, 5, 2}, c.getDiagonal());
	}

	@Test
	void sumOfSparseMatrices() {
		CSR a = new CSR(new double[][] {{1, 0, 2}, {0, 0, 0}, {0, 4, 0}});
		double[][] b = {{0, 3, -2}, {5, 0, 0}, {0, 1, 0}};
		double[][] sum = {{1, 3, 0}, {5, 0, 0}, {0, 5, 0}};
		assertArrayEquals(sum, a.add((SparseMatrix) new CSR(b)).densify());
		assertArrayEquals(sum, a.add(b).densify());
		// CSR(3, 3) is empty, so the sum is DENSE unchanged.
		assertArrayEquals(DENSE, new CSR(DENSE).add(new CSR(3, 3)).densify());
	}

	@Test
	void csrStoredInFileReadsBack(@TempDir Path dir) {
		CSR c = new CSR(new double[][] {{-1.5, 0}, {2e-7, 3}});
		String file = dir.resolve("m.txt").toString();
		// The small value 2e-7 checks that the stored text keeps full precision.
		c.storeInFile(file);
		CSR back = CSR.getFromFile(file);
		assertArrayEquals(c.densify(), back.densify());
		assertEquals(3, back.nonZeroes());
	}

	@Test
	void sparseArrayFromEdgesBecomesLaplacian() {
		EdgeListGraph g = new EdgeListGraph();
		g.height = 3; g.width = 3;
		// Each edge is listed in both directions with its weight, 1 for 0-1 and 4 for 1-2.
		g.add(1, 2, 4); g.add(0, 1, 1); g.add(1, 0, 1); g.add(2, 1, 4);
		SparseArray a = new SparseArray(g);
		// getRow gives the column indices of a row's entries.
		assertArrayEquals(new int[] {0, 2}, a.getRow(1));
		a.makeLaplacian();
		// The weights are negated off the diagonal, and each diagonal entry is its row's weight
		// sum: row 1 has 1 + 4 = 5.
		assertArrayEquals(new double[][] {{1, -1, 0}, {-1, 5, -4}, {0, -4, 4}}, a.densify());
		assertArrayEquals(new double[] {1, 5, 4}, a.getDiagonal());
		// L times (1,1,2) = (1-1, -1+5-8, -4+8) = (0, -4, 4).
		assertArrayEquals(new double[] {0, -4, 4}, a.times(new double[] {1, 1, 2}));
		SparseArray fromCsr = new SparseArray(new CSR(DENSE));
		assertArrayEquals(DENSE, fromCsr.densify());
		assertArrayEquals(new int[] {0, 1}, fromCsr.getRow(2));
		// A 3 by 2 matrix times (1,1) sums each row: 1+2, 3+4, 5+6.
		assertArrayEquals(new double[] {3, 7, 11}, new SparseArray(new CSR(new double[][] {{1, 2}, {3, 4}, {5, 6}})).times(new double[] {1, 1}));
	}
}
