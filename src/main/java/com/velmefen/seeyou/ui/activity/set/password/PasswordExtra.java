/*
 * Declares an empty public class with no fields or methods.
 */
package com.velmefen.seeyou.ui.activity.set.password;

public class PasswordExtra
{
}
