package JalmeVan.core.iterativesolvers;

import JalmeVan.core.matrices.Matrix;
import JalmeVan.core.matrices.VectorOperations;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.core.sparsematrices.SparseMatrix;

/**
 * Gauss-Seidel sweeps over a CSR matrix. x is updated in place, so row i already uses the new
 * values of rows before it.
 */
public class GaussSeidel implements IterativeSolver {

    CSR A;

    double precision;

    double dist;

    double diag;
    double[] x;

    int turns, i, j, n;

    double[] values;
    int[] column;
    int[] rowstarts;
    VectorOperations VO;

    private int verbosity = 0;

    public GaussSeidel(SparseMatrix _A, double prec) {
        // Exact class match, so subclasses of CSR are rejected as well.
        if (_A.getClass() == CSR.class) {
            A = (CSR) _A;
        } else {
            throw new RuntimeException("Conversion not implemented yet");
        }

        n = A.getWidth();
        if (n != A.getHeight()) {
            throw new RuntimeException("Not a square Matrix");
        }
        precision = prec;
        VO = new VectorOperations();
        x = VO.randomVector(n);

        // Assumes the column indices in each row are ascending and include the diagonal. The first
        // entry with column >= i is taken as the diagonal.
        column = A.column;
        rowstarts = A.row_start;
        values = A.values;
    }

    public void setVerbosity(int verbosity) {
        this.verbosity = verbosity;
    }

    public void setPrecision(double p) {
        precision = p;
    }

    public double getPrecision() {
        return precision;
    }

    public void setStartingVector(double[] startVec) {
        this.x = startVec.clone();
    }

    public Matrix getMatrix() {
        return A;
    }

    public int getHeight() {
        return A.getHeight();
    }

    public double[] solve(double[] b) {
        if (n != b.length) {
            throw new RuntimeException("Lengths of vector and matrix don't match");
        }

        // dist is the max-norm distance between Ax and b, measured over the whole vector.
        dist = VO.maxdist(A.times(x), b);
        int turns = 0;
        int step = 0;
        if (verbosity > 0) {
            turns = 1;
            step = 1;
        }

        while (dist > precision) {
            // for each row
            for (i = 0; i < n; i++) {
                // initialize x to b
                x[i] = b[i];
                // x[i] is overwritten before the row is read, so its old value never enters the
                // sum. The entries right of the diagonal still use values from the previous sweep.
                j = rowstarts[i];
                // for each elem on lower triangle (column < i)
                while (j < rowstarts[i + 1] && column[j] < i) {
                    // compute change
                    x[i] -= values[j] * x[column[j]];
                    j++;
                }
                // check diag is non-zero; a row with nothing at or right of the diagonal has none
                diag = j < rowstarts[i + 1] ? values[j] : 0;
                // Throws when the row has no entry after the lower part, or it is off the diagonal or
                // zero.
                if (diag == 0 || column[j] != i) {
                    throw new RuntimeException("Error in Gauss-Seidel: found zero on diagonal " + i);
                }
                // Skip the diagonal, which is applied last as a divisor.
                j++;
                // accumulate products for upper triangle of row i
                while (j < rowstarts[i + 1]) {
                    x[i] -= values[j] * x[column[j]];
                    j++;
                }
                // finish update with diagonal elem
                x[i] /= diag;
            }
            // Convergence is checked with a full product A·x, one extra multiplication per sweep.
            dist = VO.maxdist(A.times(x), b);
            if (verbosity > 0) {
                if (verbosity == 2) {
                    if (turns % step == 0) {
                        System.err.println("  Gauss-Seidel - Turn number " + turns + ": dist = " + dist);
                        step <<= 1;
                    }
                }
                turns++;
            }

        }
        if (verbosity > 0) {
            System.err.println("  Gauss-Seidel solved in " + turns + " turns, dist = " + dist);
        }

        return x.clone();
    }

    /**
     * Performs exactly k sweeps regardless of dist; k <= 0 returns the current x.
     */
    public double[] runKtimes(double[] b, int k) {
        if (n != b.length) {
            throw new RuntimeException("Lengths of vector and matrix don't match");
        }
        dist = VO.maxdist(A.times(x), b);
        int turns = 0;
        int step = 0;
        if (verbosity > 0) {
            turns = 1;
            step = 1;
        }
        while (k > 0) {
            // for each row
            for (i = 0; i < n; i++) {
                // initialize x to b
                x[i] = b[i];
                j = rowstarts[i];
                // for each elem on lower triangle (column < i)
                while (j < rowstarts[i + 1] && column[j] < i) {
                    // compute change
                    x[i] -= values[j] * x[column[j]];
                    j++;
                }
                // check diag is non-zero; a row with nothing at or right of the diagonal has none
                diag = j < rowstarts[i + 1] ? values[j] : 0;
                if (diag == 0 || column[j] != i) {
                    throw new RuntimeException("Error in Gauss-Seidel: found zero on diagonal " + i);
                }
                j++;
                // accumulate products for upper triangle of row i
                while (j < rowstarts[i + 1]) {
                    x[i] -= values[j] * x[column[j]];
                    j++;
                }
                // finish update with diagonal elem
                x[i] /= diag;
            }
            dist = VO.maxdist(A.times(x), b);
            if (verbosity > 0) {
                if (verbosity == 2) {
                    if (turns % step == 0) {
                        System.err.println("  Gauss-Seidel - Turn number " + turns + ": dist = " + dist);
                        step <<= 1;
                    }
                }
                turns++;
            }
            k--;
        }
        return x.clone();
    }


    public double[] times(double x[]) {
        throw new Error("To be implemented");
    }

    public boolean checkSolution(double[] x, double[] b, double precision) {
        return Solution.isSolution(this, x, b, precision);
    }
}
