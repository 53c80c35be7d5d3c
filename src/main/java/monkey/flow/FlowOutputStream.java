/*
 * An OutputStream over a manifold event sink whose every operation is delegated to functions in
 * the Clojure namespace monkey.flow.stream, looked up through Vars at call time. The constructor
 * passes the sink to the init function and keeps part of its result as the shared state object
 * that the other functions receive through this. Each override checks whether its Var is bound. If
 * it is, the function is invoked with this and the arguments. If not, write methods try the
 * general stream-write function and then the OutputStream behaviour.
 */
package monkey.flow;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.OutputStream;

import manifold.stream.core.IEventSink;

public class FlowOutputStream extends OutputStream {
    /**
     * Each Var is resolved once but dereferenced on every call, so redefining a function in the
     * namespace changes the behaviour of streams that already exist.
     */
    final private static Var initVar = Var.internPrivate("monkey.flow.stream", "stream-init");
    final private static Var cloneVar = Var.internPrivate("monkey.flow.stream", "stream-clone");
    final private static Var writeVar = Var.internPrivate("monkey.flow.stream", "stream-write");
    final private static Var hashCodeVar = Var.internPrivate("monkey.flow.stream", "stream-hashCode");
    final private static Var equalsVar = Var.internPrivate("monkey.flow.stream", "stream-equals");
    final private static Var toStringVar = Var.internPrivate("monkey.flow.stream", "stream-toString");
    final private static Var flushVar = Var.internPrivate("monkey.flow.stream", "stream-flush");
    final private static Var closeVar = Var.internPrivate("monkey.flow.stream", "stream-close");
    final private static Var writeBytesIntIntVar = Var.internPrivate("monkey.flow.stream", "stream-write-byte<>-int-int");
    final private static Var writeBytesVar = Var.internPrivate("monkey.flow.stream", "stream-write-byte<>");
    final private static Var writeIntVar = Var.internPrivate("monkey.flow.stream", "stream-write-int");
    static {
        try {
            // Loading the namespace here makes the Vars bound before any instance exists; a load
            // failure is rethrown unchecked, so the class fails to initialise.
            Util.loadWithClass("/monkey/flow/stream", FlowOutputStream.class);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public final Object state;

    @SuppressWarnings("unchecked")
    public FlowOutputStream(IEventSink sink) {
        IFn initFn;
        initFn = (IFn) (initVar.isBound() ? initVar.get() : null);
        if (initFn == null)
            throw new UnsupportedOperationException("monkey.flow.stream/stream-init not defined");
        // The init result must be indexable with at least two elements; only index 1 is kept as
        // the state, and a shorter result makes RT.nth throw.
        Object rl = initFn.invoke(sink);
        state = RT.nth(rl, 1);
    }

    @SuppressWarnings("unchecked")
    public Object clone() {
        try {
            IFn f;
            f = (IFn) (cloneVar.isBound() ? cloneVar.get() : null);
            return f != null ? f.invoke(this) : super.clone();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    public void write(byte[] b, int off, int len) {
        try {
            IFn f;
            // The arity-specific function wins over the general stream-write function, which then
            // receives four arguments after this.
            f = (IFn) (writeBytesIntIntVar.isBound() ? writeBytesIntIntVar.get() : null);
            if (f == null) {
                f = (IFn) (writeVar.isBound() ? writeVar.get() : null);
                if (f == null) {
                    // OutputStream's version checks the bounds and calls write(int) once per byte,
                    // so for len 3 it calls write(int) three times.
                    super.write(b, off, len);
                    return;
                }
            }
            f.invoke(this, b, off, len);
            return;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    public int hashCode() {
        IFn f;
        f = (IFn) (hashCodeVar.isBound() ? hashCodeVar.get() : null);
        // The function may return any Number; a Long such as 2^32 + 5 is truncated by intValue to
        // 5.
        return f != null ? ((Number) f.invoke(this)).intValue() : super.hashCode();
    }

    @SuppressWarnings("unchecked")
    public boolean equals(Object obj) {
        IFn f;
        f = (IFn) (equalsVar.isBound() ? equalsVar.get() : null);
        // The result is unboxed as a Boolean, so a nil or non-Boolean return throws instead of
        // counting as false.
        return f != null ? (boolean) f.invoke(this, obj) : super.equals(obj);
    }

    @SuppressWarnings("unchecked")
    public void write(byte[] b) {
        try {
            IFn f;
            f = (IFn) (writeBytesVar.isBound() ? writeBytesVar.get() : null);
            if (f == null) {
                f = (IFn) (writeVar.isBound() ? writeVar.get() : null);
                if (f == null) {
                    super.write(b);
                    return;
                }
            }
            // The general stream-write function is called here with only this and the array, so it
            // must accept both arities.
            f.invoke(this, b);
            return;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    public String toString() {
        IFn f;
        f = (IFn) (toStringVar.isBound() ? toStringVar.get() : null);
        return f != null ? (String) f.invoke(this) : super.toString();
    }

    @SuppressWarnings("unchecked")
    public void flush() {
        try {
            IFn f;
            f = (IFn) (flushVar.isBound() ? flushVar.get() : null);
            // Without a flush function the OutputStream version does nothing, and the same is true
            // for close below.
            if (f != null) {
                f.invoke(this);
            } else {
                super.flush();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    public void close() {
        try {
            IFn f;
            f = (IFn) (closeVar.isBound() ? closeVar.get() : null);
            if (f != null) {
                f.invoke(this);
            } else {
                super.close();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    public void write(int c) {
        try {
            IFn f;
            f = (IFn) (writeIntVar.isBound() ? writeIntVar.get() : null);
            // OutputStream gives no body for write(int), so with neither function bound this is
            // the only write that fails outright.
            if (f == null) {
                f = (IFn) (writeVar.isBound() ? writeVar.get() : null);
                if (f == null)
                    throw new UnsupportedOperationException("monkey.flow.stream/stream-write-int not defined");
            }
            f.invoke(this, c);
            return;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates unchanged and the
        // declared return type is never produced.
        throw (T) thrown;
    }
}
