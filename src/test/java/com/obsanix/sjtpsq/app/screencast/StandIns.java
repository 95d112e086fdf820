package com.obsanix.sjtpsq.app.screencast;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Starts the stand-ins of stubs/ once for the test JVM, each in a JVM of its own: the server on a
 * copy of its shipped data (which a test may change), and the renderer. Their places are kept in
 * system properties, which every Robolectric sandbox of the JVM sees.
 */
public final class StandIns {
    private StandIns() {
    }

    /** The folder the stand-in server serves, a copy of stubs/standin/www. */
    public static synchronized File server() throws Exception {
        // The path is stored in a system property so every sandbox of this JVM shares one server
        // process. Later calls reuse it instead of starting a second one.
        String root = System.getProperty("test.standin.root");
        if (root == null) {
            // Tests write into this copy, so stubs/standin/www itself is never changed.
            Path copy = Files.createTempDirectory("standin");
            Path www = Paths.get("stubs/standin/www");
            try (Stream<Path> files = Files.walk(www)) {
                // Files.walk yields a directory before its entries, so each target folder exists
                // before files are copied into it.
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path target = copy.resolve(www.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(p, target);
                    }
                }
            }
            root = copy.toString();
            // Clears POSTs left by an earlier run, so tests read only this JVM's requests.
            posts().delete();
            // Blocks until the server prints its ready line. The property is set only afterwards,
            // so a failed start leaves it unset and the next call tries again.
            start("standin: serving", "-Dstandin.root=" + root, "-Dstandin.posts=" + posts(),
                    "-Dstandin.keystore=" + System.getProperty("standin.keystore"),
                    "standin.StandInServer", System.getProperty("https.proxyPort"));
            System.setProperty("test.standin.root", root);
        }
        return new File(root);
    }

    /** The file the stand-in server records each POST in. */
    public static File posts() {
        return new File("target/standin-posts.log");
    }

    /** Starts the renderer stand-in once and returns the file its lines go to. */
    public static synchronized File renderer() throws Exception {
        String log = System.getProperty("test.renderer.log");
        if (log == null) {
            // The renderer is limited to the lo interface. DlnaCastTest finds it there under the
            // name "TestTV".
            log = start("renderer: ready", "-Dorg.jupnp.network.useInterfaces=lo", "standin.RendererStandIn", "TestTV").getPath();
            System.setProperty("test.renderer.log", log);
        }
        return new File(log);
    }

    private static File start(String ready, String... args) throws Exception {
        File out = File.createTempFile("standin", ".log");
        // The child runs with the same java as the tests, on target/classes plus the classpath in
        // target/classpath.txt. That file must exist, or readAllBytes throws.
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", "target/classes"
                        + File.pathSeparator + new String(Files.readAllBytes(Paths.get("target/classpath.txt")), StandardCharsets.UTF_8).trim()));
        command.addAll(Arrays.asList(args));
        // Output and errors both go to one file, which said() searches.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
        // Nothing else stops the child, so it is killed when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        waitFor(() -> said(out, ready), 30);
        return out;
    }

    /** Whether a stand-in's output has a line starting with the given text. */
    public static boolean said(File log, String line) {
        try {
            List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
            return lines.stream().anyMatch(l -> l.startsWith(line));
        } catch (IOException e) {
            // A failed read counts as not said yet, so waitFor keeps polling.
            return false;
        }
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    public static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        // The condition is checked before the deadline, so it gets at least one check even when
        // seconds is 0.
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs callbacks posted to the main looper. Without this, conditions that wait on UI
            // updates would never become true.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
