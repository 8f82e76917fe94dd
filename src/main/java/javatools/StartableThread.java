package javatools;

/**
 * Provides thread control and exception handling
 */
public class StartableThread extends Thread {
	/**
	 * Starts this thread waiting if requested for thread execution to die
	 *
	 * @param waitUntilDone true to wait for this thread to die
	 */
	public final void startAndJoin( boolean waitUntilDone ) {
		start() ;
		if( waitUntilDone ) {
			try {
				// Blocks the calling thread until this thread dies; an interrupt ends the wait
				// early and is only printed.
				join() ;
			}
			catch( InterruptedException exception ) {
				System.out.println( exception ) ;
			}
		}
	}
}
