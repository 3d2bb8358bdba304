/*
 * Builds an RFC 3161 request over the SHA-256 digest of the given bytes, posts it over HTTP to the
 * stored URL and checks the reply against the request before returning the token. Every exception
 * on the way, including a reply that carries no token, is wrapped in a TaskProcessor.Failure that
 * names the URL.
 */
package pl.com.galmelix.crypto.library;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;

/**
 * Asks the time-stamp authority that the configuration names for an RFC 3161 time-stamp over data.
 */
class TimeStamper {

    /**
     * Parsed again by new URL on every call; a null only fails at that point, and String.valueOf
     * then reports it as "null".
     */
    private final String url;

    TimeStamper(String url) {
        this.url = url;
    }

    /**
     * Gives a time-stamp token over the SHA-256 digest of the data.
     */
    TimeStampToken stamp(byte[] data) throws TaskProcessor.Failure {
        try {
            TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
            // Asks the authority to put its signing certificate into the token.
            generator.setCertReq(true);
            // The nonce is a random non-negative number of at most 64 bits; validate below checks
            // that the reply carries the same one.
            TimeStampRequest request = generator.generate(TSPAlgorithms.SHA256,
                    MessageDigest.getInstance("SHA-256").digest(data), new BigInteger(64, new SecureRandom()));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            // Ten seconds to connect and thirty to read; running past either throws, which ends up
            // as a Failure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/timestamp-query");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getEncoded());
            }
            TimeStampResponse response;
            try (InputStream in = connection.getInputStream()) {
                response = new TimeStampResponse(in.readAllBytes());
            }
            // Throws when the reply does not match this request, for example a different message
            // imprint or nonce.
            response.validate(request);
            // A rejected request has no token, so its status text becomes the exception message.
            if (response.getTimeStampToken() == null) {
                throw new IOException(response.getStatusString());
            }
            return response.getTimeStampToken();
        } catch (Exception ex) {
            throw new TaskProcessor.Failure(TaskProcessor.ERROR_TIMESTAMP, String.valueOf(url), ex);
        }
    }
}
