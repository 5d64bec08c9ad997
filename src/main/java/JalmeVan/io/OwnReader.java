/*
 * Reads numbers byte by byte from a buffered file stream. Non-digit bytes act as separators, and
 * -1, -1.0 or "" signals end of file. Read errors are swallowed. update closes the current file
 * and opens another, which both purgeGraph and statsGraph use to read the same file twice.
 */
package JalmeVan.io;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class OwnReader {
	FileInputStream FIS;BufferedInputStream BIS;
	public OwnReader(){}
	public OwnReader(String filename){
		try {
			FIS=new FileInputStream(filename);
			BIS=new BufferedInputStream(FIS);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	public void update(String filename){
		close();
		try {
			FIS=new FileInputStream(filename);
			BIS=new BufferedInputStream(FIS);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	public void close(){
		try {
			if(BIS!=null) BIS.close();
		} catch (IOException e) {}
		FIS=null;BIS=null;
	}
	public int readInt(){
		int res=0,cur=-1;boolean neg=false;
		// A '-' makes the result negative only when a digit follows it directly.
		while(cur<'0' || cur>'9'){
			try {
				cur=BIS.read();
				if(cur=='-') {cur=BIS.read();if(cur>='0' && cur<='9') neg=true;}
				if(cur==-1) return -1;
			} catch (IOException e) {}
		} 
		while(cur>='0' && cur<='9'){
			res*=10;res+=cur-'0';
			try {
				cur=BIS.read();
			} catch (IOException e) {}
		}
		return neg?-res:res;
	}
	public double readDouble(){
		double res=0.0;int cur=-1;boolean neg=false;
		while(cur<'0' || cur>'9'){
			try {
				cur=BIS.read();
				if(cur=='-') {cur=BIS.read();if(cur>='0' && cur<='9') neg=true;}
				if(cur==-1) return -1.0;
			} catch (IOException e) {}
		} 
		while(cur>='0' && cur<='9'){
			res*=10.0;res+=(cur-'0');
			try {
				cur=BIS.read();
			} catch (IOException e) {}
		}
		int exp=0;
		if(cur=='.') {
			try {
				cur=BIS.read();
			} catch (IOException e) {}
			while(cur>='0' && cur<='9'){
				exp++;res*=10.0;res+=(cur-'0');
				try {
					cur=BIS.read();
				} catch (IOException e) {}
			}
		}
		// The exponent is read with readInt and subtracted from the count of fractional digits.
		// For "1.5e2", res=15 and exp=1, then exp=-1, so 15*10=150.0.
		if(cur=='E' || cur=='e') exp-=readInt();
		if(exp>0) res/=Math.pow(10.0,exp);
		else res*=Math.pow(10.0,-exp);
		return neg?-res:res;
	}

	/**
	 * The digits are kept as text, so values too big for int are still read; "" means end of file.
	 */
	public String readBigIntString(){
		int cur=-1;
		while(cur<'0' || cur>'9'){
			try {
				cur=BIS.read();
				if(cur==-1) return "";
			} catch (IOException e) {}
		} 
		String res="";
		while(cur>='0' && cur<='9'){
			res=res+(char)cur;
			try {
				cur=BIS.read();
			} catch (IOException e) {}
		}
		return res;
	}

	/**
	 * Starts at 1 and adds one for each '\n' and for each '\r' up to end of file.
	 */
	public int countLines(){
		int res=1;int cur=0;
		while(cur!=-1){
			if(cur=='\n' || cur=='\r') res++;
			try {
				cur=BIS.read();
			} catch (IOException e) {}
		}
		return res;
	}
}
