/*
 * Solves A x = b by conjugate gradient on a square Matrix, with all vector arithmetic done through
 * VectorOperations. The iterate x is instance state, seeded randomly by the constructor or copied
 * by setStartingVector; solve and runKtimes both continue from it and leave their last iterate
 * there. solve stops once the residual norm reaches precision, and runKtimes stops after a fixed
 * number of steps.
 */
package JalmeVan.core.iterativesolvers;

import JalmeVan.core.matrices.Matrix;
import JalmeVan.core.matrices.VectorOperations;

public class ConjugateGradient implements IterativeSolver {

    private Matrix A;
    private double precision;
    private int n;
    private double[] x;
    private int verbosity = 0;

    /**
     * Shared by every instance and never reset here; solve adds one per iteration.
     */
    public static int totalIterations = 0;

    /**
     * Last residual norm left by runKtimes; solve keeps its own local dist and does not update
     * this field.
     */
    public double dist;

    VectorOperations VO;

    public ConjugateGradient(
            Matrix A, double prec) {
        this.A = A;
        n = A.getWidth();
        if (n != A.getHeight()) {
            throw new RuntimeException("Not a square Matrix");
        }
        precision = prec;
        VO = new VectorOperations();
        x = VO.randomUnitSumZeroVector(n);
    }

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    public double getPrecision() {
        return precision;
    }

    public void setStartingVector(double[] startVec) {
        // Cloned so later updates to x do not write into the caller's array.
        x = startVec.clone();
    }

    public void setVerbosity(int verbosity) {
        this.verbosity = verbosity;
    }

    public int getHeight() {
        return this.A.getHeight();
    }

    public Matrix getMatrix() {
        return A;
    }


    public double[] solve(double[] b) {
        if (n != b.length) {
            throw new RuntimeException("Lengths of vector and matrix don't match");
        }

        int turns;
        double alpha, beta, SquareNormOfR;
        double[] r, p, q;


        // Residual r = b - A x of the current iterate; the loop then updates r recursively instead
        // of recomputing it from b.
        r = VO.minus(b, A.times(x));
        double dist = VO.maxNorm(r);

        p = r.clone();
        // With beta 0 the first p = r + 0·p is just r, the steepest-descent direction.
        beta = 0;
        double oldSquaredNormOfr = VO.squaredNorm(r);

        turns = 0;
        int step = 0;
        if (verbosity > 0) {
            turns = 1;
            step = 1;
        }

        while (dist > precision) {
            p = VO.add(r, VO.times(p, beta));

            q = A.times(p);
            alpha = oldSquaredNormOfr / VO.dotProduct(p, q);

            x = VO.add(x, VO.times(p, alpha));
            r = VO.minus(r, VO.times(q, alpha));

            SquareNormOfR = VO.squaredNorm(r);

            // beta is new r·r over old r·r, e.g. 4 then 1 gives beta 0.25 for the next direction.
            beta = SquareNormOfR / oldSquaredNormOfr;
            oldSquaredNormOfr = SquareNormOfR;

            dist = Math.sqrt(SquareNormOfR);
            if (verbosity > 0) {
                if (verbosity == 2) {
                    if (turns % step == 0) {
                        step <<= 1;
                    }
                    System.out.println(dist);
                }
                turns++;
            }
            totalIterations++;
        }
        if (verbosity > 0) {
            System.err.println("  Conjugate Gradient solved in " + turns + " turns, residual norm = " + dist);
        }

        // Returns a copy so the caller cannot modify the iterate that later calls resume from.
        return x.clone();
    }

    public double[] runKtimes(double[] b, int k) {
        if (n != b.length) {
            throw new RuntimeException("Lengths of vector and matrix don't match");
        }

        int turns;
        double alpha, beta;
        double[] r, p, q;


        r = VO.minus(b, A.times(x));
        dist = VO.maxNorm(r);

        p = r.clone();
        beta = 0;
        double oldSquaredNormOfr = VO.squaredNorm(r);

        turns = 0;
        int step = 0;
        if (verbosity > 0) {
            turns = 1;
            step = 1;
        }

        // Runs exactly k steps regardless of the residual; k of zero or less returns a copy of the
        // current x unchanged.
        while (k > 0) {
            p = VO.add(r, VO.times(p, beta));
            q = A.times(p);
            alpha = oldSquaredNormOfr / VO.dotProduct(p, q);
            x = VO.add(x, VO.times(p, alpha));
            r = VO.minus(r, VO.times(q, alpha));
            beta = VO.squaredNorm(r) / oldSquaredNormOfr;
            oldSquaredNormOfr = VO.squaredNorm(r);
            dist = VO.norm(r);
            if (verbosity > 0) {
                if (verbosity == 2) {
                    // turns starts at 1 and step doubles after each print, so verbosity 2 reports
                    // turns 1, 2, 4, 8, ...
                    if (turns % step == 0) {
                        System.err.println("  Conjugate Gradient - Turn number " + turns + ": dist = " + dist);
                        step <<= 1;
                    }
                }
                turns++;
            }
            k--;
            GLOBAL_COUNTS[1]++;
        }
        return x.clone();
    }

    public double[] times(double x[]) {
        return A.times(x);
    }

    public boolean checkSolution(double[] x, double[] b, double prec) {
        return Solution.isSolution(this, x, b, prec);
    }

    // zeroes the boundary entries of a vector laid out as an N x N grid
    public void setBoundsToZero(double[] x, int N) {

        // Needs x.length of at least N*N; for N = 3 it zeroes indices 0-2, 6-8, then 0, 3, 6 and
        // 2, 5, 8, leaving only the centre index 4.
        for (int i = 0; i < N; i++) {
            x[i] = 0;
        }
        for (int i = 0; i < N; i++) {
            x[N * (N - 1) + i] = 0;
        }
        for (int i = 0; i < N; i++) {
            x[i * N] = 0;
            x[i * N + N - 1] = 0;
        }
    }
}
