package unnamed

/*
 * Stand-ins, under their R8 names, for the internal classes whose iterators SequenceIterator2 copies:
 * kotlin's GeneratorSequence (TK: the first value's function and the next value's), SubSequence (uL0: the
 * sequence, its start and end index) and the links of Compose runtime's persistent ordered set (Y50: the
 * next element). Only the fields SequenceIterator2 reads.
 */
class TK(val b: () -> Any?, val c: (Any?) -> Any?)

class uL0(val a: Sequence<Any?>, val b: Int, val c: Int)

class Y50(val a: Any?, val b: Any?)
