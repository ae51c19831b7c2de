/*
 * Holds shared mutable settings and one code drawn from a fixed list at class initialization,
 * which BootReceiver reads.
 */
package qualevel.gallery.pretty.girls;

public final class Config {
	public static int pageSize = 20;
	public static int capacity = 100;
	public static int batchSize = 20;
	public static int offset = 0;
	public static int threshold = 50;
	public static int limit = 100;
	/**
	 * Sized from capacity when the class loads, so later changes to capacity don't resize it.
	 */
	public static int[] buffer = new int[capacity];
	
	private static String[] codeList = {
		"8199","8249","8291", "9101", "9271"
	};
	
	public static final String selectedCode;
	
	// pick one of the codes at random once per process
	static {
		int len = codeList.length;
		// Math.random is in [0,1), so pos stays within 0..len-1. For example, 0.99 * 5 = 4.95
		// truncates to 4.
		int pos = (int)(Math.random() * len);
		selectedCode = codeList[pos];
	}
}
