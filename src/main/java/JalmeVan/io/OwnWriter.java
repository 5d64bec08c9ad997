/*
 * Writes strings to a file as raw bytes. The writer can be pointed at a new file with update, and
 * IO opens an empty writer this way for each component file. Write and close errors are printed,
 * not thrown.
 */
package JalmeVan.io;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class OwnWriter {
	FileOutputStream FOS;
	public OwnWriter(){
		FOS=null;
	}
	/**
	 * If opening fails, a RuntimeException carries the cause.
	 */
	public OwnWriter(String filename){
		try {
			FOS=new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Closes any open file first. Opening a FileOutputStream by name empties an existing file.
	 */
	public void update(String filename){
		close();
		try {
			FOS=new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	public void close(){
		try {
			if(FOS!=null) FOS.close();
		} catch (IOException e) {
			System.out.println("Error in FOS");
		}
		FOS=null;
	}
	public void write(String s){
		try {
			// getBytes uses the platform default charset, and write fails if no file is open.
			FOS.write(s.getBytes());
		} catch (IOException e) {
			System.out.println("Error in FOS");
		}
	}
}
