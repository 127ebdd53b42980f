package com.velmefen.seeyou.ui.activity.dynamic.adapter;

/**
 * Clears the row highlight that HomeDynamicMoreClickListener sets, 300 ms after the tap.
 */
class ResetSelectedRunnable
  implements Runnable
{
  final HomeDynamicMoreClickListener moreClickListener;

  ResetSelectedRunnable(HomeDynamicMoreClickListener moreClickListener)
  {
    this.moreClickListener = moreClickListener;
  }

  @Override
  public void run()
  {
    moreClickListener.holder.container.setSelected(false);
  }
}
