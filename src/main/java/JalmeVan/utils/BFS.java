package JalmeVan.utils;

import JalmeVan.core.sparsematrices.SparseArray;

import java.util.Arrays;

/**
 * Breadth first search over the rows of an adjacency matrix. nextNodes is the queue: the nodes
 * nextNodes[out..in-1] wait to be visited, and origin[v] is the node v was reached from.
 */
public class BFS {
	private int n;
	private SparseArray adjacency;
	private boolean[] reached;
	public int[] nextNodes, origin;
	public int in, out;

	public BFS(int n, SparseArray adjacency) {
		this.n = n;
		this.adjacency = adjacency;
		initWithOrigin(n);
	}

	/**
	 * Empties the queue and forgets every visit; origins are -1 until a node is reached.
	 */
	public void initWithOrigin(int n) {
		this.n = n;
		nextNodes = new int[n];
		origin = new int[n];
		reached = new boolean[n];
		Arrays.fill(origin, -1);
		in = 0;
		out = 0;
	}

	public void addToQueue(int v) {
		reached[v] = true;
		nextNodes[in++] = v;
	}

	/**
	 * Visits nextNodes[out] and queues its neighbours not reached yet.
	 */
	public void runOnceComputeOrigins() {
		int v = nextNodes[out++];
		for (int w : adjacency.getRow(v)) if (!reached[w]) {
			origin[w] = v;
			addToQueue(w);
		}
	}

	/**
	 * The middle of a longest path: a first sweep from node 0 finds one end a, a second sweep from a
	 * finds the other end b, and the root is halfway back from b to a.
	 */
	public int idealRoot() {
		int a = lastReached(0);
		int b = lastReached(a);
		int length = 0;
		for (int v = b; v != a; v = origin[v]) length++;
		int root = b;
		for (int k = 0; k<length/2; k++) root = origin[root];
		return root;
	}

	private int lastReached(int start) {
		initWithOrigin(n);
		addToQueue(start);
		while (out<in) runOnceComputeOrigins();
		return nextNodes[in-1];
	}
}
