/*
 * Starts the save/load dialog activity through an explicit intent inside the app's own package.
 * The intent carries the account URL, the reader's app id, whether this is a save, and the
 * platform-limited flag.
 */
package app.scene;

import android.app.Activity;
import android.content.Intent;

import app.reader.AppState;

public final class SaveLoadLauncher {
  public final String adminUserUrl;
  public final boolean isSave;
  /**
   * The constructor does not set this flag. Assign it before calling launch, which copies its
   * value into the intent.
   */
  public boolean isPlatformLimited;

  public SaveLoadLauncher(String adminUserUrl, boolean isSave) {
    this.isSave = isSave;
    this.adminUserUrl = adminUserUrl;
  }

  public final void launch(Activity activity) {
    Intent intent = new Intent("jp.ne.valrevex.SaveLoadDialog");
    intent.setClassName(activity.getApplicationContext().getPackageName(),
        "jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity");
    String mainClassName = AppState.reader.getClass().toString().replace("class ", "");
    int index = mainClassName.lastIndexOf('.');
    intent.putExtra("activityClass", activity.getApplicationContext().getPackageName() + ".MainActivity");
    intent.putExtra("adminUserUrl", adminUserUrl);
    intent.putExtra("gameId", AppState.reader.getAppId());
    intent.putExtra("isSave", isSave);
    intent.putExtra("isPlatformLimited", isPlatformLimited);
    activity.startActivity(intent);
  }
}
