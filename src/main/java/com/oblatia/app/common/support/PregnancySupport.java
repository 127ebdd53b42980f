package com.oblatia.app.common.support;

/**
 * The pregnancy side of the app's support (pregnancy start and due dates); it keeps them in the
 * same preferences as AnnaSupport.
 */
public class PregnancySupport extends AnnaSupportClient {
}
