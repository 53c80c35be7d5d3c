/*
 * Splits a string around the character at idx and drops it, so "ab\ncd" at 2 gives ["ab" "cd"];
 * idx must be at least 0 and below the length.
 */
package monkey;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Tuple;

public final class flow$split_str_at extends AFunction {
	public static Object invokeStatic(Object s, Object idx) {
		final int i = RT.intCast(idx);
		return Tuple.create(((String)s).substring(0, i), ((String)s).substring(i + 1));
	}

	public Object invoke(Object s, Object idx) {
		return invokeStatic(s, idx);
	}
}
