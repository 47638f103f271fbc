/*
 * Runs a background thread, started by its own constructor, that sleeps m_Timer milliseconds and
 * then calls the server's CheckAsyncNotification. It repeats until stopThread sets the volatile
 * stop flag, the sleep is interrupted, or a check throws.
 */
package com.brirolor.harmony_bridge.netlayer;

public class FierySocketNotifier extends Thread
{
	FieryServer	m_server;
    // Polling interval in ms; 0 or less falls back to 50 ms
    private int m_Timer = 28;
    private volatile boolean stop = false;

    public FierySocketNotifier(ThreadGroup group, FieryServer server) throws FieryServerException
	{
        super( group, "FierySocketNotifier" );
        m_server = server;
        start();
	}

    /**
     * Waits for the loop to end, which can take one sleep plus a check already in progress; called
     * from this thread itself, join would never return.
     */
    public void stopThread()
    {
        stop = true;
        try
        {
            this.join();
        }
        catch(InterruptedException ie)
        {
        }
    }

    public void run()
    {
        while( !stop )
        {
            try
            {
                if ( m_Timer > 0 )
                    sleep( m_Timer );
                else
                    sleep( 50 ); //wait 50 ms between checks
            }
            catch( InterruptedException ie)
            {
                System.out.println( "FierySocketNotifier--->timer exception caught" );
                stop = true;
            }

            if ( stop )
                continue;

            try
            {
                m_server.CheckAsyncNotification();
            }
            catch( FieryServerException nle )
            {
                System.out.println( "FierySocketNotifier--->check async exception caught" );
                // A failed check ends the thread for good, and nothing here restarts it.
                break;
            }
        }
    }
}
