package JalmeVan.core.graphs;

import JalmeVan.core.sparsematrices.CSR;

/**
 * A graph given by its edges, each undirected edge once, with optional node coordinates.
 * matrix is its Laplacian: the degree on the diagonal and -1 for each edge, in both triangles.
 * The edge values are weights that only choose spanning trees; the Laplacian stays unweighted.
 */
public class GeometricGraph {
	public EdgeListGraph edges;
	public CSR matrix;
	private int n;
	private double[][] coordinates;

	public void setEdges(EdgeListGraph edges) {
		this.edges = edges;
	}

	/**
	 * Sets the number of nodes and builds the Laplacian of the edges set before.
	 */
	public void setN(int n) {
		this.n = n;
		int m = edges.n;
		double[] e = new double[2*m+n];
		int[] rows = new int[2*m+n], columns = new int[2*m+n];
		double[] degrees = getDegrees();
		for (int k = 0; k<m; k++) {
			e[2*k] = -1; rows[2*k] = edges.i[k]; columns[2*k] = edges.j[k];
			e[2*k+1] = -1; rows[2*k+1] = edges.j[k]; columns[2*k+1] = edges.i[k];
		}
		for (int k = 0; k<n; k++) {
			e[2*m+k] = degrees[k]; rows[2*m+k] = k; columns[2*m+k] = k;
		}
		matrix = new CSR(e, rows, columns, n, n);
	}

	/**
	 * double[3][n]: the x, y and z of each node, or null when the graph has none.
	 */
	public void setCoordinates(double[][] coordinates) {
		this.coordinates = coordinates;
	}

	public double[][] getCoordinates() {
		return coordinates;
	}

	/**
	 * The number of edges at each node.
	 */
	public double[] getDegrees() {
		double[] degrees = new double[n];
		for (int k = 0; k<edges.n; k++) {
			degrees[edges.i[k]]++;
			degrees[edges.j[k]]++;
		}
		return degrees;
	}

	/**
	 * "geometric": each edge weighs the distance between its ends. "maxDegrees": each edge weighs
	 * the larger degree of its ends.
	 */
	public void reweight(String weighting) {
		double[] degrees = getDegrees();
		for (int k = 0; k<edges.n; k++) {
			int a = edges.i[k], b = edges.j[k];
			if (weighting.equals("geometric")) {
				double d = 0;
				for (double[] x : coordinates) d += (x[a]-x[b])*(x[a]-x[b]);
				edges.values[k] = Math.sqrt(d);
			} else if (weighting.equals("maxDegrees")) {
				edges.values[k] = Math.max(degrees[a], degrees[b]);
			} else throw new Error("Error: weighting not recognized");
		}
	}
}
