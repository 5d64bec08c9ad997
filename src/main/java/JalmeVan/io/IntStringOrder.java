package JalmeVan.io;

import java.util.Comparator;

/**
 * Orders strings of digits by the integer they write, whatever their length: "9" comes before
 * "10". Strings writing the same integer ("007" and "7") are then ordered as text, so that only
 * equal strings compare as equal.
 */
public class IntStringOrder implements Comparator<String> {
	@Override
	public int compare(String s, String t) {
		String a = stripLeadingZeroes(s), b = stripLeadingZeroes(t);
		if (a.length() != b.length()) return a.length() < b.length() ? -1 : 1;
		int c = a.compareTo(b);
		return c != 0 ? c : s.compareTo(t);
	}

	private static String stripLeadingZeroes(String s) {
		int k = 0;
		while (k<s.length()-1 && s.charAt(k) == '0') k++;
		return s.substring(k);
	}
}
