/*
 * Callback that receives one flag saying whether a finished task ended with an error.
 */
package brinevan.camps.mulims.workers;

public interface ITaskFinishedListener {
    void notifyTaskFinished(boolean error);
}
