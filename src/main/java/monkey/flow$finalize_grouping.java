/*
 * Decodes and clears everything left in the buffer, returning null when it is empty so that
 * callers emit no empty string at completion.
 */
package monkey;

import clojure.lang.AFunction;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public final class flow$finalize_grouping extends AFunction {
	public static Object invokeStatic(Object buf, Object charset) {
		final ByteArrayOutputStream out = (ByteArrayOutputStream)buf;
		if (out.size() == 0)
			return null;
		final String s = out.toString((Charset)charset);
		out.reset();
		return s;
	}

	public Object invoke(Object buf, Object charset) {
		return invokeStatic(buf, charset);
	}
}
