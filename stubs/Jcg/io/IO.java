/*
 * Stand-in for the Jcg library's text output (Jcg.io.IO), which no registry serves. It holds only
 * the calls this project makes: println lines go to the file opened by writeNewTextFile, until
 * writeStandardOutput closes it and sends them to standard output again.
 */
package Jcg.io;

import java.io.FileNotFoundException;
import java.io.PrintStream;

public class IO {
	private static PrintStream out = System.out;

	public static void writeNewTextFile(String filename) {
		try {
			out = new PrintStream(filename);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("Cannot write " + filename, e);
		}
	}

	public static void println(String s) {
		out.println(s);
	}

	public static void writeStandardOutput() {
		if (out != System.out) out.close();
		out = System.out;
	}
}
