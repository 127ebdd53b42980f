package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * Parsed body of the media list requests made for the user's own lists.
 */
public class ResultV2DO implements Serializable {
}
