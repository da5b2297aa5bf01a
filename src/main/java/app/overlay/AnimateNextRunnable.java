/*
 * Runs on the UI thread at each manager timer tick and rotates side-slot items through one shared
 * layout. It clears the layout and adds the item at the manager's current index, sized to its own
 * width and height at the layout origin. It then starts an entry animation chosen by the suffix of
 * the ANIM parameter, if one matches. Finally it advances the index, wrapping to zero. It reads
 * and writes the manager's index and sideItems, and it needs the animLayout that
 * LayoutItemsRunnable creates.
 */
package app.overlay;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

class AnimateNextRunnable implements Runnable {
  final ItemManager owner;

AnimateNextRunnable(ItemManager owner) {
    this.owner = owner;
}
  
  public void run() {
      owner.animLayout.removeAllViews();
      // index stays in range because it starts at 0 and wraps after each increment.
      AdItem item = (AdItem)owner.sideItems.elementAt(owner.index);
      item.show();
      item.view.setLayoutParams(new AbsoluteLayout.LayoutParams(item.width, item.height, 0, 0));
      owner.animLayout.addView(item.view);
      
      owner.animLayout.clearAnimation();
      String anim = (String)item.params.get("ANIM");
      if (anim != null) {
          Animation animation = null;
          // Matches by suffix, so any value ending in one of these words picks that animation;
          // other values give none.
          if (anim.endsWith("rotate")) {
              animation = new RotateAnimation(0, 360);
              animation.setInterpolator(new AccelerateDecelerateInterpolator());
          } else if (anim.endsWith("alpha")) {
              animation = new AlphaAnimation(0, 1);
              animation.setInterpolator(new AccelerateDecelerateInterpolator());
          } else if (anim.endsWith("scale")) {
              animation = new ScaleAnimation(0, 1, 0, 1);
              animation.setInterpolator(new AccelerateDecelerateInterpolator());
          } else if (anim.endsWith("translate")) {
              // Slides in from one item height above; for example, height 50 starts at y = -50.
              animation = new TranslateAnimation(0, 0, -item.height, 0);
              animation.setInterpolator(new AccelerateDecelerateInterpolator());                      
          }
          if (animation != null) {
              // DURATION falls back to 3000 when parseIntOrDefault uses its default.
              animation.setDuration(Utils.parseIntOrDefault((String)item.params.get("DURATION"), 3000));
              owner.animLayout.startAnimation(animation);
          }
      }
      
      // With three side items the index cycles 0, 1, 2, 0.
      owner.index ++;
      if (owner.index >= owner.sideItems.size()) {
          owner.index = 0;
      }      
  }
}
