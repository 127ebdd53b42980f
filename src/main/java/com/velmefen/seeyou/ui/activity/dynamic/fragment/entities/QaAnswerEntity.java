package com.velmefen.seeyou.ui.activity.dynamic.fragment.entities;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One answer in a user's question-and-answer list.
 */
@Keep public class QaAnswerEntity implements Serializable {
}
