/*
 * Runs MainActivity under Robolectric with a SurfaceHolder that draws into Bitmaps, and gives
 * tests touch events on the surface view and a reading of each timer's time left. The constructor
 * swaps in the holder after create and before start and resume, then blocks until the graphics
 * load and three more frames are posted. The app's drawing thread writes screen and posted while
 * the test thread reads them, so screen is guarded by its own lock.
 */
package com.drasania.sandtimer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part, which a device does for the app: MainActivity built through Robolectric, with
 * the surface drawing into a Bitmap of the display's size (Robolectric's SurfaceView has no
 * surface of its own), and touches on the surface view.
 */
class Host {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    final MainActivity app = controller.create().get();
    /**
     * Sized from the display fields as they stand after create(), so each frame is the app's full
     * layout.
     */
    final Bitmap screen = Bitmap.createBitmap((int) app.DISPLAY_Width, (int) app.DISPLAY_Height, Bitmap.Config.ARGB_8888);
    /**
     * The app draws into this back buffer, and only whole frames are copied to screen, so frame()
     * never returns one half drawn.
     */
    private final Bitmap back = screen.copy(Bitmap.Config.ARGB_8888, true);
    /**
     * Counts posted frames; volatile so that the constructor's wait loop sees the drawing thread's
     * increments.
     */
    private volatile int posted;

    /** Starts the app and waits until its graphics are loaded and a few frames are drawn. */
    Host() {
        // Set before start and resume, so every frame drawn after that lands in back rather than
        // in Robolectric's SurfaceView.
        app.ourSurfaceView.ourHolder = new BitmapHolder();
        controller.start().resume();
        // Waits at most 1000 × 20 ms, 20 s, and goes on without failing if the graphics are still
        // not loaded; the frame wait below likewise gives up after 10 s.
        for (int i = 0; i < 1000 && !app.Graphicsloaded; i++) {
            sleep(20);
        }
        // Three posts after loading mean the screen holds frames drawn with the loaded graphics.
        int loaded = posted;
        for (int i = 0; i < 1000 && posted < loaded + 3; i++) {
            sleep(10);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that tests and the constructor need not declare
            // InterruptedException.
            throw new IllegalStateException(e);
        }
    }

    void touch(int action, float x, float y) {
        // Down time and event time are both now, with meta state 0; the event is handled on the
        // calling thread before dispatchTouchEvent returns.
        long t = SystemClock.uptimeMillis();
        app.ourSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Time left on timer t, as the drawing code counts it. */
    long left(int t) {
        if (!app.TStarted[t]) {
            return app.ResetTimes[t];
        }
        if (app.TPaused[t]) {
            return app.StopRemTimes[t];
        }
        // Example: StopRemTimes 60000 and started 1500 ms ago give 58500; after time's up the
        // result goes negative.
        return app.StopRemTimes[t] - (System.currentTimeMillis() - app.StartTimes[t]);
    }

    /** The last frame that the app posted. */
    Bitmap frame() {
        synchronized (screen) {
            return screen.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /** Pauses the app, so that its drawing thread ends. */
    void pause() {
        // Skipped once the drawing thread has stopped, so the @After call after a test that
        // already paused does not pause the controller again.
        if (app.ourSurfaceView.isRunning) {
            controller.pause();
        }
    }

    /** Draws each frame into a back buffer and posts it whole to the screen, as a surface does. */
    class BitmapHolder implements SurfaceHolder {
        public Canvas lockCanvas() {
            // A new Canvas on the same back buffer each time, so the previous frame stays until
            // the app paints over it.
            return new Canvas(back);
        }

        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored; the whole back buffer is always handed out.
            return lockCanvas();
        }

        public Surface getSurface() {
            return new Surface() {
                public boolean isValid() {
                    // Always valid, so the app's validity check passes without a real surface.
                    return true;
                }
            };
        }

        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (screen) {
                // The canvas argument is ignored; back is copied whole.
                new Canvas(screen).drawBitmap(back, 0, 0, null);
            }
            posted++;
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, screen.getWidth(), screen.getHeight());
        }

        /**
         * Callbacks are dropped, so the app never gets surfaceCreated, surfaceChanged or
         * surfaceDestroyed from this holder.
         */
        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public boolean isCreating() {
            return false;
        }

        /**
         * Type, size, format and keep-screen-on requests have no effect; the frame stays the
         * display's size.
         */
        public void setType(int type) {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setSizeFromLayout() {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }
    }
}
