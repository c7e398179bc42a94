/*
 * Holds one shop item's texts and prices. The constructor takes its texts in the order English,
 * Japanese, Korean, but files them by the language indexes, so names[i] and table[i] always hold
 * the same language.
 */
package jp.obdeTia;

/**
 * A shop item: its store SKU, its name and three description lines per language (0 Japanese,
 * 1 Korean, 2 English), the price from the store (label) or the server (index, -1 until known),
 * and the offline fallback price (category).
 */
public class StringTable {
	public String key;
	public int category;
	public int index = -1;
	public String label = "";
	public boolean isValid = true;
	public String[] names = new String[3];
	public String[][] table = new String[3][3];

	public StringTable(String key, int category, String en, String en1, String en2, String en3,
			String ja, String ja1, String ja2, String ja3, String ko, String ko1, String ko2, String ko3) {
		this.key = key;
		this.category = category;
		names[0] = ja;
		names[1] = ko;
		names[2] = en;
		// Each row is a fresh array that replaces the preallocated row.
		table[0] = new String[] {ja1, ja2, ja3};
		table[1] = new String[] {ko1, ko2, ko3};
		table[2] = new String[] {en1, en2, en3};
	}
}
