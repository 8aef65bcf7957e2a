/*
 * Stand-in for the device's display: a Robolectric shadow of SurfaceView (registered with shadows= in
 * robolectric.properties). Robolectric's own holder returns null from lockCanvas, so nothing would be
 * drawn; this holder gives a Canvas over a bitmap of the display's size, paced like a 60 Hz display,
 * and unlockCanvasAndPost keeps the last posted frame and the texts drawn on it. Run with
 * @GraphicsMode(NATIVE), so frames are real pixels.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

@Implements(SurfaceView.class)
public class DisplaySurfaceView extends ShadowSurfaceView {
    private static final Object LOCK = new Object();
    private static Bitmap frame;
    private static Canvas frameCanvas;
    private static List<String> frameTexts = new ArrayList<>();

    @RealObject private SurfaceView realView;
    private Holder holder;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        if (holder == null) {
            holder = new Holder(realView.getResources().getDisplayMetrics());
        }
        return holder;
    }

    /** A copy of the last frame that any game view posted, or null before the first. */
    public static Bitmap lastFrame() {
        synchronized (LOCK) {
            return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /** The texts drawn on the last posted frame, in drawing order. */
    public static List<String> lastTexts() {
        synchronized (LOCK) {
            return new ArrayList<>(frameTexts);
        }
    }

    /** A canvas that also notes each text drawn on it. */
    private static class TextCanvas extends Canvas {
        List<String> texts = new ArrayList<>();

        TextCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    private static class Holder extends FakeSurfaceHolder {
        private final Bitmap back;
        private final TextCanvas canvas;
        private long lastPost;

        Holder(DisplayMetrics metrics) {
            back = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            canvas = new TextCanvas(back);
        }

        @Override
        public Canvas lockCanvas() {
            long wait = lastPost + 16 - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            canvas.texts = new ArrayList<>();
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas posted) {
            synchronized (LOCK) {
                if (frame == null) {
                    frame = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
                    frameCanvas = new Canvas(frame);
                }
                frameCanvas.drawBitmap(back, 0, 0, null);
                frameTexts = canvas.texts;
            }
            lastPost = System.currentTimeMillis();
        }
    }
}
