package JalmeVan.core.eigenvalues;

import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.matrices.VectorOperations;

/**
 * InverseIterator implements the inverse iteration algorithm for computing eigenvectors: at each turn
 * the current approximation is replaced by the solution of the linear system having it as right hand side,
 * projected orthogonally to the given subspace and normalized.
 */
public class InverseIterator implements EigenvectorCalculator{

	/**
	 * n is taken from the solver, so every iterate has the height of its linear system.
	 */
	protected IterativeSolver LSS;	//linear system solver
	protected VectorOperations VO;
	protected double precision;		//eigenvector precision
	protected int n;				//matrix size
	protected double v1[], v2[];	//v1 is the vector at a given certain turn, v2 at the previous turn
	protected double orthoSpace[][];	//vectors the iterates are kept orthogonal to
	protected double error;			//distance between the last two iterates, recomputed at each turn
	protected double eigenvalue;

	public InverseIterator(double prec1, double prec2, IterativeSolver lss){
   		precision = prec1;
  		n = lss.getHeight();
  		VO = new VectorOperations();
  		v1 = new double[n];
  		v2 = VO.randomVector(n);

  		VO.normalize(v2);
  		LSS = lss;
	}

	//verbosity levels
	protected static final int NO_STATISTICS = 0;
	protected static final int SHOW_ONLY_TURNS = 1;
	protected static final int SHOW_ALL = 2;

	protected int verbosity = NO_STATISTICS; //defaulted value

	@Override
	public void setVerbosity(int verbosity) {
		this.verbosity = verbosity;
	}

	@Override
	public void setPrecision(double p1, double p2) {
	   	precision = p1;
		LSS.setPrecision(p2);
	}

	@Override
	public void setStartingVector(double[] startVec) {
		// The clone leaves the caller's array untouched, while the unprojected vector still goes
		// to the solver as its initial guess. orthoSpace must be set before this call.
		v2 = startVec.clone();
		VO.orthoProj(v2, orthoSpace);
		VO.normalize(v2);
		LSS.setStartingVector(startVec);
		v1=LSS.solve(v2);
		VO.orthoProj(v1, orthoSpace);
		VO.normalize(v1);
		// One step is taken here so that error holds a real distance. error starts at 0, so
		// runUntilPrecision does nothing until this has run.
		error = VO.maxdist(v1,v2);
	}

	@Deprecated
	public double[] eigenVectors(double[][] orthoSpace){
		VO.orthoProj(v2, orthoSpace);
		VO.normalize(v2);
		v1 = LSS.solve(v2);

		VO.orthoProj(v1, orthoSpace);
		VO.normalize(v1);
		//criterion is the infinity norm
		double dist = VO.maxdist(v2, v1);
		int turns = 0, step = 0;
		if(verbosity>NO_STATISTICS){
			turns = 1;
			step = 1;
		}
		while (dist > precision){
			
			if(verbosity>NO_STATISTICS){
				// Prints at turns 1, 2, 4, 8, ... because step doubles after each print.
				if (verbosity == SHOW_ALL && (turns % step) == 0){
					System.err.println("Inverse Iteration - Turn number " + turns + 
							": dist = " + dist);
					step <<= 1;
				}
				turns++;
			}
			v2=v1;
			v1 = LSS.solve(v2);
			VO.orthoProj(v1, orthoSpace);
			VO.normalize(v1);
			dist = VO.maxdist(v2, v1);
		}
		if(verbosity>NO_STATISTICS){
			System.err.println("\tInverse iteration: computed in " + turns + " turns, dist = " + dist );
		}
		// Keeps the result as the start vector for a later call.
		v2 = v1;

		return v1.clone();
	}

	@Override
	public void setOrthospace(double[][] orthospace) {
		orthoSpace = orthospace;
	}

	@Override
	public void setPrecision(double prec) {
		precision = prec;
	}

	@Override
	public void setLinearSystemSolver(IterativeSolver LSS) {
		this.LSS = LSS;
	}

	@Override
	public void runKTimes(int k) {
		while (k>0){
			v2 = v1;
			v1 = LSS.solve(v2);
			VO.orthoProj(v1, orthoSpace);
			VO.normalize(v1);
			error = VO.maxdist(v2, v1);
			k--;
			IterativeSolver.GLOBAL_COUNTS[0]++;
		}
	}

	@Override
	public void runForThisLong(long time) {
		long startTime = System.nanoTime();
		long elapsedTime = 0;
		long sampleStart = startTime, sampleStop, sampleTime;
		int sampleSize = 1;
		
		while(elapsedTime < time){
			runKTimes(sampleSize);
			sampleStop = System.nanoTime();
			sampleTime = sampleStop-sampleStart;
			// Batch size doubles while more than twice the last batch time remains, and shrinks
			// when less than half remains. Time is checked only between batches, so a run can
			// exceed the limit by up to one batch.
			long remainingTime = time+startTime-sampleStop;
			
			//adapt sampleSize to avoid overrun.
			if(remainingTime > 2*sampleTime) sampleSize <<= 1;
			else if (remainingTime < sampleTime/2.0) while(remainingTime < sampleTime/2.0 && sampleSize != 1) sampleSize >>= 1;	//guarantees exit
			
			sampleStart = System.nanoTime();
			elapsedTime = sampleStart - startTime;
		}
	}

	@Override
	public void runUntilPrecision() {
		int turns = 0, step = 0;
		
		if(verbosity>NO_STATISTICS){
			turns = 1;
			step = 1;
		}

		// error is the infinity-norm distance between the last two projected, normalized iterates.
		while(error > precision){
			if(verbosity>NO_STATISTICS){
				if (verbosity == SHOW_ALL && (turns % step) == 0){
					System.err.println("Inverse Iteration - Turn number " + turns + 
							": dist = " + error);
					step <<= 1;
				}
				turns++;
			}
			v2 = v1;
			v1 = LSS.solve(v2);
			VO.orthoProj(v1, orthoSpace);
			VO.normalize(v1);
			error = VO.maxdist(v2, v1);
			IterativeSolver.GLOBAL_COUNTS[0]++;
		}
		if(verbosity>NO_STATISTICS){
			System.err.println("\tInverse iteration: computed in " + turns + " turns, dist = " + error );
		}
	}

	@Override
	public double[] getEigenvector() {
		return v1.clone();
	}

	@Override
	public double getError() {
		return error;
	}
	
	

	@Override
	public double getEigenvalue() {
		// The Rayleigh quotient of the current eigenvector, which has unit length.
		eigenvalue = VO.bilinearProduct(v1, LSS.getMatrix(), v1);
		return eigenvalue;
	}

}
