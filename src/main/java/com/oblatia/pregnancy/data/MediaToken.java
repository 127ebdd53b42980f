package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * Access token of the media API: the token and its lifetime in seconds.
 */
public class MediaToken implements Serializable {
    public String access_token;
    public int expires_in;
}
