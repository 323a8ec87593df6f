/*
 * Thread whose run behavior depends on which constructor built it. The Runnable constructor sets
 * mode 0: run sets Android thread priority 10 and then runs the Runnable. The ThreadGroup
 * constructor sets mode 1: run sets priority 19 and then waits on its own monitor until it is
 * interrupted.
 */
package unnamed;

import android.os.Process;

public final class PriorityThread extends Thread {
    public final int priorityMode;

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
        this.priorityMode = 0;
    }

    public PriorityThread(ThreadGroup threadGroup, String name) {
        super(threadGroup, name);
        this.priorityMode = 1;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (this.priorityMode) {
            case 0:
                // setThreadPriority takes a Linux nice value, where a higher number means a lower
                // priority; 19 is the lowest.
                Process.setThreadPriority(10);
                super.run();
                return;
            default:
                Process.setThreadPriority(19);
                try {
                    synchronized (this) {
                        // The loop waits again after any wakeup, including notify, so only an
                        // interrupt ends the thread.
                        while (true) {
                            wait();
                        }
                    }
                } catch (InterruptedException unused) {
                    return;
                }
        }
    }
}
