(ns monkey.flow.stream
  "Implementation of `monkey.flow.FlowOutputStream`: its state is the manifold sink that
   receives what is written to it."
  (:require [manifold.stream :as ms])
  (:import [monkey.flow FlowOutputStream]))

(defn stream-init [sink]
  [[] sink])

(defn stream-write-int [^FlowOutputStream this b]
  @(ms/put! (.state this) {:byte b}))

(defn stream-write-byte<>-int-int [^FlowOutputStream this buf off len]
  @(ms/put! (.state this) {:buf buf :off off :len len}))

(defn stream-close [^FlowOutputStream this]
  (ms/close! (.state this)))
