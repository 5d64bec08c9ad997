/*
 * Matrix-free contract: a matrix is known only by its action on a vector and by its dimensions.
 */
package JalmeVan.core.matrices;

public interface Matrix {
	public double[] times(double[] b);
	public int getHeight();
	public int getWidth();
}
