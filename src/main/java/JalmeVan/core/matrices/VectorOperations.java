package JalmeVan.core.matrices;

import java.util.Arrays;
import java.util.Random;

public final class VectorOperations {
	Random generator;

	/**
	 * Seed 1 makes randomVector and randomUnitSumZeroVector repeatable. Methods that draw from
	 * Math.random ignore the seed.
	 */
	public VectorOperations() {
		generator = new Random(1);
	}
	
	public VectorOperations(int seed) {
		generator = new Random(seed);
	}	

	/** 
	 * @param u		First operand
	 * @param v		Second operand
	 * @return		Value of the scalar product between the two operands
	 */
	public double dotProduct(double[] u, double[] v) {
		int n=u.length;
		if (n!=v.length) throw new RuntimeException("Array length mismatch");
		double res=0;
		for (int i=0; i<n; i++) res+=u[i]*v[i];
		return res;
	}
	
	/**
	 * res[i][j] is the dot product of u[i] and v[j]. Rows of unequal length throw.
	 */
	public double[][] dotProduct(double[][] u, double[][] v) {
		double[][] res=new double[u.length][v.length];
		for (int i=0; i<u.length; i++) for (int j=0; j<v.length; j++) res[i][j] = dotProduct(u[i],v[j]); 
		return res;
	}

	/**
	 * Scales an array of doubles by a scalar number. Modifies directly the operand.
	 * @param u			Array of double
	 * @param d			Scalar
	 */
	public void scale(double[] u, double d) {
		for (int i=0; i<u.length; i++) u[i]*=d;
	}
	
	public double[] times(double[] u, double d) {
		double[] res=new double[u.length];
		for (int i=0; i<u.length; i++) res[i]=u[i]*d;
		return res;
	}

	public double maxdist(double[] u, double[] v) {
		double[] w=minus(u,v);
		return maxNorm(w);
	}

	public double dist(double[] u, double[] v) {
		double[] w=minus(u,v);
		return norm(w);
	}

	/**
	 * Returns the largest absolute entry, or 0 for an empty array. NaN entries are skipped because
	 * any comparison with NaN is false.
	 */
	public double maxNorm(double[] u) {
		double res = 0;
		for (int i = 0; i<u.length; i++) if (res<u[i]) res=u[i]; else if(res<-u[i]) res=-u[i];
		return res;
	}

	public double[] minus(double[] u, double[] v) {
		int n=u.length;
		if (n!=v.length) throw new RuntimeException("Array length mismatch");
		double[] w=new double[n];
		for (int i=0; i<n; i++) w[i]=u[i]-v[i];
		return w;
	}

	public double[] add(double[] u, double[] v) {
		int n=u.length;
		if (n!=v.length) throw new RuntimeException("Array length mismatch");
		double[] w=new double[n];
		for (int i=0; i<n; i++) w[i]=u[i]+v[i];
		return w;
	}

	public double squaredNorm(double[] u) {
		return dotProduct(u,u);
	}

	public double norm(double[] u) {
		return Math.sqrt(squaredNorm(u));
	}

	/**
	 * Works in place, and a zero vector becomes all NaN.
	 */
	public void normalize(double[] u) {
		double l=norm(u);
		for (int i=0; i<u.length;i++) u[i]/=l;
	}

	public double[] randomVector(int n) {
		double[] res=new double[n];
		while (n-->0) {
			res[n]=generator.nextDouble();
		}
		return res;
	}

	public double[] randomUnitVector(int n) {
		double[] res=new double[n];
		while (n-->0) {
			res[n]=Math.random();
		}
		normalize(res);
		return res;
	}

	/**
	 * Subtracting the mean makes the entries sum to zero before normalizing. For n = 1 the vector
	 * becomes zero and normalizing gives NaN.
	 */
	public double[] randomUnitSumZeroVector(int n) {
		double res[]=new double[n];
		double sum=0;
		for (int i=0; i<n; i++) {
			res[i]=generator.nextDouble();
			sum+=res[i];
		}
		sum /= n;
		while (n-->0) res[n]-=sum;
		normalize(res);
		return res;
	}

	/** Removes from the first array its component along the second array, and modifies directly the first array. 
	 * @param u		Array to get the projection
	 * @param p		Direction whose component is removed
	 */
	public void orthoProj(double[] u, double[] p) {
		// A zero p makes l NaN.
		double l = dotProduct(u,p)/squaredNorm(p);
		for (int i = 0; i<u.length; i++) u[i]-=l*p[i];		
	}
	
	/** Removes from the first array its components along each row of the second array, and modifies directly the first array.
	 *  The Gram-Schmidt process assumes that the rows are pairwise orthogonal vectors.
	 * @param u 			Array to get the projection 
	 * @param orthoSpace	Rows of this array span the space whose components are removed
	 */
	public void orthoProj(double[] u, double[][] orthoSpace) {
		for (int i = 0; i< orthoSpace.length; i++) orthoProj(u,orthoSpace[i]);
	}
	
	/** 
	 * @param n		Length of the array 
	 * @return		Array of size n representing the unit vector to the all-ones vector direction.
	 */
	public double[] constantUnitVector(int n) {		
		// For example, n = 4 gives 0.5 in every entry.
		double[] w = new double[n];
		double d=1/Math.sqrt(n);		
		Arrays.fill(w, d);
		return w;
	}
	
	public double[] randomRademacherVector(int n) {
		double[] res = new double[n];
		for (int i = 0; i<n; i++) res[i]=Math.random()>=0.5? 1:-1;
		return res;
	}

	public double[] barycenter(double[] u, double alpha, double[] v, double beta) {
		int n=u.length;
		if (n!=v.length) throw new RuntimeException("Array length mismatch : "+u.length+" != "+v.length);
		if ((alpha+beta)==0) throw new RuntimeException("Coefficients of a barycenter should not add up to zero");
		double[] w=new double[n];
		// This is a weighted average: alpha = 1 and beta = 3 give (u + 3v)/4.
		for (int i=0; i<n; i++) w[i]=(alpha*u[i]+beta*v[i])/(alpha+beta);
		return w;
	}
	
	public double[] baseVector(int i, int n) {
		double[] ei = new double[n];
		ei[i]=1;
		return ei;
	}
	
	public double[] randomBaseVector(int n) {
		// Math.random stays below 1, so the index is always in [0, n-1].
		return baseVector((int)(Math.random()*n), n);
	}

	public double bilinearProduct(double[] u, Matrix A, double[] v) {		
		return dotProduct(u,A.times(v));
	}


}
