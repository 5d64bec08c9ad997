package JalmeVan.core.iterativesolvers;

import JalmeVan.core.matrices.Matrix;

/**
 * An iterative solver of a square system Ax = b, run until the given precision.
 */
public interface IterativeSolver extends Solver {

	/**
	 * Shared counters: index 0 counts inverse-iteration turns, index 1 solver steps.
	 */
	public static final int[] GLOBAL_COUNTS = new int[2];

	public void setPrecision(double precision);

	public double getPrecision();

	public void setStartingVector(double[] startVec);

	public void setVerbosity(int verbosity);

	public Matrix getMatrix();

	public int getHeight();

	public double[] solve(double[] b);
}
