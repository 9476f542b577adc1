// Stand-in for the l2serial library's Wrappers: an unchecked cast.
package dev.valvalia.l2serial.util;

public class Wrappers {

	@SuppressWarnings("unchecked")
	public static <T> T cast(Object o) {
		return (T) o;
	}
}
