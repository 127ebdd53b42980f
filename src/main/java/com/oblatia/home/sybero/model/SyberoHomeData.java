package com.oblatia.home.sybero.model;

import java.io.Serializable;

/**
 * The pre-pregnancy home data that /v3/prePregnancy/homeData answers with. Nothing reads its
 * fields yet.
 */
public class SyberoHomeData implements Serializable {
}
