/*
 * Gathers matrix helpers: a dense transpose, a trace built from one product per base vector, and
 * an eigenvalue found by inverse iteration over a conjugate gradient solver, with each tolerance
 * at 0.001. The calculator is kept between eigenvalue calls. A later call rebuilds it for the
 * given matrix but restarts from the last eigenvector found.
 */
package JalmeVan.core.matrices;

import JalmeVan.core.eigenvalues.EigenvectorCalculator;
import JalmeVan.core.eigenvalues.InverseIterator;
import JalmeVan.core.iterativesolvers.ConjugateGradient;

public final class MatrixOperations {
	
	EigenvectorCalculator EC;
	VectorOperations VO = new VectorOperations();
	
	public static double[][] transposeDenseMatrix(double[][] m) {
		// Needs a non-empty rectangular array; an m-by-n input yields n-by-m.
		double[][] t = new double[m[0].length][m.length];
		for (int i = 0; i<m[0].length; i++) for (int j = 0; j<m.length; j++) t[i][j]=m[j][i];
		return t;
	}
	
	public double trace(Matrix A) {
		int n = A.getHeight();
		double res = 0;
		for (int i = 0; i<n; i++) {
			double[] e = VO.baseVector(i, n);
			res += VO.dotProduct(e, A.times(e));
		}
		return res;
	}
	
	public double eigenvalue(Matrix A) {		
		if (EC==null) {
			EC = new InverseIterator(0.001, 0.001, new ConjugateGradient(A, 0.001));
			EC.setOrthospace(new double[][] {VO.constantUnitVector(A.getHeight())});
			EC.setStartingVector(VO.randomUnitVector(A.getHeight()));
		}
		else {
			double[] temp = EC.getEigenvector();
			EC = new InverseIterator(0.001, 0.001, new ConjugateGradient(A, 0.001));
			EC.setOrthospace(new double[][] {VO.constantUnitVector(A.getHeight())});
			EC.setStartingVector(temp);
		}				
		EC.runUntilPrecision();
		return EC.getEigenvalue();
	}
}
