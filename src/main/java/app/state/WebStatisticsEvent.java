/*
 * Event carrying a web view statistics type, with the URI string stored in the public data field.
 */
package app.state;

import com.oblatia.framework.ui.event.WebViewStatisticsType;

public class WebStatisticsEvent {

    public WebStatisticsEvent(WebViewStatisticsType type, String uri) {
        this.type = type;
        this.data = uri;
    }

    public WebViewStatisticsType type;
    public String data;

}
