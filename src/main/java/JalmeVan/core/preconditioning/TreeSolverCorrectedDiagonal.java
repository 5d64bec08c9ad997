/*
 * Solves systems whose matrix has the given diagonal and −1 on each tree edge. It eliminates
 * children into parents, then back-substitutes, and each pass is linear in n. Both solve loops
 * rely on nodes[n−1] being the root and on each node's parent sitting at a higher index.
 */
package JalmeVan.core.preconditioning;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.iterativesolvers.Solver;
import JalmeVan.core.matrices.Matrix;
import JalmeVan.core.matrices.VectorOperations;
import JalmeVan.core.sparsematrices.SparseArray;
import JalmeVan.utils.BFS;

public class TreeSolverCorrectedDiagonal implements Preconditioner, Solver, Matrix {
	private int n;
	private int root;
	private int[] parent, nodes;
	private double[] diagonal;

	static VectorOperations VO = new VectorOperations();	
	
	public TreeSolverCorrectedDiagonal(EdgeListGraph tree, double[] diagonal) {
		this(new SparseArray(tree), diagonal);
	}

	public TreeSolverCorrectedDiagonal(SparseArray tree, double[] diagonal) {

		n = tree.getHeight();
		nodes = new int[n];
		parent = new int[n];

		BFS bfs = new BFS(n, tree);

		int root = bfs.idealRoot();
		bfs.initWithOrigin(n);
		bfs.addToQueue(root);

		this.diagonal = diagonal.clone();
		
		// Fills nodes from the end in the order entries leave the BFS queue, pairing each with its
		// recorded origin as parent; all n nodes must be reached.
		int write = n-1;

		while (bfs.out<bfs.in) {
			nodes[write] = bfs.nextNodes[bfs.out];
			parent[write] = bfs.origin[nodes[write]];			
			write--;
			bfs.runOnceComputeOrigins();
		}				
	}	
	
	@Override
	public double[] solve(double[] b) {
		double[] x = b.clone();
		// Elimination changes the pivots, so a copy keeps the stored diagonal for later calls.
		double[] currentDiagonal = diagonal.clone();

		// Eliminating child c adds x_c/d_c to its parent and lowers the parent pivot by 1/d_c. For
		// example, two nodes with diagonal (2, 2) and b = (1, 1) give a root pivot of 1.5 and
		// x_root = 1.5, so the root becomes 1.
		for (int k = 0; k<n-1; k++) {
			x[parent[k]] += x[nodes[k]]/currentDiagonal[nodes[k]];
			currentDiagonal[parent[k]]-=1/currentDiagonal[nodes[k]];
		}
		if (currentDiagonal[nodes[n-1]]>0.1) x[nodes[n-1]]/=currentDiagonal[nodes[n-1]]; //Skip the root division when its pivot is near zero
		
		// Back-substitution x_c = (x_c + x_parent)/d_c; in the example the leaf gets (1 + 1)/2 =
		// 1, and 2·1 − 1 = 1 checks out.
		for (int k = n-2; k>=0; k--) {
			x[nodes[k]] += x[parent[k]];
			x[nodes[k]] /= currentDiagonal[nodes[k]];
		}
		
		return x;
	}
	
	@Override
	public double[] times(double[] x) {
		double[] b = new double[n];
		// Each edge adds a −1 coupling to both rows, and the child's row also gets its diagonal
		// term.
		for (int k = 0; k<n-1; k++) {
			b[nodes[k]] += diagonal[nodes[k]]*x[nodes[k]] - x[parent[k]];			
			b[parent[k]] -= x[nodes[k]];			
		}
		// The loop gives the diagonal term of every node but the root, at nodes[n-1].
		b[nodes[n-1]] += diagonal[nodes[n-1]]*x[nodes[n-1]];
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
	
	public void changeDiagonal(double[] diagonal) {
		this.diagonal = diagonal.clone();
	}
}
