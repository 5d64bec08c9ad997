/*
 * Represents A + v hᵀ for a preconditioner A: times adds v(h·b) to A b, and solve uses the
 * Sherman–Morrison formula with A⁻¹v computed once per instance.
 */
package JalmeVan.core.preconditioning;

import JalmeVan.core.matrices.VectorOperations;

public class RankOneEnhancedPreconditioner implements Preconditioner {
	int n;
	VectorOperations VO;
	Preconditioner A;
	double[] Av, v, h, invTrAv;
	double Tr, invTr, z[];
	
	public RankOneEnhancedPreconditioner(Preconditioner A, double[] v, double[] h) {
		VO = new VectorOperations();
		this.A = A;
		this.v = v.clone();
		this.h = h.clone();
		Av = A.solve(v);
		Tr = VO.dotProduct(Av, h);
		// Sherman–Morrison denominator 1 + h·A⁻¹v; invTrAv then holds A⁻¹v scaled by its
		// reciprocal.
		invTr = 1/(1+Tr);		
		invTrAv = VO.times(Av, invTr);
		n=v.length;
		if (n!=h.length|| n!=A.getHeight() || n!=A.getWidth()) throw new RuntimeException("Dimensions don't match");
	}
	
	/**
	 * Uses v = h = e_i − e_j; for example n = 3, i = 0, j = 2 gives (1, 0, −1).
	 */
	public RankOneEnhancedPreconditioner(Preconditioner A, int i, int j) {
		n=A.getHeight();
		if (n!=A.getWidth()) throw new RuntimeException("Dimensions don't match");
		h = new double[n];
		v = new double[n];
		h[i]=1;
		h[j]=-1;
		v[i]=1;
		v[j]=-1;
		VO = new VectorOperations();
		this.A = A;
		Av = A.solve(v);
		Tr = VO.dotProduct(Av, h);
		invTr = 1/(1+Tr);		
		invTrAv = VO.times(Av, invTr);
	}
	
	@Override
	public double[] solve(double[] b) {
		z = A.solve(b);
		// Returns z − A⁻¹v (h·z)/(1 + h·A⁻¹v), where z = A⁻¹b.
		return VO.minus(z, VO.times(invTrAv, VO.dotProduct(z, h)));
	}

	@Override
	public double[] times(double[] b) {
		return VO.add(A.times(b), VO.times(v, VO.dotProduct(h, b)));
	}

	@Override
	public int getHeight() {
		return n;
	}

	@Override
	public int getWidth() {
		return n;
	}
}
