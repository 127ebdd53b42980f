package calendar.period;

import com.quavolix.calendar.model.LactationModel;

/**
 * Three notification hooks; isLactationValid is the only one whose result goes back to the caller.
 */
public interface LactationListener {
    /**
     * 开始哺乳
     */
    public void onStart();

    /**
     * 完成哺乳
     */
    public void onFinish();

    /**
     * 哺乳进度
     *
     * @param progress
     */
    public void onProgress(int progress);

    /**
     * 哺乳是否已有效
     *
     * @param lactationModel
     * @return
     */
    public boolean isLactationValid(LactationModel lactationModel);
}
