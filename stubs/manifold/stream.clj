;; Stand-in for manifold's manifold.stream (no registry here serves it), with only the calls
;; that this project, its example and its tests make.  A stream is a blocking queue; one made
;; with a transducer runs each item put on it through that transducer, and closing it completes
;; the transducer, so what it still holds comes out before the end.
(ns manifold.stream
  (:import [java.util.concurrent LinkedBlockingQueue]
           [manifold.stream.core IEventSink]))

(deftype Stream [^LinkedBlockingQueue queue rf]
  IEventSink
  (put [this x]
    (locking this (rf queue x))
    true)
  (close [this]
    (locking this (rf queue) (.put queue ::closed))
    true))

(defn stream
  "A stream that holds up to `n` items, each put through `xform` if given."
  ([n] (stream n identity))
  ([n xform]
   (->Stream (LinkedBlockingQueue. (int n))
             (xform (fn ([q] q) ([^LinkedBlockingQueue q x] (.put q x) q))))))

(defn put!
  "Puts `x` on the sink; the returned value, once dereferenced, tells that it was taken."
  [^IEventSink s x]
  (doto (promise) (deliver (.put s x))))

(defn close! [^IEventSink s]
  (.close s))

(defn stream->seq
  "The items of the stream, waiting for each, until it is closed."
  [^Stream s]
  (lazy-seq
   (let [x (.take ^LinkedBlockingQueue (.queue s))]
     (when-not (= ::closed x)
       (cons x (stream->seq s))))))
