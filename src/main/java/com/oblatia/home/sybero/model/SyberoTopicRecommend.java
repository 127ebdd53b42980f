package com.oblatia.home.sybero.model;

import java.io.Serializable;

/**
 * Body of the topic recommendation response of the home tips.
 */
public class SyberoTopicRecommend implements Serializable {
}
