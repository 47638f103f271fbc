package com.brirolor.harmony_core;

/**
 * The ticket of a non-blocking call: the worker reports progress and its result on it, and the
 * caller blocks on it, polls it or cancels it.
 */
public class HarmonyNBTicket
{
   /** the handle the call runs on; null for calls that need none */
   public HarmonyServerHandle server_handle = null;
   public volatile boolean cancel_flag = false;

   private boolean done = false;
   private double progress = 0;
   private int seconds = 0;
   private int result = 0;
   private HarmonyNBCallback callback = null;
   private Object callback_context = null;
   private HarmonyNBCallback progress_callback = null;
   private Object progress_context = null;
   private float progress_target = 0;

   /** The worker's end: stores its result, wakes the waiters and runs the callbacks. */
   public void finished(int result)
   {
      HarmonyNBCallback cb, pcb;
      Object ctx, pctx;
      synchronized (this)
      {
         this.result = result;
         this.progress = 100;
         this.done = true;
         cb = callback;
         ctx = callback_context;
         pcb = progress_callback;
         pctx = progress_context;
         progress_callback = null;
         notifyAll();
      }
      if (pcb != null)
         pcb.notify(pctx);
      if (cb != null)
         cb.notify(ctx);
   }

   public void finished()
   {
      finished(0);
   }

   /**
    * A progress frame: percent done and the seconds the server expects to need. Returns non-zero
    * once the ticket is cancelled, which tells a worker sending data in chunks to stop.
    */
   public int update_progress(double percent, int time)
   {
      HarmonyNBCallback pcb = null;
      Object pctx = null;
      synchronized (this)
      {
         progress = percent;
         seconds = time;
         if (progress_callback != null && percent >= progress_target)
         {
            pcb = progress_callback;
            pctx = progress_context;
            progress_callback = null;
         }
         notifyAll();
      }
      if (pcb != null)
         pcb.notify(pctx);
      return cancel_flag ? 1 : 0;
   }

   /** Waits until the call finishes or the ticket is cancelled. */
   public synchronized int block()
   {
      while (!done && !cancel_flag)
      {
         try
         {
            wait();
         }
         catch (InterruptedException e)
         {
            return -1;
         }
      }
      return 0;
   }

   /** Waits until the ticket is cancelled. */
   public synchronized void block_until_canceled()
   {
      while (!cancel_flag)
      {
         try
         {
            wait();
         }
         catch (InterruptedException e)
         {
            return;
         }
      }
   }

   public synchronized int cancel()
   {
      cancel_flag = true;
      notifyAll();
      return 0;
   }

   /** how_much_done gets the percent, seconds the server's last estimate, return_val the result. */
   public synchronized int check_progress(double[] how_much_done, int[] seconds, int[] return_val)
   {
      if (how_much_done != null)
         how_much_done[0] = progress;
      if (seconds != null)
         seconds[0] = this.seconds;
      if (return_val != null)
         return_val[0] = result;
      return 0;
   }

   /**
    * Waits for other to finish, this ticket to be cancelled (-103) or timeout_seconds to pass
    * (-102; 0 waits without limit). Returns other's result when it finished.
    */
   public int wait_on_nbt_or_cancel_or_timeout(HarmonyNBTicket other, int timeout_seconds)
   {
      long end = System.currentTimeMillis() + timeout_seconds * 1000L;
      while (true)
      {
         synchronized (other)
         {
            if (other.done)
               return other.result;
            if (cancel_flag)
               return HarmonyResultEnum.HARMONY_RESULT_CANCELED;
            long left = end - System.currentTimeMillis();
            if (timeout_seconds > 0 && left <= 0)
               return HarmonyResultEnum.HARMONY_RESULT_TIMEOUT;
            try
            {
               other.wait(timeout_seconds > 0 ? Math.min(left, 200) : 200);
            }
            catch (InterruptedException e)
            {
               return HarmonyResultEnum.HARMONY_RESULT_CANCELED;
            }
         }
      }
   }

   /** The callback runs once, when the call finishes. */
   public int register_callback(HarmonyNBCallback callback, Object context)
   {
      synchronized (this)
      {
         if (!done)
         {
            this.callback = callback;
            this.callback_context = context;
            return 0;
         }
      }
      if (callback != null)
         callback.notify(context);
      return 0;
   }

   /** The callback runs once, when progress reaches target or the call finishes. */
   public int register_progress_callback(HarmonyNBCallback callback, Object context, float target, int timeout)
   {
      synchronized (this)
      {
         this.progress_target = target;
         if (!done && progress < target)
         {
            this.progress_callback = callback;
            this.progress_context = context;
            return 0;
         }
         this.progress_callback = null;
      }
      if (callback != null)
         callback.notify(context);
      return 0;
   }

   public synchronized int destroy()
   {
      callback = null;
      progress_callback = null;
      cancel_flag = true;
      notifyAll();
      return 0;
   }
}
