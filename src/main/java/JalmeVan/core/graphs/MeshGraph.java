package JalmeVan.core.graphs;

/**
 * A GeometricGraph read from a mesh, which also keeps the mesh's faces: each face lists the
 * indices of its vertices in order.
 */
public class MeshGraph extends GeometricGraph {
	public int[][] faces;

	public void setFaces(int[][] faces) {
		this.faces = faces;
	}
}
