package com.rt.hightec.framework.common.core.executable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An external program with its arguments.
 */
public class Executable {

	private final String name;
	private final List<String> commandLine = new ArrayList<>();

	public Executable(final String name, final String command) {
		this.name = name;
		this.commandLine.add(command);
	}

	public void addArguments(final List<String> arguments) {
		this.commandLine.addAll(arguments);
	}

	/**
	 * Starts the program in the working directory (null: the current one). Its error output goes
	 * to this process's error stream; its standard output is read from the returned process.
	 */
	public Process run(final File workingDirectory) throws IOException {
		try {
			return new ProcessBuilder(this.commandLine).directory(workingDirectory).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		} catch (final IOException e) {
			throw new IOException(this.name + " can't be started: " + e.getMessage(), e);
		}
	}
}
