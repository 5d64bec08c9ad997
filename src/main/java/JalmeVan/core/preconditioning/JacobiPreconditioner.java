/*
 * Serves as a diagonal preconditioner: the diagonal is taken once, from an array or from a CSR
 * matrix's diagonal, and times and solve then work entrywise on vectors of its length, so solve
 * undoes times.
 */
package JalmeVan.core.preconditioning;

import JalmeVan.core.sparsematrices.CSR;

/**
 * The diagonal matrix with the given diagonal: times multiplies entrywise by it, solve divides.
 */
public class JacobiPreconditioner implements Preconditioner {
	private double[] diagonal;

	public JacobiPreconditioner(double[] diagonal) {
		// The clone keeps later changes to the caller's array out of this preconditioner.
		this.diagonal = diagonal.clone();
	}

	public JacobiPreconditioner(CSR A) {
		this(A.getDiagonal());
	}

	@Override
	public double[] times(double[] b) {
		double[] x = new double[b.length];
		for (int k = 0; k<b.length; k++) x[k] = diagonal[k]*b[k];
		return x;
	}

	@Override
	public double[] solve(double[] b) {
		double[] x = new double[b.length];
		for (int k = 0; k<b.length; k++) x[k] = b[k]/diagonal[k];
		return x;
	}

	@Override
	public int getHeight() {
		return diagonal.length;
	}

	@Override
	public int getWidth() {
		return diagonal.length;
	}
}
