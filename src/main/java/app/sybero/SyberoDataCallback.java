package app.sybero;

import com.oblatia.home.sybero.model.SyberoCycleData;

import java.util.List;

/**
 * Receives the loaded list of SyberoCycleData in one call.
 */
public interface SyberoDataCallback {

    void onDataLoaded(List<SyberoCycleData> list);
}
