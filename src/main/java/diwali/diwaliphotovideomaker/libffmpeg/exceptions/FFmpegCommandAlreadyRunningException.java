/*
 * Checked exception that only hands a caller-supplied message to Exception, adding no other state.
 */
package diwali.diwaliphotovideomaker.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    private static final long serialVersionUID = -6772450076393566039L;
    public FFmpegCommandAlreadyRunningException(String msg){
        super(msg);
    }
}
