package JalmeVan.core.preconditioning;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.iterativesolvers.Solver;
import JalmeVan.core.matrices.Matrix;
import JalmeVan.core.matrices.VectorOperations;
import JalmeVan.core.sparsematrices.SparseArray;
import JalmeVan.utils.BFS;

import java.util.Arrays;

public class TreeSolver implements Preconditioner, Solver, Matrix {
	int n;
	private int root;
	private int[] parent, nodes;

	static VectorOperations VO = new VectorOperations();
	double[] ones;
	
	public TreeSolver(EdgeListGraph tree) {
		this(new SparseArray(tree));
	}

	public TreeSolver(SparseArray tree) {

		n = tree.getHeight();
		nodes = new int[n];
		parent = new int[n];

		BFS bfs = new BFS(n, tree);

		int root = bfs.idealRoot();
		bfs.initWithOrigin(n);
		bfs.addToQueue(root);

		// nodes is filled from the end in BFS order, so the root lands at nodes[n-1] and every
		// node comes after all of its descendants.
		int write = n-1;

		while (bfs.out<bfs.in) {
			nodes[write] = bfs.nextNodes[bfs.out];
			parent[write] = bfs.origin[nodes[write]];
			write--;
			bfs.runOnceComputeOrigins();
		}
		ones = new double[n];
		Arrays.fill(ones, 1);
		VO.normalize(ones);		
	}	
	
	@Override
	public double[] solve(double[] b) {
		double[] x = b.clone();
		// b is first projected onto the vectors summing to zero, the range of the tree Laplacian,
		// so the root receives a zero sum.
		VO.orthoProj(x, ones);

		// From the leaves up, each node adds its subtree sum to its parent. The root at n-1 is
		// skipped.
		for (int k = 0; k<n-1; k++) x[parent[k]] += x[nodes[k]];
		// From the root down, each node becomes its parent's value plus its subtree sum. This
		// solves the unit-weight tree Laplacian when b sums to zero.
		for (int k = n-2; k>=0; k--) x[nodes[k]] += x[parent[k]];
		
		// The result is projected as well, which makes solve the pseudo-inverse of the tree
		// Laplacian, a symmetric operator even for a b that does not sum to zero.
		VO.orthoProj(x, ones);
		return x;
	}
	
	@Override
	public double[] times(double[] x) {
		// Applies the tree Laplacian with unit weight on each (node, parent) edge.
		double[] b = new double[n];
		for (int k = 0; k<n-1; k++) {
			b[nodes[k]] += x[nodes[k]] - x[parent[k]];
			b[parent[k]] += x[parent[k]] - x[nodes[k]];
		}		
		return b;
	}
	
	@Override
	public int getHeight() {
		return n;
	}

	@Override
	public int getWidth() {
		return n;
	}

	@Override @Deprecated
	public Matrix getMatrix() {
		throw new Error("To be implemented... not useful");
	}
}
