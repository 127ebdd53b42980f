package app.retry;

/**
 * 重试工具类，提供带条件判断的重复执行功能。
 */
public final class RetryUtil {

    /**
     * 私有构造函数，防止实例化工具类。
     */
    private RetryUtil() {
        // 防止实例化
    }

    /**
     * 根据指定条件重复执行操作，直到条件不满足或达到最大重试次数。
     *
     * @param maxAttempts 最大尝试次数，如果小于1则只执行一次
     * @param initialInput 初始输入参数
     * @param action 要执行的操作
     * @param condition 判断是否需要重试的条件
     * @param <TInput> 输入参数类型
     * @param <TResult> 返回结果类型
     * @param <TException> 可能抛出的异常类型
     * @return 执行结果
     * @throws TException 执行过程中可能抛出的异常
     */
    public static <TInput, TResult, TException extends Throwable>
    TResult retryUntil(int maxAttempts,
                       TInput initialInput,
                       ThrowingFunction<TInput, TResult, TException> action,
                       HomeBannerHelper<TInput, TResult> condition) throws TException {

        // 如果最大尝试次数小于1，则直接执行一次操作并返回结果
        if (maxAttempts < 1) {
            return action.apply(initialInput);
        }

        TResult result;
        TInput currentInput = initialInput;
        int remainingAttempts = maxAttempts;

        // 循环执行操作，直到条件不满足或达到最大尝试次数
        do {
            // 执行操作
            result = action.apply(currentInput);

            // 检查是否需要继续重试
            currentInput = condition.next(currentInput, result);

            // A null next input from the condition ends the loop; any other value is the input for
            // the following attempt.
            if (currentInput == null) {
                // 条件不满足，不需要继续重试
                break;
            }

            // With maxAttempts 3 the action runs at most three times: remaining goes 3, 2, 1, then
            // 0 ends the loop.
            remainingAttempts--;
        } while (remainingAttempts >= 1);

        // Returns the last result, even when the condition still asked for another attempt.
        return result;
    }
}
