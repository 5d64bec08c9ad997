/*
 * Static tools that convert, clean and summarise text edge lists. Each reads or writes pairs of
 * node indices through OwnReader and OwnWriter. Most of them load pairs with readEdgeGraphIntTab
 * and then filter, sort, symmetrise or split them before writing new files. The purge and stats
 * tools read the input twice: once to collect node tokens and once to walk the pairs.
 */
package JalmeVan.io;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.utils.Sort;
import JalmeVan.utils.UnionFind;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

public class IO {

	/**
	 * Writes each stored entry as "row column value" with 1-based indices, walking row_start
	 * ranges row by row.
	 */
	public static void matlab(CSR c, String filename){
		try {
			PrintWriter OW=new PrintWriter(filename);
			int[] row_starts=c.row_start,columns=c.column;
			double[] values=c.values;
			for(int i=0;i<row_starts.length-1;i++){
				for(int j=row_starts[i];j<row_starts[i+1];j++){
					OW.print(i+1);
					OW.print(' ');
					OW.print(columns[j]+1);
					OW.print(' ');
					OW.println(values[j]);
				}
			}
			OW.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the 1-based pairs from filename + "_matlab.txt" and writes them 0-based to filename +
	 * "_final.txt".
	 */
	public static void antimatlab(String filename){
		try {
			int[][] edges=readEdgeGraphIntTab(filename+"_matlab.txt");
			int[] i=edges[0],j=edges[1];
			PrintWriter PW=new PrintWriter(filename+"_final.txt");
			// edges[2][0] is the pair count; the arrays themselves may be longer.
			for(int k=0;k<edges[2][0];k++){
				PW.print(i[k]-1);PW.print(' ');PW.print(j[k]-1);PW.print('\n');
			}
			PW.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copies only pairs with i < j from filename + "_sym.txt" to filename + "_notsym.txt", so each
	 * undirected edge appears once.
	 */
	public static void desym(String filename){
		try {
			int[][] edges=readEdgeGraphIntTab(filename+"_sym.txt");
			int[] i=edges[0],j=edges[1];
			PrintWriter PW=new PrintWriter(filename+"_notsym.txt");
			for(int k=0;k<i.length;k++) if(i[k]<j[k]) {
				PW.print(i[k]);PW.print(' ');PW.print(j[k]);PW.print('\n');
			}
			PW.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	// returns {sources, targets, {edge count, array capacity, max node index + 1}}
	private static int[][] readEdgeGraphIntTab(String filename){
		int[] i=new int[2],j=new int[2];int n=0,size=2,max=Integer.MIN_VALUE;
		OwnReader R=new OwnReader(filename);
		int cur1=R.readInt();
		int cur2=R.readInt();
		while(cur2!=-1){
			if(max<cur1) max=cur1;
			if(max<cur2) max=cur2;
			// Capacity doubles from 2 when full; e.g. the third pair grows both arrays to 4 and
			// copies the two stored pairs.
			if(n==size){
				size<<=1;
				int[] tempi=i,tempj=j;
				i=new int[size];
				for(int k=0;k<n;k++) i[k]=tempi[k];
				tempi=null;
				j=new int[size];
				for(int k=0;k<n;k++) j[k]=tempj[k];
				tempj=null;
			}
			i[n]=cur1;j[n]=cur2;n++;
			cur1=R.readInt();cur2=R.readInt();
		}
		R.close();
		max++;
		int[][] result=new int[3][];
		result[0]=i;result[1]=j;
		result[2]=new int[]{n,size,max};
		return result;
	}

	public static EdgeListGraph readListOfUnweightedEdges(String filename){
		EdgeListGraph result=new EdgeListGraph();double val=1.0;
		int max=Integer.MIN_VALUE;
		OwnReader R=new OwnReader(filename);
		int cur1=R.readInt();
		int cur2=R.readInt();
		while(cur2!=-1){
			if(max<cur1) max=cur1;
			if(max<cur2) max=cur2;
			result.add(cur1, cur2, val);
			cur1=R.readInt();cur2=R.readInt();
		}
		R.close();
		max++;
		result.height=max;result.width=max;
		return result;
	}

	/**
	 * Builds a Laplacian as triplets: -1 for each stored pair, and a diagonal entry per node equal
	 * to the number of pairs with that node as source. For the pairs (0,1) and (1,0) this gives
	 * four entries: -1 at (0,1) and (1,0), and 1 at (0,0) and (1,1).
	 */
	public static CSR readGraphLaplacian(String filename){
		int[][] edges=readEdgeGraphIntTab(filename);
		int[] i=edges[0],j=edges[1];
		int n=edges[2][0],size=edges[2][1],max=edges[2][2];
		int[] deg=new int[max];
		for(int k=0;k<n;k++) deg[i[k]]++;
		// There is room for the n off-diagonal entries plus one diagonal entry for each of the max
		// nodes.
		size=n+max;
		int[] tempi=i,tempj=j;
		i=new int[size];
		for(int k=0;k<n;k++) i[k]=tempi[k];
		tempi=null;
		j=new int[size];
		for(int k=0;k<n;k++) j[k]=tempj[k];
		tempj=null;
		double[] e=new double[size];
		for(int k=0;k<n;k++) e[k]=-1.0;
		int l=n;
		for(int k=0;k<max;k++) {i[l]=k;j[l]=k;e[l]=deg[k];l++;}
		return new CSR(e,i,j,max,max);
	}

	/**
	 * Renumbers nodes given as arbitrary digit strings to consecutive indices 0..n-1. A conversion
	 * file lists "index original" for each node, and the output file holds the renumbered pairs.
	 */
	public static void purgeGraph(String directory,String input, String conversionFile, String output){
		OwnReader R=new OwnReader(directory+input);
		HashSet<String> correspondance=new HashSet<String>();
		String s=R.readBigIntString();
		// readBigIntString returns "" only at end of file, so every numeric token, source or
		// target, goes into the set.
		while(!s.equals("")){
			correspondance.add(s);
			s=R.readBigIntString();
		}
		int n=correspondance.size();
		System.out.println("All nodes stored in a hashset, "+n+" in total");
		String[] node=new String[n];
		node=correspondance.toArray(node);
		correspondance=null;
		System.gc();
		Comparator<String> c=new IntStringOrder();
		// findString relies on this order, so the same comparator must be used for sorting and
		// searching.
		Arrays.sort(node,c);
		System.out.println("All nodes sorted");
		OwnWriter W=new OwnWriter(directory+conversionFile);
		for(int i=0;i<n;i++) W.write(i+" "+node[i]+"\n");
		System.out.println("Conversion file finished");
		// The writer moves to the output file, and the reader reopens the input to read it again
		// from the start.
		W.update(directory+output);
		R.update(directory+input);
		int edg=0;
		s=R.readBigIntString();
		String t=R.readBigIntString();
		// The loop stops when a pair has no target, which happens at end of file.
		while(!t.equals("")){
			edg++;
			int sind=findString(s,node,c);
			int tind=findString(t,node,c);
			W.write(sind+" "+tind+"\n");
			s=R.readBigIntString();
			t=R.readBigIntString();
		}	
		R.close();W.close();
		System.out.println("Graph purged, "+edg+" edges in total");
	}

	/**
	 * Writes the number of distinct numeric tokens and the number of complete pairs, read in two
	 * passes over the input.
	 */
	public static void statsGraph(String directory,String input, String output){
		OwnWriter W=new OwnWriter(directory+output);
		OwnReader R=new OwnReader(directory+input);
		HashSet<String> correspondance=new HashSet<String>();
		String s=R.readBigIntString();
		while(!s.equals("")){
			correspondance.add(s);
			s=R.readBigIntString();
		}
		int n=correspondance.size();
		W.write("Number of nodes: "+n);
		R.update(directory+input);
		int edg=0;
		s=R.readBigIntString();
		String t=R.readBigIntString();
		while(!t.equals("")){
			edg++;
			s=R.readBigIntString();
			t=R.readBigIntString();
		}
		W.write("Number of edges: "+edg);
		R.close();W.close();
	}

	public static double[] readVector(String filename, int k){
		OwnReader R= new OwnReader(filename);
		double[] res=new double[k];
		for(int i=0;i<k;i++) res[i]=R.readDouble();
		R.close();
		return res;
	}

	/**
	 * Sorts pairs lexicographically and writes them without duplicates. Equal pairs end up
	 * adjacent, so comparing each pair with the last one written is enough.
	 */
	public static void orderGraph(String directory,String input, String output){
		int[][] edges=readEdgeGraphIntTab(directory+input);
		int[] i=edges[0],j=edges[1];
		int n=edges[2][0];
		edges=null;
		Sort S=new Sort(n);
		int[][] t=new int[2][];
		t[0]=i;t[1]=j;
		S.applyOrder(S.MultipleArrayLexiOrder(t, n),t,n);
		OwnWriter W=new OwnWriter(directory+output);
		// A target is never -1 here because -1 ends reading, so the first pair is always written.
		int curi=-1,curj=-1;
		for(int k=0;k<n;k++) if(i[k]!=curi || j[k]!=curj){
			W.write(i[k]+" "+j[k]+"\n");
			curi=i[k];curj=j[k];
		}
		W.close();
	}

	/**
	 * Adds the reversed copy of every pair, sorts them and writes each distinct pair once. For
	 * example, (0,1) and (1,0) become four pairs but only two lines.
	 */
	public static void symmetrizeGraph(String directory,String input, String output){
		int[][] edges=readEdgeGraphIntTab(directory+input);
		int[] i=edges[0],j=edges[1];
		int n=edges[2][0];
		edges=null;
		int[] iDoubled=new int[2*n], jDoubled=new int[2*n];
		int k;
		for(k=0;k<n;k++){
			iDoubled[k]=i[k];iDoubled[k+n]=j[k];
			jDoubled[k]=j[k];jDoubled[k+n]=i[k];
		}
		i=iDoubled;j=jDoubled;n<<=1;
		Sort S=new Sort(n);
		int[][] t=new int[2][];
		t[0]=i;t[1]=j;
		S.applyOrder(S.MultipleArrayLexiOrder(t,n),t,n);
		OwnWriter W=new OwnWriter(directory+output);
		int curi=-1,curj=-1;
		for(k=0;k<n;k++) if(i[k]!=curi || j[k]!=curj){
			W.write(i[k]+" "+j[k]+"\n");
			curi=i[k];curj=j[k];
		}
		W.close();
	}

	/**
	 * Keeps pairs with i < j, which drops self-loops and the reversed copy of each edge.
	 */
	public static void unSymmetrizeGraph(String directory, String input, String output){
		int[][] edges=readEdgeGraphIntTab(directory+input);
		int[] i=edges[0],j=edges[1];
		int n=edges[2][0];
		edges=null;
		OwnWriter W=new OwnWriter(directory+output);
		for(int k=0;k<n;k++) if(i[k]<j[k]) W.write(i[k]+" "+j[k]+"\n");
		W.close();
	}

	public static void separateGraphInConnexComponents(String directory, String input, String output){
		int[][] edges=readEdgeGraphIntTab(directory+input);
		int[] i=edges[0],j=edges[1];
		// The node count is the largest index plus one, which is the size of the union-find.
		int n=edges[2][2];
		int nnz=edges[2][0];
		edges=null;
		UnionFind UF=new UnionFind(n);
		for(int k=0;k<nnz;k++) UF.union(i[k], j[k]);
		int connex=UF.countConnexComponents();
		System.err.println("\nThe graph has "+connex+" connex components");
		int[] heads=UF.getConnexComponents();
		OwnWriter W=new OwnWriter();
		// Files are written only when there is more than one component. Each one goes to output +
		// head + ".txt" and holds the edges whose source has that head as its root, found by a
		// full scan of the edges for each component.
		if(connex>1){
			for(int k=0;k<connex;k++){
				W.update(directory+output+heads[k]+".txt");
				for(int l=0;l<nnz;l++) if(UF.find(i[l])==heads[k]){
					W.write(i[l]+" "+j[l]+"\n");
				}
			}
		}
		W.close();
	}
	
	/**
	 * Binary search where n[min] <= s always holds and max is exclusive. It stops only when n[min]
	 * equals s, so s must be present in n.
	 */
	public static int findString(String s, String[] n, Comparator<String> c){
		int min=0,max=n.length,mid=0;
		while(!s.equals(n[min])){
			mid=(min+max)/2;
			if(c.compare(s,n[mid])>=0) min=mid;
			else max=mid;
		}
		return min;
	} 
}
