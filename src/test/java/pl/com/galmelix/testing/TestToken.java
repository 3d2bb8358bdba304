package pl.com.galmelix.testing;

import java.io.File;

/** The SoftHSM2 test token of stubs/token/make-token.sh, made when its directory is missing. */
public final class TestToken {

    public static final char[] PIN = "1234".toCharArray();

    private TestToken() {
    }

    /** The token's configuration directory (system property security.conf, set by pom.xml). */
    public static synchronized String directory() throws Exception {
        String dir = System.getProperty("security.conf", "target/token");
        if (!new File(dir, "security.properties").exists()
                && new ProcessBuilder("sh", "stubs/token/make-token.sh", dir).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("stubs/token/make-token.sh failed");
        }
        return dir;
    }
}
