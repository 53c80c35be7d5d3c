/*
 * Drives monkey.flow through Clojure's Java API: bytes go through raw-stream into a manifold
 * stream, in some tests with a transducer, and each test compares what comes out.
 */
package monkey.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import clojure.java.api.Clojure;
import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Reduced;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

// A stream that is never closed would leave its reader waiting.
@Timeout(10)
class FlowTest {
	static {
		// Loads both namespaces once, before any test, so each Clojure.var lookup below finds its
		// var.
		Clojure.var("clojure.core", "require").invoke(Clojure.read("monkey.flow"), Clojure.read("manifold.stream"));
	}

	interface Writes {
		void to(OutputStream out) throws IOException;
	}

	static Object flow(String name, Object... args) {
		return Clojure.var("monkey.flow", name).applyTo(RT.seq(args));
	}

	// Writes through raw-stream into a stream made with the given stream args, then closes it and reads it whole.
	static List<?> written(Writes writes, Object... streamArgs) throws IOException {
		final Object s = Clojure.var("manifold.stream", "stream").applyTo(RT.seq(streamArgs));
		try (OutputStream out = (OutputStream)flow("raw-stream", s)) {
			writes.to(out);
		}
		return (List<?>)Clojure.var("manifold.stream", "stream->seq").invoke(s);
	}

	/**
	 * Turns alternating names and values into a map with keyword keys, rewriting the names in the
	 * given array.
	 */
	static Object item(Object... keysAndValues) {
		for (int i = 0; i < keysAndValues.length; i += 2)
			keysAndValues[i] = Clojure.read(":" + keysAndValues[i]);
		return RT.map(keysAndValues);
	}

	@Test
	void rawStreamPushesEachWriteAndEndsAtClose() throws IOException {
		final byte[] whole = {1, 2}, part = {3, 4, 5, 6};
		// The 8 is the stream's buffer size; each write call arrives as one map, a single byte as
		// :byte and an array as :buf with its offset and length.
		assertEquals(List.of(item("byte", 65), item("buf", whole, "off", 0, "len", 2), item("buf", part, "off", 1, "len", 2)),
				written(out -> {
					out.write(65);
					out.write(whole);
					out.write(part, 1, 2);
				}, 8));
	}

	@Test
	void lineGroupJoinsPiecesIntoLines() throws IOException {
		final byte[] text = "one\ntwé\nthree".getBytes(StandardCharsets.UTF_8);
		assertEquals(List.of("one", "twé", "three"), written(out -> {
			// In UTF-8, é takes bytes 6 and 7, so these writes cut it in two, and the second line
			// must still decode whole.
			out.write(text, 0, 6);
			out.write(text[6]);
			out.write(text, 7, text.length - 7);
		}, 8, flow("line-group-xf")));
	}

	@Test
	void lineGroupDecodesWithTheGivenCharset() throws IOException {
		// Alone, 0xE9 is é in ISO-8859-1, so this shows that the charset passed in is the one
		// used.
		assertEquals(List.of("é"), written(out -> out.write(new byte[]{(byte)0xE9, '\n'}), 8,
				flow("line-group-xf", StandardCharsets.ISO_8859_1)));
	}

	@Test
	void lineGroupKeepsEmptyLinesAndAddsNoneAfterTheLastNewline() throws IOException {
		assertEquals(List.of("a", "", "b"), written(out -> out.write("a\n\nb\n".getBytes()), 8, flow("line-group-xf")));
	}

	@Test
	void bufferEmitsEachFullBufferAndTheRestAtClose() throws IOException {
		// Ten bytes at size 4 fill two buffers; completion emits the last two.
		assertEquals(List.of("abcd", "efgh", "ij"), written(out -> out.write("abcdefghij".getBytes()), 8, flow("buffer-xf", 4)));
		// A character is never cut in two, even one longer than the buffer.
		assertEquals(List.of("a", "é", "€"), written(out -> out.write("aé€".getBytes(StandardCharsets.UTF_8)), 8, flow("buffer-xf", 2)));
	}

	@Test
	void bufferFillsWithSingleBytesAndEmitsNothingEmptyAtClose() throws IOException {
		assertEquals(List.of("abcd", "efgh"), written(out -> {
			// Each write adds one byte; after eight the buffer is empty, so completion adds
			// nothing.
			for (char c : "abcdefgh".toCharArray())
				out.write(c);
		}, 8, flow("buffer-xf", 4)));
	}

	@Test
	void bothStopWhenDownstreamIsDone() {
		// A reducing fn that stops after its first item, so each transducer must return as soon as
		// it sees Reduced.
		final IFn first = new AFn() {
			public Object invoke(Object result) {
				return result;
			}

			public Object invoke(Object result, Object x) {
				return new Reduced(x);
			}
		};
		final IFn transduce = Clojure.var("clojure.core", "transduce");
		final List<?> in = List.of(item("buf", "a\nb\n".getBytes(), "off", 0, "len", 4));
		assertEquals("a", transduce.invoke(flow("line-group-xf"), first, null, in));
		// With size 1 the first byte alone fills the buffer and is emitted, and the rest of the
		// write is never added.
		assertEquals("a", transduce.invoke(flow("buffer-xf", 1), first, null, in));
	}
}
