package com.velmefen.seeyou.ui.activity.meiyouaccounts.bean;

import java.io.Serializable;

/**
 * A question the user follows, as the followed-questions list sends it.
 */
public class MyQuestionBean implements Serializable {
}
