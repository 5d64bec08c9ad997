/*
 * Estimates the trace of a matrix by averaging u·Au over random ±1 vectors u. Samples accumulate
 * over runKtimes calls until reset. setMatrix must precede sampling, and with no sample the
 * estimate is 0/0, which is NaN.
 */
package JalmeVan.core.matrices;

public class TraceEstimator {
	Matrix A;
	VectorOperations VO = new VectorOperations();
	int n, sampleSize;
	double sum, lastEstimate;
	double[] sampledVector;
	
	public TraceEstimator() {
		reset();
	}
	
	public TraceEstimator(Matrix A) {
		this();
		setMatrix(A);
	}
	
	public void reset() {
		sampleSize = 0;
		sum = 0;
	}
	
	public void setMatrix(Matrix A) {
		this.A = A;
		this.n = A.getHeight();
	}
	
	public void runKtimes(int k) {
		while (k>0) {
			this.sampledVector = VO.randomRademacherVector(n);			
			sum += VO.bilinearProduct(sampledVector, A, sampledVector);
			sampleSize++;
			k--;
		}
	}
	
	public double getEstimate() {
		return sum/sampleSize;
	}
	
}
