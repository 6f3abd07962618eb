/*
 * A placeholder that equals null and itself, and prints as "null".
 */
package unnamed;

final class NullValue {

	NullValue() {

	}

	public final boolean equals(Object o) {
		if (o == null || o == this)
			return true;

		return false;
	}

	public final String toString() {
		return "null";
	}
}
