/*
 * Detaches the icon layout from its parent FrameLayout, empties it, stops its animation and drops
 * the reference, so isIconVisible reports false and the next panel starts with no layout.
 */
package jp.obdeTia;

import android.widget.FrameLayout;

class RemoveNewAppIconTask
  implements Runnable
{
  final AppNoticeManager outer;

  RemoveNewAppIconTask(AppNoticeManager outer)
  {
    this.outer = outer;
  }

  public void run() {
    if (this.outer.iconLayout != null) {
      FrameLayout frm = (FrameLayout)this.outer.iconLayout.getParent();
      if (frm != null) {
        frm.removeView(this.outer.iconLayout);
      }
      this.outer.iconLayout.removeAllViews();
      this.outer.iconHidden = true;
      this.outer.iconLayout.clearAnimation();
      this.outer.iconLayout = null;
    }
  }
}
