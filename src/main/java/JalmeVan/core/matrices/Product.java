/*
 * Applies an array of matrices as their product: times runs from the last factor to the first, so
 * height comes from product[0] and width from the last factor.
 */
package JalmeVan.core.matrices;

public class Product implements Matrix {
	Matrix[] product;
	
	public Product(Matrix[] product) {
		this.product = product;
	}

	@Override
	public double[] times(double[] b) {
		for (int i = product.length-1; i >= 0; i--) b = product[i].times(b);
		return b;
	}

	@Override
	public int getHeight() {
		return product[0].getHeight();
	}

	@Override
	public int getWidth() {
		return product[product.length-1].getWidth();
	}
}
