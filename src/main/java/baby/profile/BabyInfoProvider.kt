/*
 * Contract for supplying a baby's details on demand. Every getter is annotated for worker threads,
 * and only getChildCount has a default body, which returns 0 so implementers may leave it out.
 */
package baby.profile

import androidx.annotation.WorkerThread
import java.util.Calendar

/**
 *  * 需要获取宝宝信息时调用
 */
interface BabyInfoProvider {

    /**
     * 至少需要提供宝宝的出生年月日数据就好了
     */
    @WorkerThread
    fun getBirthDate(): Calendar

    /**
     * 宝宝姓名
     */
    @WorkerThread
    fun getBabyName(): String

    /**
     * 宝宝的index，不需要可返回-1
     */
    @WorkerThread
    fun getBabyIndex(): Int

    /**
     * 宝宝的性别， 不需要可以返回 0
     */
    @WorkerThread
    fun getBabyGender(): Int

    /**
     * 宝宝的孕期信息
     */
    @WorkerThread
    fun getChildCount(): Int {
        return 0;
    }

}
