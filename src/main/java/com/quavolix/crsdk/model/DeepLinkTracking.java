package com.quavolix.crsdk.model;

import java.io.Serializable;

public class DeepLinkTracking implements Serializable {
}
