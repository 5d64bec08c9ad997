/*
 * Checks the preconditioners on small Laplacians: tree solvers must invert their own times and
 * make preconditioned conjugate gradient converge on graphs containing the tree, and the rank-one,
 * product and inverse compositions must invert one another on zero-sum vectors.
 */
package JalmeVan.core.preconditioning;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GeometricGraph;
import JalmeVan.core.iterativesolvers.PreconditionedConjugateGradient;
import JalmeVan.core.matrices.Inverse;
import JalmeVan.core.matrices.Matrix;
import JalmeVan.core.matrices.Product;
import JalmeVan.core.sparsematrices.CSR;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

class PreconditionerTest {

	/** The Laplacian of the cycle 0-1-2-3-0. */
	static final CSR CYCLE = new CSR(new double[][] {{2, -1, 0, -1}, {-1, 2, -1, 0}, {0, -1, 2, -1}, {-1, 0, -1, 2}});
	/**
	 * The entries sum to 1 + 3 - 2 - 2 = 0, so the vector lies in the range of any connected graph
	 * Laplacian.
	 */
	static final double[] ZERO_SUM = {1, 3, -2, -2};

	/** The path 0-1-2-3, a spanning tree of the cycle, both directions listed. */
	static EdgeListGraph path() {
		EdgeListGraph tree = new EdgeListGraph();
		tree.height = 4; tree.width = 4;
		tree.add(0, 1, 1); tree.add(1, 2, 1); tree.add(2, 3, 1);
		tree.makeSymmetric();
		return tree;
	}

	@Test
	void treeSolverInvertsTreeLaplacianAndPreconditions() {
		TreeSolver t = new TreeSolver(path());
		// The path Laplacian times (2,1,1,0) gives rows 2-1 = 1, -2+2-1 = -1, -1+2 = 1 and -1.
		assertArrayEquals(new double[] {1, -1, 1, -1}, t.times(new double[] {2, 1, 1, 0}), 1e-12);
		assertArrayEquals(ZERO_SUM, t.solve(t.times(ZERO_SUM)), 1e-12);
		PreconditionedConjugateGradient pcg = new PreconditionedConjugateGradient(CYCLE, t, 1e-10);
		// The path is a spanning tree of the cycle, so it serves as the preconditioner for the
		// cycle's Laplacian.
		assertArrayEquals(ZERO_SUM, CYCLE.times(pcg.solve(ZERO_SUM)), 1e-9);
	}

	@Test
	void correctedDiagonalTreeSolverInvertsItsTimes() {
		EdgeListGraph tree = new EdgeListGraph();
		tree.height = 3; tree.width = 3;
		tree.add(0, 1, 1); tree.add(1, 2, 1);
		tree.makeSymmetric();
		TreeSolverCorrectedDiagonal t = new TreeSolverCorrectedDiagonal(tree, new double[] {3, 3, 3});
		// The given diagonal 3 replaces the degrees while the off-diagonal -1 entries stay, so the
		// middle column is (-1, 3, -1).
		assertArrayEquals(new double[] {-1, 3, -1}, t.times(new double[] {0, 1, 0}), 1e-12);
		// That matrix is strictly diagonally dominant, hence invertible, so even a nonzero-sum
		// vector must come back.
		assertArrayEquals(new double[] {1, 2, 3}, t.solve(t.times(new double[] {1, 2, 3})), 1e-12);
	}

	@Test
	void preconditionedGradientConvergesWithEachTreeSolver() {
		// The path 0-1-2-3-4-5 with the chord 0-3, and the path as its spanning tree.
		EdgeListGraph tree = new EdgeListGraph();
		tree.height = 6; tree.width = 6;
		for (int k = 0; k<5; k++) tree.add(k, k+1, 1);
		GeometricGraph g = new GeometricGraph();
		EdgeListGraph edges = new EdgeListGraph();
		edges.height = 6; edges.width = 6;
		for (int k = 0; k<5; k++) edges.add(k, k+1, 1);
		edges.add(0, 3, 1);
		g.setEdges(edges);
		g.setN(6);
		tree.makeSymmetric();
		// The entries sum to 0, needed because the Laplacian is singular.
		double[] b = {1, -2, 3, 0, -1, -1};
		// Node 3 has degree 3 in the graph because of the chord, while the tree alone gives it 2;
		// the corrected solvers take the graph's degrees or matrix.
		Preconditioner[] ps = {new TreeSolver(tree), new TreeSolverCorrectedDiagonal(tree, g.getDegrees()), new TreeSolverWithJacobiCorrectedDiagonal(tree, g.matrix)};
		for (Preconditioner p : ps) {
			PreconditionedConjugateGradient pcg = new PreconditionedConjugateGradient(g.matrix, p, 1e-10);
			// The timeout makes a solve that never converges fail instead of hanging.
			double[] x = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> pcg.solve(b));
			assertArrayEquals(b, g.matrix.times(x), 1e-9);
		}
	}

	@Test
	void composedOperatorsInvertEachOther() {
		JacobiPreconditioner d = new JacobiPreconditioner(new double[] {1, 2, 4, 8});
		RankOneEnhancedPreconditioner r = new RankOneEnhancedPreconditioner(d, new double[] {1, 0, 1, 0}, new double[] {0, 1, 0, 2});
		// d gives (1,2,4,0), and the second vector dotted with (1,1,1,0) is 1, adding the first
		// vector once: (2,2,5,0).
		assertArrayEquals(new double[] {2, 2, 5, 0}, r.times(new double[] {1, 1, 1, 0}), 1e-12);
		assertArrayEquals(ZERO_SUM, r.solve(r.times(ZERO_SUM)), 1e-12);
		RankOneEnhancedPreconditioner edge = new RankOneEnhancedPreconditioner(d, 0, 3);
		// The index pair form adds the Laplacian of the edge 0-3: e0 maps to (1,0,0,0) +
		// (1,0,0,-1).
		assertArrayEquals(new double[] {2, 0, 0, -1}, edge.times(new double[] {1, 0, 0, 0}), 1e-12);
		assertArrayEquals(ZERO_SUM, edge.solve(edge.times(ZERO_SUM)), 1e-12);

		PreconditionerProduct p = new PreconditionerProduct(new Preconditioner[] {r, d});
		// The product applies the last factor first: d, then r.
		assertArrayEquals(r.times(d.times(ZERO_SUM)), p.times(ZERO_SUM), 1e-12);
		assertArrayEquals(ZERO_SUM, p.solve(p.times(ZERO_SUM)), 1e-12);

		// Inverse swaps times and solve, so the product multiplies by CYCLE after d.solve.
		Matrix product = new Product(new Matrix[] {CYCLE, new Inverse(d)});
		assertArrayEquals(CYCLE.times(d.solve(ZERO_SUM)), product.times(ZERO_SUM), 1e-12);
		assertArrayEquals(d.times(ZERO_SUM), new Inverse(d).solve(ZERO_SUM), 1e-12);
	}
}
