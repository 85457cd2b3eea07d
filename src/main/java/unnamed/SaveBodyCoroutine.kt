/*
 * Finishes saving a response body by cancelling the writer's channel if its job is still running,
 * then reading the saved response and writing all of its bytes to the target.
 */
package unnamed

import kotlin.jvm.internal.Ref

suspend fun ChannelWriterScope.saveBodyCoroutine(copyTask: Ref.ObjectRef<ResponseHolder>) {
  val listener = copyTask.element!!
  val pipeJob = listener.writerJob
  if (!(pipeJob.job as JobHandle).isCompleted()) {
    (listener.writerJob.channel as ByteChannelHandle).cancel(AbandonException("Save body abandoned"))
  }
  val bytesCopied = listener.savedResponse.readAll() as ByteArray
  writeFully(this.target, bytesCopied, bytesCopied.size)
}
