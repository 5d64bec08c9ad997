/*
 * Checks the trace, the smallest eigenvalue off the constants, the dense transpose and the random
 * trace estimator on small matrices with known answers.
 */
package JalmeVan.core.matrices;

import JalmeVan.core.sparsematrices.CSR;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MatrixOperationsTest {

	@Test
	void traceEigenvalueAndTranspose() {
		// The Laplacian of the triangle 0-1-2 with the pendant node 3 on 2: its smallest
		// eigenvalue off the constant vector is 1.
		CSR l = new CSR(new double[][] {{2, -1, -1, 0}, {-1, 2, -1, 0}, {-1, -1, 3, -1}, {0, 0, -1, 1}});
		MatrixOperations mo = new MatrixOperations();
		// The trace is 2 + 2 + 3 + 1 = 8.
		assertEquals(8, mo.trace(l), 1e-12);
		assertEquals(1, mo.eigenvalue(l), 1e-3);
		// A second call must return the same eigenvalue.
		assertEquals(1, mo.eigenvalue(l), 1e-3);
		assertArrayEquals(new double[][] {{1, 4}, {2, 5}, {3, 6}}, MatrixOperations.transposeDenseMatrix(new double[][] {{1, 2, 3}, {4, 5, 6}}));
	}

	@Test
	void traceEstimate() {
		TraceEstimator diagonal = new TraceEstimator(new CSR(new double[][] {{2, 0}, {0, 5}}));
		diagonal.runKtimes(3);
		// For a diagonal matrix the estimate is exact, 2 + 5 = 7, after any number of runs.
		assertEquals(7, diagonal.getEstimate(), 1e-12);
		diagonal.reset();
		// After reset no sample is left, so the estimate reads NaN.
		assertTrue(Double.isNaN(diagonal.getEstimate()));
		TraceEstimator full = new TraceEstimator(new CSR(new double[][] {{2, 1, 4}, {3, 5, 1}, {1, 1, 1}}));
		// With 20000 samples the estimate must lie within 0.3 of the trace 2 + 5 + 1 = 8.
		full.runKtimes(20000);
		assertEquals(8, full.getEstimate(), 0.3);
	}
}
