package tcploader;

import android.content.Context;

import com.oblatia.common.apm.TcpController;
import com.oblatia.common.apm.net.ApmPayload;
import com.oblatia.common.apm.net.ApmSyncManager;

import app.feeds.loader.FeedsLoader;
import app.feeds.loader.LoadCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends an APM batch over the app's TCP channel as one APM log message; success when the
 * message was handed to the socket. Either way the upload state is reset for the next batch.
 */
public class TcpFeedsLoader implements FeedsLoader {

    public TcpFeedsLoader() {
    }

    @Override
    public void loadFeeds(Context context, ArrayList<HashMap> data, LoadCallback callback) {
        try {
            int sent = TcpController.getInstance().sendMessage(ApmPayload.build(data), TcpController.APMLOG_TYPE_APM);
            if (sent >= 0 && callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ApmSyncManager.resetUploadState();
        }
    }
}
