/*
 * Initializes the default EGL display, lists all its configs, takes the largest
 * EGL_MAX_PBUFFER_WIDTH among them and terminates the display; a runtime or linkage error yields
 * 0, and so do zero configs.
 */
package com.mivorio.dev700274.app907830;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks EGL for the largest texture side the device can draw.
 */
public final class TextureUtils {

    /**
     * @return the largest pbuffer width of the display's configs, or 0 where EGL gives none.
     */
    public static int getMaxTextureSize() {
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            int[] count = new int[1];
            // The first call passes no array and only fills count; the second fills an array of
            // that size.
            egl.eglGetConfigs(display, null, 0, count);
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglGetConfigs(display, configs, count[0], count);
            int[] size = new int[1];
            int max = 0;
            for (EGLConfig config : configs) {
                egl.eglGetConfigAttrib(display, config, EGL10.EGL_MAX_PBUFFER_WIDTH, size);
                max = Math.max(max, size[0]);
            }
            egl.eglTerminate(display);
            return max;
        } catch (LinkageError | RuntimeException e) {
            return 0;
        }
    }
}
