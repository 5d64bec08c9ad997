package JalmeVan.core.eigenvalues;

import JalmeVan.core.iterativesolvers.IterativeSolver;

/**
 * Inverse iteration whose first initialSteps turns after each setStartingVector solve with an
 * auxiliary solver, and all later turns with the main one. With 0 steps it is an InverseIterator.
 */
public class HybridInverseIterator extends InverseIterator {
	private IterativeSolver auxLSS;
	private int initialSteps;
	private int remainingSteps;

	public HybridInverseIterator(double prec1, double prec2, IterativeSolver lss, IterativeSolver auxLss, int initialSteps) {
		super(prec1, prec2, lss);
		this.auxLSS = auxLss;
		this.initialSteps = initialSteps;
	}

	@Override
	public void setStartingVector(double[] startVec) {
		super.setStartingVector(startVec);
		remainingSteps = initialSteps;
	}

	@Override
	public void runKTimes(int k) {
		int auxTurns = Math.min(k, remainingSteps);
		if (auxTurns > 0) {
			IterativeSolver mainLSS = LSS;
			LSS = auxLSS;
			super.runKTimes(auxTurns);
			LSS = mainLSS;
			remainingSteps -= auxTurns;
		}
		super.runKTimes(k-auxTurns);
	}

	@Override
	public void runUntilPrecision() {
		while (remainingSteps > 0 && error > precision) runKTimes(1);
		super.runUntilPrecision();
	}
}
