/*
 * Computes the leading eigenvectors and eigenvalues of a GeometricGraph's sparse matrix, one at a
 * time. initLinearSolverAndEigenSolver must run first: it builds the solver LSS (plain CG, or
 * preconditioned CG with a Jacobi or spanning-tree preconditioner) and the eigenvector calculator
 * EC. computeEigenvalueDecomposition fixes vector 0 as the constant unit vector with eigenvalue 0.
 * For each later index it restricts EC to the space orthogonal to all earlier vectors and runs it
 * to the requested precision. Results stay in the eigenvectors and eigenvalues arrays, so a later
 * call with a larger dim grows them and reuses the stored vectors as starting points.
 */
package JalmeVan.core.eigenvalues;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GeometricGraph;
import JalmeVan.core.graphs.Kruskal;
import JalmeVan.core.iterativesolvers.ConjugateGradient;
import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.iterativesolvers.PreconditionedConjugateGradient;
import JalmeVan.core.matrices.VectorOperations;
import JalmeVan.core.preconditioning.JacobiPreconditioner;
import JalmeVan.core.preconditioning.Preconditioner;
import JalmeVan.core.preconditioning.TreeSolver;
import JalmeVan.core.preconditioning.TreeSolverCorrectedDiagonal;
import JalmeVan.core.sparsematrices.CSR;

import java.util.Arrays;

/**
 * Computes eigenvectors and eigenvalues of the geometric graph laplacian.
 * This class uses linear system solver and inverse iteration structures:
 * each eigenvector is computed orthogonally to the previously computed ones.
 */

public class JMCEigenDecomposition implements IterativeEigenDecomposition {

	/**
	 * Matrix height, the length of every eigenvector.
	 */
	private int n;
	private CSR matrix;
	private GeometricGraph geoGraph;
	private IterativeSolver LSS; //for main eigencomputation method
	private IterativeSolver auxLSS; //for auxiliary hybrid method
	private EigenvectorCalculator EC;
	private Preconditioner P;
	private double precision;
	/**
	 * Row i holds eigenvector i; before a row is computed it may be null or hold a random starting
	 * vector.
	 */
	private double[/*eigennumber, components*/][] eigenvectors;	//eigenvector container
	private double[/*eigennumber*/] eigenvalues; //eigenvalues we are saving
	/**
	 * Zero also marks that the arrays are not yet allocated, which makes
	 * computeEigenvalueDecomposition create them.
	 */
	private int knownEigenvectors; //number of eigenvectors already computed
	//UTILITY VARIABLES FOR INITIALIZATION PURPOSES AND INPUT FORMATTING
	public int randomSeed = 3;	//RANDOM SEED HERE DEFINED!!!
	/**
	 * Read only when initLinearSolverAndEigenSolver builds the HybridInverseIterator, so changing
	 * it afterwards does not affect the existing EC.
	 */
	private int initialSteps = 0; //initial steps passed to the hybrid inverse iterator
	/**
	 * The field initializer runs at construction with randomSeed equal to 3; assigning randomSeed
	 * directly does not rebuild VO, but setRandomSeed does.
	 */
	protected VectorOperations VO = new VectorOperations(randomSeed);

	private int verbosity = 0;
	/**
	* Constructs iterative eigenvalue decomposition structure.
	* @param g graph whose laplacian spectral decomposition will be retrieved.
	* @param precision the desired precision.
	*/
	public JMCEigenDecomposition(GeometricGraph g, double precision){
		geoGraph = g;
		matrix = geoGraph.matrix;
		n = matrix.getHeight();
		this.precision = precision;
	}


	
	
	@Override
	public void setVerbosity(int verbosity){
		this.verbosity = verbosity;
		// Dereferences LSS and EC, so both must be set first; levels other than 0 and 1 are stored
		// but not passed on.
		if(this.verbosity == 0){
			LSS.setVerbosity(0);
			EC.setVerbosity(0);
		}else if(this.verbosity == 1){
			LSS.setVerbosity(1);
			EC.setVerbosity(0);
		}
	}
	
	public void setRandomSeed(int seed){
		randomSeed = seed;
		// Only random vectors drawn after this call follow the new seed; starting vectors already
		// stored are kept.
		VO = new VectorOperations(randomSeed);
	}

	@Override
	public void setPrecision(double prec){
		// computeEigenvalueDecomposition passes this value to EC again for every index, so it also
		// applies to a calculator built earlier.
		precision = prec;
	}

	public void setInitialSteps(int initialSteps){
		this.initialSteps = initialSteps;
	}

