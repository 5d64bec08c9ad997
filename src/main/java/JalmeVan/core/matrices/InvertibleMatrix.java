/*
 * Adds solve, which callers such as Inverse treat as applying the matrix's inverse to b.
 */
package JalmeVan.core.matrices;

public interface InvertibleMatrix extends Matrix {
	public double[] solve(double[] b);
}
