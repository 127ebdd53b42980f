package com.quavolix.crsdk.model;

import java.io.Serializable;

public class CRFloatModel implements Serializable {
}
