package me.clip.autosell;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** A test with a stand-in server in a new folder, stopped after each test. */
abstract class ServerTest {

	@TempDir
	File dir;

	TestServer s;

	/** A server whose config.yml holds these paths and values before it starts. */
	TestServer server(Object... config) throws IOException {
		s = new TestServer(dir);
		if (config.length > 0) {
			s.set("config.yml", config);
		}
		return s;
	}

	@AfterEach
	void stopServer() {
		// A test that fails before calling server() leaves s null, so there is nothing to stop.
		if (s != null) {
			s.stop();
		}
	}
}
