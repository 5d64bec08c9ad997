/*
 * Checks the iterative solvers on a 3 by 3 positive definite system with known solution X and on a
 * weighted path Laplacian: plain and preconditioned conjugate gradient, Gauss-Seidel, the solution
 * checks, and refusal of zero diagonals.
 */
package JalmeVan.core.iterativesolvers;

import JalmeVan.core.preconditioning.JacobiPreconditioner;
import JalmeVan.core.sparsematrices.CSR;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

class SolverTest {

	static final CSR SPD = new CSR(new double[][] {{4, 1, 0}, {1, 3, 1}, {0, 1, 2}});
	static final double[] X = {1, 2, 3};
	/**
	 * B = SPD times (1,2,3) = (6, 10, 8).
	 */
	static final double[] B = SPD.times(X);

	/** The Laplacian of a path 0-1-2-3 with weights 1, 2, 3. */
	static final CSR LAPLACIAN = new CSR(new double[][] {{1, -1, 0, 0}, {-1, 3, -2, 0}, {0, -2, 5, -3}, {0, 0, -3, 3}});

	@Test
	void conjugateGradientSolvesAndChecks() {
		ConjugateGradient cg = new ConjugateGradient(SPD, 1e-10);
		double[] x = cg.solve(B);
		assertArrayEquals(X, x, 1e-8);
		assertTrue(cg.checkSolution(x, B, 1e-8));
		assertFalse(Solution.isSolution(cg, new double[] {1, 1, 1}, B, 1e-8));
		Solution.printErrorNorm(cg, x, X);
		cg.setStartingVector(new double[3]);
		// Conjugate gradient on a 3 by 3 system reaches the solution in at most 3 steps, up to
		// rounding.
		assertArrayEquals(X, cg.runKtimes(B, 3), 1e-8);
	}

	@Test
	void gaussSeidelSolves() {
		GaussSeidel gs = new GaussSeidel(SPD, 1e-10);
		assertArrayEquals(X, gs.solve(B), 1e-8);
		gs.setStartingVector(new double[3]);
		double[] far = gs.runKtimes(B, 1);
		assertArrayEquals(X, gs.runKtimes(B, 60), 1e-8);
		// One sweep from zero is still more than 1e-3 off in the first entry, while 60 sweeps
		// converge.
		assertTrue(Math.abs(far[0] - X[0]) > 1e-3);
	}

	@Test
	void gaussSeidelRefusesZeroDiagonal() {
		// The zero sits on the diagonal of the first row, then of the last; the timeout makes a
		// solve that loops forever fail instead of hanging.
		for (double[][] m : new double[][][] {{{0, 1}, {1, 1}}, {{1, 1}, {1, 0}}}) {
			GaussSeidel gs = new GaussSeidel(new CSR(m), 1e-8);
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertThrows(RuntimeException.class, () -> gs.solve(new double[] {1, 1})));
			assertThrows(RuntimeException.class, () -> gs.runKtimes(new double[] {1, 1}, 2));
		}
	}

	@Test
	void jacobiPreconditionedGradientSolvesLaplacian() {
		// The entries sum to 1 + 2 - 4 + 1 = 0; a Laplacian has the constants in its kernel, so
		// only zero-sum right sides are solvable.
		double[] b = {1, 2, -4, 1};
		PreconditionedConjugateGradient pcg = new PreconditionedConjugateGradient(LAPLACIAN, new JacobiPreconditioner(LAPLACIAN), 1e-10);
		double[] x = pcg.solve(b);
		// The solution is fixed only up to a constant vector, so the check compares Lx with b
		// instead of x with a known value.
		assertArrayEquals(b, LAPLACIAN.times(x), 1e-9);
		assertTrue(pcg.checkSolution(x, b, 1e-9));
	}
}
