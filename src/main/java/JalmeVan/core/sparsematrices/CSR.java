package JalmeVan.core.sparsematrices;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.io.OwnReader;
import JalmeVan.io.OwnWriter;
import JalmeVan.utils.Sort;

/**
 * This class allows to handle matrices in a Compressed Sparse Row way. This class allows a integer array of indexes and a double array of values to go along.
 * The {@link #values} contains all needed non zero values of the matrix.
 * The {@link #column} store the index of the column where each value are.
 * The {@link #row_start} are pointers where each row starts or ends. 
 * <p>
 * Mainly, this class should be used in case of huge and sparse matrices that you will use for multiplications and not modifications. 
 * </p><p>
 * For example, it is used here as an intermediate to solve linear systems.
 * </p>
 * <p><b>Example</b><br>
 *    Use the constructor taking the entries, their rows and their columns.
 * <pre>
 *     CSR(double[] entries,int[] rows, int[] columns, int h, int w)
 * </pre>
 * The entries are sorted in row-first order while building the matrix.
 * </p>
 * @see SparseMatrix
 */

public class CSR implements SparseMatrix {

	private int height, width;
	private int[] diagonalIndexes;
	/**
	 * Only the first NNZ slots of values and column hold entries. When built from a double[][],
	 * the arrays grow by doubling, so their length can exceed NNZ.
	 */
	private int NNZ;
	/**
	 * This constant table store all the different values of the matrix, sorted by a row&column growing order.
	 */
	public double[] values;
	
	/**
	 * This constant table store the column of each value. The nth value in {@link #column} tells the column at which is the nth value of {@link #values}.
	 * The columns are sorted in a growing order.
	 */
	public int[] column;
	
	/**
	 * This constant table store the index of where a row start or end in the {@link #column} and {@link #values} tables. The first value is 0 (the row0 starts at 0), the last is the number of non-zero values (the last row end at this nth non-zero value).
	 */
	public int[] row_start;
	
	/**
	 * Create a CSR void matrix.
	 */
	public CSR(int h, int w){
		this.height = h;
		this.width = w;
		this.values = new double[0];
		this.column = new int[0];
		// All h+1 row starts are 0, so every row is the empty range [0,0).
		this.row_start = new int[h+1];
		this.NNZ = 0;
	}
	
	/**
	 * Create a CSR matrix, copy of the entry.
	 * @param M a double[h][w] table
	 */
	public CSR(double[][] M){
		// M[0] is read for the width, so M needs at least one row.
		this.height = M.length;
		this.width = M[0].length;
		this.values = new double[0];
		this.column = new int[0];
		this.row_start = new int[this.height+1];
		this.NNZ = 0;
		row_start[0]=0;
		for(int i = 0; i<this.height; i++){
			for(int j = 0; j<this.width;j++){
				// Only non-zero entries are stored. Scanning j upward keeps the columns of each
				// row in ascending order.
				if(M[i][j]!=0){
					addVal(M[i][j],j);
				}
			}
			// Row i now spans [row_start[i], row_start[i+1]) in values and column.
			this.row_start[i+1] = this.NNZ;
		}
	}
	
	/**
	 * Create a CSR matrix, with values[nnz], rows[nnz], columns[nnz] and dimensions h x w. 
	 * The given arrays are sorted in place in row-first order.
	 */
	public CSR(double[] values,int[] rows, int[] columns, int h, int w){
		this.height = h;
		this.width = w;
		this.NNZ = values.length;
		this.values = new double[NNZ];
		this.column = new int[NNZ];
		this.row_start = new int[this.height+1];
		if(NNZ!=columns.length||NNZ!=rows.length)throw new RuntimeException("Array length mismatch");
		
		Sort S = new Sort(NNZ);
		
		// The sort key is row first, then column, and the three arrays are reordered together. The
		// copy loop below depends on each row's entries being contiguous.
		int[] order = S.MultipleArrayLexiOrder(new int[][]{rows,columns},0,NNZ);
		S.applyOrder(order, values, 0, NNZ);
		S.applyOrder(order, rows, 0, NNZ);
		S.applyOrder(order, columns, 0, NNZ);
		
		// Entries are copied only while their row equals i, so row_start[height] ends up as the
		// number of entries copied.
		int k = 0;
		for(int i=0; i<this.height; i++){
			this.row_start[i] = k;
			while(k<NNZ && rows[k]==i){
				this.values[k]= values[k];
				this.column[k]= columns[k];
				k++;
			}
		}
		this.row_start[this.height] = k;
	}
	
