/*
 * Declares a class with no constructor parameters, members or behaviour.
 */
package com.oblatia.community.news.adapter

class PlaceholderAdapter
