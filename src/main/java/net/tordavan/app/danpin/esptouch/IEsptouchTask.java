package net.tordavan.app.danpin.esptouch;

/**
 * @see EsptouchTask
 *
 */
public interface IEsptouchTask {

    /**
     * Interrupt the Esptouch task
     */
	void interrupt();
	
    /**
     * Run the Esptouch task.
     *
     * @return the task's result
     */
	boolean execute() throws RuntimeException;
}