	public void setSolver(IterativeSolver LSS){
		this.LSS = LSS;
		//also update EC
		if(EC!=null){
	 		// Keeps EC bound to the current solver whichever setter is called first.
	 		EC.setLinearSystemSolver(LSS);}
	}

	public void setEigenvectorCalculator(EigenvectorCalculator EC){
		this.EC = EC;
		//also update LSS
		if(LSS!=null){
			EC.setLinearSystemSolver(LSS);}
	}

	
	
	/**
	 * Constructs the linear system solver, its preconditioner and the eigenvector calculator.
	 * @param method solver type: -CG, -Jacobi, -maxTree, -minTree, -JacobiMaxTree, -JacobiMinTree
	 */
	public void initLinearSolverAndEigenSolver(String method){

		// The auxiliary solver is always unpreconditioned CG, whatever method is chosen, and EC
		// receives it as its second solver.
		auxLSS = new ConjugateGradient(matrix, precision);
		auxLSS.setVerbosity(1);
		
		if (method.equals("-CG")) {
			System.out.println("no preconditioning");
			LSS=new ConjugateGradient(matrix, precision);
		} else if (method.equals("-Jacobi")) {
			System.out.println("Jacobi preconditioner");
			P = new JacobiPreconditioner(matrix);
			LSS=new PreconditionedConjugateGradient(matrix, this.P, precision);
		} else if (method.equals("-maxTree")) {
			System.out.println("max spanning tree preconditioner");
			Kruskal Krus = new Kruskal();

			// The tree preconditioners reweight the graph before Kruskal marks the tree: geometric
			// weights when coordinates exist, otherwise degree-based ones. The chosen weighting
			// therefore decides which tree is found.
			if (geoGraph.getCoordinates()!=null) geoGraph.reweight("geometric");
					else geoGraph.reweight("maxDegrees");
			Krus.markMaximumSpanningTree(geoGraph.edges);

			// Only the marked tree edges are extracted and made symmetric before the
			// preconditioner P is built from them.
			EdgeListGraph spanningTree = geoGraph.edges.extractMarkedEdges();
			spanningTree.makeSymmetric();
			P = new TreeSolver(spanningTree);

			LSS = new PreconditionedConjugateGradient(matrix, this.P, precision);
		} else if (method.equals("-minTree")) {
			System.out.println("min spanning tree preconditioner");
			Kruskal Krus = new Kruskal();

			if (geoGraph.getCoordinates()!=null) geoGraph.reweight("geometric");
					else geoGraph.reweight("maxDegrees");
			Krus.markMinimumSpanningTree(geoGraph.edges);

			EdgeListGraph spanningTree = geoGraph.edges.extractMarkedEdges();
			spanningTree.makeSymmetric();
			P = new TreeSolver(spanningTree);

			LSS = new PreconditionedConjugateGradient(matrix, this.P, precision);
		} else if (method.equals("-JacobiMaxTree")) {	//jacobi corrected
			System.out.println("Jacobi max spanning tree preconditioner");
			Kruskal Krus = new Kruskal();

			if (geoGraph.getCoordinates()!=null) geoGraph.reweight("geometric");
					else geoGraph.reweight("maxDegrees");
			Krus.markMaximumSpanningTree(geoGraph.edges);

			EdgeListGraph spanningTree = geoGraph.edges.extractMarkedEdges();
			spanningTree.makeSymmetric();
			// This corrected-diagonal variant also takes the graph's degrees, unlike the plain
			// TreeSolver.
			P = new TreeSolverCorrectedDiagonal(spanningTree, geoGraph.getDegrees());

			LSS = new PreconditionedConjugateGradient(matrix, this.P, precision);
		} else if (method.equals("-JacobiMinTree")) {	//jacobi corrected

			System.out.println("Jacobi min spanning tree preconditioner");
			Kruskal Krus = new Kruskal();

			if (geoGraph.getCoordinates()!=null) geoGraph.reweight("geometric");
					else geoGraph.reweight("maxDegrees");
			Krus.markMinimumSpanningTree(geoGraph.edges);

			EdgeListGraph spanningTree = geoGraph.edges.extractMarkedEdges();
			spanningTree.makeSymmetric();

			P = new TreeSolverCorrectedDiagonal(spanningTree, geoGraph.getDegrees());

			LSS = new PreconditionedConjugateGradient(matrix, this.P, precision);
		}
		else throw new Error("Error: eigensolver method not recognized");
		// EC is built last, because it needs the LSS chosen above; the same precision is passed
		// for both of its precision arguments.
		EC = new HybridInverseIterator(precision, precision, LSS, auxLSS, initialSteps);
	}

