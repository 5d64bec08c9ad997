/*
 * Solves A x = b by preconditioned conjugate gradient, applying the Preconditioner C to each
 * residual through C.solve. Iteration state (x, r, z, d, Ad and the scalars) lives in fields, so x
 * persists between calls and a later solve or runKtimes starts where the previous one stopped.
 * Inside the loop each new z is projected orthogonal to the constant vector held in ones before it
 * forms the next direction.
 */
package JalmeVan.core.iterativesolvers;

import JalmeVan.core.matrices.Matrix;
import JalmeVan.core.matrices.VectorOperations;
import JalmeVan.core.preconditioning.Preconditioner;

public class PreconditionedConjugateGradient implements IterativeSolver {

    private Matrix A;
    private Preconditioner C;

    private int n;
    private double precision;
    private double dist;

    double diag;
    double oldDotProductZR;
    double beta;
    double alpha;
    double temp;
    private double[] x;
    private double[] r;
    private double[] d;
    private double[] z;
    private double[] Ad;

    private VectorOperations VO;

    private int verbosity = 0;

    /**
     * Static and shared by all instances; solve adds one per iteration and nothing here resets it.
     */
    public static int totalIterations = 0;

    /**
     * Built once by VO.constantUnitVector and passed to orthoProj to remove the constant
     * component.
     */
    private double[] ones;

    public PreconditionedConjugateGradient(
            Matrix A, Preconditioner C, double prec) {
        this.A = A;
        this.C = C;
        n = A.getWidth();
        if (n != A.getHeight()) {
            throw new RuntimeException("Not a square Matrix");
        }
        precision = prec;

        VO = new VectorOperations();

        x = VO.randomUnitSumZeroVector(n);
        ones = VO.constantUnitVector(n);
    }

    public void setVerbosity(int verbosity) {
        this.verbosity = verbosity;
    }

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    public double getPrecision() {
        return precision;
    }

    public void setStartingVector(double[] startVec) {
        x = startVec.clone();
    }

    public void setPreconditioner(Preconditioner C) {
        this.C = C;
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

        r = VO.minus(b, A.times(x));
        dist = VO.norm(r);
        // This initial z is not projected, unlike the ones computed inside the loop.
        z = C.solve(r);

        d = z.clone();
        beta = 0;
        // z·r is the scalar the recurrence carries: alpha divides it by d·A d, and beta is the
        // ratio of the new value to the old one.
        oldDotProductZR = VO.dotProduct(z, r);

        int turns = 0;
        int step = 0;
        if (verbosity > 0) {
            turns = 1;
            step = 1;
        }

        while (dist > precision) {
            // Logging comes before the update, so the value printed at verbosity 2 is the residual
            // norm from before this iteration.
            if (verbosity > 0) {
                if (verbosity == 2) {
                    if (turns % step == 0) {
                        step <<= 1;
                    }
                    System.out.println(dist);
                }
                turns++;
            }

            Ad = A.times(d);
            alpha = oldDotProductZR / VO.dotProduct(d, Ad);

            x = VO.add(x, VO.times(d, alpha));
            r = VO.minus(r, VO.times(Ad, alpha));

            z = C.solve(r);
            // keep z orthogonal to the constant vector
            VO.orthoProj(z, ones);
            temp = VO.dotProduct(z, r);
            beta = temp / oldDotProductZR;
            oldDotProductZR = temp;
            d = VO.add(z, VO.times(d, beta));

            // The stopping test uses the Euclidean norm of the recursively updated r, not a fresh
            // b - A x.
            dist = VO.norm(r);
            GLOBAL_COUNTS[1]++;
            totalIterations++;
        }
        if (verbosity > 0) {
            System.err.println("\t - Preconditioned Conjugate Gradient: solved in " + turns + " turns, dist = " + dist);
        }

        // A copy is returned; the field x stays the starting point for the next call.
        return x.clone();
    }

    public double[] runKtimes(double[] b, int k) {
        if (n != b.length) {
            throw new RuntimeException("Lengths of vector and matrix don't match");
        }
        // With no iterate held, the start is C applied to b, projected orthogonal to the constant
        // vector.
        if (x == null) {
            x = C.solve(b);
            VO.orthoProj(x, ones);
        }

        r = VO.minus(b, A.times(x));
        // This first dist uses the max norm; after any step it becomes the Euclidean norm.
        dist = VO.maxNorm(r);
        z = C.solve(r);

        d = z.clone();
        beta = 0;
        oldDotProductZR = VO.dotProduct(z, r);

        int turns = 0;
        int step = 0;
        if (verbosity > 0) {
            turns = 1;
            step = 1;
        }

        // Exactly k iterations; k <= 0 skips the loop and returns a copy of x unchanged.
        while (k > 0) {
            if (verbosity > 0) {
                // turns starts at 1 and step doubles after each print, so turns 1, 2, 4, 8, ...
                // are reported.
                if (verbosity == 2 && turns % step == 0) {
                    System.err.println("(run k times) Preconditioned Conjugate Gradient - Turn number " + turns + ": dist = " + dist);
                    step <<= 1;

                }
                turns++;

            }
            Ad = A.times(d);
            alpha = oldDotProductZR / VO.dotProduct(d, Ad);
            x = VO.add(x, VO.times(d, alpha));
            r = VO.minus(r, VO.times(Ad, alpha));
            z = C.solve(r);

            // keep z orthogonal to the constant vector
            VO.orthoProj(z, ones);
            temp = VO.dotProduct(z, r);
            beta = temp / oldDotProductZR;
            oldDotProductZR = temp;
            d = VO.add(z, VO.times(d, beta));
            dist = VO.norm(r);
            k--;
            GLOBAL_COUNTS[1]++;
        }
        return x.clone();
    }

    public double[] times(double x[]) {
        return A.times(x);
    }

    public boolean checkSolution(double[] x, double[] b, double precision) {
        return Solution.isSolution(this, x, b, precision);
    }
}
