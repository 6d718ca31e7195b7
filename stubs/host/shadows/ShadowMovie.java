// Stand-in for a host part Robolectric lacks (stubs/, see README): android.graphics.Movie decodes
// natively, and under Robolectric decodeByteArray gives null. This Robolectric shadow, registered
// in robolectric.properties, decodes the GIF's size, frames and duration (the sum of the frame
// delays) with the JDK's ImageIO, and draws the frame for the set time at the given point.
package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@Implements(Movie.class)
public class ShadowMovie {
    private static final String GIF_STREAM_FORMAT = "javax_imageio_gif_stream_1.0";
    private static final String GIF_IMAGE_FORMAT = "javax_imageio_gif_image_1.0";

    private final List<Bitmap> frames = new ArrayList<>();
    /** The time each frame ends, in ms from the start. */
    private final List<Integer> frameEnds = new ArrayList<>();
    private int width;
    private int height;
    private int time;

    /** Null when the bytes are no GIF, as the native decoder answers. */
    @Implementation
    protected static Movie decodeByteArray(byte[] data, int offset, int length) {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data, offset, length))) {
            reader.setInput(in);
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
            ShadowMovie shadow = Shadow.extract(movie);
            // The movie's size is the GIF's logical screen, which a first frame may not fill.
            NamedNodeMap screenSize = child(reader.getStreamMetadata().getAsTree(GIF_STREAM_FORMAT), "LogicalScreenDescriptor");
            shadow.width = number(screenSize, "logicalScreenWidth");
            shadow.height = number(screenSize, "logicalScreenHeight");
            // Each frame is drawn over the ones before it, at its own place on the screen.
            BufferedImage screen = new BufferedImage(shadow.width, shadow.height, BufferedImage.TYPE_INT_ARGB);
            int end = 0;
            for (int i = 0; i < reader.getNumImages(true); i++) {
                Node metadata = reader.getImageMetadata(i).getAsTree(GIF_IMAGE_FORMAT);
                NamedNodeMap place = child(metadata, "ImageDescriptor");
                NamedNodeMap control = child(metadata, "GraphicControlExtension");
                // Each frame is always drawn over the previous screen, ignoring the GIF's disposal
                // method, which Android's native decoder honours.
                screen.getGraphics().drawImage(reader.read(i), number(place, "imageLeftPosition"), number(place, "imageTopPosition"), null);
                int[] pixels = screen.getRGB(0, 0, shadow.width, shadow.height, null, 0, shadow.width);
                shadow.frames.add(Bitmap.createBitmap(pixels, shadow.width, shadow.height, Bitmap.Config.ARGB_8888));
                end += control == null ? 0 : number(control, "delayTime") * 10;
                shadow.frameEnds.add(end);
            }
            return movie;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static NamedNodeMap child(Node node, String name) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeName().equals(name)) {
                return child.getAttributes();
            }
        }
        return null;
    }

    private static int number(NamedNodeMap attributes, String name) {
        return Integer.parseInt(attributes.getNamedItem(name).getNodeValue());
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    @Implementation
    protected int duration() {
        return frameEnds.get(frameEnds.size() - 1);
    }

    /**
     * Always returns true and keeps the time unclamped in this stub, while Android clamps the time
     * to duration() and returns false when nothing changes.
     */
    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        time = relativeMilliseconds;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        int frame = 0;
        while (frame < frames.size() - 1 && frameEnds.get(frame) <= time) {
            frame++;
        }
        canvas.drawBitmap(frames.get(frame), x, y, null);
    }
}
