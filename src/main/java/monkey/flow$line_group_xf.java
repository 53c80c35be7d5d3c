/*
 * Builds a transducer that turns writes into the lines they form, decoded with a charset. Each
 * step hands the write to accumulate-grouping and passes its lines on one at a time; completion
 * emits any text after the last newline, through finalize-grouping, before completing downstream.
 */
package monkey;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.Reduced;
import clojure.lang.Var;

import java.io.ByteArrayOutputStream;

public final class flow$line_group_xf extends AFunction {
	public static final Var const__0 = RT.var("monkey.flow", "default-charset");

	public static Object invokeStatic(Object charset) {
		return new fn__3245(charset);
	}

	public static Object invokeStatic() {
		return invokeStatic(const__0.getRawRoot());
	}

	public Object invoke(Object charset) {
		return invokeStatic(charset);
	}

	public Object invoke() {
		return invokeStatic();
	}

	// (fn [rf] ...)
	public static final class fn__3245 extends AFunction {
		final Object charset;

		public fn__3245(Object charset) {
			this.charset = charset;
		}

		public Object invoke(Object rf) {
			// A fresh buffer per rf keeps the pending bytes of separate transductions apart.
			return new fn__3247(rf, new ByteArrayOutputStream(), charset);
		}
	}

	// The reducing fn, with the bytes not yet emitted in buf.
	public static class fn__3247 extends AFunction {
		final IFn rf;
		final Object buf;
		final Object charset;

		public fn__3247(Object rf, Object buf, Object charset) {
			this.rf = (IFn)rf;
			this.buf = buf;
			this.charset = charset;
		}

		public Object invoke() {
			return rf.invoke();
		}

		public Object invoke(Object result) {
			final Object s = flow$finalize_grouping.invokeStatic(buf, charset);
			if (s != null) {
				result = rf.invoke(result, s);
				// Downstream completion must still run, so a Reduced from the last piece is
				// unwrapped rather than returned.
				if (RT.isReduced(result))
					result = ((Reduced)result).deref();
			}
			return rf.invoke(result);
		}

		public Object invoke(Object result, Object in) {
			for (ISeq lines = RT.seq(flow$accumulate_grouping.invokeStatic(in, buf, charset)); lines != null; lines = lines.next()) {
				result = rf.invoke(result, lines.first());
				// Stops at the first Reduced, dropping the remaining lines of this write.
				if (RT.isReduced(result))
					return result;
			}
			return result;
		}
	}
}
