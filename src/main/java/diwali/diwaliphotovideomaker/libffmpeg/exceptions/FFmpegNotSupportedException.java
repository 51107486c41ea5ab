/*
 * Checked exception whose single constructor passes its message straight to Exception.
 */
package diwali.diwaliphotovideomaker.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    private static final long serialVersionUID = -441966701595002495L;
    public FFmpegNotSupportedException(String msg){
        super(msg);
    }
}
