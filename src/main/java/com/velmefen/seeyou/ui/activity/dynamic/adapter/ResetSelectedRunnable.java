package com.velmefen.seeyou.ui.activity.dynamic.adapter;

/**
 * Clears the row highlight that MoreClickListener sets, 300 ms after the tap.
 */
class ResetSelectedRunnable
  implements Runnable
{
  final MoreClickListener moreClickListener;

  ResetSelectedRunnable(MoreClickListener moreClickListener)
  {
    this.moreClickListener = moreClickListener;
  }

  @Override
  public void run()
  {
    moreClickListener.holder.container.setSelected(false);
  }
}
