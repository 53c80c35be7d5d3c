// Stand-in for manifold (no registry here serves it): the sink side of a manifold stream,
// with only the members that manifold.stream's stand-in calls.
package manifold.stream.core;

public interface IEventSink {
	Object put(Object x);

	Object close();
}
