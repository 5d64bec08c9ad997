import JalmeVan.core.eigenvalues.JMCEigenDecomposition;
import JalmeVan.core.graphs.GeometricGraph;
import JalmeVan.io.GraphReader;
import JalmeVan.io.MeshReader;

import java.util.Arrays;

/**
 * Prints the first COUNT eigenvalues of the Laplacian of the graph in FILE (an OFF mesh, or else
 * an edge list), computed with METHOD: -CG, -Jacobi, -maxTree, -minTree, -JacobiMaxTree or
 * -JacobiMinTree.
 * Run after the build: java -cp target/classes examples/Eigen.java FILE METHOD COUNT
 */
public class Eigen {
	public static void main(String[] args) {
		String file = args[0], method = args[1];
		int count = Integer.parseInt(args[2]);
		GeometricGraph g = file.endsWith(".off") ? MeshReader.readMeshGraph(file) : GraphReader.createGraphFromEdgeList(file);
		JMCEigenDecomposition decomposition = new JMCEigenDecomposition(g, 1e-6);
		decomposition.initLinearSolverAndEigenSolver(method);
		decomposition.computeEigenvalueDecomposition(count);
		System.out.println("eigenvalues: " + Arrays.toString(decomposition.getEigenvalues()));
	}
}
