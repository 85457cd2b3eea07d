/*
 * Sends messages to a Handler once it is attached, and buffers them in pendingMessages until then.
 * enqueue stamps each message with an absolute uptime, and postDelayed routes runnables through
 * it. The removal methods prune both pending queues and then ask the live handler, so a runnable
 * is dropped whether or not it was already sent. mode picks the queued entry type: QueuedRunnable
 * in mode 0, QueuedMessage otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sends messages to a handler that may not exist yet. Messages sent before the
 * handler is set are kept in {@link #pendingMessages}.
 */
public final class MessageDispatcher {

    public static final IdentifierProvider removeMatcherA = new IdentifierProvider(8);

    public static final PendingMatcher removeMatcherB = new PendingMatcher(0);

    public static final MessageCallbackMatcher messageMatcher = new MessageCallbackMatcher(4);

    public static final IdentifierProvider callbackMatcher = new IdentifierProvider(5);

    /** Guards the check for a missing handler. */
    public final Object lock;

    public final HandlerThread thread;

    /** Null until set; messages sent meanwhile are queued. */
    public volatile Handler handler;

    /**
     * Holds entries awaiting a handler; enqueue adds to it only under lock.
     */
    public final ConcurrentLinkedQueue pendingMessages;

    public final ConcurrentLinkedQueue pendingRunnables;

    /** 0 for the named-thread variant, 1 for the looper-thread variants. */
    public final int mode;

    public MessageDispatcher() {
        this.mode = 1;

        ConcurrentLinkedQueue q1 = new ConcurrentLinkedQueue();
        this.pendingMessages = q1;

        ConcurrentLinkedQueue q2 = new ConcurrentLinkedQueue();
        this.pendingRunnables = q2;

        Object lock = new Object();
        this.lock = lock;

        this.thread = new LooperThread(this, 0);
    }

    public MessageDispatcher(int type) {
        this.mode = 1;

        this.pendingMessages = new ConcurrentLinkedQueue();
        this.pendingRunnables = new ConcurrentLinkedQueue();
        this.lock = new Object();

        this.thread = new LooperThread(this);
    }

    public MessageDispatcher(String name) {
        this.mode = 0;

        this.pendingMessages  = new ConcurrentLinkedQueue();
        this.pendingRunnables = new ConcurrentLinkedQueue();
        this.lock = new Object();

        HandlerThread t = new NamedMessageThread(this, name);
        this.thread = t;
    }

    /**
     * Message.obtain reads handler now; while it is null the message carries no target, and
     * enqueue stores it for later.
     */
    public final void postDelayed(Runnable runnable, long delayMillis) {
        switch (this.mode) {
            case 0:
                Message msg0 = Message.obtain(this.handler, runnable);
                enqueue(msg0, delayMillis);
                break;
            default: {
                Message msg1 = Message.obtain(this.handler, runnable);
                enqueue(msg1, delayMillis);
                break;
            }
        }
    }

    /**
     * Matches by equals on the message callback, so every queued copy of a runnable posted several
     * times is removed.
     */
    public final void removeCallbacks(Runnable runnable) {
        switch (mode) {
            case 0:
                // The named-thread variant drops queued entries and messages already sent.
                Iterator queuedIterator = pendingMessages.iterator();
                while (queuedIterator.hasNext()) {
                    Object queued = queuedIterator.next();
                    // Entries that are not QueuedRunnable, or that have no message, are skipped
                    // rather than cast.
                    if (queued instanceof QueuedRunnable && ((QueuedRunnable) queued).message != null
                            && runnable.equals(((QueuedRunnable) queued).message.getCallback())) {
                        queuedIterator.remove();
                    }
                }
                removeMatching(pendingRunnables, runnable, callbackMatcher);
                // Reading the volatile handler once makes the null check and the call use the same
                // instance.
                Handler h0 = this.handler;
                if (h0 != null) {
                    h0.removeCallbacks(runnable);
                }
                break;
            default:
                // Both queues are walked only when one is non-empty, but the handler is asked
                // either way.
                boolean pendingMessagesEmpty = pendingMessages.isEmpty();
                boolean pendingRunnablesEmpty = pendingRunnables.isEmpty();

                if (!pendingMessagesEmpty || !pendingRunnablesEmpty) {
                    // Drop queued messages whose callback is this runnable.
                    Iterator messageIterator = pendingMessages.iterator();
                    while (messageIterator.hasNext()) {
                        // Entries are QueuedMessage here because enqueue adds that type in this
                        // mode; any other type would make the cast throw.
                        QueuedMessage entry = (QueuedMessage) messageIterator.next();
                        Message message;
                        if (entry != null && (message = entry.message) != null
                                && runnable.equals(message.getCallback())) {
                            messageIterator.remove();
                        }
                    }
                    Iterator runnableIterator = pendingRunnables.iterator();
                    while (runnableIterator.hasNext()) {
                        if (callbackMatcher.matchesCallback(runnable, runnableIterator.next())) {
                            runnableIterator.remove();
                        }
                    }
                }

                if (this.handler != null) {
                    handler.removeCallbacks(runnable);
                }
                break;
        }
    }

