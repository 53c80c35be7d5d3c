/*
 * Sets up the monkey.flow namespace in the Clojure runtime. The static block fills the static
 * fields with vars, symbols and metadata maps, then calls load. load switches to the namespace,
 * runs two setup functions and gives each var its metadata and root value. Six roots are function
 * objects; default-charset gets the UTF-8 charset. Namespace and loader thread bindings are pushed
 * around load and popped in a finally block, so they stay balanced even when load throws.
 */
package monkey;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class flow__init {
	/**
	 * The in-ns var, called in load with const__1 to make monkey.flow the current namespace.
	 */
	public static Var const__0;
	public static AFn const__1;
	public static AFn const__2;
	/**
	 * Each Var field is paired with the AFn field after it, which holds that var's metadata map;
	 * load applies each pair in turn.
	 */
	public static Var const__3;
	public static AFn const__12;
	public static Var const__13;
	public static AFn const__15;
	public static Var const__16;
	public static AFn const__20;
	public static Var const__21;
	public static AFn const__24;
	public static Var const__25;
	public static AFn const__28;
	public static Var const__29;
	public static AFn const__32;
	public static Var const__33;
	public static AFn const__36;
	
	public static void load() {
		((IFn)const__0.getRawRoot()).invoke(const__1);
		new flow$loading__6814__auto____3208().invoke();
		// The transaction step runs only when the namespace symbol differs from clojure.core,
		// which is always the case here.
		if (!const__1.equals(const__2))
			try {
				// The function runs inside an STM transaction, so ref changes it makes commit
				// together or not at all.
				LockingTransaction.runInTransaction(new flow$fn__3210());
			} catch (Exception e) {
				// sneakyThrow rethrows the checked exception unchanged instead of wrapping it, so
				// callers of load see the original exception type.
				throw Util.sneakyThrow(e);
			}
		{
			final Var v = const__3;
			// setMeta replaces the var's whole metadata map, so the arglists and doc come only
			// from const__12.
			v.setMeta((IPersistentMap)const__12);
			v.bindRoot(new flow$raw_stream());
		}
		{
			final Var v = const__13;
			v.setMeta((IPersistentMap)const__15);
			// Unlike the other vars, this root is a value, not a function, so readers of
			// default-charset get the Charset directly.
			v.bindRoot(StandardCharsets.UTF_8);
		}
		{
			final Var v = const__16;
			// The :private true entry in const__20 marks split-str-at as private to the namespace;
			// the same holds for the next two vars.
			v.setMeta((IPersistentMap)const__20);
			v.bindRoot(new flow$split_str_at());
		}
		{
			final Var v = const__21;
			v.setMeta((IPersistentMap)const__24);
			v.bindRoot(new flow$accumulate_grouping());
		}
		{
			final Var v = const__25;
			v.setMeta((IPersistentMap)const__28);
			v.bindRoot(new flow$finalize_grouping());
		}
		{
			final Var v = const__29;
			v.setMeta((IPersistentMap)const__32);
			v.bindRoot(new flow$line_group_xf());
		}
		{
			final Var v = const__33;
			v.setMeta((IPersistentMap)const__36);
			v.bindRoot(new flow$buffer_xf());
		}
	}
	
	public static void __init0() {
		const__0 = RT.var("clojure.core","in-ns");
		const__1 = Symbol.intern(null,"monkey.flow");
		const__2 = Symbol.intern(null,"clojure.core");
		const__3 = RT.var("monkey.flow","raw-stream");
		// The arglists entry records a single arity: s followed by variadic opts.
		const__12 = (AFn)RT.map(new Object[]{RT.keyword(null,"arglists"),PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"s"),Symbol.intern(null,"&"),Tuple.create(Symbol.intern(null,"opts")))})),RT.keyword(null,"doc"),"Creates an `OutputStream` that pushes all the bytes written to it to a manifold stream.\n   Depending on the write method, the stream will receive either a map containing a single\n   `:byte`, or a `:buf` with an `:off` and `:len`.  It's up to downstream processors to\n   convert it further into a more usable format if need be.",RT.keyword(null,"line"),9,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"monkey/flow.clj"});
		const__13 = RT.var("monkey.flow","default-charset");
		const__15 = (AFn)RT.map(new Object[]{RT.keyword(null,"line"),17,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"monkey/flow.clj"});
		const__16 = RT.var("monkey.flow","split-str-at");
		const__20 = (AFn)RT.map(new Object[]{RT.keyword(null,"private"),Boolean.TRUE,RT.keyword(null,"arglists"),PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"s"),Symbol.intern(null,"idx"))})),RT.keyword(null,"line"),19,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"monkey/flow.clj"});
		const__21 = RT.var("monkey.flow","accumulate-grouping");
		const__24 = (AFn)RT.map(new Object[]{RT.keyword(null,"private"),Boolean.TRUE,RT.keyword(null,"arglists"),PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"in"),Symbol.intern(null,"buf"),Symbol.intern(null,"charset"))})),RT.keyword(null,"line"),23,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"monkey/flow.clj"});
		const__25 = RT.var("monkey.flow","finalize-grouping");
		const__28 = (AFn)RT.map(new Object[]{RT.keyword(null,"private"),Boolean.TRUE,RT.keyword(null,"arglists"),PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"buf"),Symbol.intern(null,"charset"))})),RT.keyword(null,"line"),45,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"monkey/flow.clj"});
		const__29 = RT.var("monkey.flow","line-group-xf");
		// Two arities are recorded: one taking charset, tagged as a java.nio.charset.Charset type
		// hint, and one taking no arguments.
		const__32 = (AFn)RT.map(new Object[]{RT.keyword(null,"arglists"),PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"charset").withMeta(RT.map(new Object[]{RT.keyword(null,"tag"),Symbol.intern(null,"java.nio.charset.Charset")}))),Tuple.create()})),RT.keyword(null,"doc"),"Transducer that consumes raw bytes or buffers and transforms them into string lines.",RT.keyword(null,"line"),48,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"monkey/flow.clj"});
		const__33 = RT.var("monkey.flow","buffer-xf");
		// buffer-xf lists two arities, (size charset) and (size).
		const__36 = (AFn)RT.map(new Object[]{RT.keyword(null,"arglists"),PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"size"),Symbol.intern(null,"charset")),Tuple.create(Symbol.intern(null,"size"))})),RT.keyword(null,"doc"),"Transducer that consumes raw bytes or buffers and emits them as a string, when an\n   internal buffer is full, or when the stream is closed.",RT.keyword(null,"line"),70,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"monkey/flow.clj"});
	}
	
	static
	{
		// __init0 must run first, because load reads every const field and would hit nulls
		// otherwise.
		__init0();
		clojure.lang.Compiler.pushNSandLoader(RT.classForName("monkey.flow__init").getClassLoader());
		try {
			load();
		}
		finally {
			// Pops the bindings pushed by pushNSandLoader, restoring the caller's namespace and
			// loader.
			Var.popThreadBindings();
		}
	}
}
