package me.clip.autosell;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.Main;

/**
 * The stand-in server with AutoSell loaded from its build output through plugin.yml, as a server
 * loads the plugin jar. Lines are typed as on the server's console; each call returns what was
 * printed.
 */
class TestServer {

	private final File dir;

	private Main main;

	TestServer(File dir) {
		this.dir = dir;
	}

	File file(String name) {
		return new File(dir, "plugins/AutoSell/" + name);
	}

	YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}

	/** Sets paths of a data file to values, as an admin edits it. */
	TestServer set(String name, Object... pathsAndValues) throws IOException {
		YamlConfiguration yml = yml(name);
		// Arguments come in path, value pairs. An odd count throws ArrayIndexOutOfBoundsException
		// before anything is saved.
		for (int i = 0; i < pathsAndValues.length; i += 2) {
			yml.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
		}
		yml.save(file(name));
		return this;
	}

	String start(String... standIns) {
		return start(true, standIns);
	}

	String start(boolean economy, String... standIns) {
		return capture(() -> {
			main = new Main(dir, economy, Arrays.asList(standIns));
			// Classes come from target/classes, so the plugin must be built before the tests run.
			main.load(new File("target/classes"));
			main.start();
		});
	}

	String run(String... lines) {
		return capture(() -> {
			for (String line : lines) {
				main.run(line);
			}
		});
	}

	String stop() {
		return capture(() -> main.stop());
	}

	private interface Step {
		void run() throws Exception;
	}

	private static String capture(Step step) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			step.run();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		} finally {
			// System.out is restored even when the step throws. The capture is echoed to the real
			// console only on success.
			System.setOut(console);
		}
		console.print(out);
		return out.toString();
	}
}
