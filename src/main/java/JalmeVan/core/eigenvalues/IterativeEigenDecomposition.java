package JalmeVan.core.eigenvalues;

/**
 * Computes the first eigenvectors and eigenvalues of a matrix iteratively.
 */
public interface IterativeEigenDecomposition {

	public void setVerbosity(int verbosity);

	public void setPrecision(double prec);

	public void computeEigenvalueDecomposition(int dim);

	public double[] getEigenvalues();

	public double[][] getEigenvectors();
}
