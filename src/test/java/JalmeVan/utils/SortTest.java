/*
 * Checks that Sort orders and permutes indices only within the half-open range 1 to 5, leaving
 * positions 0 and 5 untouched.
 */
package JalmeVan.utils;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SortTest {

	@Test
	void ordersByEachKeyInTurnWithinTheRange() {
		int[] rows = {9, 2, 1, 2, 1, 9};
		int[] columns = {9, 5, 7, 3, 7, 9};
		double[] values = {0, 1, 2, 3, 4, 0};
		Sort s = new Sort(6);
		// Positions 1 to 4 hold the pairs (2,5), (1,7), (2,3), (1,7), and the tie between
		// positions 2 and 4 keeps input order.
		int[] order = s.MultipleArrayLexiOrder(new int[][] {rows, columns}, 1, 5);
		assertArrayEquals(new int[] {2, 4, 3, 1}, order);
		s.applyOrder(order, values, 1, 5);
		assertArrayEquals(new double[] {0, 2, 4, 3, 1, 0}, values);
		s.applyOrder(order, rows, 1, 5);
		assertArrayEquals(new int[] {9, 1, 1, 2, 2, 9}, rows);
		assertArrayEquals(new int[] {2, 1, 3, 0}, s.SingleArrayOrder(new int[] {5, 4, 1, 4}, 0, 4));
	}
}
