/*
 * Base class for items drawn over the scene. draw lets a subclass's drawContent paint inside a
 * pushed matrix, but only when three conditions hold: the overlay is not ready, its x and y lie
 * inside the scene's draw area, and it is not hidden.
 */
package app.scene;

import app.reader.AppState;
import app.reader.GameSurfaceView;
import app.reader.PaintCanvas;

public abstract class Overlay {
  public final boolean clipToView = true;
  public final int minFrames = 100;
  public final GameScene mapView;
  public int frames;
  public int x;
  public int y;
  public boolean hidden;

  public Overlay() {
    super();
    x = 0;
    y = x;
    mapView = AppState.reader;
  }

  /**
   * Ready means hidden for at least minFrames (100) frames. This class never advances frames
   * itself.
   */
  public boolean isReady() {
    return ((hidden) && (minFrames <= frames));
  }

  /**
   * Draws the content; subclasses override this.
   */
  public void drawContent(PaintCanvas canvas) {}

  public void draw(PaintCanvas canvas) {
    if (clipToView && (!isReady())) {
      GameSurfaceView scene = mapView;
      if (scene != null) {
        scene.getViewCamera();
        if  (
            (((x < 0) || (scene.getDrawWidth() + 0 < x))
            || ((y < 0) || (scene.getDrawHeight() + 0 < y))) ) {
          return;
        }
      }    
      canvas.pushMatrix();
      if (!hidden) {
        drawContent(canvas);
      }
      canvas.popMatrix();
    }
  }

  @Override
  public void finalize() {}
}
