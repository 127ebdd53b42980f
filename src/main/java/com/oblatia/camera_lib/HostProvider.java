/*
 * Interface for any object that can supply a CameraHost through getHost.
 */
package com.oblatia.camera_lib;

public abstract interface HostProvider
{
  public abstract CameraHost getHost();
}
