/*
 * Static helpers that check a candidate solution by its residual and print the outcome to stdout.
 */
package JalmeVan.core.iterativesolvers;

import JalmeVan.core.matrices.Matrix;
import JalmeVan.core.matrices.VectorOperations;

public class Solution {

    /**
     * Computes the Euclidean norm of b - A x with A taken from the solver, passes when it is at
     * most precision, and prints ok or false followed by the norm either way.
     */
    public static boolean isSolution(IterativeSolver LSS, double[] x, double[] b, double precision) {
        System.out.print("Checking solution (iterative solver)... ");
        VectorOperations VO = new VectorOperations();
        Matrix A = LSS.getMatrix();
        double[] b2 = A.times(x);
        double error = Math.sqrt(VO.squaredNorm(VO.minus(b, b2)));
        if (error <= precision) {
            System.out.println("ok");
            System.out.println("norm(Ax-b)=" + error);
            return true;
        } else {
            System.out.println("false");
            System.out.println("norm(Ax-b)=" + error);
            return false;
        }

    }

    /**
     * Same check for a Solver rather than an IterativeSolver.
     */
    public static boolean isSolution(Solver LSS, double[] x, double[] b, double precision) {
        System.out.print("Checking solution (iterative solver)... ");
        VectorOperations VO = new VectorOperations();
        Matrix A = LSS.getMatrix();
        double[] b2 = A.times(x);
        double error = Math.sqrt(VO.squaredNorm(VO.minus(b, b2)));
        if (error <= precision) {
            System.out.println("ok");
            System.out.println("norm(Ax-b)=" + error);
            return true;
        } else {
            System.out.println("false");
            System.out.println("norm(Ax-b)=" + error);
            return false;
        }

    }

    /**
     * Prints the Euclidean norm of x1 - x2, e.g. 5 for x1 = (3, 4) and x2 = (0, 0).
     */
    public static void printErrorNorm(IterativeSolver LSS, double[] x1, double[] x2) {
        System.out.print("Error norm (x1-x2)= ");
        VectorOperations VO = new VectorOperations();
        double error = Math.sqrt(VO.squaredNorm(VO.minus(x1, x2)));
        System.out.println(error);
    }
}
