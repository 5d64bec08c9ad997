package JalmeVan.core.eigenvalues;

import JalmeVan.core.iterativesolvers.IterativeSolver;

/**
 * Computes one eigenvector, and its eigenvalue, by iterating from a starting vector while keeping
 * the iterates orthogonal to a given space.
 */
public interface EigenvectorCalculator {

	public void setVerbosity(int verbosity);

	/**
	 * @param p1 precision of the eigenvector
	 * @param p2 precision of the linear system solver
	 */
	public void setPrecision(double p1, double p2);

	public void setPrecision(double prec);

	/**
	 * The space must be set before the starting vector.
	 */
	public void setOrthospace(double[][] orthospace);

	public void setStartingVector(double[] startVec);

	public void setLinearSystemSolver(IterativeSolver LSS);

	public void runKTimes(int k);

	/**
	 * @param time in nanoseconds
	 */
	public void runForThisLong(long time);

	public void runUntilPrecision();

	public double[] getEigenvector();

	public double getError();

	public double getEigenvalue();
}
