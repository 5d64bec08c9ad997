/*
 * Checks the eigenvalue code on small known cases: inverse iteration on a diagonal matrix with one
 * axis excluded, and the full decomposition of the Laplacian of a 7-node path under each method
 * name. It also checks growing a decomposition, clearing and reseeding it, swapping its
 * components, and which solver serves the initial steps.
 */
package JalmeVan.core.eigenvalues;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GeometricGraph;
import JalmeVan.core.iterativesolvers.ConjugateGradient;
import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.matrices.VectorOperations;
import JalmeVan.core.sparsematrices.CSR;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EigenTest {
	static final int N = 7;

	static GeometricGraph path() {
		EdgeListGraph edges = new EdgeListGraph();
		edges.height = N; edges.width = N;
		for (int k = 0; k<N-1; k++) edges.add(k, k+1, 1);
		GeometricGraph g = new GeometricGraph();
		g.setEdges(edges);
		g.setN(N);
		return g;
	}

	/**
	 * The path Laplacian's eigenvalues are 2 - 2cos(k pi / N); k = 0 gives 0 for the constant
	 * vector, and with N = 7, k = 1 gives about 0.198.
	 */
	static double pathEigenvalue(int k) {
		return 2 - 2*Math.cos(k*Math.PI/N);
	}

	@Test
	void inverseIterationFindsSmallestEigenpairOffConstants() {
		// The eigenvalues are 3, 1 and 2 on the three axes; excluding the second axis leaves 2, on
		// the third axis, as the smallest.
		CSR diagonal = new CSR(new double[][] {{3, 0, 0}, {0, 1, 0}, {0, 0, 2}});
		InverseIterator it = new InverseIterator(1e-8, 1e-10, new ConjugateGradient(diagonal, 1e-12));
		it.setOrthospace(new double[][] {{0, 1, 0}});
		it.setStartingVector(new double[] {1, 1, 1});
		// GLOBAL_COUNTS[0] counts inverse-iteration turns, so two turns must raise it by exactly
		// 2.
		int before = IterativeSolver.GLOBAL_COUNTS[0];
		it.runKTimes(2);
		assertEquals(before + 2, IterativeSolver.GLOBAL_COUNTS[0]);
		// One million nanoseconds is one millisecond of extra iteration before running to
		// precision.
		it.runForThisLong(1_000_000);
		it.runUntilPrecision();
		assertTrue(it.getError() <= 1e-8);
		assertEquals(2, it.getEigenvalue(), 1e-8);
		assertEquals(1, Math.abs(it.getEigenvector()[2]), 1e-8);
		it.setStartingVector(new double[] {1, 1, 1});
		// After reseeding, eigenVectors with the same excluded axis must also land on the third
		// axis, up to sign.
		assertEquals(1, Math.abs(it.eigenVectors(new double[][] {{0, 1, 0}})[2]), 1e-6);
	}

	@Test
	void laplacianEigenvaluesWithEachMethod() {
		for (String method : new String[] {"-CG", "-Jacobi", "-maxTree", "-minTree", "-JacobiMaxTree", "-JacobiMinTree"}) {
			JMCEigenDecomposition d = new JMCEigenDecomposition(path(), 1e-8);
			d.initLinearSolverAndEigenSolver(method);
			d.computeEigenvalueDecomposition(4);
			// The first four eigenvalues, starting from 0 for k = 0, must match the formula for
			// every method.
			for (int k = 0; k<4; k++) assertEquals(pathEigenvalue(k), d.getEigenvalues()[k], 1e-6, method);
		}
	}

	@Test
	void decompositionGrowsClearsAndReseeds() {
		JMCEigenDecomposition d = new JMCEigenDecomposition(path(), 1e-8);
		d.initLinearSolverAndEigenSolver("-CG");
		d.setVerbosity(0);
		d.computeEigenvalueDecomposition(2);
		// The clone gives the test its own copy to compare after clearing and recomputing.
		double[] first = d.getEigenvectors()[1].clone();
		d.computeEigenvalueDecomposition(3);
		assertEquals(3, d.getEigenvectors().length);
		assertEquals(pathEigenvalue(2), d.getEigenvalues()[2], 1e-6);
		// Clearing drops the stored pairs, so the eigenvalues read back as null until the next
		// computation.
		d.clearEigenvectors();
		assertNull(d.getEigenvalues());
		d.setRandomSeed(11);
		d.computeEigenvalueDecomposition(2);
		// The recomputed second eigenvector must match the earlier one up to sign, so the absolute
		// dot product is 1.
		assertEquals(1, Math.abs(new VectorOperations().dotProduct(first, d.getEigenvectors()[1])), 1e-6);

		GeometricGraph g = path();
		// setSolver and setEigenvectorCalculator replace the parts that
		// initLinearSolverAndEigenSolver would build.
		d.setSolver(new ConjugateGradient(g.matrix, 1e-10));
		d.setEigenvectorCalculator(new InverseIterator(1e-8, 1e-10, new ConjugateGradient(g.matrix, 1e-10)));
		d.computeEigenvalueDecomposition(2);
		assertEquals(pathEigenvalue(1), d.getEigenvalues()[1], 1e-6);
	}

	@Test
	void initialStepsUseTheAuxiliarySolver() {
		JMCEigenDecomposition d = new JMCEigenDecomposition(path(), 1e-8);
		// With three initial steps, the -Jacobi run must advance
		// ConjugateGradient.totalIterations; without them, the second run below leaves that
		// counter unchanged.
		d.setInitialSteps(3);
		d.initLinearSolverAndEigenSolver("-Jacobi");
		int before = ConjugateGradient.totalIterations;
		d.computeEigenvalueDecomposition(3);
		assertTrue(ConjugateGradient.totalIterations > before);
		assertEquals(pathEigenvalue(2), d.getEigenvalues()[2], 1e-6);

		d = new JMCEigenDecomposition(path(), 1e-8);
		d.initLinearSolverAndEigenSolver("-Jacobi");
		before = ConjugateGradient.totalIterations;
		d.computeEigenvalueDecomposition(3);
		assertEquals(before, ConjugateGradient.totalIterations);
	}

	@Test
	void unknownMethodThrows() {
		JMCEigenDecomposition d = new JMCEigenDecomposition(path(), 1e-8);
		// "-LU" is none of the six method names, so initialisation must throw an Error.
		assertThrows(Error.class, () -> d.initLinearSolverAndEigenSolver("-LU"));
	}
}
