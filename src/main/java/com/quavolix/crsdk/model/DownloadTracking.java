package com.quavolix.crsdk.model;

import java.io.Serializable;

public class DownloadTracking implements Serializable {
}
