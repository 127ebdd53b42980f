package com.quavolix.crsdk.model;

import java.io.Serializable;

public class PushMsg implements Serializable {
}
