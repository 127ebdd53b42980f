package com.velmefen.seeyou.ui.activity.skin.fragment.model;

import java.io.Serializable;

/**
 * One skin category of the category list: its id, its name, and the page it came with.
 */
public class ClassifySkinModel implements Serializable {
    public int classifyId;
    public String classifyName;
    public int page;
}
