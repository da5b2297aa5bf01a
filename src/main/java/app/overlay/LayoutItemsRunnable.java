/*
 * Runs once on the UI thread after the configuration loads and attaches items to the host layouts.
 * Each item's -1 or -2 position is first resolved against the screen size. Bottom items then go
 * into the bottom layout, and top and middle items into the top layout. For side items, only the
 * first item's size and position fix one shared animLayout added to the top layout, and a timer
 * driving ItemManager.run rotates items into it.
 */
package app.overlay;

import android.widget.AbsoluteLayout;

class LayoutItemsRunnable implements Runnable {
  final ItemManager owner;

LayoutItemsRunnable(ItemManager owner) {
    this.owner = owner;
}
  
  public void run() {
      for (int i = 0; i < owner.bottomItems.size(); i++) {
          AdItem item = (AdItem)owner.bottomItems.elementAt(i);
          // -1 centres and -2 aligns to the right edge; for example, screen width 480 and item
          // width 320 give 80 or 160.
          if (item.posX == -1) {
              item.posX = (Utils.screenWidth(owner.activity) - item.width) / 2;
          } else if (item.posX == -2) {
              item.posX = Utils.screenWidth(owner.activity) - item.width;
          }

          // The same rule applies vertically: screen height 800 and item height 50 give 375
          // centred or 750 at the bottom.
          if (item.posY == -1) {
              item.posY = (Utils.screenHeight(owner.activity) - item.height) / 2;
          } else if (item.posY == -2) {
              item.posY = Utils.screenHeight(owner.activity) - item.height;
          }
          // Resolved positions are written back into the item, so a later run keeps them.
          item.view.setLayoutParams(new AbsoluteLayout.LayoutParams(item.width, item.height, item.posX, item.posY));
          owner.bottomLayout.addView(item.view);
      }

      for (int i = 0; i < owner.topItems.size(); i++) {
          AdItem item = (AdItem)owner.topItems.elementAt(i);
          if (item.posX == -1) {
              item.posX = (Utils.screenWidth(owner.activity) - item.width) / 2;
          } else if (item.posX == -2) {
              item.posX = Utils.screenWidth(owner.activity) - item.width;
          }

          if (item.posY == -1) {
              item.posY = (Utils.screenHeight(owner.activity) - item.height) / 2;
          } else if (item.posY == -2) {
              item.posY = Utils.screenHeight(owner.activity) - item.height;
          }
          item.view.setLayoutParams(new AbsoluteLayout.LayoutParams(item.width, item.height, item.posX, item.posY));
          owner.topLayout.addView(item.view);
      }

      for (int i = 0; i < owner.middleItems.size(); i++) {
          AdItem item = (AdItem)owner.middleItems.elementAt(i);
          if (item.posX == -1) {
              item.posX = (Utils.screenWidth(owner.activity) - item.width) / 2;
          } else if (item.posX == -2) {
              item.posX = Utils.screenWidth(owner.activity) - item.width;
          }

          if (item.posY == -1) {
              item.posY = (Utils.screenHeight(owner.activity) - item.height) / 2;
          } else if (item.posY == -2) {
              item.posY = Utils.screenHeight(owner.activity) - item.height;
          }
          item.view.setLayoutParams(new AbsoluteLayout.LayoutParams(item.width, item.height, item.posX, item.posY));
          // Middle items are added to the top layout after the top items, so they are drawn above
          // them.
          owner.topLayout.addView(item.view);
      }
      
      if (owner.sideItems.size() > 0) {
          // Rotation always restarts at the first side item.
          owner.index = 0;
          owner.animLayout = new AbsoluteLayout(owner.activity);
          AdItem item = (AdItem)owner.sideItems.elementAt(owner.index);
          if (item.posX == -1) {
              item.posX = (Utils.screenWidth(owner.activity) - item.width) / 2;
          } else if (item.posX == -2) {
              item.posX = Utils.screenWidth(owner.activity) - item.width;
          }

          if (item.posY == -1) {
              item.posY = (Utils.screenHeight(owner.activity) - item.height) / 2;
          } else if (item.posY == -2) {
              item.posY = Utils.screenHeight(owner.activity) - item.height;
          }
          // Every side item is shown inside this one box; their own positions are not used, only
          // their sizes.
          owner.animLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(item.width, item.height, item.posX, item.posY));
          owner.topLayout.addView(owner.animLayout);
          // The first side item's ALL_TIME sets the rotation period, with 15000 when
          // parseIntOrDefault falls back.
          owner.timer = new IntervalTimer(owner, Utils.parseIntOrDefault((String)item.params.get("ALL_TIME"), 15000));
          owner.timer.start();
      }
      
  }
}
