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
	 * If opening fails, FOS is null and write throws NullPointerException, which its catch does
	 * not handle.
	 */
	public OwnWriter(String filename){
		try {
			FOS=new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			FOS=null;
		}
	}
	public void update(String filename){
		try {
			FOS=new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			FOS=null;
		}
	}
	public void write(String s){
		try {
			// Bytes use the platform default charset.
			FOS.write(s.getBytes());
		} catch (IOException e) {
			System.out.println("Error in FOS");
		}
	}
}
