/*
 * Contract for solvers: expose the matrix and its height, solve for b, multiply vectors.
 */
package JalmeVan.core.iterativesolvers;

import JalmeVan.core.matrices.Matrix;

public interface Solver {
	
	public int getHeight();
	
	public Matrix getMatrix();
	
	public double[] solve(double[] b);

    public double[] times(double x[]);
	
}
