/*
 * Stores a matrix as one column-index array and one value array per row, kept in ascending column
 * order, built from a CSR matrix or an edge list. makeLaplacian rewrites every row into Laplacian
 * form, after which getDiagonal finds each row's diagonal entry by binary search and caches its
 * position in diagonalIndexes. times and densify read the same per-row arrays, so rows[i] and
 * values[i] must stay the same length and aligned.
 */
package JalmeVan.core.sparsematrices;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.matrices.Matrix;
import JalmeVan.utils.Sort;

import java.util.Arrays;

public class SparseArray implements Matrix {

	private int height, width;
	/**
	 * rows[i][k] is the column of values[i][k]; columns within a row ascend, which the binary
	 * search in computeDiagonalIndexes relies on.
	 */
	private int[][] rows;
	private double[][] values;
	/**
	 * Count of entries per row; the edge-list constructor also uses it as a fill cursor.
	 */
	private int[] degrees;
	private int[] diagonalIndexes;
	
	public SparseArray(CSR graph) {
		this.height = graph.getHeight();
		this.width = graph.getWidth();
		this.rows = new int[this.height][];
		this.values = new double[this.height][];
		this.degrees = new int[this.height];
		for(int i = 0; i<this.height; i++){
			// Row i is the CSR slice from row_start[i] up to row_start[i+1], already in column
			// order.
			this.rows[i] = Arrays.copyOfRange(graph.column, graph.row_start[i], graph.row_start[i+1]);
			this.values[i] = Arrays.copyOfRange(graph.values, graph.row_start[i], graph.row_start[i+1]);
			this.degrees[i] = this.rows[i].length;
		}
	}
	
	public SparseArray(){
		this.height = 0;
		this.width = 0;
		this.rows = new int[0][];
		this.values = new double[0][];
		this.degrees = new int[0];
	}
	
	public SparseArray(EdgeListGraph edges){
		edges.sortByCoordinates();
		Sort S = edges.S;
		int[] i = edges.i;
		int[] j = edges.j;
		double[] v = edges.values;
		int n = edges.n;
		
		this.height = edges.height;
		this.width = edges.width;
		this.rows = new int[this.height][];
		this.values = new double[this.height][];
		this.degrees = new int[this.height];
		// First pass counts entries per row so each row array is allocated at its exact size.
		for(int k = 0; k<n;k++) degrees[i[k]]++;
		
		for(int k = 0; k<this.height; k++){
			this.rows[k] = new int[this.degrees[k]];
			this.values[k] = new double[this.degrees[k]];
		}
		// Counts are reset so degrees serves as each row's next free slot; after the second pass
		// they equal the counts again.
		Arrays.fill(this.degrees, 0, this.height, 0);
		for(int k = 0; k<n;k++){
			this.rows[i[k]][this.degrees[i[k]]] = j[k];
			this.values[i[k]][this.degrees[i[k]]] = v[k];
			this.degrees[i[k]]++;
		}
		// SORTING THE ROWS
		for(int k = 0; k<this.height;k++){
			int[] order = S.SingleArrayOrder(rows[k], 0, this.degrees[k]);
			S.applyOrder(order, rows[k], this.degrees[k]);
			S.applyOrder(order, values[k], this.degrees[k]);
		}
		
	}
	public int[] getRow(int i){
		return this.rows[i];
	}
    
	@Override
	public int getHeight(){	return this.height;	}
	@Override
	public int getWidth(){ return this.width; }
	
	public double[][] densify() {
		double[][] result = new double[this.height][this.width];
		for(int i = 0; i<this.height; i++){
			for(int j = 0; j<this.rows[i].length; j++){
				result[i][this.rows[i][j]] = this.values[i][j];
			}
		}
		return result;
	}
	
	public void makeLaplacian(){
		// each row gets a new diagonal entry holding the degree, the other entries are negated
		for(int i = 0; i<this.height; i++){
			// Example: row 1 with columns [0,2] and values [3,5] becomes columns [0,1,2] and
			// values [-3,8,-5].
			int[] newRow = new int[this.rows[i].length + 1];
			double[] newValues = new double[this.values[i].length+1];
			int j = 0;
			double degree = 0; // diagonal value => the sum of all the edge weights adjacent.
			while(j < this.rows[i].length && this.rows[i][j] < i){
				newRow[j] = this.rows[i][j];
				degree+=this.values[i][j];
				newValues[j] = -this.values[i][j];
				j++;
			}
			// mid is the first position whose column is not below i; the diagonal entry goes there
			// so the row stays sorted.
			int mid = j;
			while(j < this.rows[i].length){
				newRow[j+1] = this.rows[i][j];
				degree += this.values[i][j];
				newValues[j+1] = -this.values[i][j];
				j++;
			}
			newRow[mid] = i; //the diagonal value
			newValues[mid] = degree;
			this.rows[i] = newRow;
			this.values[i] = newValues;
		}
	}
	
	@Override
	public double[] times(double[] x) {
		int n = this.height;
		double[] result = new double[n];
		for(int i = 0; i<n; i++){
			for(int j = 0; j<rows[i].length; j++){
				result[i] += values[i][j]*x[rows[i][j]];
			}
		}
		return result;
	}

	public double[] getDiagonal() {
		double[] res = new double[this.height];
		this.computeDiagonalIndexes();
		for(int i = 0; i< height; i++){
			res[i] = this.values[i][diagonalIndexes[i]];
		}
		return res;
	}
	
	private void computeDiagonalIndexes(){
		if(this.height != this.width) throw new RuntimeException("Not a square matrix");
		// we compute all the diagonal elements
		if(diagonalIndexes==null){
			diagonalIndexes = new int[this.width];
		}
		for(int i = 0; i< height; i++){
			// On the first call every cached index is 0, so this checks whether the row's first
			// entry is the diagonal.
			if(this.rows[i][this.diagonalIndexes[i]]==i){
				//we already know this value
			}else{
				// we have to search, fast... (a binary search)
				int low = 0;
				int up = this.rows[i].length;
				// The search ends with low on the last entry whose column is at most i; for
				// columns [0,1,3] and i=1, low moves to 1, up falls to 2, and low=1 matches.
				while(up - low>1){
					int mid = (up + low)/2;
					if(this.rows[i][mid] > i){ //the value is before mid
						up = mid;
					}else{ //the value could be at the mid position
						low = mid;
					}
				}
				if(this.rows[i][low] == i){ //the diagonal value is in the matrix
					diagonalIndexes[i] = low;
				}else{
					diagonalIndexes[i] = -1;
					throw new RuntimeException("Issue in diagonal calculation");
				}
			}
		}
	}
}
