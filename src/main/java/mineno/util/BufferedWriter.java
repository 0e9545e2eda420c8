/*
 * Writer that queues copies of written chunks in memory and passes them to the wrapped writer only
 * on flush. One shared Daemon thread flushes every registered writer at a fixed interval, 1000 ms
 * by default. Construction registers a writer, and close flushes it and deregisters it. The daemon
 * starts its thread with the first registration, and the loop ends after the last writer is
 * removed and the current wait ends. Writer methods lock the writer; the daemon loop holds the
 * daemon lock except inside wait, which is when add and remove can run.
 */
package mineno.util;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;
import java.util.LinkedList;

public class BufferedWriter extends Writer {
    private class Node {
        public final char[] cbuf;
        public final int off;
        public final int len;

        public Node(char[] cbuf, int off, int len) {
            this.cbuf = cbuf;
            this.off = off;
            this.len = len;
        }
    }

    protected final LinkedList<Node> _buffer = new LinkedList<Node>();

    protected long _bufferCapacity = 1000L;
    protected long _bufferSize = 0L;

    // Decorated writer
    protected final Writer writer;

    public BufferedWriter(final Writer writer) {
        this.writer = writer;

        register(this);
    }

    public synchronized void setBufferSize(long bufferSize) {
        this._bufferCapacity = bufferSize;

        // _bufferSize starts at 0, so a positive capacity flushes at once; a failed flush is
        // printed, not thrown.
        if (_bufferSize < _bufferCapacity) {
            try {
                flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /* (non-Javadoc)
     * @see java.io.Writer#close()
     */
    @Override
    public void close() throws IOException {
        // Flushes the queue and removes this writer from the daemon, even if the flush fails; it
        // does not close the wrapped writer.
        try {
            flush();
        } finally {
            deregister(this);
        }
    }

    /* (non-Javadoc)
     * @see java.io.Writer#flush()
     */
    @Override
    public synchronized void flush() throws IOException {
        // Chunks go to the wrapped writer in the order they were queued.
        for (Node node: _buffer) {
            writer.write(node.cbuf, node.off, node.len);
        }

        _buffer.clear();
        writer.flush();
    }

    /* (non-Javadoc)
     * @see java.io.Writer#write(char[], int, int)
     */
    @Override
    public synchronized void write(char[] cbuf, int off, int len) throws IOException {
        // The whole array is copied, not just the slice, so the caller may reuse cbuf. off and len
        // then index the copy: write(buf, 2, 3) keeps all of buf and later writes its three chars
        // from index 2.
        _buffer.add(new Node(cbuf.clone(), off, len));
    }

    public static class Daemon implements Runnable {
        private boolean bRun = false;
        private long interval = 1000L;
        /**
         * Guarded by the daemon lock; equals is not overridden, so each writer instance is a
         * separate entry.
         */
        private HashSet<BufferedWriter> writers = new HashSet<BufferedWriter>();

        public void start() {
            // Set before the thread runs, so a quick second add starts no other thread.
            bRun = true;
            final Thread th = new Thread(this);
            // As a daemon thread it does not keep the JVM alive, so chunks queued at exit without
            // a flush or close are not written.
            th.setDaemon(true);
            th.start();
        }

        public synchronized void stop() {
            // No notify follows, so the thread sees the cleared flag only after its current wait
            // times out.
            bRun = false;
        }

        public synchronized void run() {
            try {
                while (bRun) {
                    for (BufferedWriter writer: writers) {
                        // A failing writer does not stop the others being flushed.
                        try {
                            writer.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // wait releases the daemon lock, and interval is read on each pass, so
                    // setInterval takes effect from the next wait.
                    wait(interval);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                bRun = false;
            }
        }

        public synchronized void add(BufferedWriter writer) {
            // A thread is started only when none is running; start sets bRun under this lock.
            if (0 == writers.size() && !bRun) {
                start();
            }

            writers.add(writer);
        }

        public synchronized void remove(BufferedWriter writer) {
            writers.remove(writer);

            if (0 == writers.size() && bRun) {
                stop();
            }
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }
    }

    /**
     * One daemon serves every instance of the class.
     */
    private static Daemon daemon = new Daemon();

    private static void register(BufferedWriter writer) {
        daemon.add(writer);
    }

    private static void deregister(BufferedWriter writer) {
        daemon.remove(writer);
    }

    /**
     * Changes the interval shared by all writers.
     */
    public static void setInterval(long interval) {
        daemon.setInterval(interval);
    }
}
