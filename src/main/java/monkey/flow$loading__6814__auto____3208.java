/*
 * Refers every public var of clojure.core into the current namespace, with Compiler.LOADER bound
 * to this class's loader during the call.
 */
package monkey;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public final class flow$loading__6814__auto____3208 extends AFunction {
	public static final Var const__0 = RT.var("clojure.core", "refer");
	public static final AFn const__1 = Symbol.intern(null, "clojure.core");

	public static Object invokeStatic() {
		// The finally pops this binding even when refer throws, so it never stays on the thread.
		Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, flow$loading__6814__auto____3208.class.getClassLoader()));
		try {
			return ((IFn)const__0.getRawRoot()).invoke(const__1);
		}
		finally {
			Var.popThreadBindings();
		}
	}

	public Object invoke() {
		return invokeStatic();
	}
}