	/**
	 * Create a CSR matrix from an {@link EdgeListGraph}.
	 * The values are sorted in row-first order.
	 */
	public CSR(EdgeListGraph edges){
		// The graph must be sorted by coordinates first, because the loop below expects edges.i in
		// ascending order.
		edges.sortByCoordinates();
		this.NNZ = edges.n;
		this.height = edges.height;
		this.width = edges.width;
		this.values = new double[NNZ];
		this.column = new int[NNZ];
		this.row_start = new int[this.height+1];
		int k = 0;
		for(int i=0; i<this.height; i++){
			this.row_start[i] = k;
			while(k<NNZ && edges.i[k]==i){
				this.values[k]= edges.values[k];
				this.column[k]= edges.j[k];
				k++;
			}
		}
		this.row_start[this.height] = k;
	}

	/**
	 * Builds a CSR directly on the given arrays, without copying them.
	 */
	private CSR(double[] e, int[] c, int[] rs, int h, int w, int n){
		// The arrays are kept as given. clone and scale pass fresh copies, while getFromFile
		// passes arrays it has just read.
		this.height = h;
		this.width = w;
		this.NNZ = n;
		this.values = e;
		this.column = c;
		this.row_start = rs;
	}
	/**
	 * Self explainable.
	 */
	@Override
	public int getHeight(){return height;};
	
	/**
	 * Self explainable.
	 */
	@Override
	public int getWidth(){return width;};
	
	/**
	 * Get the total number of non zero values of this matrix.
	 */
	public int getNonZero(){
		return NNZ;
	}

	/**
	 * Self explainable.
	 */
	@Override
	public CSR clone() {
		// diagonalIndexes is not carried over, so the clone computes it again when it is needed.
		return new CSR(this.values.clone(),this.column.clone(),this.row_start.clone(),this.height,this.width,this.NNZ);
	}

	/**
	 * This functionality is not implemented yet.
	 * @throws RuntimeException always
	 */
	@Override
	public SparseMatrix times(SparseMatrix M) {
		throw new RuntimeException("Unimplemented method)");
	}
	
	/**
	 * return the result of a vector multiplication between this matrix and the vector V. (multiplication is row * column).
	 * The width of the matrix must fit the length of the vector.
	 */
	@Override
	public double[] times(double[] V) {
		if(V.length != this.width)throw new ArrayIndexOutOfBoundsException();
		double[] result = new double[this.height];
		for(int i = 0; i<this.height; i++){
			result[i] = 0;
			// The row range is empty when row_start[i] equals row_start[i+1], which leaves
			// result[i] at 0.
			for(int k = row_start[i]; k<row_start[i+1]; k++){
				result[i]+=values[k]*V[column[k]];
			}
		}
		return result;
	}
	
	
	/**
	 * return the result of multiple vector multiplication between this matrix and each vector v from the V table.  (multiplication is row * column).
	 * The width of the matrix must fit the length of each vector v in the Table V.
	 * It a efficient method of doing multiple matrix multiplication.
	 */
	@Override
	public double[][] times(double[][] V) {
		// Only V[0] is read for the check, so V must hold at least one vector.
		if(V[0].length != this.width)throw new ArrayIndexOutOfBoundsException();
		// The result is laid out per vector: result[j] is this times V[j]. Each stored entry is
		// read once and applied to every vector.
		double[][] result = new double[V.length][this.height];
		for(int i = 0; i<this.height; i++){
			for(int j = 0; j<V.length; j++) result[j][i] = 0;
			for(int k = row_start[i]; k<row_start[i+1]; k++){
				for(int j = 0; j<V.length; j++){
					result[j][i]+=values[k]*V[j][column[k]];
				}
			}
		}
		return result;
	}

