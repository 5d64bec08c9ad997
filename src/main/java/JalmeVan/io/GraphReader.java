/*
 * Reads a text file of integer node pairs into a unit-weight EdgeListGraph whose height and width
 * are the largest index plus one. That graph then becomes the edge set of a GeometricGraph, after
 * unmakeSymmetric.
 */
package JalmeVan.io;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GeometricGraph;

public class GraphReader {

	public static EdgeListGraph readListOfUnweightedEdges(String filename){
		EdgeListGraph result=new EdgeListGraph();double val=1.0;
		int max=Integer.MIN_VALUE;
		OwnReader R=new OwnReader(filename);
		int cur1=R.readInt();
		int cur2=R.readInt();
		// A target of -1 is OwnReader.readInt's end-of-file signal, so it ends the loop; an odd
		// trailing number is dropped.
		while(cur2!=-1){
			if(max<cur1) max=cur1;
			if(max<cur2) max=cur2;
			result.add(cur1, cur2, val);
			cur1=R.readInt();cur2=R.readInt();
		}
		R.close();
		// Indices are 0-based, so the size is one past the largest, e.g. a largest index of 4
		// gives a 5x5 graph.
		max++;
		result.height=max;result.width=max;
		return result;
	}

	public static GeometricGraph createGraphFromEdgeList(String filename) {
		System.out.print("Reading graph from file: "+filename);
		EdgeListGraph edges=readListOfUnweightedEdges(filename);
		edges.unmakeSymmetric();
		// The node count is taken from height, which was set before unmakeSymmetric ran.
		int vertices=edges.height;
		GeometricGraph result=new GeometricGraph();
	    result.setEdges(edges);
	    result.setN(vertices);
		System.out.println("...done ("+vertices+" nodes, "+edges.n+" arcs)");
		return result;
	}
}
