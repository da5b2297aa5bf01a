/*
 * Posted to the UI thread for an AdMobListener; it unhides the listener's item view and any close
 * button and replays the item's sound.
 */
package app.overlay;

import android.view.View;

class RevealItemRunnable implements Runnable {
  final AdMobListener owner;

RevealItemRunnable(AdMobListener owner) {
    this.owner = owner;
}
  
  public void run() {
      if (owner.item.closeButton != null) {
          owner.item.closeButton.setVisibility(View.VISIBLE);
      }
      owner.item.view.setVisibility(View.VISIBLE);
      owner.item.replaySound();
  }
}
