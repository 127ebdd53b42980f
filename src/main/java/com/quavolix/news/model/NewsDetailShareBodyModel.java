package com.quavolix.news.model;

import java.io.Serializable;

/**
 * What a news item is shared with. The models only keep it; nothing reads its fields yet.
 */
public class NewsDetailShareBodyModel implements Serializable {
}
