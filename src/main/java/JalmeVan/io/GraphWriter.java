/*
 * Writes an edge list as text, one "i j" line per edge, keeping only pairs with i < j.
 */
package JalmeVan.io;

import JalmeVan.core.graphs.EdgeListGraph;

public class GraphWriter {
	public static void edgeListToFile(EdgeListGraph g, String filename){
		// Output goes to the file until writeStandardOutput switches it back.
		Jcg.io.IO.writeNewTextFile(filename);
		for(int k=0;k<g.n;k++)
			if(g.i[k]<g.j[k]) Jcg.io.IO.println(g.i[k]+" "+g.j[k]);
		Jcg.io.IO.writeStandardOutput();
	}
}
