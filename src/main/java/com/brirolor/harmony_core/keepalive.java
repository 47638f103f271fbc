/*
 * Runs a thread that sends a keepalive on the socket handle, then waits about 16 seconds (eight
 * 2-second naps) before the next one. The send and all flag changes take the handle's trpc_mutex,
 * and the stop flag is checked between naps, so stopping waits at most about 2 seconds.
 */
package com.brirolor.harmony_core;

/**
 * java entry file for Client object keepalive
 */
public class keepalive extends Thread {
  EFRPCSocket handle;
  boolean done;
  boolean skip_keep_alive = false;
  public keepalive(EFRPCSocket handle) {
    super("keepalive");
    this.handle = handle;
  }




  public void run() {
    int which_way;
    done = false;
    while (!done) {
      synchronized(handle.trpc_mutex) {
        // Send a keep alive unless it is currently suppressed.
        if (!skip_keep_alive) handle.send_keepalive();
      }
      // Wait for next time.
      for (which_way = 0; !done && which_way < 8; ++which_way) {
        blind_sleep(2000L);
      }
    }
  }
  public void please_stop() {
    synchronized(handle.trpc_mutex) {
      done = true;
    }
  }

  public boolean get_skip_keep_alive() {
       boolean skip = false;
       synchronized(handle.trpc_mutex) {
           skip = skip_keep_alive;
       }
       return skip;
  }


  /**
   * Only a flag of exactly 1 suppresses sends; 0, 2 or any other value turns them back on.
   */
  public void set_skip_keep_alive(int flag)
  {
       synchronized (handle.trpc_mutex) {
           if (flag == 1) {
               skip_keep_alive = true;
           } else {
               skip_keep_alive = false;
           }
       }
  }



  /**
   * An interrupt only cuts one nap short; the loop keeps running until please_stop is called.
   */
  private void blind_sleep(long timeInterval) {
    try {
      Thread.sleep(timeInterval);
    } catch (InterruptedException ie) {
    }

  }
} /* end of keepalive class */
