/*
 * Marks invertible matrices meant as preconditioners; it adds no methods.
 */
package JalmeVan.core.preconditioning;

import JalmeVan.core.matrices.InvertibleMatrix;

public interface Preconditioner extends InvertibleMatrix {}
