/*
 * Presents an invertible matrix as its own inverse by swapping roles: times calls the wrapped
 * solve, solve calls its times, and height and width trade places.
 */
package JalmeVan.core.matrices;

public class Inverse implements InvertibleMatrix {
	InvertibleMatrix A;
	public Inverse(InvertibleMatrix A) {
		this.A=A;
	}

	@Override
	public double[] times(double[] b) {
		return A.solve(b);
	}

	@Override
	public int getHeight() {
		return A.getWidth();
	}

	@Override
	public int getWidth() {
		return A.getHeight();
	}

	@Override
	public double[] solve(double[] b) {
		return A.times(b);
	}
}
