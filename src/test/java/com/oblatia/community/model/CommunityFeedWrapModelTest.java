package com.oblatia.community.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed pages after the last item it holds; a card item (type 2) is known by its card's id,
 * any other by its content's.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedWrapModelTest {

    @Test
    public void nextPageStartsAfterLastItem() {
        CommunityFeedWrapModel wrap = new CommunityFeedWrapModel();
        assertEquals(0, wrap.getLastId());

        CommunityFeedModel post = new CommunityFeedModel();
        post.setId(7);
        post.setContent(new CommunityFeedContentModel());
        post.getContent().setContent_id(70);
        CommunityFeedModel card = new CommunityFeedModel();
        card.setId(8);
        card.setItem_type(2);
        card.setCard(new CardModel());
        card.getCard().setId(80);
        wrap.items.add(post);
        wrap.items.add(card);

        assertEquals(8, wrap.getLastId());
        assertEquals(70, post.getFeedsId());
        assertEquals(80, card.getFeedsId());
    }
}
