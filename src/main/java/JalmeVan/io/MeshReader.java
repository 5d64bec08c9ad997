/*
 * Loads a polygon mesh from text. The header gives the vertex count and face count (a third
 * integer is read and ignored), followed by x y z for each vertex. Each face is a vertex count
 * followed by that many indices. Every face adds one edge between each pair of consecutive
 * vertices plus a closing edge, and keeps its index list. The edges are passed through
 * unmakeSymmetric and stored in a MeshGraph with the coordinates and faces.
 */
package JalmeVan.io;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.MeshGraph;

public class MeshReader {

    public static MeshGraph readMeshGraph(String filename){
        System.out.println("Input file: "+filename);
        System.out.print("Reading mesh graph from file...");
        OwnReader OR=new OwnReader(filename);
        // readInt skips any non-digit text before each number.
        int vertices=OR.readInt();int faces=OR.readInt();OR.readInt();
        double[][] coordinates=new double[3][vertices];
        double[] x=coordinates[0],y=coordinates[1],z=coordinates[2];
        for(int v=0;v<vertices;v++){
            x[v]=OR.readDouble();y[v]=OR.readDouble();z[v]=OR.readDouble();
        }
        EdgeListGraph edges=new EdgeListGraph();
        edges.height=vertices;edges.width=vertices;
        // The face loop needs at least one index per face, because type-1 is used as an array
        // index.
        int f,type,first,current,next,t;
        int[][] faceArray=new int[faces][];
        for(f=0;f<faces;f++){
          type=OR.readInt();faceArray[f]=new int[type];
          first=OR.readInt();current=first;
          // A triangle 3 a b c adds a-b and b-c here, then c-a after the loop.
          for(t=0;t<type-1;t++){
            faceArray[f][t]=current;
            next=OR.readInt();
            edges.add(current,next,1.0);
            current=next;
          }
          faceArray[f][type-1]=current;
          edges.add(current,first,1.0);
        }
        OR.close();
        edges.unmakeSymmetric();
        MeshGraph result=new MeshGraph();
        result.setCoordinates(coordinates);
        result.setEdges(edges);
        result.setN(vertices);
        result.setFaces(faceArray);
        System.out.println("done ("+vertices+" vertices, "+faces+" faces)");
        return result;
    }

    /**
     * Reads only the first integer, the vertex count.
     */
    public static int readMeshSize(String filename){
        OwnReader OR=new OwnReader(filename);
        int vertices=OR.readInt();
        OR.close();
        return vertices;
    }
}
