(require '[monkey.flow :as flow] '[manifold.stream :as s])

(let [lines (s/stream 16 (flow/line-group-xf))]
  (with-open [out (flow/raw-stream lines)]
    (.write out (.getBytes "first line\nsecond line\nthird, with no newline"))
    (.write out (int \!)))
  (doseq [line (s/stream->seq lines)]
    (println line)))
