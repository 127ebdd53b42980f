package com.quavolix.calendar.baby.http;

import java.io.Serializable;

/**
 * One item of the server's answer to a baby upload, parsed from JSON: the baby's local virtual
 * id (client_id), the id the server gave it (baby_id), and is_success 1 when it was stored.
 */
public class BabyPostResult implements Serializable {

    public long client_id;
    public long baby_id;
    public int is_success;
}
