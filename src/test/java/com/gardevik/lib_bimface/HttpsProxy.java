/*
 * Sets up a local HTTPS proxy for tests. pointAt makes a temporary site certificate with the JDK
 * keytool and trusts it through the JVM trust-store properties. It also starts a loopback listener
 * whose address goes into https.proxyHost and https.proxyPort. Each accepted connection gets its
 * own daemon thread. In it, tunnel reads the CONNECT header, answers 200, ends TLS with the site
 * certificate and hands the plaintext to the given server port, where pipe copies each direction.
 * Calling pointAt again starts another listener and overwrites the properties.
 */
package com.gardevik.lib_bimface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The device's HTTPS proxy setting pointed at this machine, with the proxy's certificate trusted, as a phone set up
 * for a test network reaches an https site: each CONNECT to the site is answered, its TLS ended here with a
 * certificate made for that site, and the requests passed on to the stand-in server's port.
 */
final class HttpsProxy {
    /**
     * One password serves the key store, the trust store and the key entry.
     */
    private static final String PASSWORD = "changeit";

    private HttpsProxy() {
    }

    static void pointAt(String site, int serverPort) throws Exception {
        File dir = Files.createTempDirectory("https-proxy").toFile();
        File keys = new File(dir, "site.p12");
        File cert = new File(dir, "site.cer");
        File trusted = new File(dir, "trusted.p12");
        // The certificate names the site in both the CN and a DNS subject alternative name, so
        // hostname checks against site pass; it is valid for two days.
        keytool("-genkeypair", "-alias", "site", "-keyalg", "RSA", "-dname", "CN=" + site, "-ext", "SAN=dns:" + site,
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASSWORD);
        keytool("-exportcert", "-alias", "site", "-keystore", keys.getPath(), "-storepass", PASSWORD, "-file", cert.getPath());
        // The trust store holds only the exported certificate, never the private key.
        keytool("-importcert", "-noprompt", "-alias", "site", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", trusted.getPath(), "-storepass", PASSWORD);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers: the proxy presents its own certificate and never asks for the
        // client's.
        tls.init(keyManagers.getKeyManagers(), null, null);

        // Port 0 picks a free port; the listener is bound to loopback only.
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    Thread tunnel = new Thread(() -> tunnel(client, tls, serverPort));
                    tunnel.setDaemon(true);
                    tunnel.start();
                } catch (IOException e) {
                    // accept fails only once the socket is closed, which ends the loop.
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        // The JVM's default SSL context reads these when it is first built, so pointAt has to run
        // before any HTTPS call in the test JVM.
        System.setProperty("javax.net.ssl.trustStore", trusted.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        // keytool is taken from the running JVM's java.home, not from the PATH.
        command[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output, merged with errors, is drained so the process cannot block on a full pipe before
        // waitFor.
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool " + args[0] + " failed");
        }
    }

    /** One CONNECT: its header read, the tunnel opened, TLS ended here and the bytes passed on both ways. */
    private static void tunnel(Socket client, SSLContext tls, int serverPort) {
        try {
            InputStream in = client.getInputStream();
            byte[] end = "\r\n\r\n".getBytes();
            // Bytes are read one at a time up to the blank line ending the CONNECT header, so none
            // of the TLS handshake that follows is consumed. The request line is ignored, so every
            // host gets the same certificate.
            for (int matched = 0; matched < end.length; ) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                // After "\r\n\r" (matched 3), a second '\r' resets matched to 1, not 0, because it
                // may begin the terminator.
                matched = b == end[matched] ? matched + 1 : b == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            client.getOutputStream().flush();
            // Wraps the already-connected client socket; autoClose true means closing secure also
            // closes client.
            SSLSocket secure = (SSLSocket) tls.getSocketFactory()
                    .createSocket(client, "127.0.0.1", client.getPort(), true);
            // Server mode makes this end present the site certificate during the handshake.
            secure.setUseClientMode(false);
            Socket server = new Socket(InetAddress.getLoopbackAddress(), serverPort);
            Thread up = new Thread(() -> pipe(secure, server));
            up.setDaemon(true);
            up.start();
            // The server-to-app copy runs on this thread while up copies app-to-server.
            pipe(server, secure);
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    private static void pipe(Socket from, Socket to) {
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // either side closed
        } finally {
            try {
                // Each pipe closes both sockets when it ends, so one side closing also ends the
                // other direction's copy.
                from.close();
                to.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
