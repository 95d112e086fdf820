package com.obsanix.sjtpsq.app.screencast;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * Starts the stand-ins of stubs/ once for the test JVM: the server on a copy of its shipped data
 * (which a test may change) and the renderer in a JVM of its own. Their places are kept in system
 * properties, which every Robolectric sandbox of the JVM sees.
 */
public final class StandIns {
    private StandIns() {
    }

    /** The folder the stand-in server serves, a copy of stubs/standin/www. */
    public static synchronized File server() throws Exception {
        String root = System.getProperty("test.standin.root");
        if (root == null) {
            Path copy = Files.createTempDirectory("standin");
            Path www = Paths.get("stubs/standin/www");
            try (Stream<Path> files = Files.walk(www)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path target = copy.resolve(www.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(p, target);
                    }
                }
            }
            StandInServer.keystore();
            new StandInServer(Integer.getInteger("https.proxyPort"), copy.toFile());
            root = copy.toString();
            System.setProperty("test.standin.root", root);
        }
        return new File(root);
    }

    /** Starts the renderer stand-in once and returns the file its lines go to. */
    public static synchronized File renderer() throws Exception {
        String log = System.getProperty("test.renderer.log");
        if (log == null) {
            File out = File.createTempFile("renderer", ".log");
            String cp = "target/classes" + File.pathSeparator
                    + new String(Files.readAllBytes(Paths.get("target/classpath.txt")), StandardCharsets.UTF_8).trim();
            Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", cp, "-Dorg.jupnp.network.useInterfaces=lo", "standin.RendererStandIn", "测试电视")
                    .redirectErrorStream(true).redirectOutput(out).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            log = out.getPath();
            System.setProperty("test.renderer.log", log);
            final File file = out;
            waitFor(() -> rendererSaid(file, "ready"), 30);
        }
        return new File(log);
    }

    public static boolean rendererSaid(File log, String line) {
        try {
            List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
            return lines.contains("renderer: " + line);
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    public static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
