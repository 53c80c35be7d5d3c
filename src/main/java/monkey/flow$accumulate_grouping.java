/*
 * Appends one write, a map holding either :byte or :buf, :off and :len, to a byte buffer kept
 * across calls, and returns a vector of the lines that this write completes. Bytes after the last
 * newline stay in the buffer for a later write or for finalize-grouping.
 */
package monkey;

import clojure.lang.AFunction;
import clojure.lang.ITransientCollection;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public final class flow$accumulate_grouping extends AFunction {
	public static final Keyword const__0 = RT.keyword(null, "byte");
	public static final Keyword const__1 = RT.keyword(null, "buf");
	public static final Keyword const__2 = RT.keyword(null, "off");
	public static final Keyword const__3 = RT.keyword(null, "len");

	public static Object invokeStatic(Object in, Object buf, Object charset) {
		final ByteArrayOutputStream out = (ByteArrayOutputStream)buf;
		final Object b = RT.get(in, const__0);
		final byte[] bytes = (b != null) ? new byte[]{(byte)RT.intCast(b)} : (byte[])RT.get(in, const__1);
		final int off = (b != null) ? 0 : RT.intCast(RT.get(in, const__2));
		int len = (b != null) ? 1 : RT.intCast(RT.get(in, const__3));
		final int held = out.size();
		out.write(bytes, off, len);
		// Shrinks len until the chunk ends just past its last newline, so held+len is where that
		// newline ends in the buffer; held bytes contain no newline, since each call moves out
		// everything up to one. With "abc" held and the write "d\nef", len ends at 2 and held+len
		// is 5.
		while (len > 0 && bytes[off + len - 1] != '\n')
			len--;
		ITransientCollection lines = PersistentVector.EMPTY.asTransient();
		if (len > 0) {
			// A "\n" byte never stands inside a multi-byte character: the bytes up to the last one decode whole.
			final byte[] all = out.toByteArray();
			out.reset();
			// In that example this keeps "ef" in the buffer and decodes "abcd\n".
			out.write(all, held + len, all.length - held - len);
			Object s = new String(all, 0, held + len, (Charset)charset);
			// The decoded text ends in a newline, so the loop ends with s empty, and an empty line
			// between two newlines is still emitted.
			for (int idx; (idx = ((String)s).indexOf('\n')) >= 0; ) {
				final Object parts = flow$split_str_at.invokeStatic(s, idx);
				lines = lines.conj(RT.nth(parts, 0));
				s = RT.nth(parts, 1);
			}
		}
		return lines.persistent();
	}

	public Object invoke(Object in, Object buf, Object charset) {
		return invokeStatic(in, buf, charset);
	}
}