	/**
	 * Return the sum of this matrix and the M matrix.
	 * The width and the height of the matrix must fit.
	 */
	@Override
	public CSR add(SparseMatrix M) {
		// The test is for the exact class, so subclasses of CSR take the densify path.
		if(M.getClass()==CSR.class){
			return add((CSR)M);
		}else{
			return add(M.densify());
		}
		
	}
	
	public CSR add(double[][] M) {
		return add(new CSR(M));
	}

	/**
	 * Each row of the sum merges the entries of both rows by column, adding those that meet.
	 */
	public CSR add(CSR M) {
		if(M.height != this.height || M.width != this.width)throw new ArrayIndexOutOfBoundsException();
		CSR sum = new CSR(this.height, this.width);
		for(int i = 0; i<this.height; i++){
			int k = this.row_start[i], l = M.row_start[i];
			while(k<this.row_start[i+1] || l<M.row_start[i+1]){
				if(l==M.row_start[i+1] || (k<this.row_start[i+1] && this.column[k]<M.column[l])){
					sum.addVal(this.values[k], this.column[k]);
					k++;
				}else if(k==this.row_start[i+1] || M.column[l]<this.column[k]){
					sum.addVal(M.values[l], M.column[l]);
					l++;
				}else{
					sum.addVal(this.values[k]+M.values[l], this.column[k]);
					k++;
					l++;
				}
			}
			sum.row_start[i+1] = sum.NNZ;
		}
		return sum;
	}
	
	/**
	 * Return a new matrix holding every value of this multiplied by lambda.
	 */
	@Override
	public CSR scale(double lambda) {
		// A zero factor yields a matrix with no stored entries at all, rather than a matrix of
		// stored zeros.
		if(lambda==0) return new CSR(this.height,this.width);
		double[] newValues = new double[NNZ];
		for(int i = 0; i< NNZ ; i++){
			newValues[i] = this.values[i]*lambda;
		}
		return new CSR(newValues, this.column.clone(),this.row_start.clone(),this.height,this.width,this.NNZ);
	}
	
	/**
	 * Transform the sparse matrix into an array representation (double[][]).
	 * Do not call this method on huge or even medium big matrices..
	 */
	@Override
	public double[][] densify() {
		double[][] result = new double[this.height][this.width];
		for(int i = 0; i<this.height; i++){
			int j = 0;
			for(int k = this.row_start[i]; k<this.row_start[i+1]; k++){
				// This assumes the columns are ascending within each row. Otherwise j would
				// already be past column[k].
				while(j<this.column[k]){
					result[i][j] = 0;
					j++;
				}
				result[i][j] = values[k];
				j++;
			}
			while(j<this.width){
				result[i][j] = 0;
				j++;
			}
		}
		return result;
	}
	
	/**
	 * Answer the value at [i,j] if the element is in the matrix.
	 * Return 0 if the indexes are within the matrix, but there is no value in [i,j].
	 * Throw an ArrayIndexOutOfBoundsException in case of i, j indexes outside the matrix. 
	 */
	@Override
	public double at(int i, int j) {
		// Unlike isEmpty, this method checks bounds before searching.
		if(i<0 || j<0 || i>=this.height || j >= this.width) throw new ArrayIndexOutOfBoundsException();
		int low = this.row_start[i];
		int up = this.row_start[i+1];
		// The search keeps column[low] <= j for any match. Example: row range [4,7) with columns
		// 1,3,5 and j=3. First mid=5, column 3 is not above 3, so low=5. Then mid=6, column 5 is
		// above 3, so up=6. The search stops and column[5]==3 is found.
		while(up - low>1){
			int mid = (up + low)/2;
			if(this.column[mid]>j){
				up = mid;
			}else{
				low = mid;
			}
		}
		// The low < up test covers an empty row, where no column may be read.
		if(low < up && this.column[low]==j){
			return this.values[low];
		}else{
			return 0;
		}
	}

