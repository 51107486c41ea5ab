package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for mobile-ffmpeg's FFmpeg, which is not served here: runs the machine's own ffmpeg
 * program (Debian's package) with the same arguments.
 */
public class FFmpeg {

    /**
     * Blocks until ffmpeg ends and returns its exit code: 0 on success, 1 when it cannot start.
     */
    public static int execute(String[] arguments) {
        String[] command = new String[arguments.length + 1];
        command[0] = "ffmpeg";
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        try {
            // Runs a separate ffmpeg process, unlike mobile-ffmpeg, which runs its bundled library
            // in-process.
            return new ProcessBuilder(command)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start()
                    .waitFor();
        } catch (IOException | InterruptedException e) {
            return 1;
        }
    }
}
