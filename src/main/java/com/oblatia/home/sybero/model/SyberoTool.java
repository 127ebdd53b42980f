package com.oblatia.home.sybero.model;

import java.io.Serializable;

/**
 * One tool entry of the pre-pregnancy home. Its list is only kept; nothing reads its fields.
 */
public class SyberoTool implements Serializable {
}
