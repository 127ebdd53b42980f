package com.velmefen.seeyou.ui.activity.sybero.multi.controller;

import com.oblatia.home.sybero.model.SyberoTool;

import java.util.List;

/**
 * Holds a list of SyberoTool items exposed through getTools.
 */
class SyberoToolList {

    private List<SyberoTool> tools;

    void setTools(List<SyberoTool> tools, int index) {
    }

    List<SyberoTool> getTools() {
        return this.tools;
    }
}