	/**
	 * Answer wether there is a value at the [i,j] index or not.
	 * The returned value is <b>false</b> if a value is represented.
	 * The returned value is <b>true</b> if there is nothing in the matrix at the [i,j].
	 */
	@Override
	public boolean isEmpty(int i, int j) {
		// There is no bounds check. A j outside the width finds no match and returns true.
		int low = this.row_start[i];
		int up = this.row_start[i+1];
		while(up - low>1){
			int mid = (up + low)/2;
			if(this.column[mid]>j){ //the value is before mid
				up = mid;
			}else{ //the value could be at the mid position
				low = mid;
			}
		}
		if(low >= up || this.column[low]!=j){ //the value is not at all in the matrix
			return true;
		}else{ //the value is stored in the matrix
			return false;
		}
	}

	/**
	 * Store e at [i,j]: a stored value there is replaced, else e takes its place in row i and the
	 * later entries and row starts move on by one.
	 */
	@Override
	public void insert(double e, int i, int j) {
		int p = this.row_start[i];
		while(p<this.row_start[i+1] && this.column[p]<j) p++;
		if(p<this.row_start[i+1] && this.column[p]==j){
			this.values[p] = e;
			return;
		}
		// addVal makes room for one more entry at the end, then the later entries shift right.
		addVal(e, j);
		System.arraycopy(this.values, p, this.values, p+1, NNZ-1-p);
		System.arraycopy(this.column, p, this.column, p+1, NNZ-1-p);
		this.values[p] = e;
		this.column[p] = j;
		for(int r = i+1; r<=this.height; r++) this.row_start[r]++;
		if(diagonalIndexes!=null) for(int r = 0; r<this.height; r++) if(diagonalIndexes[r]>=p) diagonalIndexes[r]++;
	}

	/**
	 * This functionality is not implemented yet, as well as others.
	 * @throws RuntimeException always
	 */
	@Override
	public void insert(double[] e, int[] i, int[] j) {
		throw new RuntimeException("Unimplemented method)");
	}

	/**
	 * Answer how many values are actually different from 0 in this matrix.
	 */
	@Override
	public int nonZeroes() {
		return NNZ;
	}

	@Override
	public void diagonalOffset(double d) {
		if(this.height != this.width) throw new RuntimeException("Not a square matrix");
		if(diagonalIndexes==null){
			this.computeDiagonalIndexes();
		}
		// The diagonal positions are cached, and this loop only changes values in place, so the
		// positions stay valid.
		for(int i = 0; i< height; i++){
			this.values[diagonalIndexes[i]]+=d;
		}
	}
	
