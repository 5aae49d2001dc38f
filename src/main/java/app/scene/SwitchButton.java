/*
 * Gradient button built from an image. When clicked, it shows onImage while the reader is paused
 * and offImage otherwise, re-lays out the menu buttons, and then runs the inherited click
 * handling.
 */
package app.scene;

import app.reader.AppState;
import app.reader.SkmImage;

public final class SwitchButton extends GradientButton {

  public SkmImage onImage;

  public SkmImage offImage;

  public SwitchButton(SkmImage image, int x, int y, boolean isEnabled) {
    super(image, x, y, isEnabled);
  }

  @Override
  public final void onClick() {
    GameScene mapView = AppState.reader;
    image = mapView.paused ? onImage : offImage;
    mapView.layoutMenuButtons();
    super.onClick();
  }

}