	/**
	 * Computes the first eigenvectors of the geometric graph Laplacian.
	 * The first one is the constant unit vector, with eigenvalue 0;
	 * already computed eigenvectors are kept.
	 * @param dim number of eigenvectors
	 */
	@Override
	public void computeEigenvalueDecomposition(int dim){

		System.out.println("Starting computing eigendecomposition (JalmeVan library)");

		long startTime = System.nanoTime();

		// Without an EC, only dim 0 or 1 can proceed, since the constant vector needs no
		// iteration; larger requests return with nothing done.
		if(EC == null) if(dim > 1) return;	
		if(dim == 0) return;

		// First call: allocate the arrays and fix vector 0 as the constant unit vector with
		// eigenvalue 0.
		if(knownEigenvectors == 0){
			eigenvectors = new double[dim][];
			eigenvalues  = new double[dim];
			knownEigenvectors = 1;

			eigenvectors[0] = VO.constantUnitVector(n);
			eigenvalues[0] = 0;
		}else if(knownEigenvectors < dim){
			// Growing keeps the stored results; for example, with 3 known and dim 5, slots 3 and 4
			// become null.
			eigenvectors = Arrays.copyOf(eigenvectors, dim);
			eigenvalues = Arrays.copyOf(eigenvalues, dim);
		}


		//starting vectors
		for(int i=1;i<dim;i++){
			// Only empty slots get random zero-sum unit vectors; filled slots are reused as
			// starting vectors.
			if(eigenvectors[i] == null) {
				eigenvectors[i] = VO.randomUnitSumZeroVector(n);
			}
		}

		for(int i=1;i<dim;i++){
			// The orthogonal space is a copy of the first i rows, including the constant vector;
			// for i = 2 it holds rows 0 and 1.
			EC.setOrthospace(Arrays.copyOf(eigenvectors, i));
			EC.setPrecision(precision, precision);

			EC.setStartingVector(eigenvectors[i]);
			// setStartingVector already gives an error value, so the full run is called only when
			// that error is above precision.
			if(EC.getError()>precision) EC.runUntilPrecision();
			eigenvectors[i]=EC.getEigenvector();
			eigenvalues[i]=EC.getEigenvalue();
		}
		knownEigenvectors = dim;

		long endTime = System.nanoTime();
		// Nanoseconds converted to seconds.
		double duration = ((double)(endTime-startTime))/1000000000;

		System.out.println("eigenvalue decomposition computed ("+duration+" seconds)");
		printInfo();

	}
	/**
	 * deletes saved eigenvectors and eigenvalues left by eigencomputation
	 */
	public void clearEigenvectors(){
		eigenvectors = null;
		eigenvalues = null;
		knownEigenvectors = 0;
	}

	@Override
	public double[] getEigenvalues(){
		return eigenvalues;
	}

	@Override
	public double[][] getEigenvectors(){
		return eigenvectors;
	}



	public void printInfo(){
		System.out.println("--- showing general settings ---");
		System.out.println("\tmatrix size: " + n);
		System.out.println("\tnumber of eigenvectors computed: "+
				knownEigenvectors);
		System.out.println("\tinput precision: " + precision);
		if(EC instanceof InverseIterator)
			System.out.println("\titerative eigenvalue computation: Inverse Iteration");
		System.out.print("\tlinear system solver: ");
		if(LSS instanceof PreconditionedConjugateGradient){
			System.out.println("iterative Preconditioned Conjugate Gradient");

			System.out.print("\tpreconditioning: ");
			// Any preconditioner that is not Jacobi is reported as tree preconditioning.
			System.out.println(P instanceof JacobiPreconditioner ? "Jacobi preconditioning" : "tree preconditioning");
		}
		if(LSS instanceof ConjugateGradient){
			System.out.println("iterative Conjugate Gradient");
			System.out.print("\tpreconditioning: ");
			System.out.println("no");
		}
		if(LSS != null) System.out.println(" (solver precision: "+LSS.getPrecision()+")");
		else System.out.println("none");
		
		// These totals are static counters shared by all solver instances, so they add up across
		// every run in the process.
		System.out.println("\ttotal number of iterations (PCG): " +
		PreconditionedConjugateGradient.totalIterations);
		System.out.println("\ttotal number of iterations (CG): " +
		ConjugateGradient.totalIterations);
		int totalIterations = 
		PreconditionedConjugateGradient.totalIterations  + ConjugateGradient.totalIterations;
		System.out.println("\ttotal number of iterations: " +
		totalIterations);
		
	}

}
