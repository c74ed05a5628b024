package com.quanoro.application.shell

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object ShellCommand {
    @Throws(IOException::class)
    fun runShellCommand(command: String) {

        // exec(String) splits on whitespace without a shell, so quotes, pipes and redirection are
        // passed as plain arguments.
        val process = Runtime.getRuntime().exec(command)

        // Drain standard error; the lines are not kept
        val errorReader = BufferedReader(InputStreamReader(process.errorStream))
        // Stderr is read on its own thread while stdout is drained. The method returns without
        // checking the exit status.
        val errorThread = Thread {
            try {
                var errorOutput: String? = errorReader.readLine()
                while (errorOutput != null) {
                    StringBuilder().append(errorOutput).append("\n")
                    errorOutput = errorReader.readLine()
                }
            } catch (e: IOException) {
                // The stream is closed once the process is destroyed
            } finally {
                errorReader.close()
            }
        }
        errorThread.start()

        // Drain standard output; the lines are not kept
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        try {
            var output: String? = reader.readLine()
            while (output != null) {
                StringBuilder().append(output).append("\n")
                output = reader.readLine()
            }
            errorThread.join()
        } finally {
            reader.close()
            process.outputStream.close()
            process.destroy()
        }
    }
}
