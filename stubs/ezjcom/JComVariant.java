package ezjcom;

/**
 * Stand-in for ezjcom's JComVariant (see JComObject): an argument or result of a COM call,
 * holding an int or a COM object.
 */
public class JComVariant {
	private final Object value;

	public JComVariant(JComObject object) {
		value = object;
	}

	public JComVariant(int i) {
		value = i;
	}

	public int getInt() {
		return (Integer) value;
	}
}
