/*
 * Supplies a wallpaper Engine that fills its surface with the splash_bg colour each time the
 * system asks for a redraw.
 */
package com.lorvaria.cleaner.wallpaper;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import com.lorvaria.cleaner.R;

/** The app's live wallpaper, the "clean engine": its engine draws one plain colour. */
public class CleanEngineWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
                // lockCanvas returns null when the surface is not ready. The check then skips
                // drawing, and unlockCanvasAndPost is called only for a canvas that was actually
                // locked.
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(ContextCompat.getColor(CleanEngineWallpaperService.this, R.color.splash_bg));
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        };
    }
}
