/*
 * Walks the node chain from head along child links. For every node whose kindMask has bit 8, it
 * visits that node and the bit-8 nodes reached through its delegates, and each DismissableNode
 * updates the shared DismissInfo in config. Nothing is visited when the tail's aggregateKindMask
 * lacks bit 8.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ModifierNodeTraversal(
  private val outer: ViewGroupState,
  private val config: Ref.ObjectRef<DismissInfo>
) : Function0<Unit> {
  override operator fun invoke() {
    val wi: NodeChain = this@ModifierNodeTraversal.outer.layer
    val ref: Ref.ObjectRef<DismissInfo> = config
    if ((wi.tail.aggregateKindMask and 8) == 0) {
      return
    }
    var e: ModifierNodeBase? = wi.head
    while (e != null) {
      if ((e.kindMask and 8) != 0) {
        var ad: ModifierNodeBase? = e
        var ze: HandlerList? = null
        while (ad != null) {
          when (ad) {
            is DismissableNode -> {
              // A node that needsInfo swaps in a fresh DismissInfo marked reset, so it and every
              // later node read and mutate that new object.
              if ((ad as DismissableNode).needsInfo()) {
                val d = DismissInfo()
                ref.element = d
                d.isReset = true
              }
              if ((ad as DismissableNode).shouldDismiss()) {
                ref.element.isDismissed = true
              }
              (ad as DismissableNode).applyConfig(ref.element)
            }
            else -> {
              if ((ad.kindMask and 8) != 0 && ad is DelegatingNode) {
                var p: ModifierNodeBase? = (ad as DelegatingNode).delegate
                // Example: delegates A, B and C, all with bit 8. At i=1 ad becomes A, at i=2 A and
                // B are stacked, and at i=3 C is stacked. A single match instead becomes ad and is
                // revisited through continue, without popping.
                var i = 0
                while (p != null) {
                  if ((p.kindMask and 8) != 0) {
                    i++
                    when (i) {
                      1 -> {
                        ad = p
                      }
                      else -> {
                        if (ze == null) {
                          ze = HandlerList(arrayOfNulls<ModifierNodeBase>(16))
                        }
                        if (ad != null) {
                          ze.add(ad)
                          ad = null
                        }
                        ze.add(p)
                      }
                    }
                  }
                  p = p.next
                }
                if (i == 1) {
                  continue
                }
              }
            }
          }
          ad = NodeStack.pop(ze)
        }
      }
      e = e.child
    }
  }
}
