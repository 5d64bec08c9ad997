/*
 * Chains preconditioners: times, inherited from Product, applies the factors last to first, while
 * solve applies their inverses first to last, which inverts the whole product.
 */
package JalmeVan.core.preconditioning;

import JalmeVan.core.matrices.Product;

public class PreconditionerProduct extends Product implements Preconditioner {
	Preconditioner[] product;
	
	public PreconditionerProduct(Preconditioner[] product) {
		super(product);
		this.product = product;
	}
	
	@Override
	public double[] solve(double[] b) {
		for (int i = 0; i < product.length; i++) b = product[i].solve(b.clone());
		return b;
	}
}
