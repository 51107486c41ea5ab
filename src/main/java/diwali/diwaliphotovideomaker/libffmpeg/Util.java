/*
 * Destroys a child process if one is given; a null argument does nothing.
 */
package diwali.diwaliphotovideomaker.libffmpeg;

public class Util {

    /**
     * Ends the process if there is one. The render passes null, as FFmpeg.execute waits for its
     * own run to end.
     */
    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }
}
