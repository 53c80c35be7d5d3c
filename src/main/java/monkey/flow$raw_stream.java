/*
 * Wraps the given manifold stream, cast to its sink side, in a FlowOutputStream; a value that is
 * not an IEventSink throws ClassCastException.
 */
package monkey;

import clojure.lang.ISeq;
import clojure.lang.RestFn;
import manifold.stream.core.IEventSink;
import monkey.flow.FlowOutputStream;

public final class flow$raw_stream extends RestFn {
	public static Object invokeStatic(Object s, ISeq opts) {
		return new FlowOutputStream((IEventSink)s);
	}

	public Object doInvoke(Object s, Object opts) {
		return invokeStatic(s, (ISeq)opts);
	}

	public int getRequiredArity() {
		return 1;
	}
}
