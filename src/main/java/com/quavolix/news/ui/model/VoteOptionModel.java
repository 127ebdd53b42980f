package com.quavolix.news.ui.model;

import java.io.Serializable;

/**
 * One option of a vote, parsed from the vote's "items" array.
 */
public class VoteOptionModel implements Serializable {

    public int id;
    public String title;
    public int vote_count;
    public boolean is_voted;
}
