/*
 * Builds a three-factor preconditioner: a TreeSolver on the tree placed between two
 * JacobiPreconditioners that share one scaled diagonal.
 */
package JalmeVan.core.preconditioning;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.sparsematrices.CSR;

public class TreeSolverWithJacobiCorrectedDiagonal extends PreconditionerProduct {

	public TreeSolverWithJacobiCorrectedDiagonal(EdgeListGraph tree, CSR A) {
		// The slots are filled below, in the same array Product holds.
		super(new Preconditioner[3]);
		double[] degrees = new double[tree.height];
		double[] diagonal = A.getDiagonal();
		for (int k = 0; k<tree.n; k++) degrees[tree.i[k]]++;
		// Each entry becomes sqrt(A_kk / count of k in tree.i); for example, 8 and 2 give 2.
		for (int k = 0; k<tree.height; k++) diagonal[k] = Math.sqrt(diagonal[k]/degrees[k]);
		
		product[0] = new JacobiPreconditioner(diagonal);
		product[1] = new TreeSolver(tree);
		product[2] = new JacobiPreconditioner(diagonal);
	}

}
