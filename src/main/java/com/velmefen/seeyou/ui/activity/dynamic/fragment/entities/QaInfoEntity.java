package com.velmefen.seeyou.ui.activity.dynamic.fragment.entities;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Question-and-answer summary of a user's home page.
 */
@Keep public class QaInfoEntity implements Serializable {
}
