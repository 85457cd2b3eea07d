package unnamed

/**
 * 返回一个挂起函数：从待处理列表中移除当前任务，并原样返回结果
 */
fun pendingJobRemover(
    mPendingQueue: MutableList<PendingJob>,
    mCurrentJob: PendingJob
): suspend (Boolean) -> Boolean = { result ->
    mPendingQueue.remove(mCurrentJob)
    result
}
