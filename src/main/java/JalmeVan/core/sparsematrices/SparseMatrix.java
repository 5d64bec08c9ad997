package JalmeVan.core.sparsematrices;

import JalmeVan.core.matrices.Matrix;

/**
 * SparseMatrix is a general interface for sparse matrix representations, like CSR (Compressed Sparse Row).
 */

public interface SparseMatrix extends Cloneable, Matrix {
	/**
	 * Calculate and return the number of non 0 value in this sparse matrix.
	 * @return the number of non zero values
	 */
	public int nonZeroes();
	
	/**
	 * Transform a sparse matrix to a double[][] array.
	 */
	public double[][] densify();
	
	/** 
	 * Return this * M.
	 */
    public SparseMatrix times(SparseMatrix M);
    
    /**
     * Return this + M.
     */
    public SparseMatrix add(SparseMatrix M);
    
    /**
     * Return this * lambda.
     */
    public SparseMatrix scale(double lambda);

    /**
     * Answer the value at [i,j] if the element is in the matrix.
	 * Return 0 if the indexes are within the matrix, but there is no value in [i,j].
	 * Throw an ArrayIndexOutOfBoundsException in case of i, j indexes outside the matrix. 
     */
    public double at(int i, int j);
    
    /**
     * Answer wether there is a value at the [i,j] index or not.
	 * The returned value is <b>false</b> if a value is represented.
	 * The returned value is <b>true</b> if there is nothing in the matrix at the [i,j].
     */
    public boolean isEmpty(int i, int j);
    
    /**
     * CSR implements the single entry form; its array form throws.
     */
    public void insert(double e, int i, int j);
    
    public void insert(double[] e, int[] i, int[] j);
    
    /**
     * The return type is narrowed from Object's clone, so implementations can return their own
     * type.
     */
    public SparseMatrix clone();

	public String toString();
	
	/**
	 * Multiplies this by each vector in V. The width must match each vector's length.
	 */
	double[][] times(double[][] V);

	/**
	 * Add a diagonal offset (this[i][i] += d)
	 * @param d
	 */
	public void diagonalOffset(double d);
	
	/**
	 * Answer the diagonal of the matrix in a double[width] array. Only for square matrices.
	 */
	public double[] getDiagonal();
}