	private void computeDiagonalIndexes(){
		if(this.height != this.width) throw new RuntimeException("Not a square matrix");
		// we compute all the diagonal elements
		if(diagonalIndexes==null){
			diagonalIndexes = new int[this.width];
		}
		for(int i = 0; i< height; i++){
			int known = this.diagonalIndexes[i];
			if(known>=this.row_start[i] && known<this.row_start[i+1] && column[known]==i){
				//we already know this value
			}else{
				// we have to search, fast... (a binary search)
				int low = this.row_start[i];
				int up = this.row_start[i+1];
				while(up - low>1){
					int mid = (up + low)/2;
					if(this.column[mid]>i){ //the value is before mid
						up = mid;
					}else{ //the value could be at the mid position
						low = mid;
					}
				}
				// When the loop ends on a row that is not empty, low is the last entry in the row
				// whose column is not above i, or the first entry if all columns are above i.
				if(low < up && this.column[low]==i){ //the value is in the matrix
					diagonalIndexes[i] = low;
				}else{ //the value is not in the matrix, a zero is inserted
					this.insert(0.0, i, i);
					// It lands right after low when column[low] is left of the diagonal, else at low.
					diagonalIndexes[i] = (low < up && this.column[low] < i) ? low+1 : low;
				}
			}
		}
	}

	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Dimensions : " + this.height + " x " + this.width + "\n");
		sb.append("Non zeroes : " + this.NNZ + "\n");
		sb.append("Values :");
		for(int i = 0; i< NNZ; i++) sb.append(" " + Double.toString(this.values[i]));
		sb.append("\nColumns :");
		for(int i = 0; i< NNZ; i++) sb.append(" " + Integer.toString(this.column[i]));
		sb.append("\nRow starts :");
		for(int i = 0; i<=this.height; i++) sb.append(" "+ Integer.toString(this.row_start[i]));
		return sb.toString();
	}
	
	public void storeInFile(String output){
		OwnWriter out = new OwnWriter(output);
		out.write("Dimensions : " + this.height + " x " + this.width + "\n");
		out.write("Non zeroes : " + this.NNZ + "\n");
		out.write("Values :");
		for(int i = 0; i< NNZ; i++) out.write(" " + Double.toString(this.values[i]));
		out.write("\nColumns :");
		for(int i = 0; i< NNZ; i++) out.write(" " + Integer.toString(this.column[i]));
		out.write("\nRow starts :");
		for(int i = 0; i<=this.height; i++) out.write(" "+ Integer.toString(this.row_start[i]));
		out.close();
	}
	
	/**
	 * The read order is height, width, NNZ, then NNZ values, NNZ columns and height+1 row starts.
	 */
	public static CSR getFromFile(String input){
		OwnReader in = new OwnReader(input);
		int height = in.readInt();
		int width = in.readInt();
		int NNZ = in.readInt();
		double[] values = new double[NNZ];
		for(int i = 0; i<NNZ; i++) values[i] = in.readDouble();
		int[] column = new int[NNZ];
		for(int i = 0; i<NNZ; i++) column[i] = in.readInt();
		int[] row_start = new int[height+1];
		for(int i = 0; i<=height; i++) row_start[i] = in.readInt();
		in.close();
		return new CSR(values,column,row_start,height,width,NNZ);
	}
	
	@Override
	public double[] getDiagonal() {
		double[] res = new double[this.height];
		// The positions are recomputed on every call, and cached positions that still hold the
		// diagonal are kept.
		this.computeDiagonalIndexes();
		for(int i = 0; i< height; i++){
			res[i] = this.values[diagonalIndexes[i]];
		}
		return res;
	}
	
	/**
	 * The new size is twice the highest power of two in NNZ+e.length. Example: NNZ=3 and 6 new
	 * entries give highestOneBit(9)=8, so 16.
	 */
	private void addVal(double[] e, int[] c){
		if(NNZ+e.length>this.values.length){
			//We need more space
			int newSize = Integer.highestOneBit(NNZ+e.length);
			newSize = newSize << 1;
			double[] tempN = new double[newSize];
			int[] tempC = new int[newSize];
			for(int k=0; k<NNZ; k++){
				tempN[k] = this.values[k];
				tempC[k] = this.column[k];
			}
			this.values = tempN;
			this.column = tempC;
		}
		for(int k = 0; k<e.length;k++){
			this.values[k+NNZ] = e[k];
			this.column[k+NNZ] = c[k];
		}
		NNZ += e.length;
	}

	/**
	 * Capacity grows in doubling steps: lengths 0, 2, 4 and 8 are reached when NNZ is 0, 2 and 4.
	 */
	private void addVal(double e, int c){
		if(NNZ>=this.values.length){
			//We need more space
			int newSize = Integer.highestOneBit(NNZ+1);
			newSize = newSize << 1;
			double[] tempN = new double[newSize];
			int[] tempC = new int[newSize];
			for(int k=0; k<NNZ; k++){
				tempN[k] = this.values[k];
				tempC[k] = this.column[k];
			}
			this.values = tempN;
			this.column = tempC;
		}
		this.values[NNZ] = e;
		this.column[NNZ] = c;
		NNZ++;
	}
}
