/*
 * Launches stubs/tsa/TsaServer.java as a separate JVM in source-file mode. It passes the port from
 * the tsa.url entry in the token's security.properties, then blocks until the child prints its
 * first line. A shutdown hook destroys the child when the test JVM exits.
 */
package pl.com.galmelix.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.file.Path;
import java.util.Properties;

/** The time-stamp authority of stubs/tsa, started once on the port that the test token's configuration names. */
public final class TestTsa {

    private static Process process;

    private TestTsa() {
    }

    public static synchronized void start() throws Exception {
        // The process field is set before the banner is checked, so once a launch has happened,
        // later calls return here.
        if (process != null) {
            return;
        }
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream(new File(TestToken.directory(), "security.properties"))) {
            conf.load(in);
        }
        // Surefire's test class path, when that property is set, is handed to the child so it can
        // load BouncyCastle.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath,
                "stubs/tsa/TsaServer.java", String.valueOf(URI.create(conf.getProperty("tsa.url")).getPort()))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Error output is merged into standard output, so an early failure's first line ends up in
        // the exception message.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("TSA")) {
            throw new IllegalStateException("stubs/tsa: " + line);
        }
    }
}
