/*
 * Builds a transducer that turns writes into strings of about size bytes without cutting a
 * character. It inherits init and completion from line-group-xf's reducing fn, so completion
 * decodes leftover bytes through finalize-grouping; only the step differs, filling the buffer to
 * size, emitting every whole character and carrying over the bytes of an unfinished one.
 */
package monkey;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public final class flow$buffer_xf extends AFunction {
	public static final Var const__0 = RT.var("monkey.flow", "default-charset");

	public static Object invokeStatic(Object size, Object charset) {
		return new fn__3262(size, charset);
	}

	/**
	 * Without a charset, this uses the root value of default-charset at the time of the call.
	 */
	public static Object invokeStatic(Object size) {
		return invokeStatic(size, const__0.getRawRoot());
	}

	public Object invoke(Object size, Object charset) {
		return invokeStatic(size, charset);
	}

	public Object invoke(Object size) {
		return invokeStatic(size);
	}

	// (fn [rf] ...)
	public static final class fn__3262 extends AFunction {
		final Object size;
		final Object charset;

		public fn__3262(Object size, Object charset) {
			this.size = size;
			this.charset = charset;
		}

		public Object invoke(Object rf) {
			// Each rf gets its own buffer, so separate transductions share no pending bytes.
			return new fn__3264(rf, new ByteArrayOutputStream(), charset, RT.intCast(size));
		}
	}

	// The reducing fn: as line-group-xf's, but it emits buf whenever it holds size bytes,
	// keeping the bytes of a character that is not yet whole for the next string.
	public static final class fn__3264 extends flow$line_group_xf.fn__3247 {
		final int size;

		public fn__3264(Object rf, Object buf, Object charset, int size) {
			super(rf, buf, charset);
			this.size = size;
		}

		public Object invoke(Object result, Object in) {
			final ByteArrayOutputStream out = (ByteArrayOutputStream)buf;
			final Object b = RT.get(in, flow$accumulate_grouping.const__0);
			final byte[] bytes = (b != null) ? new byte[]{(byte)RT.intCast(b)} : (byte[])RT.get(in, flow$accumulate_grouping.const__1);
			int off = (b != null) ? 0 : RT.intCast(RT.get(in, flow$accumulate_grouping.const__2));
			int len = (b != null) ? 1 : RT.intCast(RT.get(in, flow$accumulate_grouping.const__3));
			while (len > 0) {
				// Takes just enough bytes to reach size, but at least one, so a buffer already at
				// size that holds no whole character still grows; with size 2 and "€" (three
				// bytes), two bytes decode to nothing and a third byte is added.
				final int n = Math.min(len, Math.max(1, size - out.size()));
				out.write(bytes, off, n);
				off += n;
				len -= n;
				if (out.size() >= size) {
					final ByteBuffer held = ByteBuffer.wrap(out.toByteArray());
					// With endOfInput false the decoder stops before an incomplete trailing
					// sequence, leaving its bytes between held's position and limit; malformed or
					// unmappable bytes become replacement characters.
					final CharBuffer chars = CharBuffer.allocate(held.capacity());
					((Charset)charset).newDecoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE).decode(held, chars, false);
					if (chars.position() > 0) {
						out.reset();
						out.write(held.array(), held.position(), held.remaining());
						result = rf.invoke(result, chars.flip().toString());
						if (RT.isReduced(result))
							return result;
					}
				}
			}
			return result;
		}
	}
}
