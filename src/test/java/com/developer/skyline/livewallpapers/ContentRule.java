/*
 * JUnit rule that serves a fresh temporary folder over HTTP through a ContentServer for each test,
 * plus helpers that build the image bytes tests put there. before creates the folder, starts the
 * server and routes the JVM's plain HTTP traffic to it as a proxy. after stops the server and
 * clears both proxy properties, so later code connects directly again. Tests call put between the
 * two, with bytes from the static jpeg and gif builders.
 */
package com.developer.skyline.livewallpapers;

import contentserver.ContentServer;

import org.junit.rules.ExternalResource;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Starts the content server stand-in over a new folder on a free port and points the JVM's HTTP
 * proxy at it, so the app's own addresses reach it.
 */
class ContentRule extends ExternalResource {
    /**
     * Package-visible and replaced in each before, so no test sees files from an earlier one.
     */
    Path folder;
    private ContentServer server;

    @Override
    protected void before() throws IOException {
        folder = Files.createTempDirectory("LiveWallpapers");
        // Port 0 follows the usual convention of letting the system choose a free port, which
        // port() then reports for the proxy setting.
        server = new ContentServer(folder, 0);
        // Only the http.* proxy properties are set, so only plain HTTP URLs go through the server;
        // HTTPS connections read https.proxyHost and are not redirected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Writes bytes under path, below /LiveWallpapers/. */
    void put(String path, byte[] bytes) throws IOException {
        // path is relative, for example "Image/Nature/3.jpg", and resolves inside the per-test
        // folder.
        Path file = folder.resolve(path);
        // Creates nested folders such as Image/Nature on the first put; it does nothing if they
        // already exist.
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }

    /** A JPEG of one colour. */
    static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new RGB image is all black, so its size is all that tells two such JPEGs apart;
        // GalleryTest reads the width back to identify each thumbnail.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** A GIF with a frame of each colour, each shown for delayMs. */
    static byte[] gif(int width, int height, int delayMs, int... colors) throws IOException {
        // Takes the first GIF writer ImageIO offers; next() throws NoSuchElementException if there
        // is none.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            // Opens a multi-frame sequence: each frame then goes through writeToSequence, and
            // endWriteSequence must follow before the bytes are complete.
            writer.prepareWriteSequence(null);
            for (int color : colors) {
                BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = frame.getGraphics();
                // Color(int) reads only the RGB bits and is opaque, so 0xFF0000 gives solid red.
                graphics.setColor(new Color(color));
                graphics.fillRect(0, 0, width, height);
                IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null);
                IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
                control.setAttribute("disposalMethod", "none");
                control.setAttribute("userInputFlag", "FALSE");
                control.setAttribute("transparentColorFlag", "FALSE");
                // GIF delays count hundredths of a second, so 100 ms becomes 10. Integer division
                // drops the rest: 55 ms becomes 5, and anything under 10 ms becomes 0.
                control.setAttribute("delayTime", String.valueOf(delayMs / 10));
                control.setAttribute("transparentColorIndex", "0");
                IIOMetadataNode root = new IIOMetadataNode("javax_imageio_gif_image_1.0");
                root.appendChild(control);
                // Merges into the writer's default per-frame metadata in the native GIF format, so
                // only the graphic control settings change.
                metadata.mergeTree("javax_imageio_gif_image_1.0", root);
                writer.writeToSequence(new IIOImage(frame, null, metadata), null);
            }
            writer.endWriteSequence();
        }
        // Read after try-with-resources has closed the stream, so every buffered byte is already
        // in out.
        return out.toByteArray();
    }
}