    /**
     * Removes every element the matcher accepts for the runnable. Null or empty queues return at
     * once. A throw from the matcher or the iterator ends the walk and leaves the remaining
     * elements in place.
     */
    public static void removeMatching(ConcurrentLinkedQueue queue,
                                      Runnable runnable,
                                      RunnableMatcher matcher) {
        if (queue == null) return;
        if (queue.isEmpty()) return;

        try {
            Iterator iter = queue.iterator();
            while (iter.hasNext()) {
                Object element = iter.next();
                if (matcher.matchesCallback(runnable, element)) {
                    iter.remove();
                }
            }
        } catch (Throwable ignored) {
            // Failures while pruning are ignored.
        }
    }

    /**
     * Uses removeMatcherA and removeMatcherB for the two queues and does not branch on mode.
     */
    public void removeAllCallbacks(Runnable runnable) {
        if (!pendingMessages.isEmpty() || !pendingRunnables.isEmpty()) {
            removeMatching(pendingMessages, runnable, removeMatcherA);
            removeMatching(pendingRunnables, runnable, removeMatcherB);
        }
        if (this.handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Sends the message at now plus the (non-negative) delay, or queues it while
     * no handler is set.
     */
    public final boolean enqueue(Message message, long delayMillis) {
        // Stays true when sendMessageAtTime throws in mode 0, so such a message is reported as
        // accepted.
        boolean accepted = true;

        switch (this.mode) {
            case 0: {
                // Negative delays clamp to zero: a delay of -50 at uptime 1000 gives target 1000,
                // never a time in the past.
                if (delayMillis < 0L) {
                    delayMillis = 0L;
                }

                // The absolute uptime is stored, so a queued entry keeps its due time however long
                // it waits for a handler.
                long target = SystemClock.uptimeMillis() + delayMillis;

                Handler h = this.handler;
                if (h == null) {
                    Object lock = this.lock;
                    synchronized (lock) {
                        // Re-reading under lock catches a handler set between the unlocked check
                        // and taking the lock, so the message is sent rather than queued.
                        h = this.handler;
                        if (h == null) {
                            QueuedRunnable qr = new QueuedRunnable();
                            qr.message = message;
                            qr.time = target;
                            this.pendingMessages.add(qr);
                            // A queued message counts as accepted, since nothing has rejected it.
                            return true;
                        }
                    }
                }

                try {
                    accepted = this.handler.sendMessageAtTime(message, target);
                } catch (Throwable e) {
                    // Send failures are ignored.
                }
                return accepted;

            }

            default: {
                if (delayMillis < 0L) {
                    delayMillis = (long) 0;
                }

                long target = SystemClock.uptimeMillis() + delayMillis;

                Handler h = this.handler;
                if (h == null) {
                    Object lock = this.lock;
                    synchronized (lock) {
                        h = this.handler;
                        if (h == null) {
                            ConcurrentLinkedQueue pm = this.pendingMessages;
                            QueuedMessage qm = new QueuedMessage();
                            qm.message = message;
                            qm.time = target;
                            pm.add(qm);
                            return true;
                        }
                    }
                }

                // Sends through the handler read above; unlike mode 0, exceptions propagate to the
                // caller.
                return h.sendMessageAtTime(message, target);
            }
        }
    }

}
